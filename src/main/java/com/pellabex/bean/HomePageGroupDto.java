/*
 * One home page group with its name, classifyId and channel, plus flags for add-type items,
 * selection and disabled dragging.
 */
package com.pellabex.bean;

import android.text.TextUtils;

import java.io.Serializable;

/*----------成员-----------*/
public class HomePageGroupDto implements Serializable {
    public String name;
    public String classifyId;
    public String channel; //渠道
    public boolean isAddType;// 是不是添加类型的item
    public boolean isSelect;
    public boolean isDisable;//只有管理页面的recyclerView使用，是否禁止拖动
    public HomePageGroupDto() {
    }

    public HomePageGroupDto(boolean isAddType) {
        this.isAddType = isAddType;
    }

    /**
     * True when classifyId is null or empty, which is how the default group is recognised.
     */
    public boolean isDefultGroup() {
        return TextUtils.isEmpty(classifyId);
    }
}
