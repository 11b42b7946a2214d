/*
 * Outer type plus a nested data object that carries only its own type field.
 */
package com.pellabex.json;

public class HelperJson {
    public String type;
    public HelperDto data;

    public static class HelperDto {
        public String type;
    }
}
