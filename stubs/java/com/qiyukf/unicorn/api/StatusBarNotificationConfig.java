// Stand-in for Qiyu customer service (service, not rebuilt): new-message notification settings.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
    public String contentTitle;
    public Class<? extends android.app.Activity> notificationEntrance;
}
