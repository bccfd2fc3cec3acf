// Stand-in for the OneSignal 3 push SDK (no registry serves it): what the user did with a push.
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType { Opened, ActionTaken }

    public ActionType type;
    public String actionID;
}
