/*
 * Account settings screen built from a user-info object passed in the intent. It shows name, role,
 * login, email and language, and lets the user pick the start of the week and toggle the
 * report-language and currency-abbreviation switches. The week pick and each switch toggle send a
 * user-info update through Api.sendLanguageChange. Identity fields come from SingleUserBean, and
 * calendarWeekBeginId carries the latest week choice into later requests and into the language
 * screen. Password change is hidden for Okta logins; otherwise it opens ChangePwdActivity.
 */
package com.pellabex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.ChangePwdIntentBean;
import com.pellabex.bean.UserInfoBean;
import com.pellabex.bean.WheelViewBean;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.StartWeekWheelDialog;
import com.pellabex.event.RefreshUserInfoEvent;
import com.pellabex.json.ChangeUserInfoJson;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.AppUtil;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.SpNever;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    private TextView tvName,
            tvRole,
            tvUserName,
            tvEmail,
            tvLanguage, tvStartWeek;
    private String clickBindType;
    private StartWeekWheelDialog startWeekWheelDialog;
    /**
     * Read in initEvent. init and onClick depend on it being set first.
     */
    private UserInfoBean.UserInfoDto userInfoDto;
    private Boolean alipayIsBind, weChatIsBind;
    private String alipayBindId;
    /**
     * Holds the most recent week-start id. It is sent with every switch update and passed to the
     * language screen, so both reflect a choice made earlier in this session.
     */
    private String weChatBindId, calendarWeekBeginId;
    private SwitchButton sbReportLanguage, currency_unit_abbr;

    @Override
    protected int getLayoutId() {
        return R.layout.my_account_layout;
    }

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this, R.string.my_account);
    }

    @Override
    protected void init() {
        // Fills the text views from userInfoDto, so it needs initWidget to have found the views
        // and initEvent to have read the intent.
        tvName.setText(userInfoDto.getShowName());
        tvRole.setText(userInfoDto.getShowRoles());
        tvUserName.setText(userInfoDto.loginName);
        tvLanguage.setText(AppUtil.getLanguageFromCode(userInfoDto.languageCode));
        tvEmail.setText(userInfoDto.email);
    }

    @Override
    protected void initWidget() {
        boolean isOkta = SpNever.getValue(SpNever.Login_Okta, Boolean.class);
        tvName = findViewById(R.id.my_account_name);
        tvRole = findViewById(R.id.my_account_role);
        tvUserName = findViewById(R.id.my_account_user_name);
        tvEmail = findViewById(R.id.my_account_email);
        tvLanguage = findViewById(R.id.my_account_language);
        tvStartWeek = findViewById(R.id.my_account_start_of_week);
        FrameLayout my_account_fl_change_pwd_root = findViewById(R.id.my_account_fl_change_pwd_root);
        // For Okta logins the change-password row and its icon are hidden and never get a click
        // listener.
        if (isOkta) {
            my_account_fl_change_pwd_root.setVisibility(View.GONE);
            findViewById(R.id.ic_pwd).setVisibility(View.GONE);
        } else
            my_account_fl_change_pwd_root.setOnClickListener(this);
        findViewById(R.id.my_account_fl_language_root).setOnClickListener(this);
        findViewById(R.id.my_account_fl_start_of_week).setOnClickListener(this);
        sbReportLanguage = findViewById(R.id.my_account_sb_report_language);
        currency_unit_abbr = findViewById(R.id.my_account_currency_unit_abbr);


    }

    @Override
    protected void initEvent() {
        userInfoDto = (UserInfoBean.UserInfoDto) getIntent().getSerializableExtra("to_my_account_intent");
        calendarWeekBeginId = userInfoDto.calendarWeekBegin;
        // "0" shows Sunday and "1" shows Monday. Any other non-empty value leaves the text view
        // unchanged. Null or empty shows the please-select prompt.
        if (userInfoDto.calendarWeekBegin != null && !TextUtils.isEmpty(userInfoDto.calendarWeekBegin)) {
            if (userInfoDto.calendarWeekBegin.equals("0")) {
                tvStartWeek.setText(UIHelper.takeString(this, R.string.sunday));
            } else if (userInfoDto.calendarWeekBegin.equals("1")) {
                tvStartWeek.setText(UIHelper.takeString(this, R.string.monday));
            }
        } else {
            tvStartWeek.setText(UIHelper.takeString(this, R.string.please_select));
        }
        // Each switch is set from the passed flags before its listener is attached, so the initial
        // state does not send an update to the server.
        sbReportLanguage.setChecked(StatusUtil.isTrue(userInfoDto.datasetLanguageFlag));
        sbReportLanguage.setOnCheckedChangeListener(this);
        currency_unit_abbr.setChecked(StatusUtil.isTrue(userInfoDto.currencyUnitFlag));
        currency_unit_abbr.setOnCheckedChangeListener(this);
        startWeekWheelDialog = new StartWeekWheelDialog(this, userInfoDto.calendarWeekBegin);
        startWeekWheelDialog.setOnWheelBottomDialogListener(new StartWeekWheelDialog.WheelBottomDialogListener() {
            @Override
            public void wheelDialogOnclickConfirm(WheelViewBean wheelViewBean) {
                // A null selection from the dialog is ignored, leaving both the text and the
                // server value unchanged.
                if (wheelViewBean != null) {
                    tvStartWeek.setText(wheelViewBean.name);
                    sendCalendarWeekBegin(wheelViewBean.id);
                }
            }
        });

        EventBusUtil.register(this);
    }

    /**
     * Sends only the week start plus the identity fields. calendarWeekBeginId is updated before
     * the request returns, so later switch updates and the language screen use the new value even
     * if this request fails.
     */
    private void sendCalendarWeekBegin(final String stringId) {
        LogUtil.e("calendarWeekBeginId", calendarWeekBeginId);
        loadingDialog.show();
        ChangeUserInfoJson changeUserInfoJson = new ChangeUserInfoJson();
        changeUserInfoJson.calendarWeekBegin = stringId;
        changeUserInfoJson.tenantId = SingleUserBean.getInstance().getUserDto().tenantId;
        changeUserInfoJson.loginName = SingleUserBean.getInstance().getUserDto().loginName;
        changeUserInfoJson.id = SingleUserBean.getInstance().getUserDto().id;
        changeUserInfoJson.email = SingleUserBean.getInstance().getUserDto().email;
        calendarWeekBeginId = stringId;
        Api.sendLanguageChange(this, changeUserInfoJson, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                loadingDialog.hide();
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                loadingDialog.hide();

            }
        });
    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_account_fl_change_pwd_root:
                SkipUtil.skipActivity(this, ChangePwdActivity.class, "change_pwd_intent", new ChangePwdIntentBean(userInfoDto.loginName, userInfoDto.tenantId, false));
                break;
            case R.id.my_account_fl_language_root:
                // Sends the currency switch state as a string code so the language screen can send
                // it on with calendarWeekBeginId.
                String currencyUnitFlag = (currency_unit_abbr.isChecked() ? Constants.BoolStatus.bool_true.code : Constants.BoolStatus.bool_false.code) + "";
                LogUtil.e("calendarWeekBeginId", calendarWeekBeginId);
                LogUtil.e("currencyUnitFlag", currencyUnitFlag);
                Intent intentLanguage = new Intent(MyAccountActivity.this, LanguageActivity.class);
                intentLanguage.putExtra("calendarWeekBegin", calendarWeekBeginId);
                intentLanguage.putExtra("currencyUnitFlag", currencyUnitFlag);
                startActivity(intentLanguage);
                break;
            case R.id.my_account_fl_start_of_week:
                startWeekWheelDialog.showWheelDialog(this);
                break;
        }
    }

    /**
     * Records whether the latest toggle was the report-language switch. onSuccess reads it to
     * decide whether to write the operation log.
     */
    boolean isdatasetLanguageFlag = false;

    /**
     * Each toggle sends both flags. The toggled switch supplies isChecked and the other switch is
     * read as it stands, so one request carries the full state. For example, turning the currency
     * switch on while report language is on sends bool_true codes for both. An unmatched view id
     * leaves both at "0".
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        String datasetLanguageFlag = "0", currencyUnitFlag = "0";
        switch (view.getId()) {
            case R.id.my_account_sb_report_language:
                datasetLanguageFlag = (isChecked ? Constants.BoolStatus.bool_true.code : Constants.BoolStatus.bool_false.code) + "";
                currencyUnitFlag = (currency_unit_abbr.isChecked() ? Constants.BoolStatus.bool_true.code : Constants.BoolStatus.bool_false.code) + "";
                isdatasetLanguageFlag = true;
                break;
            case R.id.my_account_currency_unit_abbr:
                currencyUnitFlag = (isChecked ? Constants.BoolStatus.bool_true.code : Constants.BoolStatus.bool_false.code) + "";
                datasetLanguageFlag = (sbReportLanguage.isChecked() ? Constants.BoolStatus.bool_true.code : Constants.BoolStatus.bool_false.code) + "";
                isdatasetLanguageFlag = false;
                break;
        }
        ChangeUserInfoJson changeUserInfoJson = new ChangeUserInfoJson();
        changeUserInfoJson.languageCode = SingleUserBean.getInstance().getUserDto().language;
        changeUserInfoJson.tenantId = SingleUserBean.getInstance().getUserDto().tenantId;
        changeUserInfoJson.loginName = SingleUserBean.getInstance().getUserDto().loginName;
        changeUserInfoJson.id = SingleUserBean.getInstance().getUserDto().id;
        changeUserInfoJson.email = SingleUserBean.getInstance().getUserDto().email;
        changeUserInfoJson.calendarWeekBegin = calendarWeekBeginId;
        changeUserInfoJson.datasetLanguageFlag = datasetLanguageFlag;
        changeUserInfoJson.currencyUnitFlag = currencyUnitFlag;
        Api.sendLanguageChange(this, changeUserInfoJson, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                // The refresh event is posted for either switch, but only a report-language change
                // is logged.
                EventBus.getDefault().post(new RefreshUserInfoEvent(true));
                if (isdatasetLanguageFlag) {
                    // hashMap is shared and reused, so it is cleared before the log entry is
                    // built. The before value is the opposite of the new switch state.
                    hashMap.clear();
                    hashMap.put(Constants.ServerLogParams.name.name(), Constants.SERVER_LOG_REPORTING_LANGUAGE);
                    hashMap.put(Constants.ServerLogParams.before.name(), (!isChecked) + "");//切换之前的开关状态
                    hashMap.put(Constants.ServerLogParams.now.name(), isChecked + "");
                    Api.sendServerOperateLog(Constants.recordPageName.userInfo.name(), Constants.SERVER_LOG_EDIT,
                            SingleUserBean.getInstance().getUserDto().id, SingleUserBean.getInstance().getUserDto().loginName, hashMap);

                }

            }
        });
    }

}
