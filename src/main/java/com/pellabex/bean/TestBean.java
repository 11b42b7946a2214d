/*
 * Pair of a group name and a value, both set by the constructor.
 */
package com.pellabex.bean;

/*----------成员-----------*/
public class TestBean {
    public String groupName;
    public String value;

    public TestBean(String groupName, String value) {
        this.groupName = groupName;
        this.value = value;
    }
}
