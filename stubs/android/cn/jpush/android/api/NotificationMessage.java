// Stand-in for JPush (not served): a notification message; its extras and content are JSON text.
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationContent='" + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
