// Stand-in for versionchecklib (not served): the look of the download notification.
package com.allenliu.versionchecklib.v2.builder;

public class NotificationBuilder {
    boolean ringtone = true;
    int icon = android.R.drawable.stat_sys_download;
    String contentTitle = "";

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    /** Whether the finished download rings. */
    public NotificationBuilder setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }
}
