/*
 * Two-level category tree response. Each top-level entry has an id, name, channel and child list.
 * Each child adds icon fields, a recommendation flag held as a string, a check flag and a
 * startOrEnd position marker.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.util.List;

public class AnalyzeMainCategory extends CommonBean {

    /**
     * 看板列表
     */
    public List<AnalyzeMainCategoryOneDto> data;

    public static class AnalyzeMainCategoryOneDto {
        public String id;
        public String name;
        public String channel;
        public List<ChildrenTwoDto> children;

        public static class ChildrenTwoDto {
            public String id;
            public String name;
            public String icon;
            public String iconType;
            public String hasNewBoard;//是否有看板要显示推荐图标,0--不显示，1--显示
            public String channel;
            public boolean check;
            public int startOrEnd;//0中间，1开始，2结束
        }
    }
}
