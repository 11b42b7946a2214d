/*
 * Response type that adds no fields of its own beyond CommonBean.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

public class WarnMsgListBean extends CommonBean {
}
