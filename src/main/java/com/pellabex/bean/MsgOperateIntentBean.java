/*
 * Serializable bundle of a page index, a clicked position, message rows and optional fragment and
 * search strings.
 */
package com.pellabex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/*----------成员-----------*/
public class MsgOperateIntentBean implements Serializable{
    public int pageIntentIndex;//页面控制
    public int clickPosition;//点击的是第几条数据
    public String fragmentFlag;// 标志是哪个Fragment点击触发
    public String searchStr;// 搜索关键字
    public ArrayList<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows> adapterList = new ArrayList<>();

    public MsgOperateIntentBean(int pageIntentIndex, ArrayList<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows> adapterList, int clickPosition) {
        this.pageIntentIndex = pageIntentIndex;
        // Keeps the given list itself in place of the empty default, so a null argument leaves
        // adapterList null; fragmentFlag and searchStr stay unset here.
        this.adapterList = adapterList;
        this.clickPosition = clickPosition;
    }
}
