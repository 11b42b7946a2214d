/*
 * Paged request that adds language and relaName filters, with a private channel fixed at 2.
 */
package com.pellabex.json;

public class FavoritesJson extends CommonJson {
    private int channel = 2;
    public String languageCode;
    public String relaName;
}
