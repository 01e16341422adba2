/*
 * Tests ZipUtils.unzipFile with archives built on the fly in a temporary folder: it unpacks into a
 * folder named after the archive inside the output folder, creates missing parent folders, refuses
 * entries that leave that folder, and throws UnZipException for a missing output folder or an
 * archive name without extension.
 */
package app.zip;

import com.common.common.zipfile.UnZipException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each file entry's content is its own name, so a read-back shows which entry landed at which
     * path; names ending in "/" become empty folder entries.
     */
    private File zip(String name, String... entries) throws Exception {
        File file = new File(tmp.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) {
                    out.write(entry.getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unpacksIntoAFolderNamedAfterTheArchive() throws Exception {
        File out = tmp.newFolder("out");
        // Mixes a folder entry, a file inside it and a top-level file.
        File archive = zip("pack.zip", "cfg/", "cfg/7_feed", "top.txt");
        String result = ZipUtils.unzipFile(archive.getPath(), out.getPath());
        File dir = new File(out, "pack");
        // The returned path is canonical: out/pack for pack.zip, the extension dropped.
        assertEquals(dir.getCanonicalPath(), result);
        assertEquals("cfg/7_feed", new String(Files.readAllBytes(new File(dir, "cfg/7_feed").toPath()), StandardCharsets.UTF_8));
        assertEquals("top.txt", new String(Files.readAllBytes(new File(dir, "top.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unpacksAFileTwoFoldersDeepWithoutFolderEntries() throws Exception {
        File out = tmp.newFolder("out");
        // No folder entries precede the file, so unzipFile must create res and res/img itself.
        File archive = zip("pack.zip", "res/img/a.png");
        ZipUtils.unzipFile(archive.getPath(), out.getPath());
        assertEquals("res/img/a.png", new String(Files.readAllBytes(new File(out, "pack/res/img/a.png").toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Zip slip: an entry that climbs out of the output folder, or into a sibling folder whose name
     * starts with the same text ("pack2" beside "pack"), is refused and nothing is written there.
     */
    @Test
    public void entriesOutsideTheOutputFolderAreRefused() throws Exception {
        File out = tmp.newFolder("out");
        // The entry resolves to out/pack/../evil.txt, that is out/evil.txt, one level above
        // out/pack.
        File archive = zip("pack.zip", "../evil.txt");
        try {
            ZipUtils.unzipFile(archive.getPath(), out.getPath());
            fail("escaping entry unpacked");
        } catch (UnZipException expected) {
        }
        assertFalse(new File(out, "evil.txt").exists());

        // Replaces the first pack.zip; its entry resolves to out/pack/../pack2/evil.txt, that is
        // out/pack2/evil.txt.
        File sibling = zip("pack.zip", "../pack2/evil.txt");
        // pack2 exists beforehand, so the refusal can't come from a missing folder.
        new File(out, "pack2").mkdirs();
        try {
            ZipUtils.unzipFile(sibling.getPath(), out.getPath());
            fail("sibling entry unpacked");
        } catch (UnZipException expected) {
        }
        assertFalse(new File(out, "pack2/evil.txt").exists());
    }

    @Test
    public void aMissingOutputFolderOrANameWithoutExtensionIsRefused() throws Exception {
        File archive = zip("pack.zip", "a.txt");
        try {
            // The folder none is never created.
            ZipUtils.unzipFile(archive.getPath(), new File(tmp.getRoot(), "none").getPath());
            fail("missing output folder accepted");
        } catch (UnZipException expected) {
        }
        // Named just pack, with no extension.
        File noExt = zip("pack", "a.txt");
        try {
            ZipUtils.unzipFile(noExt.getPath(), tmp.newFolder("out2").getPath());
            fail("name without extension accepted");
        } catch (UnZipException expected) {
        }
    }
}
