/*
 * Carries the values needed to open a web page view as one Serializable object. One constructor
 * fills the board, folder, tenant, home and screen-type values; the other sets only showWeb and
 * leaves the rest at their defaults.
 */
package com.pellabex.bean;

import com.pellabex.common.Constants;

import java.io.Serializable;
import java.util.HashMap;

public class WebViewIntentBean implements Serializable {
    public String boardId;        //看板id
    public String folderId;
    public String tenant_id;
    public boolean isHome;
    public String screenType;
    public boolean isWarn;              //判断是否是从预警跳转过来的

    public WebViewIntentBean(String boardId, String folderId, String tenant_id, boolean isHome, String screenType) {
        this.boardId = boardId;
        this.folderId = folderId;
        this.tenant_id = tenant_id;
        this.isHome = isHome;
        this.screenType = screenType;
    }

    public WebViewIntentBean(boolean showWeb) {
        this.showWeb = showWeb;
    }


    public boolean showWeb;
    public String percent;

    /**
     * Starts as the name of the msg constant, so it is set whichever constructor is used.
     */
    public String pageName = Constants.recordPageName.msg.name();
    public String shopId;
    public boolean isSubscribe;
    public String boardName;
    public String type;
    public String hisTop;
    public String dateNormal;
    /**
     * The map is serializable, but serialization of the whole bean succeeds only if every stored
     * value is serializable too.
     */
    public HashMap<String, Object> serverExtendField;
    public String startTime;
    public String msgId;
    public String triggerTime;
    public boolean isNotificationClick;
    public String id;
    public String language;
}
