/*
 * Fetches an image over the network and decodes it into a Bitmap sized for a target width, height
 * and scale type. parseNetworkResponse decodes through decodeBitmap, which reads the image bounds
 * first, works out the target size with computeTargetDimension for each side, subsamples with a
 * power-of-two factor from computeInSampleSize and scales any remainder down exactly. A failed
 * decode or an out-of-memory error becomes a ParseError. deliverResponse passes the bitmap to the
 * success listener, read under lock3.
 */
package app.net.request;

import util.LogUtil;
import nettools.HttpHeaderParser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.common.net.ApiRequest;
import com.common.net.NetResponse;
import com.common.net.ParseError;
import com.common.net.Response2;

/**
 * 向指定URL请求图片数据。返回进行处理后的Bitmap
 */
public class ImageNetRequest extends ApiRequest<Bitmap> {

    /**
     * Guards reads of responseListener in deliverResponse.
     */
    private final Object lock3 = new Object();
    private Response2.SuccessListener<Bitmap> responseListener;
    private final Bitmap.Config bitmapConfig;
    private final int desiredWidth;
    private final int desiredHeight;
    private final ImageView.ScaleType scaleType;

    public ImageNetRequest(String url, Response2.SuccessListener<Bitmap> responseListener, int desiredWidth, int
            desiredHeight, ImageView.ScaleType scaleType, Bitmap.Config bitmapConfig, Response2.ErrorListener errorListener) {
        super(0, url, errorListener);
        this.responseListener = responseListener;
        this.bitmapConfig = bitmapConfig;
        this.desiredWidth = desiredWidth;
        this.desiredHeight = desiredHeight;
        this.scaleType = scaleType;
    }

    /**
     * 计算出真正的目标尺寸，这里需要根据图片的尺寸和目标尺寸计算出一个最适合的尺寸。
     *
     * @param dimension 目标维度尺寸，可能为宽，也可能为高，也可能为0。
     * @param mate_dimension 跟目标尺寸对应的尺寸，主要用于目标尺寸为0时的参考尺寸。
     * @param actualSecondary 图片尺寸，可能是宽，也可能是高
     * @param actualPrimary    另一个图片尺寸，如果dimension = width时可能为高。
     * @param scaleType 图片缩放方式
     * @return 返回计算的一个最为合适的图片展示尺寸
     */
    private static int computeTargetDimension(int dimension, int mate_dimension, int actualSecondary,
                                              int actualPrimary, ImageView.ScaleType scaleType) {
        // If no dominant value at all, just return the actual.
        if ((dimension == 0) && (mate_dimension == 0)) {
            return actualSecondary;
        }
        //如果为填充的方式，直接返回目标尺寸
        // If ScaleType.FIT_XY fill the whole rectangle, ignore ratio.
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            if (dimension == 0) {
                return actualSecondary;
            }
            return dimension;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (dimension == 0) {
            // Only the other side is set, so this side is scaled by the same factor: desired 200×0
            // on a 1000×500 image gives height 500 × (200 / 1000) = 100.
            double ratio = (double) mate_dimension / (double) actualPrimary;
            return (int) (actualSecondary * ratio);
        }

        // Only this side is set, so it is used as given; the call for the other side scales to
        // match.
        if (mate_dimension == 0) {
            return dimension;
        }

        // 如果目标尺寸跟实际尺寸都有了，比较两个尺寸的比例关系。
        double mate_ratio = (double) actualPrimary / (double) actualSecondary;
        // mate_ratio is the image's other side over this side. For 1000×500 into 200×200, the
        // width call has ratio 0.5 and the height call ratio 2.
        int resized = dimension;
        // Crop grows this side until the other side covers its target: width 200 × 0.5 = 100 is
        // below 200, so width becomes 200 / 0.5 = 400, while height stays 200.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            if ((resized * mate_ratio) < mate_dimension) {
                resized = (int) (mate_dimension / mate_ratio);
            }
            return resized;
        }

        // Other types shrink this side until the other side fits: height 200 × 2 = 400 exceeds
        // 200, so height becomes 200 / 2 = 100 while width stays 200.
        if ((resized * mate_ratio) > mate_dimension) {
            resized = (int) (mate_dimension / mate_ratio);
        }
        return resized;
    }
    /**
     * decoder代码(数据处理)
     *
     * @param realWith       真实的图片宽度
     * @param realHeight     真实的图片高度
     * @param mateWidth    目标宽度
     * @param mateHeight 目标高度
     * @return 返回压缩比例
     */
    static int computeInSampleSize(int realWith, int realHeight, int mateWidth, int mateHeight) {
        // Takes the largest power of two not above the smaller shrink ratio, so the decoded image
        // stays at least as large as the target on both sides; 1000×500 to 200×100 gives ratios 5
        // and 5, hence 4, and ratios below 2 give 1.
        double wr = (double) realWith / (double) mateWidth;
        double hr = (double) realHeight / (double) mateHeight;
        double mate = Math.min(wr, hr);
        float inSampleSize = 1;
        while (inSampleSize * 2 <= mate) {
            inSampleSize *= 2;
        }
        return (int) inSampleSize;
    }

    /**
     * 处理图片
     * 1:如果传入的尺寸为0，则不做处理
     * 2：按指定尺寸解码图片。
     */
    private Response2<Bitmap> decodeBitmap(NetResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        Bitmap bitmap = null;
        // With both desired sides 0 the image is decoded at full size using the requested config.
        if (desiredWidth == 0 && desiredHeight == 0) {
            decodeOptions.inPreferredConfig = bitmapConfig;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            //不加载图片到内存中
            decodeOptions.inJustDecodeBounds = true;
            // The first pass fills only outWidth and outHeight; no pixels are allocated.
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            //获取图片真实尺寸
            int realWidth = decodeOptions.outWidth;
            int realHeight = decodeOptions.outHeight;

            int computedWidth = computeTargetDimension(desiredWidth, desiredHeight, realWidth,
                    realHeight, scaleType);
            int computedHeight = computeTargetDimension(desiredHeight, desiredWidth, realHeight,
                    realWidth, scaleType);
            //加载图片到内存中
            decodeOptions.inJustDecodeBounds = false;
            //真实尺寸与目标尺寸的压缩比例
            decodeOptions.inSampleSize = computeInSampleSize(realWidth, realHeight, computedWidth,
                    computedHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            // Subsampling only reaches powers of two, so a result still larger than the computed
            // size is scaled to it exactly (e.g. 250×125 to 200×100) and the intermediate bitmap
            // is recycled.
            if ((tempBitmap != null) && ((tempBitmap.getWidth() > computedWidth) || (tempBitmap.getHeight() >
                    computedHeight))) {
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(tempBitmap, computedWidth, computedHeight, true);
                tempBitmap.recycle();
                bitmap = resizedBitmap;
            } else {
                bitmap = tempBitmap;
            }
        }
        // A null bitmap from a failed decode becomes a ParseError; success carries cache data
        // parsed from the response headers.
        return (bitmap == null) ? com.common.net.Response2.<Bitmap>error(new ParseError
                (response)) : com.common.net.Response2.success(bitmap, HttpHeaderParser
                .parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        // Copy the listener under the lock and deliver the response outside of it.
        Response2.SuccessListener<Bitmap> listener;
        synchronized (lock3) {
            listener = responseListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected com.common.net.Response2<Bitmap> parseNetworkResponse(NetResponse response) {
        try {
            return decodeBitmap(response);
        } catch (OutOfMemoryError e) {
            LogUtil.log("ImageRequest", String.format("Caught OOM for %d byte image, url=%s", response.data
                    .length, getUrl()));
            return com.common.net.Response2.error(new ParseError(e));
        }
    }
}
