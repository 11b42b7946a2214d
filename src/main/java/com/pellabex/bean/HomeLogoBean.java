/*
 * Response whose data is a single string.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

/*----------成员-----------*/
public class HomeLogoBean extends CommonBean {
    public String data;
}
