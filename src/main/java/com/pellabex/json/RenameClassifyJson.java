/*
 * Pairs a classifyId with a name, both set through the constructor.
 */
package com.pellabex.json;

public class RenameClassifyJson {
    public String classifyId;
    public String name;

    public RenameClassifyJson(String classifyId, String name) {
        this.classifyId = classifyId;
        this.name = name;
    }
}
