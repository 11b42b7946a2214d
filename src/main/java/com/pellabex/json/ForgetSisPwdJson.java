/*
 * Wraps a single user name, set through the constructor, as a request body.
 */
package com.pellabex.json;

public class ForgetSisPwdJson {
    public String userName;

    public ForgetSisPwdJson(String userName) {
        this.userName = userName;
    }
}
