package com.pellabex.okhttp;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class RequestFactory {

    /**
     * The tag lets OkGo cancel these requests as a group.
     */
    public static PostRequest createJsonRequest(String url, Object tag, String json) {
        PostRequest postRequest = OkGo.post(url)
                .tag(tag)
                .upJson(json);
        return postRequest;
    }

    public static GetRequest createGetRequest(String url, Object tag) {
        GetRequest getRequest = OkGo.get(url).
                tag(tag);
        return getRequest;
    }

    /**
     * Uses the context as the tag and sends no files.
     */
    public static PostRequest createFormRequest(String url, Context context, HashMap<String, String> map) {
        return createFormRequest(url, context, map, null);
    }

    /**
     * Null maps are skipped; OkGo decides whether the body is multipart.
     */
    public static PostRequest createFormRequest(String url, Object tag, HashMap<String, String> map, HashMap<String, File> fileMap) {
        PostRequest post = OkGo.<String>post(url).tag(tag);
        if (map != null) {
            post.params(map);
        }
        if (fileMap != null) {
            Set<String> set = fileMap.keySet();
            for (String k : set) {
                post.params(k, fileMap.get(k));
            }
        }
        return post;
    }

    public static PostRequest createFormRequestMultipart(String url, Object tag, HashMap<String, String> map, HashMap<String, File> fileMap) {
        // isMultipart(true) forces a multipart body even without files.
        PostRequest post = OkGo.<String>post(url).isMultipart(true).tag(tag);
        if (map != null) {
            post.params(map);
        }
        if (fileMap != null) {
            Set<String> set = fileMap.keySet();
            for (String k : set) {
                post.params(k, fileMap.get(k));
            }
        }
        return post;
    }

}
