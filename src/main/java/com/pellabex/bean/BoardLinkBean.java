/*
 * Plain holder, not derived from CommonBean, for a dateNormal string and a list of board link
 * entries with file path, ids, names, status, export type and release flag. BoardLinkList is an
 * inner (non-static) class, so its instances are tied to a BoardLinkBean.
 */
package com.pellabex.bean;

import java.util.List;

public class BoardLinkBean {

    public String dateNormal;
    public List<BoardLinkList> boardLinkList;

    public class BoardLinkList {
        public String filePath;
        public String id;
        public String boardId;
        public String boardEmailSendId;
        public String boardName;//邮件标题
        public String channel;
        public String folderId;
        public String boardStatus;
        public String exportType;
        public String app;
        public boolean releaseApp;//是否是已发布版本
        public String boardRemark;//看板备注
        public String language;//tvlang语言
    }
}
