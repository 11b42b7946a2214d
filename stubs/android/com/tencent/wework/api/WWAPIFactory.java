// Stand-in for the WeCom SDK (com.tencent.wework.api): hands out the API object.
package com.tencent.wework.api;

import android.content.Context;

public class WWAPIFactory {

    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI();
    }
}
