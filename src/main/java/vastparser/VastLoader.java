/*
 * Turns a VAST response into a ParseResult off the main thread: parse runs resolve on an executor
 * and posts the outcome to the main looper, where it reaches the listener unless load has set
 * stopped meanwhile. resolve takes the given text as XML when it starts with "<" and otherwise
 * fetches it as a URL, then follows the first Ad's Wrapper through its VASTAdTagURI, keeping every
 * parsed document in order so success carries the whole chain and, separately, its last, in-line
 * document.
 */
package vastparser;

import android.os.Handler;
import android.os.Looper;

import com.common.common.utils.ExecutorProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import vastresult.ParseResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses a VAST response (the XML itself, or a URL that serves it) on a worker thread, follows
 * <Wrapper> ads to their in-line ad, and hands the result to the listener on the main thread.
 */
public class VastLoader {
    public static final String PARSER_ERROR = "VAST_PARSER_ERROR";
    public static final String NO_AD_ERROR = "VAST_NO_AD";
    public static final String WRAPPER_ERROR = "VAST_WRAPPER_ERROR";

    /**
     * Limits followed wrappers: documents at depth 0 to 4 may be wrappers, so at most five tags
     * are fetched; a wrapper at depth 5 gives 5 + 1 > 5 and fails before its tag is read.
     */
    private static final int MAX_WRAPPERS = 5;
    private static final int TIMEOUT_MS = 10000;

    public interface Listener {
        void onResult(ParseResult result);
    }

    private final Listener listener;
    /**
     * Volatile because load writes it on the caller's thread while the posted delivery reads it on
     * the main thread.
     */
    private volatile boolean stopped;

    public VastLoader(Listener listener) {
        this.listener = listener;
    }

    public void parse(final String response) {
        // Cleared on each parse so a loader stopped by load can parse again; the flag is read only
        // at delivery, after resolve has returned, so stopping never cuts a fetch short.
        stopped = false;
        ExecutorProvider.getInstance("").getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ParseResult result = resolve(response);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped) {
                            listener.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops the parse under way: its result is not delivered (VastRewardVideo.release calls it).
     */
    public void load() {
        stopped = true;
    }

    ParseResult resolve(String response) {
        List<Document> chain = new ArrayList<>();
        String source = response;
        for (int depth = 0; ; depth++) {
            String xml;
            Document document;
            try {
                // A null source is not XML, so it goes to fetch, where new URL(null) throws and
                // the catch below reports PARSER_ERROR.
                xml = isXml(source) ? source : fetch(source);
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // Each external entity or DTD the XML refers to resolves to empty input, so
                // parsing never reads anything from a system id.
                builder.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                document = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                // Depth 0 is the caller's response; any later document is a fetched wrapper
                // target. String.valueOf turns a missing message into the text "null".
                return ParseResult.failure(depth == 0 ? PARSER_ERROR : WRAPPER_ERROR, String.valueOf(e.getMessage()));
            }
            Node ad = document.getElementsByTagName("Ad").item(0);
            if (!(ad instanceof Element)) {
                return ParseResult.failure(NO_AD_ERROR, "no ad");
            }
            chain.add(document);
            Node wrapper = ((Element) ad).getElementsByTagName("Wrapper").item(0);
            if (wrapper == null) {
                break;
            }
            if (depth + 1 > MAX_WRAPPERS) {
                return ParseResult.failure(WRAPPER_ERROR, "too many wrappers");
            }
            Node tag = ((Element) wrapper).getElementsByTagName("VASTAdTagURI").item(0);
            if (tag == null || tag.getTextContent().trim().isEmpty()) {
                return ParseResult.failure(WRAPPER_ERROR, "wrapper without VASTAdTagURI");
            }
            source = tag.getTextContent().trim();
        }
        // Searches the whole last document, not just its first Ad, for InLine; a last Ad that is
        // neither Wrapper nor InLine ends here.
        if (chain.get(chain.size() - 1).getElementsByTagName("InLine").getLength() == 0) {
            return ParseResult.failure(NO_AD_ERROR, "no in-line ad");
        }
        return ParseResult.success(new VastDocument(chain),
                new VastDocument(Collections.singletonList(chain.get(chain.size() - 1))));
    }

    private static boolean isXml(String source) {
        return source != null && source.trim().startsWith("<");
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8 whatever charset the server sends;
     * an error status or timeout throws, which resolve reports as a failure.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
