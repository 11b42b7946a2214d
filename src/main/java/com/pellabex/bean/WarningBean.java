/*
 * Plain public-field holder for a warning message: a type string and a data payload that carries
 * session values (app type, tenant, token, language, theme), an environment block and the
 * warning's own details. There is no logic here; every value is whatever the code filling the
 * object assigns.
 */
package com.pellabex.bean;

public class WarningBean {

    public DataEntity data;
    public String type;

    public static class DataEntity {

        public String appType;
        public EnvEntity env;
        public String languageCode;
        public String tenantId;
        public String token;
        public String themeType;
        public WarningInfoEntity warningInfo;

        public static class EnvEntity {

            public String channel;
            public String menuI18Key;
            public String modelI18Key;
            public boolean production;
            public String projectName;
        }

        public static class WarningInfoEntity {

            public String boardCode;
            public String boardId;
            public String elementId;
            public String elementType;
            public String enable;
            public String id;
            public String invalidFlag;
            public String noticeType;
            /**
             * Typed as Object, so any value shape is accepted and readers must check its runtime
             * type before use.
             */
            public Object ruleParameter;
            public String subscribeId;
            public String warningName;
        }
    }
}
