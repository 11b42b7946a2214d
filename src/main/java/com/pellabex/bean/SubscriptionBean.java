/*
 * Response whose data lists SubscriptionDto entries; each entry is Serializable and has a flag
 * field that starts false.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.io.Serializable;
import java.util.List;

/*----------成员-----------*/
public class SubscriptionBean extends CommonBean {
    public List<SubscriptionDto> data;
    
    /*----------内部类-----------*/
    public static class SubscriptionDto implements Serializable {
        public String subscriptionId;
        public String databoardId;//看板Id
        public String id;//指标id
        public String ruleName;//指标名称
        public boolean flag;//存储某一项是否被选中
    }
}
