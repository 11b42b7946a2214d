/*
 * Builds OkRequest objects without sending them: a JSON POST, a GET, and form POSTs with string
 * params and file params. Each result carries the given tag and can then be sent through OkManger.
 */
package com.pellabex.okhttp;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class RequestFactory {

    public static OkRequest createJsonRequest(String url, Object tag, String json) {
        return OkRequest.post(url)
                .tag(tag)
                .upJson(json);
    }

    public static OkRequest createGetRequest(String url, Object tag) {
        return OkRequest.get(url).
                tag(tag);
    }

    /**
     * The context serves as the tag, and no files are added.
     */
    public static OkRequest createFormRequest(String url, Context context, HashMap<String, String> map) {
        return createFormRequest(url, context, map, null);
    }

    /**
     * Null maps are skipped; OkRequest decides whether the body is multipart.
     */
    public static OkRequest createFormRequest(String url, Object tag, HashMap<String, String> map, HashMap<String, File> fileMap) {
        OkRequest post = OkRequest.post(url).tag(tag);
        if (map != null) {
            post.params(map);
        }
        if (fileMap != null) {
            Set<String> set = fileMap.keySet();
            // Each file is added as its own param under its map key.
            for (String k : set) {
                post.params(k, fileMap.get(k));
            }
        }
        return post;
    }

    /**
     * Same as createFormRequest except that multipart is forced, even when no files are given.
     */
    public static OkRequest createFormRequestMultipart(String url, Object tag, HashMap<String, String> map, HashMap<String, File> fileMap) {
        OkRequest post = OkRequest.post(url).isMultipart(true).tag(tag);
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
