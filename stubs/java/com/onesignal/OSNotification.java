// Stand-in for the OneSignal 3 push SDK (no registry serves it): a received push.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
