/*
 * Plain holder of an update flag with its info and time text; it does not extend CommonBean.
 */
package com.pellabex.bean;

/*----------成员-----------*/
public class ServerStatusBean {

    public boolean update;
    public String update_info;
    public String update_time;

}
