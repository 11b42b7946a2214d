package com.pellabex.bean;

/*----------成员-----------*/
public class RuleParameterBean {
    /**
     * Every value is text, including numbers. Parse highValue, lessValue, percent and fixedValue
     * before comparing.
     */
    public String beComparedText;
    public String comparedText;
    public String calcType;//calcType: PERCENT表示百分比  CALPERCENT表示累计百分比  NUMBER表示累计数值
    public String highValue;//高级百分比数
    public String lessValue;//低级百分比数
    public String percent;//中级百分比数
    public String fixedValue;//定值固定数值
    public String calcMethod;//计算方式：递增/下降/超过/低于
    public String compareMethod;
}
