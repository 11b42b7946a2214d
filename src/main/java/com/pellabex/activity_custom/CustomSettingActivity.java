/*
 * Developer settings screen that overrides the webview URL, toggles the DoraemonKit tool panel and
 * switches the backend host. The webview override is saved, App.initConfig is rerun and a
 * WebUrlChangeEvent is posted so listeners can react. A host switch saves the new host, clears
 * tenant, user and update-skip data, closes every activity in StackManager and ends the process,
 * so the app next starts against the chosen host.
 */
package com.pellabex.activity_custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.pellabex.R;
import com.pellabex.base.BaseNoSkinActivity;
import com.pellabex.bean.WheelViewBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.dialog.WheelBottomDialog;
import com.pellabex.event.WebUrlChangeEvent;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SpNever;
import com.pellabex.util.StackManager;
import com.pellabex.util.ViewUtil;
import com.pellabex.widget.CToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomSettingActivity extends BaseNoSkinActivity {
    @Override
    protected int getLayoutId() {
        // Builds one wheel entry per SysHost value, passing true for the one whose name equals the
        // current App.SYS_HOST.
        wheelViewBeanList = new ArrayList<>();
        for (Constants.SysHost value : Constants.SysHost.values()) {
            wheelViewBeanList.add(new WheelViewBean(value.desc, value.name, TextUtils.equals(value.name, App.SYS_HOST)));
        }
        return R.layout.activity_custom_setting_layout;
    }

    @Override
    protected void init() {

    }

    private List<WheelViewBean> wheelViewBeanList;

    @Override
    protected void initWidget() {
        EditText editText = findViewById(R.id.custom_setting_et);
        TextView tvWebHint = findViewById(R.id.custom_setting_tv);
        TextView tvHostHint = findViewById(R.id.custom_setting_host_tv);
        tvWebHint.setText("当前webview环境=" + Host.web_url);
        findViewById(R.id.custom_setting_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ViewUtil.getText(editText))) {
                    SpNever.saveValue(SpNever.WEB_VIEW_HOST, "http://" + ViewUtil.getText(editText) + "/mobile.html#/");
                } else {
                    SpNever.saveValue(SpNever.WEB_VIEW_HOST, "");
                }
                // Host.web_url is read again after initConfig, so the label shows the value in
                // effect after the save.
                App.getInstance().initConfig();
                CToast.showToast("保存成功！！");
                tvWebHint.setText("当前webview环境=" + Host.web_url);
                EventBus.getDefault().post(new WebUrlChangeEvent(true));
            }
        });
        findViewById(R.id.custom_setting_di_di).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoraemonKit.showToolPanel();
            }
        });
        findViewById(R.id.custom_setting_di_di_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles DoraemonKit between shown and hidden.
                if (DoraemonKit.isShow()) {
                    DoraemonKit.hide();
                } else {
                    DoraemonKit.show();
                }
            }
        });
        tvHostHint.setText("当前Host环境=" + getHostDesc());
        findViewById(R.id.custom_setting_host).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelBottomDialog dialog = new WheelBottomDialog();
                dialog.showWheelDialog(CustomSettingActivity.this, wheelViewBeanList)
                        .setOnWheelBottomDialogListener(new WheelBottomDialog.WheelBottomDialogListener() {
                            @Override
                            public void wheelDialogOnclickConfirm(WheelViewBean wheelViewBean) {
                                App.SYS_HOST = wheelViewBean.id;
                                SpNever.saveValue(SpNever.URL_HOST, App.SYS_HOST);
                                // Tenant-related keys are removed along with the user data below,
                                // so nothing saved under the old host is kept.
                                SpNever.delete(SpNever.IS_SBI);
                                SpNever.delete(SpNever.USER_INPUT_TENANT);
                                CToast.showToast("保存成功！！当前Host环境=" + getHostDesc());
                                tvHostHint.setText("当前Host环境=" + getHostDesc());
                                tvWebHint.setText("当前webview环境=" + Host.web_url);
                                AppUtil.clearUserData();
                                SpNever.delete(SpNever.IGNORE_VERSION_UPDATE);
                                LogUtil.e("okgo1111", SpNever.getValue(SpNever.USER_INPUT_TENANT, String.class).toString());
                                // Every activity is closed before exit so none survives the
                                // process end.
                                StackManager.getStackManager().popAllActivitys();
                                exit(getApplicationContext());
                            }
                        });
            }
        });
    }

    /**
     * Sends the user to the home screen, then kills the process; FLAG_ACTIVITY_NEW_TASK is
     * required because the context passed in is the application context, not an activity.
     */
    private void exit(Context context) {//关闭程序
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Returns the desc of the SysHost whose name matches App.SYS_HOST, or a fixed fallback text
     * when none matches.
     */
    private String getHostDesc() {
        for (Constants.SysHost value : Constants.SysHost.values()) {
            if (TextUtils.equals(App.SYS_HOST, value.name)) {
                return value.desc;
            }
        }
        return "有问题？";
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected String getHeadTitle() {
        return "配置";
    }

    @Override
    protected void release() {

    }
}
