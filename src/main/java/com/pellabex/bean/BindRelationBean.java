/*
 * Response bean listing relations. Each has an id, a display name and two numeric codes,
 * bandStatus and openType, carried as strings whose meanings are noted on the fields.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.io.Serializable;
import java.util.List;

public class BindRelationBean extends CommonBean implements Serializable {

    public List<Relation> data;

    public static class Relation {
        /**
         * 关联Id
         */
        public String id;
        /**
         * 显示名称（请优先显示在界面上）
         */
        public String nickName;
        /**
         * 0-未绑定, 1-绑定,2-审核中（跳转后得自己判断)
         */
        public String bandStatus;// 要传的是数字
        /**
         * 0-网页跳转, 1-yspace跳转,2-微信小程序（跳转后得自己判断)
         */
        public String openType;// 要传的是数字
    }
}
