/*
 * Holds the name and channel values, both set once through the constructor, as one request body.
 */
package com.pellabex.json;

public class AddClassifyJson {
    public String name;
    public String channel;

    public AddClassifyJson(String name, String channel) {
        this.name = name;
        this.channel = channel;
    }
}
