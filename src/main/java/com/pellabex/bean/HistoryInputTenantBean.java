/*
 * Keeps the list of tenant ids a user has entered, newest first, and marks which one was used
 * last. Each saveLoginTenantId call clears every entry's isLastLogin flag, drops entries matching
 * the new id while ignoring case, and inserts the new entry, flagged, at index 0. Afterwards
 * exactly one entry is flagged and it is first, which is the entry getLastLoginTenant finds.
 */
package com.pellabex.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/*----------------成员-------------------*/
public class HistoryInputTenantBean {
    public List<UserInputTenantIdDto> userInputTenantIdList = new ArrayList<>();//历史保存的租户id列表(只在登录页面才要赋值)
    /*----------------get set-------------------*/
    
    public UserInputTenantIdDto getLastLoginTenant() {
        // Returns the first entry with isLastLogin set, or null when none is flagged or the list
        // is empty.
        for (UserInputTenantIdDto userInputTenantIdDto : userInputTenantIdList) {
            if (userInputTenantIdDto.isLastLogin) {
                return userInputTenantIdDto;
            }
        }
        return null;
    }
    
    public boolean hasListData() {
        return userInputTenantIdList.size() > 0;
    }
    
    //保存一条租户记录
    public void saveLoginTenantId(String userInputTenantId, String hostUrl) {
        for (int i = 0; i < userInputTenantIdList.size(); i++) {
            UserInputTenantIdDto userInputTenantIdDto = userInputTenantIdList.get(i);
            userInputTenantIdDto.isLastLogin = false;
            if (TextUtils.equals(userInputTenantIdDto.userInputTenantId.toLowerCase(), userInputTenantId.toLowerCase())) {
                userInputTenantIdList.remove(i);
                // Steps back after a removal so the element that shifted into slot i is still
                // checked; without this, a second adjacent match would be skipped. Example: saving
                // "b" into [A, b, B] removes both b and B, leaving [A], and the insert then gives
                // [b (flagged), A].
                i--;
            }
        }
        // This overload has no separate real id, so userInputTenantId is also stored as
        // realTenantId.
        userInputTenantIdList.add(0, new UserInputTenantIdDto(userInputTenantId, userInputTenantId, hostUrl, true));
    }
    //保存一条租户记录
    public void saveLoginTenantId(String userInputTenantId, String realTenantId, String hostUrl) {
        for (int i = 0; i < userInputTenantIdList.size(); i++) {
            UserInputTenantIdDto userInputTenantIdDto = userInputTenantIdList.get(i);
            userInputTenantIdDto.isLastLogin = false;
            if (TextUtils.equals(userInputTenantIdDto.userInputTenantId.toLowerCase(), userInputTenantId.toLowerCase())) {
                userInputTenantIdList.remove(i);
                i--;
            }
        }
        userInputTenantIdList.add(0, new UserInputTenantIdDto(userInputTenantId, realTenantId, hostUrl, true));
    }
    
    
    /*----------------内部类-------------------*/
    public static class UserInputTenantIdDto {
        public String userInputTenantId;//用户输入的地址url处理后 或租户id
        public String realTenantId;//真正的租户id
        public String hostUrl;
        public boolean isLastLogin;//只有登录页面临时使用，是否是上次登录成功的租户地址

        public UserInputTenantIdDto(String userInputTenantId, String realTenantId, String hostUrl, boolean isLastLogin) {
            this.userInputTenantId = userInputTenantId;
            this.realTenantId = realTenantId;
            this.hostUrl = hostUrl;
            this.isLastLogin = isLastLogin;
        }
    }
}
