/*
 * Response whose data wraps a single token string in RefreshDto.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

/*----------成员-----------*/
public class RefreshTokenBean extends CommonBean {
    public RefreshDto data;

    /*----------内部类-----------*/
    public static class RefreshDto {
        public String token;
    }
}
