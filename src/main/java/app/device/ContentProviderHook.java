/*
 * Pulls two kinds of content providers out of the app's startup provider list by reflection and
 * keeps them so they can be installed later on request. hookProviders runs only when
 * LocationTimeUtils.isLocationModeOne() is true, and at most once per instance. It reads
 * ActivityThread's mBoundApplication.providers, moves matching entries into the static lists,
 * writes the list back and caches the installContentProviders Method. installProviders then
 * installs the held mobileAdsProviders through that cached method, so it depends on a completed
 * hookProviders call that found a non-empty list.
 */
package app.device;

import android.content.Context;
import android.content.pm.ProviderInfo;

import com.common.common.utils.LocationTimeUtils;
import com.common.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ContentProviderHook {


    private void logMessage(String msg) {
        LogUtils.logDebugIfEnabled("ProviderHookUtils -- ", msg);
    }

    /**
     * Lazily created singleton; the volatile field and the second null check inside the lock mean
     * concurrent first calls create one instance.
     */
    private volatile static ContentProviderHook instance = null;

    public static ContentProviderHook getInstance() {
        if (instance == null) {
            synchronized (ContentProviderHook.class) {
                if (instance == null) {
                    instance = new ContentProviderHook();
                }
            }
        }
        return instance;
    }


    /**
     * Providers taken out of the startup list, held so they can be installed later; static, so
     * they outlive any one instance.
     */
    public static List<ProviderInfo> mobileAdsProviders = new ArrayList<>();
    public static List<ProviderInfo> myTargetProviders = new ArrayList<>();

    public static Class<?> activityThreadClass;
    public static Object activityThread;
    public static Method installProvidersMethod;


    public void hookProviders() {
        if(!LocationTimeUtils.isLocationModeOne()){
            return;
        }

        logMessage("ProviderHookUtils: init");

        // hooked is set before any reflection runs, so a failed or early-returning attempt is not
        // retried on a later call.
        if (!hooked) {
            hooked = true;
            try {
                //获取当前ActivityThread实例

                activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
                method.setAccessible(true);
                activityThread = method.invoke(null);

                //获取boundApplication属性
                Field mBoundApplicationField = activityThreadClass.getDeclaredField("mBoundApplication");
                mBoundApplicationField.setAccessible(true);
                //mBoundApplicationField 的类型是 AppBindData
                Object appbindData = mBoundApplicationField.get(activityThread);
                // 获取providers
                Field providersField = appbindData.getClass().getDeclaredField("providers");
                providersField.setAccessible(true);
                List<ProviderInfo> providers = (List<ProviderInfo>) providersField.get(appbindData);

                if (providers.size() == 0) {
                    //如果系统ContentProvider已经加载,反射方案无法拦截
                    return;
                }

                logMessage("initProvider providers:" + providers);
                int loopTimes = providers.size() - 1;
                // Walks backwards so removing entry i leaves the indices of entries not yet
                // visited unchanged.
                for (int i = loopTimes; i >= 0; i--) {
                    // Matches on ProviderInfo.toString() text, which includes the provider class
                    // name; continue skips the second test for an entry already removed.
                    if (providers.get(i).toString().contains("MobileAdsInitializeProvider")) {
                        mobileAdsProviders.add(providers.get(i));
                        providers.remove(i);
                        continue;
                    }
                    if (providers.get(i).toString().contains("MyTargetContentProvider")) {
                        myTargetProviders.add(providers.get(i));
                        providers.remove(i);
                    }
                }
                //屏蔽掉Provider之后重新设置回去
                providersField.set(appbindData, providers);

                //获取installContentProviders方法
                installProvidersMethod = activityThreadClass.getDeclaredMethod("installContentProviders", Context.class,
                        List.class);
                installProvidersMethod.setAccessible(true);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Needs hookProviders to have reached the end of its try block; otherwise
     * installProvidersMethod is null and this throws. The held mobileAdsProviders list is
     * installed against the cached activityThread with the given context.
     */
    public void installProviders(Context context) throws Exception {
        logMessage(" init Yandex Provider");
        installProvidersMethod.invoke(activityThread, context, mobileAdsProviders);
    }

    public boolean hooked = false;

}
