/*
 * Maps an ad format to its pixel width and height, resolving smart banners by device type first.
 */
package ads.aps;

import androidx.annotation.NonNull;

import com.amazon.aps.ads.model.ApsAdFormat;
import com.amazon.device.ads.DtbDeviceDataRetriever;

public class ApsAdSizes {
	public static int getWidth(@NonNull ApsAdFormat format) {
		ApsAdFormat actual = format;
		// BANNER_SMART becomes LEADERBOARD on tablets (728 by 90) and BANNER elsewhere (320 by
		// 50).
		if (format == ApsAdFormat.BANNER_SMART)
			actual = DtbDeviceDataRetriever.isTablet()
					? ApsAdFormat.LEADERBOARD : ApsAdFormat.BANNER;
		switch (actual) {
			case LEADERBOARD:
				return 728;
			case BANNER:
				return 320;
			case MREC:
				return 300;
			case REWARDED_VIDEO:
				return 320;
			// Formats without an entry, such as INTERSTITIAL, fall through to 9999.
			default:
				return 9999;
		}
	}

	public static int getHeight(@NonNull ApsAdFormat format) {
		ApsAdFormat actual = format;
		if (format == ApsAdFormat.BANNER_SMART)
			actual = DtbDeviceDataRetriever.isTablet()
					? ApsAdFormat.LEADERBOARD : ApsAdFormat.BANNER;
		switch (actual) {
			case LEADERBOARD:
				return 90;
			case BANNER:
				return 50;
			case MREC:
				return 250;
			case REWARDED_VIDEO:
				return 480;
			default: {
				return 9999;
			}
		}
	}
}
