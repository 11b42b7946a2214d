/*
 * OkHttp interceptor that retries a request once with a fresh token. After the first response it
 * reads a copy of the body to check the server status. When that status asks for a token refresh,
 * it fetches a new token with a blocking GET, stores it, closes the first response and resends the
 * original request with the new Authorization header.
 */
package com.pellabex.okhttp;

import android.text.TextUtils;

import com.pellabex.bean.RefreshTokenBean;
import com.pellabex.common.CommonBean;
import com.pellabex.url.Url;
import com.pellabex.util.AppUtil;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.gson.JsonUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        boolean isTokenExpired = isTokenExpired(response);
        // Only one retry: the second response is returned as is, even if its status also asks for
        // a refresh.
        if (isTokenExpired) {
            // If the refresh fails this is an empty string, and the retry still goes out with an
            // empty Authorization header.
            String newToken = getNewToken();
            response.close();
            Request newRequest = chain.request().newBuilder()
                    .header("Authorization", newToken)
                    .build();
            return chain.proceed(newRequest);
        } else {
            return response;
        }
    }

    private boolean isTokenExpired(Response response) {
        try {
            // Non-200, logged-out and empty-body responses are not checked; any exception also
            // counts as not expired.
            if ((response == null) || (response.code() != 200) || !AppUtil.isLogin())
                return false;
            String str = convertResponse(response);
            if (TextUtils.isEmpty(str))
                return false;
            CommonBean commonBean = JsonUtil.parseJsonToBean(str, CommonBean.class);
            if (StatusUtil.needRefreshToken(commonBean.status))
                return true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String convertResponse(Response response) {
        try {
            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            // Buffers the whole body and reads a clone, so the body stays readable for whoever
            // reads the response next.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            // contentLength is -1 when the length is unknown, so only a known length of zero skips
            // reading.
            if (contentLength != 0) {
                return buffer.clone().readString(StandardCharsets.UTF_8);
            }
            buffer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getNewToken() {
        try {
            // Sent through OkManger, so this GET carries the current common headers, including the
            // old token.
            OkRequest getRequest = RequestFactory.createGetRequest(Url.hostJoin(Url.REFRESH_TOKEN), "REFRESH_TOKEN");
            String json = OkManger.requestSync(getRequest);
            RefreshTokenBean refreshTokenBean = JsonUtil.parseJsonToBean(json, RefreshTokenBean.class);
            String newToken = refreshTokenBean.data.token;
            AppUtil.updateUserInfoToken(newToken, false);
            return newToken;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
