/*
 * Models an alert message response: data carries unread counts and a list of rows. Each row can
 * turn its HTML message text either into a styled Spanned or into a standalone HTML page. The row,
 * date map and extend field types are Serializable, so rows can be held in the Serializable
 * AlertOperateIntentBean.
 */
package com.pellabex.bean;

import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import com.pellabex.common.CommonBean;

import java.io.Serializable;
import java.util.List;

public class AlertBean extends CommonBean implements Serializable {
    public AlertDto data;

    public static class AlertDto {
        public int unreadNum;
        public int unread;
        public List<AlertRowsDto> rows;
    }

    public static class AlertRowsDto implements Serializable {
        public String id;
        public String msgTitle;
        public String msgText;
        public int msgStatus;//0--未读（人工拉取时如果读取到此状态，需要将其更新为已读），1--已读
        public String msgType;
        public String msgLevel;
        public String extendField;
        public String sendDate;
        public DateMapDto dateMap;
        public boolean isCheck;
        /**
         * Cached result of getContent. It is built once and then reused; not serialized, so a
         * row carried in an intent builds it again.
         */
        private transient Spanned content;

        /**
         * Parses msgText once, and later calls return the cached value even if msgText has since
         * changed. API 24 and above use compact mode, and older versions use the single-argument
         * form. A parse exception leaves an empty SpannableString in the cache, so the failure is
         * not retried.
         */
        public Spanned getContent() {
            if (null == content) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        content = Html.fromHtml(msgText, Html.FROM_HTML_MODE_COMPACT);
                    } else {
                        content = Html.fromHtml(msgText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    content = new SpannableString("");
                }
            }
            return content;
        }

        /**
         * 把HTML代码转换为HTML代码显示的形式
         *
         * @return
         */
        public String getHtmlCode() {

            // Wraps msgText in a fixed HTML page whose style resets all margins and padding to
            // zero, after replacing every literal display:flex with display:inline-block. The
            // match is exact, so display: flex written with a space is left unchanged. A null
            // msgText throws NullPointerException at replaceAll. Unlike getContent, the page is
            // rebuilt on every call.
            return "<!DOCTYPE html>\n" +
                    "<html lang=\"en\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"UTF-8\">\n" +
                    "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                    "    <title>Document</title>\n" +
                    "    <style>\n" +
                    "        * {\n" +
                    "            margin: 0;\n" +
                    "            padding: 0;\n" +
                    "        }\n" +
                    "    </style>\n" +
                    "</head>\n" +
                    "<body>" +
                    msgText.replaceAll("display:flex","display:inline-block") +
                    "</body>\n" +
                    "</html>";
        }

    }

    public static class DateMapDto implements Serializable {
        public String sendDate;
    }

    public static class ExtendFieldDto implements Serializable {
        public String shopId;//门店id
        public String folderId;//看板分类id
        public String databoardId;//看板id
        public String icon;
        public String boardId;
        public String startTime;
        public String subscribeId;//订阅id
        public String ruletype;//逻辑规则类型，预警用到
        public String triggerTime;
        public String hisTop;
        public String percent;
    }


}
