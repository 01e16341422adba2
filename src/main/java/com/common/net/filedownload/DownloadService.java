/*
 * Bound Android service that hands each client the same empty binder and logs its create, destroy
 * and unbind steps. Its only state is the static running flag, which onUnbind sets to false before
 * deferring to the base class.
 */
package com.common.net.filedownload;

import util.LogUtil;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class DownloadService extends Service {
    /**
     * Static, so one flag is shared by every instance; within this class it is only ever set to
     * false, in onUnbind.
     */
    public static boolean running;
    private final DownloadBinder binder = new DownloadBinder();


    public class DownloadBinder extends Binder {

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The same binder object is returned for every bind, since it is created once per service
        // instance.
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debug("FileDownloader-DownloadService", "onCreate");

    }

    @Override
    public void onDestroy() {
        LogUtil.debug("FileDownloader-DownloadService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.debug("FileDownloader-DownloadService", "onUnbind");
        running = false;
        return super.onUnbind(intent);
    }
}
