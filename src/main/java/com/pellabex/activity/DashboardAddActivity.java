/*
 * Hosts an AnalyzeFragment in add mode for dashboards, passing it the group list and channel from
 * the intent, and closes once a DashboardAddSuccess event reports success. The channel also picks
 * the title: 2, which is also the default, shows the mobile string, and any other value the report
 * string.
 */
package com.pellabex.activity;

import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.event.DashboardAddSuccess;
import com.pellabex.fragment.AnalyzeFragment;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.UIHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 看板-添加
 */

public class DashboardAddActivity extends BaseActivity {

    private int channel;

    @Override
    protected void initWidget() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kanban_add_layout;
    }

    @Override
    protected String getHeadTitle() {
        // channel is set here and read by initEvent, so the title must be requested before
        // initEvent runs or the fragment gets 0.
        channel = getIntent().getIntExtra("to_group_manage_channel",2);
        if (channel==2){
            return UIHelper.takeString(this,R.string.mobile);
        }else{
            return UIHelper.takeString(this,R.string.report);
        }
    }

    @Override
    protected void initEvent() {
        EventBusUtil.register(this);
        ArrayList dashboardGroupList = (ArrayList)
                getIntent().getSerializableExtra("to_group_manage_intent");//分组
        // The channel goes in as text, e.g. 2 becomes "2".
        AnalyzeFragment analyzeFragment = new AnalyzeFragment(true, dashboardGroupList, channel + "");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.kanban_add_container, analyzeFragment).commit();
    }

    @Override
    protected void release() {
        // Pairs with the register in initEvent so this page stops receiving DashboardAddSuccess.
        EventBusUtil.unregister(this);
    }

    //-----------------------------------------------------------------EventBus----------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DashboardAddSuccess event) {
        if (event.isSuccess) {
            finish();
        }
    }
}
