/*
 * Static helpers that attach shared headers to OkGo requests, both async and blocking, and to
 * Glide image URLs. getCommonHeader builds the map from login state: when logged in it sends the
 * token and the user's language, and when logged out it sends the pre-login language and a Referer
 * on the host; both add sysType. When logged in without user data it starts re-login and returns
 * null, and the request then goes out without shared headers.
 */
package com.pellabex.okhttp;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.pellabex.common.App;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LanguageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OkManger {

    private OkManger() {
    }

    /**
     * Blocking call: any failure, including a missing body, is printed and turned into a null
     * return, so callers must handle null.
     */
    public static String requestSync(Request request) {
        try {
            addCommonHeader(request);
            return request.execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void request(Request request, AbsCallback callback) {
        addCommonHeader(request);
        request.execute(callback);
    }

    /**
     * post and get differ only in the request passed; both add headers and send through request.
     */
    public static void post(OkRequest postRequest, AbsCallback callback) {
        request(postRequest, callback);
    }

    public static void get(OkRequest getRequest, AbsCallback callback) {
        request(getRequest, callback);
    }

    /**
     * A null map means re-login was started; the request is still sent, just without the shared
     * headers.
     */
    private static void addCommonHeader(Request request) {
        Map<String, String> header = getCommonHeader();
        if (header == null) {
            return;
        }
        Set<String> set = header.keySet();
        for (String key : set) {
            request.headers(key, header.get(key));
        }
    }

    //图片请求需要添加header
    public static GlideUrl getGlideUrlHeader(String url) {
        // Headers are rebuilt each time Glide asks, so they follow the current login state; when
        // re-login is triggered, the image is asked for without them.
        GlideUrl glideUrl = new GlideUrl(url, new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = getCommonHeader();
                // Glide gets an empty map rather than null.
                return header == null ? new HashMap<String, String>() : header;
            }
        });
        return glideUrl;
    }

    private static Map<String, String> getCommonHeader() {
        Map<String, String> map = new HashMap<>();
        if (AppUtil.isLogin()) {// TOKEN: token
            // Logged in but without a user record: start re-login and return null instead of
            // sending a missing token.
            if (SingleUserBean.getInstance().getUserDto() == null) {
                AppUtil.againLogin();
                return null;
            }
            map.put("Authorization", SingleUserBean.getInstance().getUserDto().token);
            map.put("Accept-Language", LanguageUtil.getUserLanguage());
        } else {// 语言
            map.put("Accept-Language", SingleUserBean.getInstance().languageNoLogin);
            map.put("Referer", Host.host + "/ems/");
        }
        // sstem type 系统类型
        map.put("sysType", App.SYS_TYPE);
        return map;
    }

    /**
     * Appends params as a query string, the first key with '?' and the rest with '&'; for example
     * "/a" with {x=1, y=2} gives "/a?x=1&y=2", in the map's key order. Keys and values are joined
     * as given, without URL encoding.
     */
    public static String handlerGetParameter(String url, Map<String, String> params) {
//        请求地址携带参数
        String urlGetParameter = "";
//        请求参数拼接到urlGetParameter
        for (String key : params.keySet()) {
            if (TextUtils.isEmpty(urlGetParameter)) {
                urlGetParameter += ("?" + key + "=" + params.get(key));
            } else {
                urlGetParameter += ("&" + key + "=" + params.get(key));
            }
        }
        url += urlGetParameter;
        return url;
    }


}
