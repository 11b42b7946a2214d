/*
 * Asks the server for the latest app version and, when it is newer than the local one, shows an
 * update dialog on a suitable top activity. The reply arrives in an asynchronous callback that
 * picks the localized description, honours a version the user chose to ignore unless the update is
 * forced or the check was requested, and compares versions with compareVersion. The activity tag
 * acts as a guard so one activity shows at most one update dialog; cancelling stores the version
 * as ignored and clears the guard.
 */
package com.pellabex.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.WebViewActivity;
import com.pellabex.base.BaseTopActivity;
import com.pellabex.bean.AppUpdateBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.AppUpdateDialog;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.widget.CToast;

public class AppUpdateUtil {

    /**
     * Marker kept in a BaseTopActivity's tag while its update dialog is up; any non-empty tag
     * stops another dialog from opening.
     */
    public static final String APP_UPDATE_TAG = "APP_UPDATE_TAG_SHOW_DIALOG";

    /**
     * 检查版本更新
     */
    public static void checkAppNeedUpdate(final boolean showNotLastVersionTips) {

        Api.requestAppVersion(new JsonCallBack<AppUpdateBean>(AppUpdateBean.class) {

            @Override
            public void onSuccess(final Response<AppUpdateBean> response) {
                //检查版本－返回信息
                if (response.isSuccessful()
                        && response.body() != null
                        && response.body().data != null) {
                    final AppUpdateBean.AppUpdateDto bean = response.body().data;
                    final String description;
                    //获取根据语言－更新说明
                    String language = LanguageUtil.getUserLanguage();
                    // Only the zh language code gets the Chinese text; every other language gets
                    // the English description.
                    if (TextUtils.equals(Constants.Language.zh.name(), language)) {
                        description = bean.description;

                    } else {
                        description = bean.descriptionEn;
                    }

                    final String serverCode = bean.version;
                    // Lower-casing lets the stored ignored version match regardless of case, so
                    // "V3.9.28" and "v3.9.28" are the same.
                    final String server_version_code_lower = serverCode.toLowerCase();
                    // The reply is dropped only when this version was ignored before, neither
                    // force flag is set and showNotLastVersionTips is false.
                    String lastHideVersion = SpNever.getValue(SpNever.IGNORE_VERSION_UPDATE, String.class);

                    //如果本地有缓存，远程也和本地相同的话不提示，非强制更新
                    if (TextUtils.equals(lastHideVersion, server_version_code_lower) && !StatusUtil.isTrue(bean.forceUpdateFlag) && !bean.hasForceUpdateVersion && !showNotLastVersionTips) {
                        return;
                    }

                    //服务器版本是否高于本地版本
                    final boolean isNeedUpdateCode = compareVersion(server_version_code_lower);

                    final boolean isForceUpdate = StatusUtil.isTrue(bean.forceUpdateFlag) || bean.hasForceUpdateVersion;

                    Activity top = StackManager.getStackManager().currentActivity();

                    //如果有HomeActivity，当前顶部是WebViewActivity，且HomeActivity在前台，则弹窗挂在HomeActivity上
                    if (StackManager.getStackManager().hasActivity(HomeActivity.class) && top instanceof WebViewActivity
                            && StackManager.getStackManager().getHomeActivity() != null
                            && AppUtil.isForeground(StackManager.getStackManager().getHomeActivity())) {
                        top = StackManager.getStackManager().getHomeActivity();
                    }

                    // Only a non-finishing BaseTopActivity can host the dialog, since the tag
                    // guard lives there; any other top activity gets nothing.
                    if (top instanceof BaseTopActivity && !top.isFinishing()) {

                        final BaseTopActivity activity = (BaseTopActivity) top;
                        String tag = activity.getTag();
                        // A server version that is not newer ends here silently even for a
                        // requested check; the latest-version toast comes only when the reply
                        // carries no data.
                        if (!isNeedUpdateCode || !TextUtils.isEmpty(tag)) {
                            return;
                        }

                        activity.setTag(APP_UPDATE_TAG);

                        final AppUpdateDialog dialog = new AppUpdateDialog();
                        String hasVersionHint = UIHelper.takeString(activity, R.string.has_version_hint);
                        String hint;
                        // A $$$ placeholder in the localized text is replaced by the version,
                        // otherwise the version is appended after a space; "New $$$" becomes "New
                        // v3.9.28".
                        if (hasVersionHint.contains("$$$")) {
                            hint = hasVersionHint.replace("$$$", server_version_code_lower);
                        } else {
                            hint = hasVersionHint + " " + server_version_code_lower;
                        }
                        //非强制更新时可取消
                        boolean isCancelable = !isForceUpdate;
                        dialog.showDialog(activity, hint, description, false, isCancelable,bean.isWebDownload)
                                .setAppUpdateDialogListener(new AppUpdateDialog.AppUpdateDialogListener() {
                            @Override
                            public void appUpdateDialogOnClickCancel() {
                                //用户选择取消，则将当前服务器版本号保存在本地，下次不在弹出
                                SpNever.saveValue(SpNever.IGNORE_VERSION_UPDATE, server_version_code_lower);
                                // Clearing the tag lets a later check open a dialog on this
                                // activity again; confirming leaves the tag set.
                                activity.setTag("");
                            }

                            @Override
                            public void appUpdateDialogOnclickConfirm() {
                                //确认更新后不做任何操作
                            }
                        });
                    }

                } else {
                    if (showNotLastVersionTips) {
                        CToast.showToast(UIHelper.takeString(StackManager.getStackManager().currentActivity(), R.string.latest_version_hint));
                    }
                }
            }

        });
    }

    /**
     * 服务器的版本号是否大于当前app版本号
     *
     * @param serverCode，格式类似：3.9.28
     * @return 服务器版本更高时为true
     */
    private static boolean compareVersion(String serverCode) {

        //是否需要更新
        boolean isUpdate = false;

        try {
            // Every v or V is removed, not only a leading one, before splitting on dots.
            serverCode = serverCode.replace("v", "").replace("V", "");
            String[] server = serverCode.split("\\.");
            String[] local = AppUtil.getAppVersionName().split("\\.");

            // Versions with a different number of parts never count as newer, so "3.9" against
            // "3.9.28" gives false.
            if (server.length != local.length) {
                return false;
            }

            // Parts compare numerically from the left and the first unequal one decides: "3.10.0"
            // beats "3.9.28" because 10 > 9, and a local "4.07.00" reads as 4, 7, 0.
            for (int i = 0; i < server.length; i++) {
                Integer serverPart = Integer.valueOf(server[i]);
                Integer localPart = Integer.valueOf(local[i]);
                if (serverPart > localPart) {
                    isUpdate = true;
                    break;
                } else if (serverPart < localPart) {
                    break;
                }
            }

        } catch (Exception ex) {
            // A non-numeric part throws before isUpdate is set, so parse failures report no
            // update.
            ex.printStackTrace();
        }
        return isUpdate;

    }

}
