/*
 * Builds the okhttp request that the okgo base class sends: the constructor fixes GET or POST, and
 * the setters only record a JSON string, a multipart flag, text fields and files. Nothing becomes
 * a body until generateRequest runs and calls body(). body() chooses the encoding in a fixed
 * order: JSON first, then multipart, then a plain form.
 */
package com.pellabex.okhttp;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The app's one request type, built by RequestFactory and sent by OkManger: a GET, or a POST with a
 * JSON body, form fields, or a multipart body (forced, or because files are attached).
 */
public class OkRequest extends com.lzy.okgo.request.base.Request<OkRequest> {

    /**
     * Media type of every upJson body; the charset is part of the Content-Type header.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final boolean post;
    private String json;
    private boolean multipart;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    /**
     * Private, so a request starts only from post() or get(), which fix the method for good.
     */
    private OkRequest(String url, boolean post) {
        super(url);
        this.post = post;
    }

    public static OkRequest post(String url) {
        return new OkRequest(url, true);
    }

    public static OkRequest get(String url) {
        return new OkRequest(url, false);
    }

    public OkRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public OkRequest isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    /**
     * Duplicate keys overwrite earlier values, and LinkedHashMap keeps the first insertion order,
     * so fields go out in the order they were first added.
     */
    public OkRequest params(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    public OkRequest params(String key, File file) {
        files.put(key, file);
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        // A GET never carries a body, so any JSON, fields or files set on it are dropped.
        if (!post) {
            return builder.get().build();
        }
        return builder.post(body()).build();
    }

    private RequestBody body() {
        // Once upJson is set, the body is only that JSON; fields and files are ignored.
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        // Attaching a single file makes the body multipart, even if isMultipart was never called.
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                // The part's type is guessed from the file name, so "photo.jpg" is sent as
                // image/jpeg. An unknown extension gives null, which falls back to
                // application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
                body.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file.getValue()));
            }
            return body.build();
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        return body.build();
    }
}
