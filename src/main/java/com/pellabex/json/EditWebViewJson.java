/*
 * Outer type with a nested data block that carries system type, language, token and theme type.
 */
package com.pellabex.json;

public class EditWebViewJson {
    public String type;
    public Data data;

    public static class Data {
        public String sysType;
        public String lang;
        public String token;
        public String themeType;
    }
}
