/*
 * Bluetooth provider: callers init with a Context, scan or cancel a scan, pick a device by index
 * to connect, send and read byte messages, and disconnect. Device lists come back as JSON strings,
 * and onActivityResult and onDestroy pass lifecycle events through.
 */
package com.common.route.bluetooth;

import provider.BaseProvider;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 蓝牙服务接口
 */
public interface BlueToothProvider extends BaseProvider {
    void createBluetoothConnect();

    void init(Context context);

    void scanDevices();

    /**
     * Selects the device by int index rather than by BluetoothDevice, and returns a boolean
     * status.
     */
    boolean connectBluetooth(int index);

    void disconnect();

    boolean sendMessage(byte[] msg);

    /**
     * Turns the given BluetoothDevice list into a JSON string.
     */
    String getDeviceListToJsonString(List<BluetoothDevice> mDevices);


    void scanDevicesCancle();

    String getBluetoothName();

    String getConnectionDevices();

    byte[] getMessage(int size);

    void onDestroy();

    void showToast(Context context, String content);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
