/*
 * Response whose data is an Integer, so it can be null, unlike an int.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

/*----------成员-----------*/
public class HomeUnreadBean extends CommonBean {
    public Integer data;
}
