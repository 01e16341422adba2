/*
 * Holds a user's profile as public fields with non-null defaults: empty strings, zeros, type QQ
 * and country "CN". toString(Context) flattens these fields, together with app version, package
 * name, platform and device id, into a HashMap and returns the map's string form, so key order is
 * not fixed.
 */
package com.common.common.login;

import android.content.Context;

import androidx.annotation.Keep;

import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DeviceUtils;

import java.util.HashMap;

@Keep
public class UserInfo {

    public String userId = "";
    public String userName = "";
    public String password = "";
    public String nickName = "";
    public String icon = "";
    public String phone = "";
    public String email = "";
    public int age = 0;
    public int gender = 0;
    /**
     * Defaults to QQ when no type is assigned.
     */
    public UserType type = UserType.QQ;
    public String openId = "";
    public String unionId = "";
    public int qq_vipLevel = 0;
    public int qq_yellowVipLevel = 0;
    public String city = "";
    public String province = "";
    public String country = "CN";
    public Double lon = 0.0;
    public Double lat = 0.0;
    public String ext = "";

    /**
     * toString emits the ordinal, not the name, so these constants count from TOURIST 0 to EMAIL
     * 12. Reordering or inserting constants changes the numbers that get sent.
     */
    public enum UserType {
        TOURIST, QQ, WECHAT, SINA, SDK, PHONE, APP, FACEBOOK, GOOGLE, LINE, ALIPAY, GOOGLE_GAME_SERVICE, EMAIL
    }

    public UserInfo() {
    }

    public String toString(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("password", password);
        map.put("nickName", nickName);
        map.put("icon", icon);
        map.put("phone", phone);
        map.put("age", age);
        map.put("gender", gender);
        map.put("email", email);
        // For example, WECHAT is written as 2.
        map.put("type", type.ordinal());
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("qq_vipLevel", qq_vipLevel);
        map.put("qq_yellowVipLevel", qq_yellowVipLevel);
        map.put("city", city);
        map.put("province", province);
        map.put("country", country);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("app_version", AppVersionHelper.getInstance().getVersionName(context));
        // app_name is always empty, and plat is always "A".
        map.put("app_name", "");
        map.put("pkg_name", CommonUtil.getAppPkgName(context));
        map.put("plat", "A");
        map.put("ext", ext);
        String deviceId = DeviceUtils.getOrCreateDeviceId(false);
        // A null device id is written as an empty string so the key is always present.
        if (deviceId != null) {
            map.put("deviceId", deviceId);
        } else {
            map.put("deviceId", "");
        }
        // The result has the form "{key=value, key=value}".
        return map.toString();
    }
}
