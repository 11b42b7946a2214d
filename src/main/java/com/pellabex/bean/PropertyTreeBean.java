/*
 * Holds a property tree response: data.listTree is a list whose entries each hold children, and
 * each PropertyTreeChildren node can hold further children of its own type, forming a tree of any
 * depth.
 */
package com.pellabex.bean;

import android.text.TextUtils;

import com.pellabex.common.CommonBean;
import com.pellabex.util.PinYin4jUtils;

import java.io.Serializable;
import java.util.List;

/*----------成员-----------*/
public class PropertyTreeBean extends CommonBean {
    public PropertyTreeDto data;

    /*----------内部类-----------*/
    public static class PropertyTreeDto {
        public List<PropertyListDto> listTree;

    }

    public static class PropertyListDto {
        public List<PropertyTreeChildren> children;

    }

    public static class PropertyTreeChildren implements Serializable {
        public String id;
        public String name;
        public String orgId;
        public String deptType;
        public boolean rolecheck; //每一项是否被选中
        public List<PropertyTreeChildren> children;

        private String groupName;// 中文转换为拼音首字母
        public String getGroupName() {
            // Computed lazily from name by PinYin4jUtils.pinYinFirstToEn and then cached. It is
            // computed again whenever the cached value is null or empty, but a later change to
            // name does not refresh it.
            if (TextUtils.isEmpty(groupName)) {
                groupName = PinYin4jUtils.pinYinFirstToEn(name);
            }
            return groupName;
        }
    }

}
