/*
 * Outer type plus a nested data block carrying a language code and a button value.
 */
package com.pellabex.json;

public class PrivacyWebJson {
    public String type;
    public PrivacyWebDto data;

    public static class PrivacyWebDto {
        public String languageCode;
        public String button;
    }
}
