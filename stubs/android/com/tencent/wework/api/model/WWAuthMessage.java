// Stand-in for the WeCom SDK (com.tencent.wework.api): the sign-in request and WeCom's answer.
package com.tencent.wework.api.model;

public class WWAuthMessage {

    public static final int ERR_OK = 0;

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
