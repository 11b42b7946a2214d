/*
 * Holds channel, classifyId and beforeId, all set by the one constructor in that argument order,
 * so swapped string arguments still compile.
 */
package com.pellabex.json;

public class MoveClassifyJson {
    public String channel;
    public String classifyId;
    public String beforeId;

    public MoveClassifyJson(String channel, String classifyId, String beforeId) {
        this.channel = channel;
        this.classifyId = classifyId;
        this.beforeId = beforeId;
    }
}
