package com.pellabex.bean;

import com.pellabex.common.CommonBean;

/**
 * Response bean whose whole payload is one boolean, false when unset.
 */
public class DashboardStatusBean extends CommonBean {

    public boolean data;
}
