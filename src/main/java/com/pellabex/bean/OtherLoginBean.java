/*
 * Response whose data carries a code, a token, an isBound string and a privacy flag; Data is a
 * non-static inner class that needs an enclosing OtherLoginBean.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.io.Serializable;

/*----------成员-----------*/
public class OtherLoginBean extends CommonBean implements Serializable {
    public Data data;

    /*----------内部类-----------*/
    public class Data implements Serializable {
        public String code;
        public String token;
        public String isBound;
        public boolean isReadedPrivacyPolicy;//是否已经同意隐私协议
    }
}
