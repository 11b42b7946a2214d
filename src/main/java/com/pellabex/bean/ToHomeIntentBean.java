/*
 * Serializable carrier of one page index, set by the constructor.
 */
package com.pellabex.bean;

import java.io.Serializable;

/*----------成员-----------*/
public class ToHomeIntentBean implements Serializable {
    public int viewpagerPage;//根据索引切换页面

    public ToHomeIntentBean(int viewpagerPage) {
        this.viewpagerPage = viewpagerPage;
    }
}
