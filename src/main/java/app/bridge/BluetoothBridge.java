/*
 * Static facade over a BlueToothProvider that is fetched from the ServiceLocator on every call
 * rather than cached. Each method delegates when the provider exists and otherwise does nothing or
 * returns a neutral value: false, an empty string or an empty array. Scanning, connecting by
 * position, sending and reading messages, activity results, init with a Context and release all go
 * through that same lookup.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.common.route.bluetooth.BlueToothProvider;

import locator.ServiceLocator;

public class BluetoothBridge {

    /**
     *  创建蓝牙连接
     */
    public static void createConnect(){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
            blueToothProvider.createBluetoothConnect();
        }
    }

    /**
     *  发送数据
     *  @param data 数据
     */
    public static boolean sendMessage(byte[] data){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
            return blueToothProvider.sendMessage(data);
        }

        // False here means either that no provider is registered or that the provider returned
        // false; callers cannot tell the two apart.
        return false;
    }
    /**
     *  设备扫描
     */
    public static void scanDevices(){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
            blueToothProvider.scanDevices();
        }
    }

    /**
     *  取消设备扫描
     */
    public static void cancelScan(){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
        // Delegates to scanDevicesCancle, spelled as the provider declares it.
        blueToothProvider.scanDevicesCancle();
         }
    }

    /**
     *  蓝牙连接
     *  @param position 设备位置
     */
    public static boolean connect(int position){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
            // The position is passed through without range checks, so any bounds handling belongs
            // to the provider.
            return blueToothProvider.connectBluetooth(position);
        }

        return false;
    }

    /**
     *  获取蓝牙名称
     */
    public static String getBluetoothName(){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
            return blueToothProvider.getBluetoothName();
        }

        // An empty string, not null, stands for no provider, so callers can use the result without
        // a null check.
        return  "";
    }

    /**
     *  获取已连接设备
     */
    public static String getConnectionDevices(){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
            return blueToothProvider.getConnectionDevices();
        }

        return "";
    }


    /**
     *  断开蓝牙
     */
    public static void disconnect(){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
            blueToothProvider.disconnect();
        }
    }

    /**
     * Passes requestCode, resultCode and the possibly null data straight through; without a
     * provider the result is dropped.
     */
    public static void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
            blueToothProvider.onActivityResult(requestCode,resultCode,data);
        }
    }

    public static byte[] getMessage(int what){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
            return  blueToothProvider.getMessage(what);
        }

        // A fresh zero-length array rather than null, so callers can check its length without a
        // null check.
        return new byte[]{};
    }

    public static void init(Context act){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
            // The Context is passed on as given; whatever kind of Context is required is left to
            // the provider.
            blueToothProvider.init(act);
        }
    }

    /**
     * Tears the Bluetooth service down when the game screen goes away.
     */
    public static void release(){
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getProvider(BlueToothProvider.class);
        if (blueToothProvider != null) {
            // Release maps to the provider's onDestroy.
            blueToothProvider.onDestroy();
        }
    }
}
