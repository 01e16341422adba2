package ad.net;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A VAST XML document; parse fills document (null when the XML is bad) and then runs the callback.
 */
public final class VastXmlData {
    public Document document;

    public final void parse(String xml, Runnable onParsed) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            NetAdSdkImpl.getInstance().getClass();
            document = null;
        }
        onParsed.run();
    }
}
