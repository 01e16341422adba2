package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Stand-in for the modified Volley's toolbox.ImageRequest (the fork is not served): decodes the
 * body into a Bitmap, scaled down to fit maxWidth x maxHeight when those are not 0 (kept in
 * ratio unless the scale type is FIT_XY).
 */
public class ImageRequest extends Request<Bitmap> {
    private final Object lock = new Object();
    private Response.Listener<Bitmap> listener;
    private final int maxWidth;
    private final int maxHeight;
    private final ImageView.ScaleType scaleType;
    private final Bitmap.Config decodeConfig;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
                        Response.ErrorListener errorListener) {
        // No retry policy or priority is set here, whereas Volley's ImageRequest sets its own
        // short image timeout with retries and asks for low priority.
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
        this.decodeConfig = decodeConfig;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // The whole image is decoded and then scaled, without Volley's power-of-two sampling, its
        // shared decode lock or its OutOfMemoryError handling; a failed decode gives a plain
        // VolleyError, not a ParseError.
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = decodeConfig;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap != null && (maxWidth > 0 || maxHeight > 0)) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int targetW = maxWidth > 0 ? maxWidth : width;
            int targetH = maxHeight > 0 ? maxHeight : height;
            if (scaleType != ImageView.ScaleType.FIT_XY) {
                double ratio = Math.min((double) targetW / width, (double) targetH / height);
                targetW = (int) Math.round(width * ratio);
                targetH = (int) Math.round(height * ratio);
            }
            if (targetW > 0 && targetH > 0 && (targetW < width || targetH < height)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, targetW, targetH, true);
            }
        }
        if (bitmap == null) {
            return Response.error(new VolleyError(response));
        }
        return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        Response.Listener<Bitmap> current;
        synchronized (lock) {
            current = listener;
        }
        if (current != null) {
            current.onResponse(response);
        }
    }
}
