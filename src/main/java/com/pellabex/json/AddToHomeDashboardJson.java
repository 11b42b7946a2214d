/*
 * Groups a home page id, a channel and a list of dashboard ids into one payload.
 */
package com.pellabex.json;

import java.util.List;

public class AddToHomeDashboardJson {
    public String homePageId;
    public String channel;
    public List<String> dashboardIds;
}
