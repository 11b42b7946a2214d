/*
 * Holds a response that extends CommonBean and carries one DataEntity, which holds a total count
 * and a list of RowsEntity records describing warnings. Callers read data, then its rows, then
 * each row's getters. Nothing is computed here: every accessor only stores or returns a field.
 * Both nested types are non-static inner classes, so each RowsEntity belongs to an enclosing
 * DataEntity, which belongs to an ElementWarnInfoBean, and Java serialization of a row also writes
 * those enclosing objects.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

import java.io.Serializable;
import java.util.List;

public class ElementWarnInfoBean extends CommonBean implements Serializable{

    /**
     * Stays null until setData is called, so getData can return null, and code reading rows must
     * handle that.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }


    public class DataEntity implements Serializable{

        /**
         * A primitive int, so an unset total reads as 0 rather than null; it is kept apart from
         * rows, and nothing here ties it to rows.size().
         */
        private int total;
        /**
         * getRows returns this same list reference, not a copy, so changes made through it show up
         * in this object; it stays null until setRows is called.
         */
        private List<RowsEntity> rows;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setRows(List<RowsEntity> rows) {
            this.rows = rows;
        }

        public int getTotal() {
            return total;
        }

        public List<RowsEntity> getRows() {
            return rows;
        }


        /**
         * As an inner class, a row can only be built through an existing DataEntity, for example
         * data.new RowsEntity(), and it keeps a hidden reference to that DataEntity.
         */
        public class RowsEntity implements Serializable{

            /**
             * Every field except warningConditionValue is a String, including ids and flags such
             * as enable, so values are kept as text and nothing in this class parses them.
             */
            private String warningId;
            private String warnName;
            private String elementType;
            private String elementId;
            private String elementName;
            private String warningConditionFlag;
            /**
             * The only numeric field of a row; as a primitive double it reads 0.0 when never set
             * and cannot hold null, unlike the String fields beside it.
             */
            private double warningConditionValue;
            private String ruleParameter;
            private String name;
            private String boardName;
            private String boardId;
            private String boardCode;
            private String enable;
            private String noticeType;
            private String id;
            private String emsMessageWarningFlag;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setElementId(String elementId) {
                this.elementId = elementId;
            }

            public void setWarningConditionValue(double warningConditionValue) {
                this.warningConditionValue = warningConditionValue;
            }

            public void setRuleParameter(String ruleParameter) {
                this.ruleParameter = ruleParameter;
            }

            public void setBoardCode(String boardCode) {
                this.boardCode = boardCode;
            }

            public void setNoticeType(String noticeType) {
                this.noticeType = noticeType;
            }

            public void setBoardName(String boardName) {
                this.boardName = boardName;
            }

            public void setWarningId(String warningId) {
                this.warningId = warningId;
            }

            public void setElementName(String elementName) {
                this.elementName = elementName;
            }

            public void setWarnName(String warnName) {
                this.warnName = warnName;
            }

            public void setEnable(String enable) {
                this.enable = enable;
            }

            public void setWarningConditionFlag(String warningConditionFlag) {
                this.warningConditionFlag = warningConditionFlag;
            }

            public void setBoardId(String boardId) {
                this.boardId = boardId;
            }

            public void setEmsMessageWarningFlag(String emsMessageWarningFlag) {
                this.emsMessageWarningFlag = emsMessageWarningFlag;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setElementType(String elementType) {
                this.elementType = elementType;
            }

            public String getElementId() {
                return elementId;
            }

            public double getWarningConditionValue() {
                return warningConditionValue;
            }

            public String getRuleParameter() {
                return ruleParameter;
            }

            public String getBoardCode() {
                return boardCode;
            }

            public String getNoticeType() {
                return noticeType;
            }

            public String getBoardName() {
                return boardName;
            }

            public String getWarningId() {
                return warningId;
            }

            public String getElementName() {
                return elementName;
            }

            public String getWarnName() {
                return warnName;
            }

            public String getEnable() {
                return enable;
            }

            public String getWarningConditionFlag() {
                return warningConditionFlag;
            }

            public String getBoardId() {
                return boardId;
            }

            public String getEmsMessageWarningFlag() {
                return emsMessageWarningFlag;
            }

            public String getId() {
                return id;
            }

            public String getElementType() {
                return elementType;
            }
        }
    }
}
