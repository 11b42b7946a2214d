/*
 * Keeps the current user's data in a lazily created singleton. getUserDto reloads the UserDto
 * through initUserInfo when none is held and AppUtil.isLogin() reports a login. Otherwise it falls
 * back to a fresh default UserDto, so it never returns null. clearErpUser drops the held data.
 */
package com.pellabex.single;

import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.util.AppUtil;
import com.pellabex.util.Sp;

import java.io.Serializable;

/**
 * 标识用户信息及其他信息，统一建立此实体
 */
public class SingleUserBean extends CommonBean{
    private SingleUserBean() {

    }

    private String isSbi;

    private static SingleUserBean mInstance;

    public static SingleUserBean getInstance() {
        if (mInstance == null) {
            synchronized (SingleUserBean.class) {
                if (mInstance == null) {
                    mInstance = new SingleUserBean();
                }
            }
        }
        return mInstance;
    }

    public static class UserDto {

        public String token;

        /**
         * Defaults to the name of Constants.Language.en, which also applies to the empty UserDto
         * that getUserDto creates.
         */
        public String language = Constants.Language.en.name();

        public String id;

        public String tenantId;

        public String loginName;

        public String codeValid;

        public String expireTime;

        public String email;

        public String isAuthorization;

        public String calendarWeekBegin;

        public String operationMessage;

        public String operationCode;

        public BusiTenantExtendVO busiTenantExtendVO;

        /**
         * 用于记录当前账户是否阅读隐私政策
         */
        public boolean isReadedPrivacyPolicy;

        public static class BusiTenantExtendVO implements Serializable{
            public String boardDataReport;

            public String boardResourceApp;
        }

    }


    private  UserDto data;

    /**
     * 获取用户信息实体，如果本地信息已清除，则自动从Sp中获取用户信息
     */
    public  UserDto getUserDto() {
        if(data==null&& AppUtil.isLogin()){
            initUserInfo();
        }
        // The default object is kept in data, so later calls return that same instance. No reload
        // is tried again until setUserDto or clearErpUser replaces it.
        if(data==null) data=new UserDto();
        return data;
    }

    public void setUserDto(UserDto data) {
        this.data = data;
    }
    /**
     * ------------------------------
     * 标识此APP用户没登录时的语言
     * ------------------------------
     */
    public String languageNoLogin=Constants.Language.en.name();

    public void setIsSbi(String isSbi){
        this.isSbi=isSbi;
    }

    public String getIsSbi(){
        return isSbi;
    }
    
    public void clearErpUser() {
        setUserDto(null);
    }

    public void initUserInfo() {
        // Goes through getInstance, so the result of Sp.getBean with LOGIN_JSON lands on the
        // singleton. A null result leaves data null for getUserDto to replace.
        getInstance().setUserDto(Sp.getBean(Sp.LOGIN_JSON,UserDto.class));

    }

}
