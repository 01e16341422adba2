package com.jh.configmanager;

import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 广告配置的本地存储：服务器下发的配置写到 files 目录，启动时先读本地配置。
 */
public class ConfigStore {
    private static final String CONFIG_FILE = "dbt_adz_config.json";
    private static ConfigStore instance;

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * 本地保存的配置，没有时为 null
     */
    public synchronized String getConfigContant(Context ctx) {
        File file = new File(ctx.getFilesDir(), CONFIG_FILE);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            AdTestUtil.LogDForConfig("getConfigContant error : " + e.getMessage());
            return null;
        }
    }

    /**
     * 服务器应答中的配置 JSON：只接受 JSON 文本，其余为 null。
     */
    public String getDecryptConfig(String data) {
        if (data == null) {
            return null;
        }
        String json = data.trim();
        return json.startsWith("{") ? json : null;
    }

    /**
     * 保存新配置，内容有变化时返回 true
     */
    public synchronized boolean modifyNetConfig(Context ctx, String config) {
        if (ctx == null || TextUtils.isEmpty(config) || TextUtils.equals(config, getConfigContant(ctx))) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), CONFIG_FILE))) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            AdTestUtil.LogDForConfig("modifyNetConfig error : " + e.getMessage());
            return false;
        }
    }
}
