// Stand-in for HMS Push (not served): a data (pass-through) message from HMS.
package com.huawei.hms.push;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A data message: data is the payload text (JSON for this app). Messages with a notification are
 * shown by the system and never reach the service, so getNotification is null here.
 */
public class RemoteMessage {
    private final String from;
    private final String data;

    public RemoteMessage(String from, String data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public String getData() {
        return data;
    }

    /** The payload's top-level JSON fields as text; empty when the payload is no JSON object. */
    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(data);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            // not a JSON object: no fields
        }
        return map;
    }

    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        private String clickAction;

        public String getClickAction() {
            return clickAction;
        }
    }
}
