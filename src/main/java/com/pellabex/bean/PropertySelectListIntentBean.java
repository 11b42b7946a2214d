/*
 * Serializable carrier of a list of property tree nodes and one subscription entry.
 */
package com.pellabex.bean;

import java.io.Serializable;
import java.util.ArrayList;

// 跳转PropertySelectListActivity时传递的数据
public class PropertySelectListIntentBean implements Serializable {
    public ArrayList<PropertyTreeBean.PropertyTreeChildren> totalList;
    public SubscriptionBean.SubscriptionDto subscriptionDto;
}
