/*
 * Subscription screen with two tabs: a radio group pages a NoScrollViewPager between
 * NormalWarningFragment and ElementWaringAllFragment, and a red indicator view slides under the
 * chosen button. Checking a button sets the pager page and animates the indicator from oldX to
 * that button's x. When the animation ends, oldX is updated and the button text colors are
 * refreshed. init fills fragmentList, whose order must match the page indices used by the
 * listener.
 */
package com.pellabex.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.fragment.ElementWaringAllFragment;
import com.pellabex.fragment.NormalWarningFragment;
import com.pellabex.okhttp.Api;
import com.pellabex.util.AnimationUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc ：订阅界面
 */
public class SubscriptionActivity extends BaseActivity {
    private List<Fragment> fragmentList = new ArrayList<>();

    private RadioButton rbAll;
    private RadioButton rbMarked;
    private RadioGroup radioGroup;
    private View redView;
    private NoScrollViewPager viewPager;
    private int oldX;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription_layout;
    }

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this, R.string.subscriptions);
    }

    @Override
    protected void initWidget() {
        viewPager = findViewById(R.id.fragment_msg_vp);
        radioGroup = findViewById(R.id.fragment_msg_rg);
        redView = findViewById(R.id.fragment_msg_view);
        rbAll = findViewById(R.id.fragment_msg_rb_all);
        rbMarked = findViewById(R.id.fragment_msg_rb_marked);
        // Starting x for the first indicator animation; later ones start from the value stored in
        // onAnimationEnd.
        oldX = (int) rbAll.getX();
    }

    @Override
    protected void initEvent() {

        Api.requestReceiveMsg(SubscriptionActivity.this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Index 0 is the all tab and 1 the marked tab, matching the order in which
                // fragments are added in init.
                switch (checkedId) {
                    case R.id.fragment_msg_rb_all:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.fragment_msg_rb_marked:
                        viewPager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
                translateAnimator(checkedId);
            }
        });

    }

    /**
     * 动画
     */
    private void translateAnimator(int checkedId) {
        final View checkView = radioGroup.findViewById(checkedId);

        AnimationUtil.TranslateAnimator(oldX, (int) checkView.getX(), redView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // oldX is updated only when the animation ends, so a second tab change during a
                // running animation starts from the previous end point.
                oldX = (int) checkView.getX();
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    // Every child of the radio group is cast to RadioButton, so the group must
                    // hold no other view type; the checked one gets the back text color and the
                    // rest the unchecked color.
                    RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
                    childAt.setTextColor(UIHelper.getSkinColor(getBaseContext(),childAt.getId() == checkedId ? R.color.color_text_back : R.color.msg_msg_all_unread_marked_text_uncheck));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void init() {
        fragmentList.add(new NormalWarningFragment());
        fragmentList.add(new ElementWaringAllFragment());

        // The limit equals the fragment count, so both pages stay in memory, while
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the shown page resumed.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }

    @Override
    protected void release() {

    }
}
