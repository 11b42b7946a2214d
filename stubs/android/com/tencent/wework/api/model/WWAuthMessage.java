// Stand-in for the WeWork SDK (not served): the sign-in request and its answer (errCode 0: signed in, 1: cancelled, 2: failed).
package com.tencent.wework.api.model;

public class WWAuthMessage {

    public static class Req extends BaseMessage {
        public String sch;
        public String appId;
        public String agentId;
        public String state;
    }

    public static class Resp extends BaseMessage {
        public int errCode;
        public String code;
        public String state;
    }
}
