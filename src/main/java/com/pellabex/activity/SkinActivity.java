/*
 * Lists every SkinName value as a selectable theme, marks the current one and switches the app
 * theme on tap. initEvent reads the current skin and builds the adapter. On a successful skin load
 * it records the new selection, refreshes the rows and restarts the app to the home screen, while
 * a failed load changes nothing.
 */
package com.pellabex.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.common.Constants;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkinUtil;
import com.pellabex.util.UIHelper;

import java.util.Arrays;
import java.util.List;

import skin.support.SkinCompatManager;

/**
 * @desc ：皮肤设置界面
 */
public class SkinActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private String  selectSkinDesc;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_layout;
    }

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this,R.string.theme_color);
    }

    @Override
    protected void initWidget() {
        recyclerView = findViewById(R.id.skin_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only logs the device locale and the user's language; nothing here affects the list.
        LogUtil.e("2222222Local="+ LanguageUtil.getLocalLanguage(this).toString());
        LogUtil.e("2222222用户语言="+ LanguageUtil.getUserLanguage());


    }

    @Override
    protected void initEvent() {
        // The current skin name is compared with SkinName.desc in convert, so getCurrentSkinName
        // must return values in that same form for a row to show as checked.
        selectSkinDesc = SkinUtil.getCurrentSkinName();
        List<SkinUtil.SkinName> skinNames = Arrays.asList(SkinUtil.SkinName.values());
        // Labels use enDesc only when the user's stored language equals the en constant's name;
        // any other value, including null, falls back to desc.
        final boolean en = TextUtils.equals(SingleUserBean.getInstance().getUserDto().language, Constants.Language.en.name());
        recyclerView.setAdapter(new BaseQuickAdapter<SkinUtil.SkinName, BaseViewHolder>(R.layout.item_skin_layout, skinNames) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final SkinUtil.SkinName skinName) {
                baseViewHolder.setText(R.id.item_setting_skin_tv, en?skinName.enDesc:skinName.desc);
                baseViewHolder.setBackgroundResource(R.id.item_setting_skin_iv, TextUtils.equals(selectSkinDesc,skinName.desc)?R.drawable.checked:R.drawable.unchecked);
                // Only the text view is clickable, not the checkmark image.
                baseViewHolder.getView(R.id.item_setting_skin_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SkinUtil.loadSkin(skinName.name, new SkinCompatManager.SkinLoaderListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {
                                // The selection is updated before notifyDataSetChanged, so the
                                // rebound rows move the checkmark to the new skin.
                                selectSkinDesc = skinName.desc;
                                //切换成功刷新列表
                                notifyDataSetChanged();
                                //重启APP
                                AppUtil.restartToHome(SkinActivity.this);
                            }

                            @Override
                            public void onFailed(String errMsg) {

                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void release() {

    }


}
