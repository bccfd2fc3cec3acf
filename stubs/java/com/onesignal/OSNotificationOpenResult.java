// Stand-in for the OneSignal 3 push SDK (no registry serves it): a push the user opened, and how.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
