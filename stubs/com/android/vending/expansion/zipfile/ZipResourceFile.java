/*
 * Only stored entries can be opened, through getAssetFileDescriptor; the library also hands out
 * input streams, which reach compressed entries as well.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play APK-expansion zip library's ZipResourceFile (the library is not served):
 * reads the zip's central directory and hands out stored (uncompressed) entries as file
 * descriptors into the zip, the way the library does for media players.
 */
public class ZipResourceFile {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int CENTRAL_SIGNATURE = 0x02014b50;
    private static final int LOCAL_HEADER_LENGTH = 30;
    private static final int STORED = 0;

    private static class Entry {
        File file;
        int method;
        long dataOffset;
        long length;
    }

    private final Map<String, Entry> entries = new HashMap<>();

    ZipResourceFile(File zip) throws IOException {
        addPatchFile(zip);
    }

    /**
     * Adds the zip's entries; an entry of the same name is replaced.
     */
    void addPatchFile(File zip) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(zip, "r")) {
            long length = raf.length();
            int tail = (int) Math.min(length, 0xFFFF + 22);
            byte[] end = new byte[tail];
            raf.seek(length - tail);
            raf.readFully(end);
            ByteBuffer eb = ByteBuffer.wrap(end).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (eb.getInt(i) == EOCD_SIGNATURE) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                throw new IOException("not a zip file: " + zip);
            }
            int count = eb.getShort(eocd + 10) & 0xFFFF;
            long cdSize = eb.getInt(eocd + 12) & 0xFFFFFFFFL;
            long cdOffset = eb.getInt(eocd + 16) & 0xFFFFFFFFL;
            byte[] cd = new byte[(int) cdSize];
            raf.seek(cdOffset);
            raf.readFully(cd);
            ByteBuffer cb = ByteBuffer.wrap(cd).order(ByteOrder.LITTLE_ENDIAN);
            byte[] local = new byte[LOCAL_HEADER_LENGTH];
            int pos = 0;
            for (int i = 0; i < count; i++) {
                if (cb.getInt(pos) != CENTRAL_SIGNATURE) {
                    throw new IOException("bad central directory: " + zip);
                }
                Entry entry = new Entry();
                entry.file = zip;
                entry.method = cb.getShort(pos + 10) & 0xFFFF;
                entry.length = cb.getInt(pos + 24) & 0xFFFFFFFFL;
                int nameLength = cb.getShort(pos + 28) & 0xFFFF;
                int extraLength = cb.getShort(pos + 30) & 0xFFFF;
                int commentLength = cb.getShort(pos + 32) & 0xFFFF;
                long localOffset = cb.getInt(pos + 42) & 0xFFFFFFFFL;
                String name = new String(cd, pos + 46, nameLength, "UTF-8");
                raf.seek(localOffset);
                raf.readFully(local);
                ByteBuffer lb = ByteBuffer.wrap(local).order(ByteOrder.LITTLE_ENDIAN);
                entry.dataOffset = localOffset + LOCAL_HEADER_LENGTH
                        + (lb.getShort(26) & 0xFFFF) + (lb.getShort(28) & 0xFFFF);
                entries.put(name, entry);
                pos += 46 + nameLength + extraLength + commentLength;
            }
        }
    }

    /**
     * Null when the entry is missing or compressed.
     */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        Entry entry = entries.get(assetPath);
        if (entry == null || entry.method != STORED) {
            return null;
        }
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(entry.file, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(pfd, entry.dataOffset, entry.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
