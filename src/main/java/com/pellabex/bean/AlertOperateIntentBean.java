/*
 * Serializable holder for a batch of alert rows, with the page index to open, the clicked
 * position, and optional search text and fragment flag.
 */
package com.pellabex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 对存粹批量操作使用该类
 */
public class AlertOperateIntentBean implements Serializable {
    public int pageIntentIndex;//页面初始进入的Index
    public List<AlertBean.AlertRowsDto> adapterList = new ArrayList<>();
    public int clickPosition;
    public String searchStr;
    public String fragmentFlag;//预警列表和搜索页面此参数需要传入，其他页面不需要

    /**
     * Only the first three fields are set here. searchStr and fragmentFlag stay null until
     * assigned, and a null adapterList replaces the default empty list.
     */
    public AlertOperateIntentBean(int pageIntentIndex, List<AlertBean.AlertRowsDto> adapterList, int clickPosition) {
        this.pageIntentIndex = pageIntentIndex;
        this.adapterList = adapterList;
        this.clickPosition = clickPosition;
    }
}
