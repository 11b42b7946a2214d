/*
 * Holds a user info response: data has user fields, a roles list and a tenant extension object,
 * and two methods turn them into display text.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;
import com.pellabex.single.SingleUserBean;

import java.io.Serializable;
import java.util.ArrayList;

/*----------成员-----------*/
//显示appbar底部布局时用到用户信息
public class UserInfoBean extends CommonBean implements Serializable {
    public UserInfoDto data;

    /*----------内部类-----------*/
    public static class UserInfoDto implements Serializable{
        public String id;
        private String firstName;//名字
        private String lastName;//姓
        public String loginName;
        public String email;//邮箱地址
        public String tenantId;
        public String languageCode;//zh-CN
        public Integer datasetLanguageFlag;//默认0 前端给什么语言值返回什么语言数据 1 返回用户当前语言对应的数据
        public Integer currencyUnitFlag;//货币单位 默认0：中文（元） 1：文字本地单位（如：US元）
        public String calendarWeekBegin;//日历周开始 1：周一，2：周二，3：周三，4：周四，5：周五，6：周六，7：周日

        public ArrayList<Roles> roles;
        
        public SingleUserBean.UserDto.BusiTenantExtendVO busiTenantExtendVO;
        
        /*----------get set-----------*/
        
        //设置appbar底部布局的名字
        public String getShowName() {
            // Joins the two names with one space; for example, "Ann" and "Lee" give "Ann Lee".
            return firstName + " " + lastName;
        }

        public String getShowRoles() {
            String str = "";
            if (roles!= null && roles.size() > 0) {
                for (int i = 0; i < roles.size(); i++) {
                    str += roles.get(i).roleName + "，";
                }

                // Each role name was followed by a full-width comma, so dropping the last char
                // removes only the trailing one. For example, roles Admin and Viewer build
                // "Admin，Viewer，" and return "Admin，Viewer". A null or empty list returns "".
                return str.substring(0, str.length() - 1);
            } else {
                return "";
            }
        }
    }

    /*----------内部类-----------*/
    public static class Roles implements Serializable {
        public String roleName;
    }
}
