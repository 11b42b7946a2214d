/*
 * Paged request that adds condition, message level and message status filter strings.
 */
package com.pellabex.json;

public class MsgAllUnreadMarkedJson extends CommonJson {
    public String condition;
    public String msgLevel;
    public String msgStatus;

}
