/*
 * String keys naming the ACache entries for login language and home logo.
 */
package com.pellabex.common;

/**
 * description：ACache缓存的键名
 */

public interface ACacheKey {
    String LOGIN_LANGUAGE_CACHE = "Login_Language_cache";
    String HOME_LOGO_CACHE = "home_logo_cache";
}
