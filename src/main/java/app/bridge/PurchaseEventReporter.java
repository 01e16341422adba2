/*
 * A lazily created singleton that forwards online-time, purchase and next-day-start events to the
 * ApplogProvider in ServiceLocator. The provider is looked up once, when the singleton is built,
 * and then reused. If it was missing at that moment, every report is dropped without notice.
 */
package app.bridge;

import android.content.Context;

import com.common.route.applog.ApplogProvider;

import locator.ServiceLocator;

/**
 * 应用日志事件上报辅助类
 * 通过 ServiceLocator 获取 ApplogProvider 实例来上报事件
 */
public class PurchaseEventReporter {
    private static volatile PurchaseEventReporter instance;

    /**
     * The field is static but assigned in the private constructor, which getInstance() runs at
     * most once.
     */
    private static ApplogProvider applogProvider;
    
    private PurchaseEventReporter() {
        applogProvider = ServiceLocator.getInstance().getService(ApplogProvider.class);
    }
    
    /**
     * 获取单例实例
     */
    public static PurchaseEventReporter getInstance() {
        // Double-checked locking is used here. The volatile instance makes the constructor's
        // provider assignment visible to threads that never enter the lock.
        if (instance == null) {
            synchronized (PurchaseEventReporter.class) {
                if (instance == null) {
                    instance = new PurchaseEventReporter();
                }
            }
        }
        return instance;
    }

    public void onEventOnLineTime(int onLineTime) {
        if (applogProvider != null) {
            applogProvider.onEventOnLineTimeNum(onLineTime);
        }
    }


    public void report(String adId, String orderSn, String iapType, int price, String currency, boolean isVip, float cost) {
        if (applogProvider != null) {
            applogProvider.eventPayPurchase(adId, orderSn, iapType, price, currency, isVip, cost);
        }
    }

    public void onEventNextDayStart(Context mContext) {
        if (applogProvider != null) {
            applogProvider.onEventNextDayStart(mContext);
        }
    }
}
