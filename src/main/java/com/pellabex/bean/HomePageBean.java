/*
 * Holds the home page response: data is a list of HomePageDto groups, each with a name, classifyId
 * and channel and a homepageList of childHomePageDto entries. getShowName picks the label shown
 * for an entry, and isSelect and isFirstItem are flags that start false.
 */
package com.pellabex.bean;

import android.text.TextUtils;

import com.pellabex.common.App;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;

import java.util.ArrayList;
import java.util.List;

/*----------成员-----------*/
public class HomePageBean extends CommonBean {
    public List<HomePageDto> data;

    /*----------内部类-----------*/
    public static class HomePageDto {
        public String channel; //渠道
        public String classifyId; //数据分类ID
        public String name;

        public String boardCodeHiddenSwitch;
        public ArrayList<childHomePageDto> homepageList;

    }

    public static class childHomePageDto {
        public String id;
        public String boardId;//看板
        public String folderId;// 数据版ID
        public String name;// 数据版名称
        public String code;// 数据版code
        public String color;// 背景色值
        public String channel;// 渠道
        public int orderNum;
        public String classifyId;
        public String boardCodeHiddenSwitch;// 是否显示报告平台编码
        public Integer isEnable;// 是否启用状态0否 1是
        public String alias;// 别名
        public String relaName;// 再分析数据自己的名称
        public boolean isSelect = false;// 是否选中，默认为否
        public boolean isFirstItem = false;// 是否是分组第一个报告

        public Integer leftImage;// 左上角小图片，无则不传
        
        /**
         * Picks the label by system type. For Infrasys it returns alias, else name, and never uses
         * relaName. For any other type it returns alias, else relaName, else name.
         * TextUtils.isEmpty treats null and "" alike. Example: alias "", relaName "R" and name "N"
         * give "N" under Infrasys and "R" otherwise.
         */
        public String getShowName() {
            //infrasys系统使用的别名
            if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)) {
                if (TextUtils.isEmpty(alias)) {
                    return name;
                } else {
                    return alias;
                }
            }
            if (TextUtils.isEmpty(alias)) {
                if (TextUtils.isEmpty(relaName)) {
                    return name;
                } else {
                    return relaName;
                }
            } else {
                return alias;
            }
        }

    }

}
