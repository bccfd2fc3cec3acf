// Stand-in for the OneSignal 3 push SDK (no registry serves it): the content of a push.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String body;
    public String bigPicture;
    public JSONObject additionalData;
}
