/*
 * Holds a response that extends CommonBean and nests warnings three levels deep. data is a list of
 * DataEntity groups, each labelled by a boardName; each group holds ElementNameListEntity entries,
 * each labelled by an elementName; and each entry holds a list of WaringListEntity records with
 * the full warning fields. Code walks the tree top down through the list getters, and every
 * accessor only stores or returns a field. All three nested types are non-static inner classes, so
 * a lower level can only be created through an instance of the level above and keeps a reference
 * to it, which Java serialization also writes out.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.io.Serializable;
import java.util.List;

/*----------成员-----------*/
public class ElementWarningBean extends CommonBean implements Serializable{
    /**
     * Null until setData is called; getData returns this reference itself, so the caller shares
     * the list, and an empty list means there are no board groups.
     */
    private List<DataEntity> data;
    /*----------get、set-----------*/
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }
    /*----------内部类-----------*/
    public class DataEntity implements Serializable{

        private List<ElementNameListEntity> elementNameList;
        /**
         * Label for this group only; each WaringListEntity below carries its own boardName, and
         * nothing here checks that the two agree.
         */
        private String boardName;
/*----------get、set-----------*/
        public void setElementNameList(List<ElementNameListEntity> elementNameList) {
            this.elementNameList = elementNameList;
        }

        public void setBoardName(String boardName) {
            this.boardName = boardName;
        }

        public List<ElementNameListEntity> getElementNameList() {
            return elementNameList;
        }

        public String getBoardName() {
            return boardName;
        }

        /*----------内部类-----------*/
        public class ElementNameListEntity implements Serializable{

            /**
             * Detail records for one element name; null until setWaringList is called, and
             * getWaringList hands out the same reference.
             */
            private List<WaringListEntity> waringList;
            /**
             * Label for this level; the records in waringList repeat elementName, elementId and
             * elementType on their own.
             */
            private String elementName;
/*----------get、set-----------*/
            public void setWaringList(List<WaringListEntity> waringList) {
                this.waringList = waringList;
            }

            public void setElementName(String elementName) {
                this.elementName = elementName;
            }

            public List<WaringListEntity> getWaringList() {
                return waringList;
            }

            public String getElementName() {
                return elementName;
            }

            /*----------内部类-----------*/
            public class WaringListEntity implements Serializable{

                /**
                 * All twelve fields are Strings that stay null until set. Compared with
                 * ElementWarnInfoBean.RowsEntity, this record adds subscribeId and lacks
                 * warningId, name, the warning condition flag and value, and
                 * emsMessageWarningFlag, so data cannot be copied one to one between the two.
                 */
                private String boardName;
                private String subscribeId;
                private String elementName;
                private String elementId;
                /**
                 * Kept as raw text; nothing in this class parses or checks it.
                 */
                private String ruleParameter;
                private String elementType;
                private String noticeType;
                private String boardId;
                private String warnName;
                private String boardCode;
                private String id;
                /**
                 * A String rather than a boolean, so it can hold null or any text, not only two
                 * states.
                 */
                private String enable;
/*----------get、set-----------*/
                public String getSubscribeId() {
                    return subscribeId;
                }

                public String getNoticeType() {
                    return noticeType;
                }

                public void setSubscribeId(String subscribeId) {
                    this.subscribeId = subscribeId;
                }

                public void setNoticeType(String noticeType) {
                    this.noticeType = noticeType;
                }

                public void setElementId(String elementId) {
                    this.elementId = elementId;
                }

                public void setRuleParameter(String ruleParameter) {
                    this.ruleParameter = ruleParameter;
                }

                public void setWarnName(String warnName) {
                    this.warnName = warnName;
                }

                public void setEnable(String enable) {
                    this.enable = enable;
                }

                public void setBoardCode(String boardCode) {
                    this.boardCode = boardCode;
                }

                public void setBoardId(String boardId) {
                    this.boardId = boardId;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setElementType(String elementType) {
                    this.elementType = elementType;
                }

                public void setBoardName(String boardName) {
                    this.boardName = boardName;
                }

                public void setElementName(String elementName) {
                    this.elementName = elementName;
                }

                public String getElementId() {
                    return elementId;
                }

                public String getRuleParameter() {
                    return ruleParameter;
                }

                public String getWarnName() {
                    return warnName;
                }

                public String getEnable() {
                    return enable;
                }

                public String getBoardCode() {
                    return boardCode;
                }

                public String getBoardId() {
                    return boardId;
                }

                public String getId() {
                    return id;
                }

                public String getElementType() {
                    return elementType;
                }

                public String getBoardName() {
                    return boardName;
                }

                public String getElementName() {
                    return elementName;
                }
            }
        }
    }
}
