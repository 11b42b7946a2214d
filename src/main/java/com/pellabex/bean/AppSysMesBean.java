/*
 * Response bean whose data holds a message title, content and an appInformWay string.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

public class AppSysMesBean extends CommonBean {

    public AppSysMesDto data;

    public static class AppSysMesDto {
        public String title;
        public String content;
        public String appInformWay;
    }
}
