/*
 * Settings screen that wires each row to an action: logout and clear-cache go through a confirm
 * dialog, about, unregister and help open other activities, and two switches store push sound and
 * vibration preferences. The switches show the inverse of the stored flags, which are "close"
 * settings, so initWidget negates on read and onCheckedChanged negates on write. The unregister
 * row is hidden when the app's system type is Shiji.
 */
package com.pellabex.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import com.hjq.toast.ToastUtils;
import com.pellabex.R;
import com.pellabex.activity_custom.HelperActivity;
import com.pellabex.activity_custom.UnregisterActivity;
import com.pellabex.base.BaseActivity;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.okhttp.Api;
import com.pellabex.util.AppUtil;
import com.pellabex.util.ClearUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.Sp;
import com.pellabex.util.SpNever;
import com.pellabex.util.UIHelper;
import com.suke.widget.SwitchButton;

/**
 * @desc ：设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    private SwitchButton sbSound;
    private SwitchButton sbVibration;


    @Override
    protected int getLayoutId() {
        return R.layout.activiyt_setting_layout;
    }

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this, R.string.setting_title);
    }

    @Override
    protected void initWidget() {
        findViewById(R.id.setting_login_out).setOnClickListener(this);
        findViewById(R.id.setting_fl_about_root).setOnClickListener(this);
        findViewById(R.id.setting_fl_unregister_root).setOnClickListener(this);
        findViewById(R.id.setting_fl_help_root).setOnClickListener(this);
        findViewById(R.id.setting_fl_clear_cache).setOnClickListener(this);
        //sisj 版本没有注销账号
        findViewById(R.id.setting_fl_unregister_all_root).setVisibility(TextUtils.equals(App.SYS_TYPE, Constants.SysType.Shiji.id) ? View.GONE : View.VISIBLE);

        sbSound = findViewById(R.id.setting_sb_sound);
        sbVibration = findViewById(R.id.setting_sb_vibration);
        // A stored flag of true means the sound is turned off, so the switch shows its negation;
        // e.g. PUSH_CLOSE_SOUND = true leaves the switch unchecked.
        sbSound.setChecked(!Sp.getValue(Sp.PUSH_CLOSE_SOUND, Boolean.class));
        sbVibration.setChecked(!Sp.getValue(Sp.PUSH_CLOSE_VIBRATION, Boolean.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {
        // If these listeners were attached before the setChecked calls in initWidget, seeding the
        // switches would fire onCheckedChanged and write the flags back.
        sbSound.setOnCheckedChangeListener(this);
        sbVibration.setOnCheckedChangeListener(this);
    }

    @Override
    protected void release() {

    }


    @Override
    public void onClick(View view) {
        // Every clickable row shares this listener, registered in initWidget, and is routed by
        // view id; unmatched ids fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.setting_login_out:
                final CustomDialog customDialog = new CustomDialog();
                // The dialog's confirm callback runs the logout; cancel does nothing, so the user
                // stays signed in.
                customDialog.showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert), UIHelper.takeString(this, R.string.sure_login_out))
                        .setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                            @Override
                            public void CustomDialogOnclickConfirm() {
                                // An Okta login only goes back to login; the local and server-side
                                // cleanup below runs just for the other login type.
                                if (SpNever.getValue(SpNever.Login_Okta, Boolean.class)) {
                                    AppUtil.againLogin();
                                } else {
                                    //清除缓存
                                    ClearUtil.clearCache(getApplicationContext());
                                    //清除webview缓存
                                    CookieManager.getInstance().removeAllCookies(null);
                                    // flush writes the cookie store's current state to persistent
                                    // storage after the removal request.
                                    CookieManager.getInstance().flush();
                                    // Api.loginOut and AppUtil.againLogin are fired before the
                                    // push-config call below, which still reads PUSH_TOKEN from
                                    // SpNever, so that value must survive these steps.
                                    Api.loginOut();
                                    AppUtil.againLogin();
                                    //告诉服务器不用往前台推送了
                                    Api.sendServerPushConfig(Constants.BoolStatus.bool_false.code,0,SpNever.getValue(SpNever.PUSH_TOKEN,String.class));
                                }

                            }

                            @Override
                            public void CustomDialogOnclickCancel() {

                            }
                        });


                break;
            case R.id.setting_fl_about_root://关于
                SkipUtil.skipActivity(this, AboutShijiActivity.class);
                break;
            case R.id.setting_fl_unregister_root:
                SkipUtil.skipActivity(this, UnregisterActivity.class);
                break;
            case R.id.setting_fl_help_root:
                SkipUtil.skipActivity(this, HelperActivity.class);
                break;
            // Clearing the cache needs a confirmation; the toast is shown right after clearCache
            // returns.
            case R.id.setting_fl_clear_cache://清除缓存
                final CustomDialog pDialogClear = new CustomDialog();
                pDialogClear.showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert), UIHelper.takeString(this, R.string.clear_cache_info)
                        , UIHelper.takeString(this, R.string.clear))
                        .setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                            @Override
                            public void CustomDialogOnclickConfirm() {
                                // 清除缓存
                                ClearUtil.clearCache(getApplicationContext());
                                ToastUtils.show(UIHelper.takeString(SettingActivity.this, R.string.clear_complete));
                            }

                            @Override
                            public void CustomDialogOnclickCancel() {

                            }
                        });

                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Each switch writes the inverse of its checked state into its close flag: turning sound
        // on (isChecked true) saves PUSH_CLOSE_SOUND = false.
        switch (view.getId()) {
            case R.id.setting_sb_sound:
                Sp.saveValue(Sp.PUSH_CLOSE_SOUND, !isChecked, true);
                break;
            case R.id.setting_sb_vibration:
                Sp.saveValue(Sp.PUSH_CLOSE_VIBRATION, !isChecked, true);
                break;
            default:
                break;
        }
    }
}
