package com.pellabex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.HomeLogoBean;
import com.pellabex.bean.HomeUnreadBean;
import com.pellabex.bean.MsgAllUnreadMarkedBean;
import com.pellabex.bean.PushBean;
import com.pellabex.bean.ToHomeIntentBean;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.MsgBottomDialog;
import com.pellabex.event.AlertUnreadEvent;
import com.pellabex.event.AlertWarnUnreadEvent;
import com.pellabex.event.LookMoreEvent;
import com.pellabex.event.MsgOperateEvent;
import com.pellabex.event.RefreshHomeTotalUnreadEvent;
import com.pellabex.fragment.AnalyzeFragment;
import com.pellabex.fragment.HomeAppFragment;
import com.pellabex.fragment.HomeReportFragment;
import com.pellabex.fragment.MeFragment;
import com.pellabex.fragment.WarnMsgFragment;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.pop.HomePop;
import com.pellabex.push.PushInitUtil;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.SkipUtil;
import com.pellabex.widget.BottomTabView;
import com.pellabex.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home shell of a signed-in user: bottom tabs over the home boards, analysis, messages and me.
 * It starts what a signed-in session needs (the authorised menu tree, push), shows the tenant logo
 * and the unread badge, and opens the page, board or message that it is started with.
 */
public class HomeActivity extends BaseActivity {

    /** The pages of the tabs, in BottomTabView's order. */
    public static final int PAGE_HOME = 0, PAGE_ANALYZE = 1, PAGE_MSG = 2, PAGE_ME = 3;

    private View rootView;
    private View headView;
    private NoScrollViewPager viewPager;
    private BottomTabView bottomTabView;
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The badge shows the server's unread total; it then moves with the changes of the alert and
     * warning lists' unread counts (-1 until a list has reported one).
     */
    private int totalUnread;
    private int alertUnread = -1;
    private int warnUnread = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_layout;
    }

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected void initWidget() {
        rootView = findViewById(R.id.home_root);
        headView = findViewById(R.id.home_head);
        viewPager = findViewById(R.id.home_vp);
        bottomTabView = findViewById(R.id.home_bottom_tab);
    }

    @Override
    protected void initEvent() {
        fragmentList.add(isReportHome() ? new HomeReportFragment() : new HomeAppFragment());
        fragmentList.add(new AnalyzeFragment());
        fragmentList.add(new WarnMsgFragment());
        fragmentList.add(new MeFragment());
        // All pages stay alive; only the page on screen is resumed, which starts the lazy loads.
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
        bottomTabView.BindVp(viewPager, rootView, this);
        bottomTabView.setOnBottomTabListener(new BottomTabView.BottomTabListener() {
            @Override
            public void onBottomTabCheckListener(int position) {
                headView.setVisibility(position == PAGE_HOME ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.home_head_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomePop(v);
            }
        });
    }

    /**
     * The home tab lists the tenant's mobile boards (channel 2), or its report boards (channel 4)
     * when the tenant has reports and no mobile boards.
     */
    private boolean isReportHome() {
        SingleUserBean.UserDto.BusiTenantExtendVO flags = SingleUserBean.getInstance().getUserDto().busiTenantExtendVO;
        return flags != null && !"1".equals(flags.boardResourceApp) && "1".equals(flags.boardDataReport);
    }

    @Override
    protected void init() {
        Api.getAuthorizedTree();
        PushInitUtil.initPush();
        requestLogo();
        requestUnreadNum();
        requestDialogMsg();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** The page to show ("to_home_intent", or Me after "isChangeInfo") and the push to open. */
    private void handleIntent(Intent intent) {
        ToHomeIntentBean toHomeIntentBean = (ToHomeIntentBean) intent.getSerializableExtra("to_home_intent");
        if (toHomeIntentBean != null) {
            viewPager.setCurrentItem(toHomeIntentBean.viewpagerPage);
        }
        if (TextUtils.equals(intent.getStringExtra("isChangeInfo"), "1")) {
            viewPager.setCurrentItem(PAGE_ME);
        }
        PushBean pushBean = (PushBean) intent.getSerializableExtra("notification_intent");
        if (pushBean != null) {
            openPush(pushBean);
        }
    }

    /** A message push opens the message; any other push opens the board of its alert. */
    private void openPush(PushBean bean) {
        if (TextUtils.equals(Constants.msgType.message.name(), bean.newdata)) {
            Intent intent = new Intent(this, MsgDetailActivity.class);
            intent.putExtra("msg_detail_intent", bean.message_id);
            intent.putExtra("msg_detail_intent_notification_flag", true);
            startActivity(intent);
            return;
        }
        WebViewIntentBean intentBean = new WebViewIntentBean(bean.rela_id, null, SingleUserBean.getInstance().getUserDto().tenantId, true, "2");
        intentBean.shopId = bean.shopId;
        intentBean.triggerTime = bean.triggerTime;
        intentBean.startTime = bean.startTime;
        intentBean.hisTop = bean.hisTop;
        intentBean.percent = bean.percent;
        intentBean.msgId = bean.message_id;
        intentBean.isNotificationClick = true;//是通知栏点击进入
        intentBean.serverExtendField = bean.serverOldStr;
        intentBean.isWarn = false;
        intentBean.type = "2";
        intentBean.pageName = Constants.recordPageName.msg.name();
        SkipUtil.skipActivity(this, WebViewActivity.class, "to_web_view_intent", intentBean);
    }

    /** The home tab's menu: add boards to home, or manage its groups. */
    private void showHomePop(View anchor) {
        final HomePop homePop = new HomePop(this);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homePop.dismiss();
                Fragment home = fragmentList.get(PAGE_HOME);
                boolean add = v.getId() == R.id.pop_home_add;
                if (home instanceof HomeAppFragment) {
                    if (add) {
                        ((HomeAppFragment) home).add();
                    } else {
                        ((HomeAppFragment) home).fold();
                    }
                } else if (add) {
                    ((HomeReportFragment) home).add();
                } else {
                    ((HomeReportFragment) home).fold();
                }
            }
        };
        homePop.findViewById(R.id.pop_home_add).setOnClickListener(listener);
        homePop.findViewById(R.id.pop_home_group).setOnClickListener(listener);
        homePop.showPopupWindow(anchor);
    }

    /** Loads the tenant's logo into the bottom tab. */
    public void requestLogo() {
        Api.requestHomeLogo(this, new JsonCallBack<HomeLogoBean>(HomeLogoBean.class) {
            @Override
            public void onSuccess(Response<HomeLogoBean> response) {
                bottomTabView.setLogo(response.body().data);
            }
        });
    }

    private void requestUnreadNum() {
        Api.requestUnreadNum(this, new JsonCallBack<HomeUnreadBean>(HomeUnreadBean.class) {
            @Override
            public void onSuccess(Response<HomeUnreadBean> response) {
                if (response.body().data != null) {
                    setUnread(response.body().data);
                }
            }
        });
    }

    /** The messages that the server has to pop up, in the unread messages sheet. */
    private void requestDialogMsg() {
        Api.dialogFeMsg(this, new JsonCallBack<MsgAllUnreadMarkedBean>(MsgAllUnreadMarkedBean.class) {
            @Override
            public void onSuccess(Response<MsgAllUnreadMarkedBean> response) {
                MsgAllUnreadMarkedBean.MsgAllUnreadMarkedDto data = response.body().data;
                if (data != null && data.rows != null && !data.rows.isEmpty() && !getSupportFragmentManager().isStateSaved()) {
                    MsgBottomDialog dialog = new MsgBottomDialog();
                    dialog.setData(data.rows, data.total);
                    dialog.showDialog(HomeActivity.this);
                }
            }
        });
    }

    private void setUnread(int num) {
        totalUnread = Math.max(0, num);
        bottomTabView.setRedNum(totalUnread);
    }

    /** Moves the badge by the change of a list's unread count and returns the new count. */
    private int followUnread(int oldCount, int newCount) {
        if (oldCount >= 0) {
            setUnread(totalUnread + newCount - oldCount);
        }
        return newCount;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshHomeTotalUnreadEvent event) {
        if (event.refreshTotalUnread) {
            requestUnreadNum();
        }
    }

    /** A batch operation on messages (not alerts, whose lists count for themselves) changed the unread total. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgOperateEvent event) {
        if (event.needRefresh && !event.isAlert) {
            requestUnreadNum();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlertUnreadEvent event) {
        alertUnread = followUnread(alertUnread, event.unread);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlertWarnUnreadEvent event) {
        warnUnread = followUnread(warnUnread, event.unread);
    }

    /** "Look more" in the unread messages sheet opens the messages tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LookMoreEvent event) {
        viewPager.setCurrentItem(PAGE_MSG);
    }

    @Override
    protected void release() {
    }
}
