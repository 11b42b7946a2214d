/*
 * Collects user identity fields plus language, dataset language, email, currency unit and
 * week-start settings as plain public strings.
 */
package com.pellabex.json;

public class ChangeUserInfoJson {
    public String id;
    public String loginName;
    public String tenantId;
    public String languageCode;
    public String datasetLanguageFlag;
    public String email;
    public String currencyUnitFlag;
    public String calendarWeekBegin;
}
