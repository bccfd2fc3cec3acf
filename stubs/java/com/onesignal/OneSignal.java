// Stand-in for the OneSignal 3 push SDK, which no registry serves: the builder the app configures at start-up,
// and two entry points through which a push is handed to the app's handlers as the push service would.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationReceivedHandler receivedHandler;
    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** Delivers a push to the received handler kept by init(), as the service does when one arrives. */
    public static void handleNotificationReceived(OSNotification notification) {
        if (receivedHandler != null) {
            receivedHandler.notificationReceived(notification);
        }
    }

    /** Delivers a tap on a push to the opened handler kept by init(). */
    public static void handleNotificationOpened(OSNotificationOpenResult result) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(result);
        }
    }

    public static class Builder {
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribeWhenDisabled;
        private NotificationReceivedHandler received;
        private NotificationOpenedHandler opened;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenDisabled = set;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public void init() {
            receivedHandler = received;
            openedHandler = opened;
            Log.i("OneSignal", "init: in-focus display " + displayOption
                    + ", unsubscribe when disabled " + unsubscribeWhenDisabled);
        }
    }
}
