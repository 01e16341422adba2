/*
 * Turns an ad into a parsed VAST result and reports it through a ResultCallback. loadVast rejects
 * a null ad, then starts VastXmlData parsing of the ad's unit id, and the parse callback hands the
 * data to parseVast. parseVast runs VastProcessor on that data. Each failure stage has its own
 * message, so -1, -2 and -3 separate a missing document, a processor error and a thrown exception.
 */
package ad.net;

import android.content.Context;

public final class VastLoader {

    public static void loadVast(Context context, NativeAd2 ad, String value, ResultCallback callback) {
        try {
            if (ad == null) {
                callback.onResult(false, null, "error:No fill, null response!", 1002);
                return;
            }
            // parse xml doc
            VastXmlData data = new VastXmlData();
            // parseVast runs from the parse callback rather than here, so only exceptions thrown
            // while starting the parse reach the 1006 catch below.
            data.parse(ad.adUnitId, () -> parseVast(data, callback, context, ad, value));
        } catch (Exception e) {
            callback.onResult(false, null, e.getMessage(), 1006);
        }
    }

    public static void parseVast(VastXmlData xmlData, ResultCallback callback, Context context, NativeAd2 ad, String value) {
        if (xmlData.document == null) {
            callback.onResult(false, null, "Parse Vast xml error -1", 1006);
            return;
        }
        // process xml doc
        VastProcessor processor = new VastProcessor(context);
        try {
            processor.process(xmlData, ad, value);
            // A processor error fails with the processor's own errorCode rather than 1006. Success
            // passes the processor result, an empty message and code -1.
            if (processor.error != null) {
                callback.onResult(false, null, "Parse Vast xml error -2", processor.errorCode);
            } else {
                callback.onResult(true, processor.result, "", -1);
            }
        } catch (Exception ignored) {
            callback.onResult(false, null, "Parse Vast xml error -3", 1006);
        }
    }
}
