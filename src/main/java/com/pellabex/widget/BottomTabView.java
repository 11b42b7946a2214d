/*
 * Bottom navigation bar of four radio tabs kept in step with a ViewPager, with a badge and an
 * optional logo that takes the first tab's place. BindVp wires both directions. A page change
 * checks the matching tab and recolors the given root view, while a tab check moves the pager,
 * updates the logo and informs the listener. setLogo loads the image and, once a pager is bound,
 * decides whether the logo or the first tab is visible.
 */
package com.pellabex.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.caverock.androidsvg.SVGImageView;
import com.pellabex.R;
import com.pellabex.util.SkinUtil;
import com.pellabex.util.SvgSoftwareLayerSetter;
import com.pellabex.util.UIHelper;
import com.pellabex.util.glide.GlideUtil;

import q.rorbin.badgeview.QBadgeView;

import skin.support.widget.SkinCompatFrameLayout;

public class BottomTabView extends SkinCompatFrameLayout {


    /**
     * Public so callers can reach the tabs directly; button N maps to pager page N-1.
     */
    public RadioButton radioButton1;
    public RadioButton radioButton2;
    public RadioButton radioButton3;
    public RadioButton radioButton4;
    private RadioGroup radioGroup;
    private ViewPager mViewPager;
    private BottomTabListener onBottomTabListener;
    public void setOnBottomTabListener(BottomTabListener onBottomTabListener) {
        this.onBottomTabListener = onBottomTabListener;
    }

    public BottomTabView(Context context) {
        super(context);
        init(context);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private SVGImageView ivLogo;
    private QBadgeView qBadgeView;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_tab_layout, this);
        ivLogo = findViewById(R.id.view_bottom_first_iv);
        radioGroup = findViewById(R.id.view_bottom_rg);
        
        radioButton1 = findViewById(R.id.view_bottom_tab1);
        // The first tab is checked before any group listener exists, so this causes no page change
        // or callback.
        radioButton1.setChecked(true);
        radioButton2 = findViewById(R.id.view_bottom_tab2);
        radioButton3 = findViewById(R.id.view_bottom_tab3);
        radioButton4 = findViewById(R.id.view_bottom_tab4);

        View redShow = findViewById(R.id.view_bottom_tab_iv);
        qBadgeView = UIHelper.getQBadgeView(context);
        // The badge is attached to a separate view from the layout, and setRedNum only changes its
        // number.
        qBadgeView.bindTarget(redShow);
    }

    public void setRedNum(int num) {
        qBadgeView.setBadgeNumber(num);
    }

    private Bitmap bitmap;
    private String logoUrl;

    /**
     * Must be called before the tabs are tapped, since the group listener reads mViewPager. The
     * page listener keeps rootView and activity to recolor the background.
     */
    public void BindVp(ViewPager viewPager, View rootView, Activity activity) {
        this.mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Each check is skipped when the tab is already checked, which stops page
                        // and tab changes from feeding back into each other.
                        if (!radioButton1.isChecked()) {
                            radioButton1.setChecked(true);
                        }
                        //设置背景颜色
                        rootView.setBackgroundColor(UIHelper.getSkinColor(activity, R.color.color_background));
                        break;
                    case 1:
                        if (!radioButton2.isChecked()) {
                            radioButton2.setChecked(true);
                        }
                        //设置背景颜色
                        rootView.setBackgroundColor(UIHelper.getSkinColor(activity, R.color.color_background));
                        break;
                    case 2:
                        if (!radioButton3.isChecked()) {
                            radioButton3.setChecked(true);
                        }
                        //设置背景颜色
                        if (SkinUtil.isDefaultSkin()) {
                            rootView.setBackgroundResource(R.color.color_white);
                        } else {
                            rootView.setBackgroundResource(R.color.color_task_skin_black_background);
                        }
                        break;
                    case 3:
                        if (!radioButton4.isChecked()) {
                            radioButton4.setChecked(true);
                        }
                        //设置背景颜色
                        if (SkinUtil.isDefaultSkin()) {
                            rootView.setBackgroundResource(R.color.color_white);
                        } else {
                            rootView.setBackgroundResource(R.color.color_task_skin_gray_background);
                        }
                        break;
                    // Any other position gets the same background as page 3 but checks no tab.
                    default:
                        if (SkinUtil.isDefaultSkin()) {
                            rootView.setBackgroundResource(R.color.color_white);
                        } else {
                            rootView.setBackgroundResource(R.color.color_task_skin_gray_background);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.view_bottom_tab1:
                        // The pager moves only when it is elsewhere. A swipe has already set the
                        // page, so the check change it causes leaves the pager alone but still
                        // runs the steps below.
                        if (mViewPager.getCurrentItem() != 0) {
                            mViewPager.setCurrentItem(0);
                        }
                        break;
                    case R.id.view_bottom_tab2:
                        if (mViewPager.getCurrentItem() != 1) {
                            mViewPager.setCurrentItem(1);
                        }
                        break;
                    case R.id.view_bottom_tab3:
                        if (mViewPager.getCurrentItem() != 2) {
                            mViewPager.setCurrentItem(2);
                        }
                        break;
                    case R.id.view_bottom_tab4:
                        if (mViewPager.getCurrentItem() != 3) {
                            mViewPager.setCurrentItem(3);
                        }
                        break;
                }
                // Runs for both taps and swipes, so the listener is told the current page on every
                // tab change.
                showLogo(mViewPager.getCurrentItem() == 0);
                if (onBottomTabListener != null) {
                    onBottomTabListener.onBottomTabCheckListener(mViewPager.getCurrentItem());
                }
            }
        });
    }

    private void showLogo(boolean isShow) {
        // The logo shows only with a non-empty URL on page 0. The first tab becomes INVISIBLE
        // rather than GONE, so it still holds its space in the layout.
        if (!TextUtils.isEmpty(logoUrl) && isShow) {
            ivLogo.setVisibility(View.VISIBLE);
            radioButton1.setVisibility(View.INVISIBLE);
        } else {
            ivLogo.setVisibility(View.INVISIBLE);
            radioButton1.setVisibility(View.VISIBLE);
        }
    }

    public void setLogo(String logoUrl) {
        // The URL is stored even when empty, in which case showLogo hides the logo.
        this.logoUrl = logoUrl;
        if (!TextUtils.isEmpty(logoUrl)) {
            // Any URL without ".svg" goes through GlideUtil, stretched with FIT_XY; URLs
            // containing it load as SVG pictures.
            if (logoUrl.indexOf(".svg") == -1) {
                ivLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideUtil.loadUrl(logoUrl, getContext(), ivLogo);
            } else {
                Glide.with(this)
                        .as(PictureDrawable.class)
                        .listener(new SvgSoftwareLayerSetter())
                        .load(logoUrl)
                        .into(ivLogo);
            }
        }

        // Before BindVp there is no pager, so visibility waits until the first tab change.
        if (mViewPager != null) {
            showLogo(mViewPager.getCurrentItem() == 0);
        }
    }

    public interface BottomTabListener {
        /**
         * position is the pager's current item after the change.
         */
        void onBottomTabCheckListener(int position);
    }
}
