// Stand-in for JPush (push service, not rebuilt): a notification the user opened.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    /** The JSON extras sent with the notification. */
    public String notificationExtras;
}
