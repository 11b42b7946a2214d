// Stand-in for OkGo (com.lzy.okgo): cache modes; the app asks for none.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
