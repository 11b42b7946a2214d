/*
 * A named entry with an id and a check flag; the two-argument constructor leaves check false, and
 * toString prints all three fields.
 */
package com.pellabex.bean;

public class WheelViewBean {

    public String name;
    public String id;
    public boolean check;

    public WheelViewBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public WheelViewBean(String name, String id, boolean check) {
        this.name = name;
        this.id = id;
        this.check = check;
    }

    @Override
    public String toString() {
        return "WheelViewBean{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", check=" + check +
                '}';
    }
}
