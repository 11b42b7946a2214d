/*
 * Pairs a homepageId with an alias string, both fixed by the two-argument constructor.
 */
package com.pellabex.json;

public class RenameDashboardJson {
    public String homepageId;
    public String alias;

    public RenameDashboardJson(String homepageId, String alias) {
        this.homepageId = homepageId;
        this.alias = alias;
    }
}
