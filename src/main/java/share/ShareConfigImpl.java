/*
 * Fetches share links and share texts from a server and caches them in the private preferences
 * file COMMON_SHARE_SPCONFIG. initConfig sends one asynchronous request built from app
 * identifiers, channels and a language tag, and only a response with code "0" overwrites the four
 * cached keys. The getters read those keys straight from preferences, so they return the caller's
 * default until a successful response has been stored, and the cached values after that. One
 * lazily created instance serves all callers.
 */
package share;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 功能描述:分享管理器
 */
public class ShareConfigImpl implements ShareConfig {
    /**
     * volatile makes the double-checked locking in getInstance hold: without it another thread
     * could see a non-null reference before the constructor has finished.
     */
    private static volatile ShareConfigImpl instance;

    private ShareConfigImpl() {
    }

    public static ShareConfigImpl getInstance() {
        if (instance == null) {
            synchronized (ShareConfigImpl.class) {
                if (instance == null) {
                    instance = new ShareConfigImpl();
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static String getLanguage() {
        LogUtils.logDebugIfEnabled("COM-COMShareConfigImp", "getLanguage");
        String language = LocaleUtils.getInstance().getLanguage(UserApp.curApp());
        int languageCode = LocaleUtils.getInstance().getLanguageCode(UserApp.curApp());
        LogUtils.logDebugIfEnabled("COM-COMShareConfigImp", "language:" + language + ",languageCode:" + languageCode);
        // Only two codes change the result: code 2 gives "zh-TW" and code 22 gives "id"; any other
        // code keeps the string LocaleUtils returned.
        if (2 == languageCode) {
            language = "zh-TW";
        } else if (22 == languageCode) {
            language = "id";
        }
        LogUtils.logDebugIfEnabled("COM-COMShareConfigImp", "getLanguage---result:" + language);
        return language;
    }

    @Override
    public String getFriendRoomUrl(String defaultValue) {
        // Each getter reopens the same file by name and returns the default when the key was never
        // stored or has been removed.
        SharedPreferences sharedPreferences= UserApp.curApp().getSharedPreferences("COMMON_SHARE_SPCONFIG", Context.MODE_PRIVATE);
        return sharedPreferences.getString("friendRoomUrl",defaultValue);
    }

    @Override
    public String getGameDesc(String defaultValue) {
        SharedPreferences sharedPreferences= UserApp.curApp().getSharedPreferences("COMMON_SHARE_SPCONFIG", Context.MODE_PRIVATE);
        return sharedPreferences.getString("gameDesc",defaultValue);
    }

    @Override
    public String getFriendRoomDesc(String defaultValue) {
        SharedPreferences sharedPreferences= UserApp.curApp().getSharedPreferences("COMMON_SHARE_SPCONFIG", Context.MODE_PRIVATE);
        return sharedPreferences.getString("friendRoomDesc",defaultValue);
    }

    @Override
    public String getShareUrl(String defaultValue) {
        SharedPreferences sharedPreferences= UserApp.curApp().getSharedPreferences("COMMON_SHARE_SPCONFIG", Context.MODE_PRIVATE);
        return sharedPreferences.getString("shareUrl",defaultValue);
    }

    @Override
    public void initConfig() {
        LogUtils.logDebugIfEnabled("COM-COMShareConfigImp","dai-responseMessage "+"initConfig");
        String umengAppKey = UserApp.curApp().getUmengAppKey();
        String appChannel = UserApp.curApp().getAppChannel();
        String umengChannel = UserApp.curApp().getUmengChannel();
        String language = getLanguage();
        String domain = DomainConfigManager.getInstance().getBizDomain("share-v2");
        // The query carries the app key, both channels and the tag from getLanguage, with shareVer
        // fixed at 1.0.
        String url=domain+"/ShareServ/getShare.do?dbtId="+umengAppKey+"&chnl="+appChannel+"&oriChnl="+umengChannel+"&lang="+language+"&shareVer="+"1.0";
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.logDebugIfEnabled("COM-COMShareConfigImp","dai-responseContent"+response);
                try {
                    // The body must be a flat JSON object with string values; anything Gson cannot
                    // map to HashMap<String,String> throws into the catch below, leaving cached
                    // values as they were.
                    Type searchDaoListType = new TypeToken<HashMap<String,String>>(){}.getType();
                    HashMap<String, String> result = new Gson().fromJson(response, searchDaoListType);
                    if (result != null) {
                        String code= result.get("code");
                        // Any other code, including a missing one, leaves preferences unchanged.
                        if ("0".equals(code)){
                            String shareUrl=result.get("shareUrl");
                            String gameDesc=result.get("gameDesc");
                            String friendRoomUrl=result.get("friendRoomUrl");
                            String friendRoomDesc=result.get("friendRoomDesc");
                            // All four keys share one editor so they are written together; a key
                            // absent from the response is null here, and putString with null
                            // removes it, so its getter falls back to the caller's default.
                            SharedPreferences.Editor editor=UserApp.curApp().getSharedPreferences("COMMON_SHARE_SPCONFIG", Context.MODE_PRIVATE).edit();
                            editor.putString("shareUrl",shareUrl);
                            editor.putString("gameDesc",gameDesc);
                            editor.putString("friendRoomUrl",friendRoomUrl);
                            editor.putString("friendRoomDesc",friendRoomDesc);
                            // apply updates the in-memory values at once and writes to disk in the
                            // background.
                            editor.apply();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.logDebugIfEnabled("COM-COMShareConfigImp","分享接口数据解析异常"+response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Queuing starts the request; the listeners run later, so initConfig returns before
        // anything is stored.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);
    }
}
