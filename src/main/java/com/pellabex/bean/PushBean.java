/*
 * Serializable push payload with a related id, data, percent, times, message id, historical top
 * value, shop id and badge count.
 */
package com.pellabex.bean;

import java.io.Serializable;
import java.util.HashMap;

/*----------成员-----------*/
public class PushBean implements Serializable {
    public String rela_id;//关联ID
    public String newdata;//告警卡片需要展示的最新数据
    public String percent;//告警卡片指标变化百分比
    public String startTime;//业务动作状态开始时间
    public String triggerTime;//触发时间戳
    /**
     * Java serialization of this bean also writes this map, so each value put in it must be
     * Serializable.
     */
    public HashMap<String, Object> serverOldStr;
    
    public String message_id;//告警期号/消息ID
    public String hisTop;//历史最高值
    public String shopId;
    
    public int badge;//应用角标信息
}
