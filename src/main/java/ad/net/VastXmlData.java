/*
 * Parses a VAST XML string into a DOM Document kept in the public document field. It then always
 * runs the callback on the calling thread, so readers check document there and treat null as a
 * failed parse.
 */
package ad.net;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A VAST XML document; parse fills document (null when the XML is bad) and then runs the callback.
 */
public final class VastXmlData {
    public Document document;

    public final void parse(String xml, Runnable onParsed) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Any external entity or DTD that the XML names resolves to empty input, so parsing
            // never reads it from a URL or file.
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            document = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            NetAdSdkImpl.getInstance().getClass();
            // Any exception clears a document left by an earlier call, including the
            // NullPointerException from a null xml.
            document = null;
        }
        onParsed.run();
    }
}
