/*
 * Paging base class whose page and limit stay zero unless the two-argument constructor sets them.
 */
package com.pellabex.json;

public class CommonJson {
    public int page, limit;

    public CommonJson() {
    }

    public CommonJson(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }
}
