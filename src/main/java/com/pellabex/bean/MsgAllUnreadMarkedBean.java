/*
 * Holds a message list response: data carries total, unreadNum and a rows list of messages, each
 * with level, status, title, content and sender fields, plus a nested dateMap that holds another
 * sendDate.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.io.Serializable;
import java.util.List;

/*----------成员-----------*/
public class MsgAllUnreadMarkedBean extends CommonBean {
    public MsgAllUnreadMarkedDto data;
    
    /*----------内部类-----------*/
    public static class MsgAllUnreadMarkedDto {
        public int total;
        public int unreadNum;
        public List<MsgAllUnreadMarkedRows> rows;
    }

    /*----------内部类-----------*/
    public static class MsgAllUnreadMarkedRows implements Serializable {
        public String id;
        /**
         * msgLevel and msgStatus are Integer objects, so a missing value reads null, and comparing
         * them needs a null check; isCheck is a primitive that starts false.
         */
        public Integer msgLevel;// 级别 1:一般 2:重要 3:紧急 4:安全
        public Integer msgStatus;// 阅读状态 0:未读 1:已读
        public String msgTitle;//消息标题
        public String msgContent;//消息内容
        public String msgText;//消息文本
        public String sendUserName;//发送人名称
        public String sendHeadImg;//发送人头像
        public String sendDate;//发送日期
        public DateMapDto dateMap;
        
        public boolean isCheck;//是否在待办切换删除时选中
    }
    
    public static class DateMapDto implements Serializable {
        public String sendDate;//发送日期
    }
}
