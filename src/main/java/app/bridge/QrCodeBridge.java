/*
 * Produces QR codes through a QRCodeProvider from the ServiceLocator, either as a file path or as
 * a Bitmap.
 */
package app.bridge;

import android.graphics.Bitmap;

import com.common.route.qrcode.QRCodeProvider;

import locator.ServiceLocator;

public class QrCodeBridge {

    public static String getPathQRCode(String filename, int size, int sizeShadow){
        QRCodeProvider qrCodeProvider = ServiceLocator.getInstance().getProvider(QRCodeProvider.class);
        if (qrCodeProvider != null) {
            return qrCodeProvider.getPathQRCode(filename, size, sizeShadow);
        }
        return "";
    }

    public static Bitmap create2DCode(String orderInfo, int size){
        QRCodeProvider qrCodeProvider = ServiceLocator.getInstance().getProvider(QRCodeProvider.class);
        if (qrCodeProvider != null) {
            return qrCodeProvider.Create2DCode(orderInfo, size);
        }
        // Unlike the empty string that getPathQRCode falls back to, this fallback is null, so
        // callers must check for it.
        return null;
    }

}
