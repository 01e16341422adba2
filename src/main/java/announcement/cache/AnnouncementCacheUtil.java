/*
 * Decides whether a fetched announcement may be shown and records each showing. It keeps a JSON
 * map in shared preferences under one key, from announcement id as a string to a cache bean.
 * canShowAnnouncement reads the frequency type and, for types 2 and 3, looks the id up through
 * getCacheMap, which parses the stored JSON again on every call. saveAnnouncementInfo reads the
 * same map, puts the entry for the id with the current time and writes the whole map back. A show
 * check therefore sees a showing only after it has been saved.
 */
package announcement.cache;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.common.common.announcement.cache.AnnouncementCacheBean;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import app.util.Logger2;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AnnouncementCacheUtil {
    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the synchronized block.
     */
    private static volatile AnnouncementCacheUtil instance;
    private static String logTag="AnnouncementCacheUtil";
    private AnnouncementCacheUtil(){ }

    private void log(String logStr){
        Logger2.logDebugIfEnabled( "COM-AnnouncementProvider",logTag + "-"+logStr);
    }

    private String getCache(){
        log("getCache");
        String ret = SharedPreferencesUtil.getInstance().getString("announcement_cache","");
        log("getCache---cache"+ret);
        return ret;
    }

    private void saveCache(String data){
        log("saveCache---cache:"+data);
        SharedPreferencesUtil.getInstance().setString("announcement_cache",data);
    }

    public static AnnouncementCacheUtil getInstance() {
        if (instance == null) {
            synchronized (AnnouncementCacheUtil.class) {
                if (instance == null) {
                    instance = new AnnouncementCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * True when any record exists for the id, whatever its time; keys are the id's decimal string,
     * e.g. id 42 is stored under "42".
     */
    private boolean alreadyShow(int id){
        log("alreadyShow---id:"+id);
        boolean ret = getCacheMap().containsKey(""+id);
        log("alreadyShow---result:"+ret);
        return ret;
    }

    /**
     * With no record the time stays 0, an instant in 1970, so isToday is false and the
     * announcement counts as not shown today. The day is judged in the device's local time zone.
     */
    private boolean todayAlreadyShow(int id){
        log("todayAlreadyShow---id:"+id);
        AnnouncementCacheBean bean = getCacheMap().get(""+id);
        long time = 0;
        if(bean!=null){
            time = bean.getShowTime();
        }
        boolean ret = DateUtils.isToday(time);
        log("todayAlreadyShow---result:"+ret);
        return ret;
    }

    /**
     * An empty stored value yields a new empty map; otherwise the map is rebuilt from JSON on each
     * call, so changes to the result are kept only when passed to saveCache.
     */
    private Map<String, AnnouncementCacheBean> getCacheMap(){
        log("getCacheMap");
        Map<String,AnnouncementCacheBean> data2 = new HashMap<>();
        String existingCacheStr = getCache();
        if(!TextUtils.isEmpty(existingCacheStr)){
            // The anonymous TypeToken subclass keeps the generic map type, so Gson builds
            // AnnouncementCacheBean values instead of plain nested maps.
            Type type = new TypeToken<Map<String,AnnouncementCacheBean>>(){}.getType();
            data2 = (new Gson()).fromJson(existingCacheStr,type);
        }
        log("getCacheMap---result:"+data2);
        return data2;
    }

    /**
     * Read-modify-write: any earlier entry for the same id is replaced, so only the latest show
     * time is kept. Callers must pass a response whose data and info are non-null, as
     * showAnnouncementDialog checks.
     */
    public void saveAnnouncementInfo(AnnouncementGetInfoResponse response){
        log("saveAnnouncementInfo---response:"+response);
        AnnouncementCacheBean cacheBean = new AnnouncementCacheBean();
        int id = response.getData().getAnnouncementInfoDTO().getId();
        cacheBean.setId(id);
        cacheBean.setType(response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType());
        cacheBean.setShowTime(System.currentTimeMillis());
        Map<String, AnnouncementCacheBean> cacheMap = getCacheMap();
        cacheMap.put(""+id,cacheBean);
        saveCache((new Gson()).toJson(cacheMap));
    }

    /**
     * Any frequency type other than 1, 2 or 3 leaves ret false, so nothing is shown. Example: type
     * 3 with a record saved yesterday makes todayAlreadyShow false, so ret is true.
     */
    public boolean canShowAnnouncement(AnnouncementGetInfoResponse response){
        log("canShowAnnouncement---response:"+response);
        boolean ret = false;
        // A missing response, data or info object means there is nothing to show, so the method
        // returns before any field is read.
        if(response==null || response.getData()==null || response.getData().getAnnouncementInfoDTO()==null){
            ret = false;
            log("canShowAnnouncement---result:"+ret);
            return ret;
        }
        int type = response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType();
        int id = response.getData().getAnnouncementInfoDTO().getId();
        switch (type){
            case 1: // 每次都显示
                ret = true;
                break;
            case 2: // 只显示一次
                ret = !alreadyShow(id);
                break;
            case 3: // 每天显示一次
                ret = !todayAlreadyShow(id);
                break;
        }
        log("canShowAnnouncement---result:"+ret);
        return ret;
    }
}
