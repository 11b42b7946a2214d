/*
 * Shows the server's language choices as a single-choice list and saves a new choice to the
 * server, together with the week-start and currency values the caller passed in. Loading the list
 * checks the row whose isoCode equals the user's current language and records it as oldLanguage. A
 * click on an unchecked row moves the check, redraws the list and calls sendServerLanguage. Only
 * after the server accepts the change are the local user record, the app language and the stored
 * login data updated and an operation log sent.
 */
package com.pellabex.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.SettingLanguageBean;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.json.ChangeUserInfoJson;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.Sp;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.List;

public class LanguageActivity extends BaseActivity {


    private RecyclerView recyclerView;
    /**
     * Sent as the "before" value in the operation log; it stays en unless a loaded row matches the
     * user's language.
     */
    private String oldLanguage = Constants.Language.en.name();
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Both values are read from the intent in initEvent and copied unchanged into every change
     * request, so they are null when the caller passed no such extra.
     */
    private String calendarWeekBegin;
    private String currencyUnitFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_layout;
    }

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this,R.string.language);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initWidget() {
        recyclerView = findViewById(R.id.language_rv);
        loadingAndRetryManager = initLoadingAndRetryManager(findViewById(R.id.language_root));
    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        // A retry reloads the list, which builds a new adapter rather than reusing the old one.
        super.requestLoadingAndRetryManagerRetry();
        requestList();
    }

    @Override
    protected void initEvent() {
        calendarWeekBegin = getIntent().getStringExtra("calendarWeekBegin");
        currencyUnitFlag = getIntent().getStringExtra("currencyUnitFlag");
        LogUtil.e("calendarWeekBeginId",calendarWeekBegin);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        requestList();
    }

    /**
     * Each call shows the loading view and, on a usable response, replaces the adapter, so row
     * checks always come from the user's current language and not from earlier clicks.
     */
    private void requestList() {
        loadingAndRetryManager.showLoading();
        Api.requestSettingLanguageList(this, new JsonCallBack<SettingLanguageBean>(SettingLanguageBean.class) {
            @Override
            public void onSuccess(Response<SettingLanguageBean> response) {
                // If the response is not successful or has no body, neither content nor retry is
                // shown.
                if (response.isSuccessful() && response.body() != null){
                     loadingAndRetryManager.showContent();
                    List<SettingLanguageBean.SettingLanguageDto> data = response.body().data;
                    for (SettingLanguageBean.SettingLanguageDto dto : data) {
                        // At most one row is checked only when isoCodes are distinct; if none
                        // matches, no row is checked and oldLanguage keeps its previous value.
                        dto.check = TextUtils.equals(SingleUserBean.getInstance().getUserDto().language,dto.isoCode);
                        if (dto.check){
                            oldLanguage = dto.isoCode;
                        }
                    }
                    // The adapter holds the same list that the click handler edits, so a change to
                    // check shows up after notifyDataSetChanged.
                    recyclerView.setAdapter(new BaseQuickAdapter<SettingLanguageBean.SettingLanguageDto, BaseViewHolder>(R.layout.item_setting_language_layout,data) {
                        @Override
                        protected void convert(BaseViewHolder helper, SettingLanguageBean.SettingLanguageDto item) {
                            TextView view = helper.getView(R.id.item_setting_language_tv);
                            view.setText(item.name);
                            // The position is captured when the row is bound and is used later to
                            // index data in the click handler.
                            final int adapterPosition = helper.getAdapterPosition();
                            helper.setBackgroundResource(R.id.item_setting_language_iv,item.check ? R.drawable.checked : R.drawable.unchecked);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A click on the row that is already checked sends no request.
                                    if (!data.get(adapterPosition).check){
                                        for (int i = 0; i < data.size(); i++) {
                                            if (adapterPosition == i){
                                                data.get(i).check = true;
                                            } else {
                                                data.get(i).check = false;
                                            }
                                        }
                                        // Every row is redrawn so that the old checkmark is
                                        // cleared as well as the new one set.
                                        notifyDataSetChanged();
                                        // isEn is true for any isoCode other than zh; for example,
                                        // a row with isoCode zh sends false, and every other row
                                        // sends true.
                                        sendServerLanguage(!TextUtils.equals(item.isoCode, Constants.Language.zh.name()),item.isoCode);
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onError(Response<SettingLanguageBean> response) {
                super.onError(response);
                loadingAndRetryManager.showRetry();
            }
        });
    }

    private void sendServerLanguage(final boolean isEn,final String isoCode) {
        loadingDialog.show();
        ChangeUserInfoJson changeUserInfoJson = new ChangeUserInfoJson();
        // Only two codes reach the server: zh when isEn is false, en otherwise.
        changeUserInfoJson.languageCode = isEn ? Constants.Language.en.name() : Constants.Language.zh.name();
        changeUserInfoJson.tenantId = SingleUserBean.getInstance().getUserDto().tenantId;
        changeUserInfoJson.loginName = SingleUserBean.getInstance().getUserDto().loginName;
        changeUserInfoJson.id = SingleUserBean.getInstance().getUserDto().id;
        changeUserInfoJson.email = SingleUserBean.getInstance().getUserDto().email;
        changeUserInfoJson.calendarWeekBegin = calendarWeekBegin;
        changeUserInfoJson.currencyUnitFlag = currencyUnitFlag;
        Api.sendLanguageChange(this, changeUserInfoJson, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                loadingDialog.hide();
                // The local record is changed only here, after success, so a failed request leaves
                // both the server and the app on the old language.
                SingleUserBean.getInstance().getUserDto().language = isEn ? Constants.Language.en.name() : Constants.Language.zh.name();
                LanguageUtil.changeLanguage(isEn,LanguageActivity.this, true);
                Sp.saveBean(Sp.LOGIN_JSON, SingleUserBean.getInstance().getUserDto(), true);
                // hashMap is an inherited field, so it is cleared first to keep entries from
                // earlier use out of this log.
                hashMap.clear();
                hashMap.put(Constants.ServerLogParams.name.name(),Constants.SERVER_LOG_LANGUAGE);
                // The log pairs oldLanguage with the clicked row's isoCode; for example, switching
                // from the en row to the zh row logs before en and now zh.
                hashMap.put(Constants.ServerLogParams.before.name(),oldLanguage);
                hashMap.put(Constants.ServerLogParams.now.name(),isoCode);
                Api.sendServerOperateLog(Constants.recordPageName.userInfo.name(), Constants.SERVER_LOG_EDIT, SingleUserBean.getInstance().getUserDto().id,
                        SingleUserBean.getInstance().getUserDto().loginName, hashMap);
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                loadingDialog.hide();
                // The language stays as it was: the list is read again to check it once more.
                requestList();
            }
        });
    }

    @Override
    protected void release() {

    }
}
