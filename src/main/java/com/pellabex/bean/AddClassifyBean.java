/*
 * Response bean that adds a single string data field to CommonBean.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

public class AddClassifyBean extends CommonBean {

    public String data;

}
