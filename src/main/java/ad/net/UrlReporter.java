/*
 * Lazily created singleton for third-party tracking URLs. replaceErrorCode fills the [ERRORCODE]
 * placeholder in a list of URL templates. reportUrls then sends each URL as a ClickRequest with a
 * DefaultPolicy, through AdTaskQueue.
 */
package ad.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UrlReporter {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile UrlReporter instance;

    public UrlReporter() {
    }

    /**
     * Returns a new list with [ERRORCODE] replaced by the URL-encoded error code; for example "4
     * 02" becomes "4+02". A null or blank code gives the empty string, and null URLs are dropped.
     * A null or empty input list, or any failure, returns the original list.
     */
    public final List<String> replaceErrorCode(List<String> urls, String errorCode) {
        String encoded = "";

        if (urls != null && !urls.isEmpty()) {
            try {
                if (errorCode != null) {
                    String trimmed = errorCode.trim();
                    if (trimmed.length() >= 1) {
                        try {
                            // The blank check uses the trimmed value, but the untrimmed value is
                            // what gets encoded.
                            encoded = URLEncoder.encode(errorCode, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                ArrayList<String> replaced = new ArrayList<>();

                Iterator it = urls.iterator();
                while (it.hasNext()) {
                    String url = (String) it.next();
                    if (url != null) {
                        String value = url.replace("[ERRORCODE]", encoded);

                        replaced.add(value);
                    }
                }

                return replaced;
            } catch (Exception e1) {
                NetAdSdkImpl.getInstance().getClass();
                return urls;
            }
        }

        return urls;
    }

    /**
     * Does nothing for a null or empty list. Otherwise every element, duplicates included, becomes
     * its own background request.
     */
    public final void reportUrls(List urls) {
        NetAdSdkImpl.getInstance().getClass();

        if (urls != null && urls.size() != 0) {
            Iterator iterator = urls.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    return;
                }

                String url = (String) iterator.next();

                // Exceptions in this block are swallowed, so URLs shorter than 20 characters still
                // reach the submit below.
                try {
                    int index = urls.indexOf(url);
                    url.substring(0, 20);
                    url.substring(url.length() - 20);

                    NetAdSdkImpl.getInstance().getClass();
                } catch (Exception exception) {
                }

                AdTaskQueue.submit(new HttpRequestTask(new ClickRequest(url), new DefaultPolicy()));
            }
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static UrlReporter getInstance() {
        if (instance == null) {
            synchronized (UrlReporter.class) {
                if (instance == null) {
                    instance = new UrlReporter();
                }
            }
        }

        return instance;
    }
}
