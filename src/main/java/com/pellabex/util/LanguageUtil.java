package com.pellabex.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.single.SingleUserBean;

import java.util.Locale;

/**
 * 语言工具. The app shows Chinese (zh) or English (en). The user language is the signed-in user's,
 * or the pre-login choice while nobody is signed in; the login language is that choice's name
 * (Constants.LoginLanguage desc) as the login screens store it.
 */
public class LanguageUtil {

    private LanguageUtil() {
    }

    /**
     * Sets the locale of the activity's and the app's resources; with restart, the app restarts on
     * its home screen so that every screen shows the new language.
     */
    public static void changeLanguage(boolean english, Activity activity, boolean restart) {
        Locale locale = english ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        setLocale(App.getInstance().getResources(), locale);
        if (activity != null) {
            setLocale(activity.getResources(), locale);
            if (restart) {
                AppUtil.restartToHome(activity);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static void setLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        if (!locale.equals(configuration.locale)) {
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /** "zh" or "en". */
    public static String getUserLanguage() {
        if (AppUtil.isLogin()) {
            return SingleUserBean.getInstance().getUserDto().language;
        }
        return SingleUserBean.getInstance().languageNoLogin;
    }

    /** The pre-login language's name; English until one is chosen. */
    public static String getLoginLanguage() {
        String language = SpNever.getValue(SpNever.LOGIN_LANGUAGE, String.class);
        return TextUtils.isEmpty(language) ? Constants.LoginLanguage.English.desc : language;
    }

    /** The locale the context's resources show. */
    @SuppressWarnings("deprecation")
    public static Locale getLocalLanguage(Context context) {
        return context.getResources().getConfiguration().locale;
    }
}
