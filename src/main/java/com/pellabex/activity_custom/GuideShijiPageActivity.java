/*
 * Shows a two-page introductory pager with a language picker and a start button. initEvent
 * inflates both pages from one layout with different images and serves them from mViewList through
 * an inline PagerAdapter. Start records that the guide was seen and opens the tenant input screen.
 * Picking a language saves it, sets the pre-login language code and reapplies the page texts from
 * resources.
 */
package com.pellabex.activity_custom;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.pellabex.R;
import com.pellabex.base.BaseNoSkinActivity;
import com.pellabex.bean.WheelViewBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.LanguageWheelDialog;
import com.pellabex.dialog.WheelBottomDialog;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.SpNever;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GuideShijiPageActivity extends BaseNoSkinActivity {
    private ViewPager viewPager;
    private PageIndicatorView pageIndicatorView;
    /**
     * Holds both prebuilt pages; the pager position indexes straight into it, so getCount is
     * always its size.
     */
    private List<View> mViewList = new ArrayList<>();
    private TextView tvStart;
    private TextView tvLanguage;
    private LanguageWheelDialog languageWheelDialog;
    private View rootViewFirst;
    private View rootViewSecond;

    @Override
    protected void initBefore() {
        super.initBefore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_page_layout;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initWidget() {
        viewPager = findViewById(R.id.guide_page_vp);
        pageIndicatorView = findViewById(R.id.guide_page_indicator);
        tvLanguage = findViewById(R.id.guide_page_tv_language);
        tvStart = findViewById(R.id.guide_page_bt);
    }

    @Override
    protected void initEvent() {
        languageWheelDialog = new LanguageWheelDialog(this);
        // Inflated without a parent and not attached; instantiateItem attaches the view when the
        // pager needs it.
        rootViewFirst = LayoutInflater.from(this).inflate(R.layout.vp_guide_layout, null, false);
        rootViewFirst.findViewById(R.id.vp_guide_iv_pic).setBackgroundResource(R.drawable.guide_pic_one);
        mViewList.add(rootViewFirst);
        rootViewSecond = LayoutInflater.from(this).inflate(R.layout.vp_guide_layout, null, false);
        rootViewSecond.findViewById(R.id.vp_guide_iv_pic).setBackgroundResource(R.drawable.guide_pic_two);
        mViewList.add(rootViewSecond);
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the page view itself as the key, which is why isViewFromObject can
                // compare by identity.
                container.addView(mViewList.get(position));
                return mViewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is only detached; it stays in mViewList and is reattached when the page
                // returns.
                container.removeView(mViewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seen flag is saved before navigating, and the guide finishes.
                SpNever.saveValue(SpNever.HAS_LOOKED_GUIDE, true);
                SkipUtil.skipActivity(GuideShijiPageActivity.this, LoginShijiInputTenantActivity.class);
                finish();
            }
        });
        tvLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageWheelDialog.showWheelDialog(GuideShijiPageActivity.this);
            }
        });
        languageWheelDialog.setOnWheelBottomDialogListener(new WheelBottomDialog.WheelBottomDialogListener() {
            @Override
            public void wheelDialogOnclickConfirm(WheelViewBean wheelViewBean) {
                // A null choice is ignored and the label stays unchanged.
                if (wheelViewBean != null) {
                    tvLanguage.setText(wheelViewBean.name);
                    notifyUiLanguageShow(wheelViewBean);
                }
            }
        });
    }

    private void notifyUiLanguageShow(WheelViewBean wheelViewBean) {
        // Any name other than the Chinese desc maps to en, so the pre-login language is always
        // either zh or en.
        SpNever.saveValue(SpNever.LOGIN_LANGUAGE, wheelViewBean.name, true);
        SingleUserBean.getInstance().languageNoLogin = TextUtils.equals(wheelViewBean.name, Constants.LoginLanguage.Chinese.desc) ?
                Constants.Language.zh.name() : Constants.Language.en.name();
        // The flag is true for any non-Chinese choice; afterwards the page titles, contents and
        // start label are set again from resources so they follow the new language.
        LanguageUtil.changeLanguage(!TextUtils.equals(wheelViewBean.name, Constants.LoginLanguage.Chinese.desc)/*false表示用中文*/, this, false);
        ((TextView) rootViewFirst.findViewById(R.id.vp_guide_tv_title)).setText(R.string.guide_shiji_title);
        ((TextView) rootViewSecond.findViewById(R.id.vp_guide_tv_title)).setText(R.string.guide_shiji_title);
        ((TextView) rootViewFirst.findViewById(R.id.vp_guide_tv_content)).setText(R.string.guide_shiji_content_one);
        ((TextView) rootViewSecond.findViewById(R.id.vp_guide_tv_content)).setText(R.string.guide_shiji_content_two);
        tvStart.setText(R.string.guide_shiji_start);
    }

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected void release() {

    }
}
