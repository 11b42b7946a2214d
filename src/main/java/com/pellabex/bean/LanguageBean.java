/*
 * Response whose data lists languages as LaguageDto pairs of id and name; LaguageDto declares only
 * a two-argument constructor, so Java gives it no no-argument one.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.util.List;

/*----------成员-----------*/
public class LanguageBean extends CommonBean {
    public List<LaguageDto> data;
    /*----------内部类-----------*/
    public static class LaguageDto {
        public String id; //adf
        public String name; //阿罗维尔语

        public LaguageDto(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
