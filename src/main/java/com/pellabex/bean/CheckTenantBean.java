/*
 * Holds a tenant lookup result: a queryId string and a DataEntity with the tenant's settings, all
 * in private fields reached through plain getters and setters. DataEntity and DateMapEntity are
 * inner (non-static) classes, so each instance is tied to an enclosing instance. No accessor
 * checks or converts anything, so unset fields read as null, 0 or false.
 */
package com.pellabex.bean;

import com.pellabex.common.CommonBean;

public class CheckTenantBean extends CommonBean {

    /**
     * Null until setData is called; getData hands back this same object.
     */
    private DataEntity data;
    private String queryId;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public DataEntity getData() {
        return data;
    }

    public String getQueryId() {
        return queryId;
    }

    /**
     * Inner class: outside CheckTenantBean a new instance is created as outer.new DataEntity(),
     * because each instance keeps a reference to its enclosing bean.
     */
    public class DataEntity {

        /**
         * Fields run in ASCII alphabetical order, while the setters and getters below follow a
         * different order, so search by name. Most fields are strings, including the flag fields,
         * so callers compare text rather than test booleans.
         */
        private String abbreviation;
        private String activeCalendarFlag;
        private String address;
        private String appOpenFlag;
        private String auditor;
        /**
         * One of only two int fields. It reads 0 when never set, which cannot be told apart from
         * an explicit 0.
         */
        private int cacheTime;
        private String calendarWeekBegin;
        private String cdsId;
        /**
         * One of only two boolean fields, with thousandSeparator; false when never set.
         */
        private boolean checkSaml;
        private String code;
        private String content;
        private String createDate;
        private String createSource;
        private String createUserId;
        private String currencyId;
        private String currencyRateIndate;
        private String currencyRateType;
        private String customColumn;
        private String dataSources;
        private String dataViewId;
        private String dateFormat;
        /**
         * Typed as DateMapEntity, which declares no fields, so this object carries no values of
         * its own.
         */
        private DateMapEntity dateMap;
        private String delFlag;
        private String derector;
        private String email;
        private String extendField;
        private String fax;
        private String financialCalendarFlag;
        private String financialWeekBegin;
        private String fullName;
        private String id;
        private String industryId;
        private String isDisabled;
        private String isEnable;
        private String isEnableTime;
        private String languageJson;
        private String location;
        private String logoId;
        private String lsbOpenFlag;
        private String maxUsers;
        private String mdsId;
        private String moble;
        private String name;
        private String negativeNumberType;
        private String odsId;
        /**
         * The getter is getPId, so java.beans naming derives the property name PId, not pId.
         */
        private String pId;
        private String phone;
        private String physicTime;
        private String remark;
        private String ruleGraininess;
        private String scheduleLanguage;
        private String sidClientId;
        private String sidLoginFlag;
        private String sidRealm;
        private String sidRealmDefaultFlag;
        private String sidSecret;
        private String status;
        private boolean thousandSeparator;
        private String timeFormat;
        private String timeZone;
        private String type;
        private String updateDate;
        private String updateSource;
        private String updateUserId;
        /**
         * The other int field; it also defaults to 0.
         */
        private int version;
        private String webSite;
        private String weekType;
        private String wxmpOpenFlag;
        private String yuanId;

        /**
         * Every setter stores its argument unchanged, with no null, empty or format check, so
         * passing null clears a value.
         */
        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        public void setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
        }

        public void setCurrencyRateType(String currencyRateType) {
            this.currencyRateType = currencyRateType;
        }

        public void setWxmpOpenFlag(String wxmpOpenFlag) {
            this.wxmpOpenFlag = wxmpOpenFlag;
        }

        public void setPhysicTime(String physicTime) {
            this.physicTime = physicTime;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setSidRealm(String sidRealm) {
            this.sidRealm = sidRealm;
        }

        public void setIsEnable(String isEnable) {
            this.isEnable = isEnable;
        }

        public void setIndustryId(String industryId) {
            this.industryId = industryId;
        }

        public void setDerector(String derector) {
            this.derector = derector;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsDisabled(String isDisabled) {
            this.isDisabled = isDisabled;
        }

        public void setCurrencyId(String currencyId) {
            this.currencyId = currencyId;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setDataSources(String dataSources) {
            this.dataSources = dataSources;
        }

        public void setCalendarWeekBegin(String calendarWeekBegin) {
            this.calendarWeekBegin = calendarWeekBegin;
        }

        public void setExtendField(String extendField) {
            this.extendField = extendField;
        }

        public void setCustomColumn(String customColumn) {
            this.customColumn = customColumn;
        }

        public void setSidClientId(String sidClientId) {
            this.sidClientId = sidClientId;
        }

        public void setUpdateUserId(String updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setWeekType(String weekType) {
            this.weekType = weekType;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setPId(String pId) {
            this.pId = pId;
        }

        public void setLanguageJson(String languageJson) {
            this.languageJson = languageJson;
        }

        /**
         * Takes an int, so a missing value cannot be written as null here; 0 is the only default.
         */
        public void setVersion(int version) {
            this.version = version;
        }

        public void setScheduleLanguage(String scheduleLanguage) {
            this.scheduleLanguage = scheduleLanguage;
        }

        /**
         * Takes a primitive boolean, so a null Boolean passed by a caller throws
         * NullPointerException on unboxing before this runs.
         */
        public void setThousandSeparator(boolean thousandSeparator) {
            this.thousandSeparator = thousandSeparator;
        }

        public void setOdsId(String odsId) {
            this.odsId = odsId;
        }

        public void setCurrencyRateIndate(String currencyRateIndate) {
            this.currencyRateIndate = currencyRateIndate;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setFinancialCalendarFlag(String financialCalendarFlag) {
            this.financialCalendarFlag = financialCalendarFlag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLogoId(String logoId) {
            this.logoId = logoId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMaxUsers(String maxUsers) {
            this.maxUsers = maxUsers;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Stores the reference itself, so later changes to the passed object show through
         * getDateMap.
         */
        public void setDateMap(DateMapEntity dateMap) {
            this.dateMap = dateMap;
        }

        public void setMoble(String moble) {
            this.moble = moble;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setActiveCalendarFlag(String activeCalendarFlag) {
            this.activeCalendarFlag = activeCalendarFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCdsId(String cdsId) {
            this.cdsId = cdsId;
        }

        public void setWebSite(String webSite) {
            this.webSite = webSite;
        }

        public void setCheckSaml(boolean checkSaml) {
            this.checkSaml = checkSaml;
        }

        public void setMdsId(String mdsId) {
            this.mdsId = mdsId;
        }

        public void setLsbOpenFlag(String lsbOpenFlag) {
            this.lsbOpenFlag = lsbOpenFlag;
        }

        public void setRuleGraininess(String ruleGraininess) {
            this.ruleGraininess = ruleGraininess;
        }

        public void setYuanId(String yuanId) {
            this.yuanId = yuanId;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setSidRealmDefaultFlag(String sidRealmDefaultFlag) {
            this.sidRealmDefaultFlag = sidRealmDefaultFlag;
        }

        public void setFinancialWeekBegin(String financialWeekBegin) {
            this.financialWeekBegin = financialWeekBegin;
        }

        public void setAuditor(String auditor) {
            this.auditor = auditor;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setNegativeNumberType(String negativeNumberType) {
            this.negativeNumberType = negativeNumberType;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public void setAppOpenFlag(String appOpenFlag) {
            this.appOpenFlag = appOpenFlag;
        }

        /**
         * Takes an int like setVersion, and negative values are stored as given.
         */
        public void setCacheTime(int cacheTime) {
            this.cacheTime = cacheTime;
        }

        public void setDataViewId(String dataViewId) {
            this.dataViewId = dataViewId;
        }

        public void setCreateSource(String createSource) {
            this.createSource = createSource;
        }

        public void setUpdateSource(String updateSource) {
            this.updateSource = updateSource;
        }

        public void setSidSecret(String sidSecret) {
            this.sidSecret = sidSecret;
        }

        public void setTimeFormat(String timeFormat) {
            this.timeFormat = timeFormat;
        }

        public void setIsEnableTime(String isEnableTime) {
            this.isEnableTime = isEnableTime;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setSidLoginFlag(String sidLoginFlag) {
            this.sidLoginFlag = sidLoginFlag;
        }

        /**
         * Getters return fields as stored: null for unset strings and references, with no defaults
         * or trimming.
         */
        public String getCreateUserId() {
            return createUserId;
        }

        public String getDateFormat() {
            return dateFormat;
        }

        public String getCurrencyRateType() {
            return currencyRateType;
        }

        public String getWxmpOpenFlag() {
            return wxmpOpenFlag;
        }

        public String getPhysicTime() {
            return physicTime;
        }

        public String getType() {
            return type;
        }

        public String getSidRealm() {
            return sidRealm;
        }

        public String getIsEnable() {
            return isEnable;
        }

        public String getIndustryId() {
            return industryId;
        }

        public String getDerector() {
            return derector;
        }

        public String getId() {
            return id;
        }

        public String getIsDisabled() {
            return isDisabled;
        }

        public String getCurrencyId() {
            return currencyId;
        }

        public String getFax() {
            return fax;
        }

        public String getDataSources() {
            return dataSources;
        }

        public String getCalendarWeekBegin() {
            return calendarWeekBegin;
        }

        public String getExtendField() {
            return extendField;
        }

        public String getCustomColumn() {
            return customColumn;
        }

        public String getSidClientId() {
            return sidClientId;
        }

        public String getUpdateUserId() {
            return updateUserId;
        }

        public String getWeekType() {
            return weekType;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getPId() {
            return pId;
        }

        public String getLanguageJson() {
            return languageJson;
        }

        /**
         * Returns 0 when setVersion was never called.
         */
        public int getVersion() {
            return version;
        }

        public String getScheduleLanguage() {
            return scheduleLanguage;
        }

        /**
         * Boolean getters use the is prefix, so bean naming gives the property name
         * thousandSeparator.
         */
        public boolean isThousandSeparator() {
            return thousandSeparator;
        }

        public String getOdsId() {
            return odsId;
        }

        public String getCurrencyRateIndate() {
            return currencyRateIndate;
        }

        public String getPhone() {
            return phone;
        }

        public String getFinancialCalendarFlag() {
            return financialCalendarFlag;
        }

        public String getName() {
            return name;
        }

        public String getLogoId() {
            return logoId;
        }

        public String getStatus() {
            return status;
        }

        public String getMaxUsers() {
            return maxUsers;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getCode() {
            return code;
        }

        /**
         * Returns the same DateMapEntity passed to setDateMap, or null.
         */
        public DateMapEntity getDateMap() {
            return dateMap;
        }

        public String getMoble() {
            return moble;
        }

        public String getRemark() {
            return remark;
        }

        public String getActiveCalendarFlag() {
            return activeCalendarFlag;
        }

        public String getDelFlag() {
            return delFlag;
        }

        /**
         * Returns the raw stored string. No HTML parsing happens here, unlike
         * AlertRowsDto.getContent.
         */
        public String getContent() {
            return content;
        }

        public String getCdsId() {
            return cdsId;
        }

        public String getWebSite() {
            return webSite;
        }

        /**
         * Uses the is prefix like isThousandSeparator; false until set.
         */
        public boolean isCheckSaml() {
            return checkSaml;
        }

        public String getMdsId() {
            return mdsId;
        }

        public String getLsbOpenFlag() {
            return lsbOpenFlag;
        }

        public String getRuleGraininess() {
            return ruleGraininess;
        }

        public String getYuanId() {
            return yuanId;
        }

        public String getEmail() {
            return email;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getAddress() {
            return address;
        }

        public String getSidRealmDefaultFlag() {
            return sidRealmDefaultFlag;
        }

        public String getFinancialWeekBegin() {
            return financialWeekBegin;
        }

        public String getAuditor() {
            return auditor;
        }

        public String getFullName() {
            return fullName;
        }

        public String getNegativeNumberType() {
            return negativeNumberType;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public String getAppOpenFlag() {
            return appOpenFlag;
        }

        /**
         * Returns 0 when unset, the same as getVersion.
         */
        public int getCacheTime() {
            return cacheTime;
        }

        public String getDataViewId() {
            return dataViewId;
        }

        public String getCreateSource() {
            return createSource;
        }

        public String getUpdateSource() {
            return updateSource;
        }

        public String getSidSecret() {
            return sidSecret;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        public String getIsEnableTime() {
            return isEnableTime;
        }

        public String getLocation() {
            return location;
        }

        public String getSidLoginFlag() {
            return sidLoginFlag;
        }

        /**
         * Declares no members, so its only state is the hidden reference to the enclosing
         * DataEntity.
         */
        public class DateMapEntity {
        }
    }
}
