/*
 * Response bean whose data holds a check flag and a list of rows, each of which picks its display
 * name based on the global App.SYS_TYPE.
 */
package com.pellabex.bean;

import android.text.TextUtils;

import com.pellabex.common.App;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;

import java.util.ArrayList;

public class AnalyzeThreeCategoryBean extends CommonBean {

    public AnalyzeThreeCategoryDto data;

    public static class AnalyzeThreeCategoryDto {
        public boolean check;
        public ArrayList<RowsDto> rows;

        public static class RowsDto {
            public String id;
            public String folder_id;
            public String name;
            public String rela_id;
            public String rela_name;
            public String tenant_id;
            public String is_default;
            public boolean tempSelect;
            public String notificationIcon;

            /**
             * When App.SYS_TYPE equals the Infrasys id, name is returned as is; otherwise
             * rela_name wins unless it is null or empty. Example: outside Infrasys, name "A" with
             * rela_name "" gives "A", and with rela_name "B" gives "B".
             */
            public String getShowName() {
                if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)) {
                    return name;
                } else {
                    return TextUtils.isEmpty(rela_name) ? name : rela_name;
                }
            }
        }
    }
}
