/*
 * Hosts two pages, a valid and an invalid warning list, in a pager switched by a two-button radio
 * group. init creates both pages and keeps them in memory. initEvent moves the pager on each check
 * and restyles the buttons: the checked one gets the warn2 background and white text, the other
 * the plain background and warning color.
 */
package com.pellabex.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pellabex.R;
import com.pellabex.base.BaseFragment;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ElementWaringAllFragment extends BaseFragment {


    private NoScrollViewPager viewPager;
    private RadioGroup radioGroup;
    private RadioButton rbAll, rbMarked;
    private List<Fragment> fragmentList = new ArrayList<>();

    public ElementWaringAllFragment() {
    }
    @Override
    public int getLayoutId(){
        return R.layout.fragment_element_warn_all_layout;
    }

    @Override
    public void initWidget(View view) {
        viewPager = view.findViewById(R.id.fragment_warn_all_msg_vp);
        radioGroup = view.findViewById(R.id.fragment_warn_msg_rg);
        rbAll = view.findViewById(R.id.fragment_warn_msg_rb_all);
        rbMarked = view.findViewById(R.id.fragment_warn_msg_rb_marked);

    }

    @Override
    public void init() {
        fragmentList.add(new ElementWarningValidFragment());
        fragmentList.add(new ElementWarningInvalidFragment());
        // An offscreen limit equal to the page count keeps both pages alive when switching, while
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the shown page reach the resumed state.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Pages are served from fragmentList, so index 0 is the valid list and index 1 the
                // invalid list, matching the two radio button cases.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }

    @Override
    public void initEvent() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets the page and restyles both buttons; any other checked id is
                // ignored.
                switch (checkedId) {
                    case R.id.fragment_warn_msg_rb_all:
                        viewPager.setCurrentItem(0);
                        rbAll.setBackgroundResource(R.drawable.fragment_trante_ele_warn2_background_shape);
                        rbAll.setTextColor(UIHelper.getSkinColor(getActivity(), R.color.color_white));
                        rbMarked.setBackgroundResource(R.drawable.fragment_trante_ele_warn_background_shape);
                        rbMarked.setTextColor(UIHelper.getSkinColor(getActivity(), R.color.color_ele_warn));
                        break;
                    case R.id.fragment_warn_msg_rb_marked:
                        viewPager.setCurrentItem(1);
                        rbAll.setBackgroundResource(R.drawable.fragment_trante_ele_warn_background_shape);
                        rbAll.setTextColor(UIHelper.getSkinColor(getActivity(), R.color.color_ele_warn));
                        rbMarked.setBackgroundResource(R.drawable.fragment_trante_ele_warn2_background_shape);
                        rbMarked.setTextColor(UIHelper.getSkinColor(getActivity(), R.color.color_white));
                        break;
                }
            }
        });
    }

    @Override
    public void release() {

    }
}
