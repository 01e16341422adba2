/*
 * Declares QR code generation: String path lookups for a channel and Bitmap creation for content.
 * Each has a richer overload that adds store scheme strings and an icon, which may be null per
 * @Nullable.
 */
package com.common.route.qrcode;

import provider.BaseProvider;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface QRCodeProvider extends BaseProvider {
    String TAG = "COM-QRCodeProvider";

    String getPathQRCode(String channel, int width, int height);

    String getPathQRCode(String channel, int mode, int appstoreTag, String unisolateQRCode, String googlePlayScheme, @Nullable Bitmap icon);

    Bitmap Create2DCode(String content, int qRSize);

    Bitmap Create2DCode(String content, int qRSize, String unisolateQRCode, String googlePlayScheme, @Nullable Bitmap icon);
}
