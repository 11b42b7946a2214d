/*
 * Response whose data lists languages, each with an ISO code, a name and a check flag that starts
 * false.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.util.List;

public class SettingLanguageBean extends CommonBean {
    public List<SettingLanguageDto> data;

    /*----------内部类-----------*/

    public static class SettingLanguageDto {
        public boolean check;
        public String isoCode;
        public String name;

    }
}
