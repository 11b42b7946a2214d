/*
 * Holds channel, homepageId, beforeId and classifyId, all set by the constructor in that order.
 * The four arguments are all strings, so a wrong order still compiles and sends swapped ids.
 */
package com.pellabex.json;

public class MoveHomePageJson {
    public String channel;
    public String homepageId;
    public String beforeId;
    public String classifyId;

    public MoveHomePageJson(String channel, String homepageId, String beforeId, String classifyId) {
        this.channel = channel;
        this.homepageId = homepageId;
        this.beforeId = beforeId;
        this.classifyId = classifyId;
    }
}
