/*
 * Response whose data is a Boolean that may also be null.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

/*----------成员-----------*/
public class PushIsBean extends CommonBean {
    public Boolean data;
}
