// Stand-in for OkGo (com.lzy.okgo): common request parameters; the app creates it empty.
package com.lzy.okgo.model;

public class HttpParams {
}
