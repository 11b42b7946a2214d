/*
 * Update-check response. data carries the app name, platform, version, description and
 * descriptionEn, and holds the force-update state both as a forceUpdateFlag string and as a
 * hasForceUpdateVersion boolean.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

public class AppUpdateBean extends CommonBean {

    public AppUpdateDto data;

    public static class AppUpdateDto {
        public String appName;
        public String platform;
        public boolean isWebDownload;
        public String updateDate;
        public String version;
        public String description;
        public String descriptionEn;
        public String forceUpdateFlag;
        public boolean hasForceUpdateVersion;
    }
}
