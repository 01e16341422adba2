package ad.net;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

final public class AddressLookup {

    /** Callback that receives the Advertising ID. */
    public interface AdIdCallback {
        void onAdIdResult(String adId);
    }

    /**
     * Get the Advertising ID (GAID). Must be called off the main thread.
     * Works without the GMS SDK by binding directly to the Google Play Services advertising ID service.
     *
     * @param context  Application context
     * @param callback Result callback, invoked on the calling thread; receives an empty string on the main thread or on failure.
     */
    public static void getAdvertisingId(final Context context, final AdIdCallback callback) {
        // Callers on the main thread get an empty string at once, because take() below waits for
        // onServiceConnected, which Android delivers on the main thread, so blocking that thread
        // would never return.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            NetAdSdkImpl.getInstance();
            if (callback != null) callback.onAdIdResult("");
            return;
        }

        try {
            // Throws NameNotFoundException when the Play Store package is absent; the catch below
            // then reports an empty string.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            AdIdServiceConnection conn = new AdIdServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // When binding fails, control falls through to the empty-string callback at the end.
            if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                try {
                    // A connection hands out its binder only once
                    if (conn.consumed) {
                        throw new IllegalStateException();
                    }
                    conn.consumed = true;
                    // Blocks this worker thread until onServiceConnected puts the binder.
                    IBinder binder = conn.binderQueue.take();
                    if (callback != null) {
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        String adId;
                        try {
                            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                            // Transaction 1 replies with the ID as a string
                            binder.transact(1, data, reply, 0);
                            // Rethrows a remote exception, which the outer catch turns into an
                            // empty string.
                            reply.readException();
                            adId = reply.readString();
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                        callback.onAdIdResult(adId);
                    }
                } finally {
                    // Unbinding in finally releases the connection even when the transaction
                    // throws.
                    context.unbindService(conn);
                }
                // Returning here keeps a successful lookup from also receiving the empty-string
                // callback.
                return;
            }
        } catch (Exception e) {
            NetAdSdkImpl.getInstance();
        }
        if (callback != null) callback.onAdIdResult("");
    }

    /** Service connection that passes the bound binder on through a single-slot queue. */
    public static final class AdIdServiceConnection implements ServiceConnection {

        public boolean consumed = false;
        /**
         * Capacity 1 holds exactly one binder; a further put waits until take() empties the slot.
         */
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException ex) {
                ex.getMessage();
                NetAdSdkImpl.getInstance();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // no op
        }
    }
}
