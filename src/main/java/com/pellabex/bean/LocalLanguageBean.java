/*
 * A language name paired with whether it is checked, both set by the constructor and left public
 * so they can be changed later.
 */
package com.pellabex.bean;

public class LocalLanguageBean {
    public String languageName;
    public boolean isCheck;//是否选中

    public LocalLanguageBean(String languageName, boolean isCheck) {
        this.languageName = languageName;
        this.isCheck = isCheck;
    }
}
