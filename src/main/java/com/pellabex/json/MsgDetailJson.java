/*
 * Pairs a message id with a path, both fixed by the constructor.
 */
package com.pellabex.json;

public class MsgDetailJson {
    public String id;
    public String path;

    public MsgDetailJson(String id, String path) {
        this.id = id;
        this.path = path;
    }
}
