/*
 * Message sent to a web view: a type, which defaults to the name of the init entry, and a data
 * block with token, ids, environment, layout flags, language, theme, reminder and subscription
 * details. Nested classes model the environment, the reminder data and the subscription object.
 * Reminder data can travel as the typed RemindData or as a loose map, and the two constants at the
 * end hold those two field names.
 */
package com.pellabex.json;

import com.pellabex.common.Constants;

import java.util.HashMap;

public class WebViewJson {
    public String type = Constants.WebViewType.init.name();
    public webViewDto data;

    public static class webViewDto {
        public String token;
        public String id;
        /**
         * Fixed at "ANDROID"; no setter or constructor changes it.
         */
        public String appType = "ANDROID";
        public EnvDto env;
        public boolean ishome;
        public String tenantId;
        public String boardId;
        public boolean IsVertical;
        public String languageCode;
        public String themeType;

        public HashMap<String, Object> elementWarnSubscription;

        public RemindData remindData;


        public HashMap<String, Object> remindDataField;
        public String folderId;


        public Subscription subscription;

    }

    public static class EnvDto {
        private boolean production = Constants.SysHost.ReHost.name.equals("ReHost");
        public String channel;
        public String menuI18Key;
        public String modelI18Key;
        public String projectName;
    }


    public static class RemindData {
        public String startTime;
        public String triggerTime;
        public String shopId;
        public String hisTop;
        public String percent;
    }

    public static class Subscription {
        public boolean isSubscribe;
        public SubscribeObj subscribeObj;

        public static class SubscribeObj {
            public String boardName;
            public String id;
            public String dateNormal;
        }
    }

    /**
     * These strings equal the names of webViewDto's remindData and remindDataField fields, so keep
     * them equal when renaming either field.
     */
    public static final String REMIND_DATA_FIELD = "remindData";
    public static final String REMIND_DATA_STR_FIELD = "remindDataField";

}
