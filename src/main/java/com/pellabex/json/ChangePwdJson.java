/*
 * Holds tenant, login name and two separately named pairs of old and new password fields.
 */
package com.pellabex.json;

public class ChangePwdJson {
    public String tenantId;
    public String loginName;
    public String oldPass;
    public String newPass;
    public String oldPassword;
    public String newPassword;
}
