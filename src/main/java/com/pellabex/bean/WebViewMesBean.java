/*
 * Holds a message's type, value and id plus a toolbar background color, which getColor turns from
 * short hex form into the six-digit form.
 */
package com.pellabex.bean;

import android.text.TextUtils;

import com.pellabex.util.LogUtil;

//派发给h5的消息中的类型
public class WebViewMesBean {
    public String type;
    public String value;
    public String id;  //板块id
    public String toolBgc;  //工具条背景色

    public String getColor() {
        /**
         * 简写颜色 #RGB 或 #RGBA（丢弃最后一位）展开为 #RRGGBB，其余原样返回
         */
        if (!TextUtils.isEmpty(toolBgc) && toolBgc.contains("#") && (toolBgc.length() == 4 || toolBgc.length() == 5))
            try {
                // Worked example: "#1a2" gives "1a2" here, and the loop doubles each character
                // into "#11aa22"; for "#1a2f" the next line first drops the f.
                String newStr = toolBgc.substring(1);
                newStr = toolBgc.length() == 5 ? newStr.substring(0, newStr.length() - 1) : newStr;
                String color = "#";
                for (int i = 0; i < newStr.length(); i++) {
                    color += newStr.charAt(i);
                    color += newStr.charAt(i);
                }
                LogUtil.e("转化的颜色=" + color);
                return color;
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Null, empty, six-digit or other lengths, and any exception path, all fall through to
        // return toolBgc unchanged.
        return toolBgc;
    }
}
