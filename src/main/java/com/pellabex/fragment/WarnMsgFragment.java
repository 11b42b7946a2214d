/*
 * Hosts two message pages in a NoScrollViewPager and switches between them with a RadioGroup
 * instead of by swiping. Checking a button selects a page and slides the indicator view from oldX
 * to the checked button's x. When the slide ends, oldX is updated, the checked button's text gets
 * the checked color and the others get the unchecked color. init() builds the page list and
 * adapter after initWidget has looked up the views.
 */
package com.pellabex.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pellabex.R;
import com.pellabex.base.BaseFragment;
import com.pellabex.util.AnimationUtil;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * describe 异常码信息界面
 */
public class WarnMsgFragment extends BaseFragment {

    private NoScrollViewPager viewPager;
    private RadioGroup radioGroup;
    private View redView;
    private RadioButton rbAll, rbMarked;

    /**
     * X position the indicator slides from; it starts as rbAll's x in initWidget and moves to the
     * checked button's x each time an animation ends.
     */
    private int oldX;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void initWidget(View rootView) {
        viewPager = rootView.findViewById(R.id.fragment_warn_msg_vp);
        radioGroup = rootView.findViewById(R.id.fragment_msg_rg);
        redView = rootView.findViewById(R.id.fragment_msg_view);
        rbAll = rootView.findViewById(R.id.fragment_msg_rb_all);
        rbMarked = rootView.findViewById(R.id.fragment_msg_rb_marked);
        oldX = (int) rbAll.getX();
    }

    @Override
    public void initEvent() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.fragment_msg_rb_all: {
                        viewPager.setCurrentItem(0);
                        break;
                    }
                    case R.id.fragment_msg_rb_marked: {
                        viewPager.setCurrentItem(2);
                        break;
                    }
                }

                // 注意  启动动画的时候  还未获取其位置为 0
                translateAnimator(checkedId);
            }
        });
    }

    private void translateAnimator(final int checkedId) {

        final View checkView = radioGroup.findViewById(checkedId);
        // The slide starts from the stored oldX, so each animation continues from where the
        // previous one ended.
        AnimationUtil.TranslateAnimator(oldX, (int) checkView.getX(), redView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Saved only when the animation ends, so checking another button before the slide
                // finishes starts the next slide from the previous button's position.
                oldX = (int) checkView.getX();
                // Every child is cast to RadioButton, so the group must hold only radio buttons;
                // only the child whose id matches checkedId gets the checked color.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {

                    RadioButton childView = (RadioButton) radioGroup.getChildAt(i);
                    int checkColorId = childView.getId() == checkedId ? R.color.color_text_back : R.color.msg_msg_all_unread_marked_text_uncheck;
                    childView.setTextColor(UIHelper.getSkinColor(getContext(), checkColorId));
                }
            }
        });
    }

    @Override
    public void init() {
        fragmentList.add(new AlertFragment());
        fragmentList.add(new AlertElementFragment());

        // The limit equals the page count, so both pages stay alive off screen and keep their
        // state when the user switches between them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Pages are attached to this fragment's child fragment manager, and only the page on screen
        // is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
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
    public void release() {
        EventBusUtil.unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warn_msg_layout;
    }
}
