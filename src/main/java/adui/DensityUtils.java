/*
 * Converts a dp length to whole pixels for the given context by handing the work entirely to
 * CommonUtil.dip2px.
 */
package adui;

import android.content.Context;

import com.common.common.utils.CommonUtil;

/**
 * dp/px conversion.
 */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return CommonUtil.dip2px(context, dp);
    }
}
