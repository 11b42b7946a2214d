// Stand-in for versionchecklib (com.allenliu.versionchecklib): the look of the download notification, which this stand-in does not post.
package com.allenliu.versionchecklib.v2.builder;

public class NotificationBuilder {

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        return this;
    }
}
