/*
 * Response whose data is a single boolean, with a queryId string carried alongside it.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

/*----------------成员-------------------*/
public class FillAuthBean extends CommonBean {
    public boolean data;
    public String queryId;
}
