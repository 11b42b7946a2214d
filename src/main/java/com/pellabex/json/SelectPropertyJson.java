/*
 * Holds a subscription id, a list of unit ids, a rule id and a flag. The constructor keeps the
 * caller's list itself rather than a copy.
 */
package com.pellabex.json;

import java.util.List;

public class SelectPropertyJson {
    public String subscriptionid;
    public List<String> unitidlist;
    public String ruleId;
    public String flag;

    public SelectPropertyJson(String subscriptionid, List<String> unitidlist, String ruleId, String flag) {
        this.subscriptionid = subscriptionid;
        this.unitidlist = unitidlist;
        this.ruleId = ruleId;
        this.flag = flag;
    }
}
