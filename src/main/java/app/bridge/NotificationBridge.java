/*
 * Forwards notification state queries, cancellation and delayed notifications to a
 * NotificationProvider from the ServiceLocator; without one, isNotifyOpen reports false and the
 * others do nothing.
 */
package app.bridge;

import androidx.annotation.Nullable;

import com.common.route.notification.NotificationProvider;

import locator.ServiceLocator;

public class NotificationBridge {

    public static boolean isNotifyOpen() {
        NotificationProvider notificationProvider = ServiceLocator.getInstance().getProvider(NotificationProvider.class);
        if (notificationProvider != null) {
            return notificationProvider.getNotifyOpenState();
        }

        // False here also covers the case where no provider is registered.
        return false;
    }

    public static void cancelNotify(@Nullable String id){
        NotificationProvider notificationProvider = ServiceLocator.getInstance().getProvider(NotificationProvider.class);
        if (notificationProvider != null) {
            // The id may be null and is handed on unchanged; how null is treated is up to the
            // provider.
            notificationProvider.cancelCurNotify(id);
        }
    }

    public static void showDelayNotify(String info){
        NotificationProvider notificationProvider = ServiceLocator.getInstance().getProvider(NotificationProvider.class);
        if (notificationProvider != null) {
            notificationProvider.showDelayNotify(info);
        }
    }
}
