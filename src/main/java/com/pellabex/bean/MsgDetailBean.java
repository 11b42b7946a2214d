/*
 * Holds the data part of a message detail response: one message's fields plus its send time,
 * nested in DateMapDto; fields start null until set.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

/*----------成员-----------*/
public class MsgDetailBean extends CommonBean {
    public MsgDetailDto data;

    /*----------内部类-----------*/
    public static class MsgDetailDto {
        public String id;
        public String msgTitle;//消息标题
        public String msgText;//消息文本，可为HTML
        public String msgContent;//消息内容，可为看板链接JSON
        public String sendUserName;//发送人名称
        public String messageRecipient;//接收人名称
        /**
         * Boxed, so it stays null when absent; check for null before unboxing.
         */
        public Integer msgLevel;//1:已标记重要
        public DateMapDto dateMap;
    }

    public static class DateMapDto {
        public String dateTime;//发送时间
    }
}
