/*
 * Operation log body: public fields name the menu, model and object acted on, while log type,
 * system code, application type and creation time are fixed when the object is built. The
 * operating system comes from the constructor, and the operation content is set through either
 * setter.
 */
package com.pellabex.json;

import com.pellabex.util.gson.JsonUtil;

import java.util.Date;
import java.util.HashMap;

public class ServerLogOperateJson {
    public String menuI18Key;
    public String modelI18Key;
    public String objectName;
    public String objectId;
    public String operateType;
    private String operateContent;

    private String logType = "2";
    private String systemCode = "4";
    private String applicationType = "1";
    /**
     * Time is taken when the object is constructed, not when it is sent.
     */
    private Date createDate = new Date();
    private String mobileOperateSystem;

    public ServerLogOperateJson(String mobileOperateSystem) {
        this.mobileOperateSystem = mobileOperateSystem;
    }


    /**
     * Puts whatever JsonUtil returns for the map inside square brackets.
     */
    public void setOperateContent(HashMap<String, String> map) {
        operateContent = "[" + JsonUtil.parseMapToJson(map) + "]";
    }

    public void setOperateContent(String content) {
        operateContent = content;
    }
}
