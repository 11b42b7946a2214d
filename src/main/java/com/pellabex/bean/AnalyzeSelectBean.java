/*
 * Pairs an id with the name to show, both set by the constructor.
 */
package com.pellabex.bean;

public class AnalyzeSelectBean {
    public String id;
    public String showName;

    public AnalyzeSelectBean(String id, String showName) {
        this.id = id;
        this.showName = showName;
    }
}
