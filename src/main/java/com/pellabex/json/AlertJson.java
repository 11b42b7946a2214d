/*
 * Paged request body with a fixed group type of "5" and the current user's language, read when the
 * object is built.
 */
package com.pellabex.json;

import com.pellabex.single.SingleUserBean;

public class AlertJson extends CommonJson {
    public String groupType = "5";
    public String language = SingleUserBean.getInstance().getUserDto().language;
}
