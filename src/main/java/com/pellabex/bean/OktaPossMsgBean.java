/*
 * Serializable pair of a token and a policy state.
 */
package com.pellabex.bean;

import java.io.Serializable;

/*----------成员-----------*/
public class OktaPossMsgBean implements Serializable {
    public String token;
    public String policyState;

    /**
     * Takes policyState first and token second, the reverse of the field order.
     */
    public OktaPossMsgBean(String policyState, String token) {
        this.policyState = policyState;
        this.token = token;
    }
}
