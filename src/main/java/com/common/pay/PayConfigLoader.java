/*
 * Loads the asset payConfig.json into a list of PayItem entries and looks up entries by sku.
 * getInstance creates one shared loader lazily, using double-checked locking on a volatile field.
 * load must run before getItemBySku can return configured items; until then every lookup gets a
 * blank PayItem. load skips its work once the list is non-empty, so a file that parsed to an empty
 * list is read again on later calls.
 */
package com.common.pay;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.common.common.utils.AssetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 加载Assets中的PayConfig.json,用于自定义Sku
 */
public class PayConfigLoader {

    private volatile static PayConfigLoader instance;
    private final String configFileName = "payConfig.json";

    private PayConfigLoader() {
        items = new ArrayList<>();
    }

    public static PayConfigLoader getInstance() {
        if (instance == null) {
            // 使用双重检查锁定来提高同步性能
            synchronized (PayConfigLoader.class) {
                if (instance == null) {
                    // 在单例初始化时提前初始化集合
                    instance = new PayConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The null initializer runs before the constructor body, so a new loader always starts with an
     * empty list.
     */
    private List<PayItem> items = null;

    /**
     * 加载PayConfig.json配置文件
     * @param context
     */
    public void load(Context context) {
        try {
            // A non-empty list means the file was already loaded; repeat calls return without
            // touching the assets.
            if (items != null && items.size() > 0) {
                return; // 如果 items 已经有值，就不需要加载
            }

            boolean isPay = AssetUtil.isAssetExists(context, configFileName);
            PayLogger.log("COM-PayConfigUtil", "判断PayConfig.json是否存在：" + isPay);
            if (isPay) {
                String content = readAssetFile(context, configFileName);
                Type type = new TypeToken<List<PayItem>>() {
                }.getType();
                // Empty file content leaves the current empty list in place.
                if (content != null && !content.equals("")) {
                    items = new Gson().fromJson(content, type);
                }
                PayLogger.log("COM-PayConfigUtil","PayConfig.json中的配置长度为：" + items.size());
                PayLogger.log("COM-PayConfigUtil","PayConfig.json中的内容为：" + items.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 读取asset文件中的文件
     * @param ctx 上下文环境
     * @param fileName 文件名
     * @return 文件内容
     */
    private String readAssetFile(Context ctx, String fileName) {
        BufferedReader bufReader = null;
        StringBuilder strBuilder = new StringBuilder();
        String line;
        try {
            AssetManager am = ctx.getAssets();
            bufReader = new BufferedReader(new InputStreamReader(
                    am.open(fileName)));

            // readLine drops line breaks, so lines are joined without a separator; JSON accepts
            // this because line breaks only appear as whitespace between tokens.
            while ((line = bufReader.readLine()) != null) {
                strBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strBuilder.toString();
    }

    /**
     * 查询配置项
     * @param skuId 产品id
     * @return 产品的PayItem
     */
    public PayItem getItemBySku(String skuId) {
        PayItem item = null;
        // An empty list or an empty skuId returns a fresh blank PayItem, so callers never receive
        // null.
        if (items == null || items.size() == 0 || TextUtils.isEmpty(skuId))
            return new PayItem();

        for (PayItem i : items) {
            // The match is exact and case-sensitive, and the loop breaks at the first hit, so with
            // duplicate skus the earliest entry in the file wins.
            if (i.getSku().equals(skuId)) {
                item = i;
                break;
            }
        }

        if (item == null)
            item = new PayItem();
        return item;
    }
}
