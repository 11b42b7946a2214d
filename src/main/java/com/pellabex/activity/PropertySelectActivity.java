/*
 * Lets the user switch a property subscription on or off and choose which properties it covers,
 * using a grouped, searchable list with a letter slide bar and a badge that counts the checked
 * rows. Loading runs requestTreeList, then forChildren to flatten the tree, then a sort by group
 * name, then a deep copy into adapterServerList, then searchProperty to filter into adapterList,
 * and finally setAdapter, which rebuilds the slide bar and refreshes the single adapter bound to
 * adapterList. Every checkbox change sends the whole checked set to the server through
 * notifyTopCheckNum, and a failed send reloads the tree. The switch, its confirm dialog and
 * sendSubcribeOpenOrClose keep the switch, the list page and the badge in step with the server.
 */
package com.pellabex.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.PropertySelectListIntentBean;
import com.pellabex.bean.PropertySwitchBean;
import com.pellabex.bean.PropertyTreeBean;
import com.pellabex.bean.SubscriptionBean;
import com.pellabex.callback.SimpleTextWatcher;
import com.pellabex.common.App;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.event.PropertySelectListEvent;
import com.pellabex.event.SubscribeEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.BeanCloneUtil;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;
import com.pellabex.widget.SlideBar;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * 添加物业 页面
 */
public class PropertySelectActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener, SlideBar.OnTouchLetterChangeListenner {
    //adapterList是当前展示的（按搜索条件过滤后的）数据
    private ArrayList<PropertyTreeBean.PropertyTreeChildren> adapterList = new ArrayList<>();
    //adapterServerList是从服务端拿到的未过滤的数据
    private ArrayList<PropertyTreeBean.PropertyTreeChildren> adapterServerList = new ArrayList<>();

    /**
     * Holds the distinct group names of adapterList in display order and feeds the slide bar;
     * setAdapter rebuilds it on every refresh.
     */
    private List<String> barList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Created on the first setAdapter call and bound to the adapterList object itself, so later
     * changes are made in place on that list and announced with notifyDataSetChanged.
     */
    private BaseQuickAdapter<PropertyTreeBean.PropertyTreeChildren, BaseViewHolder> baseQuickAdapter;
    private QBadgeView qBadgeView;
    private SwitchButton sbSwitch;
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Holds the subscription taken from the intent; the server replaces its subscriptionId after a
     * switch change, and every later request uses that id.
     */
    private SubscriptionBean.SubscriptionDto subscriptionDto;
    private SlideBar slideBar;
    private LinearLayoutManager linearLayoutManager;
    private EditText etSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_property_select_layout;
    }

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this, R.string.select_property);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void release() {
        // Pairs with the EventBus registration made in initEvent.
        EventBusUtil.unregister(this);
    }

    @Override
    protected void initWidget() {
        recyclerView = findViewById(R.id.property_select_rv);
        qBadgeView = UIHelper.getQBadgeView(PropertySelectActivity.this);
        qBadgeView.bindTarget(findViewById(R.id.property_select_num));
        qBadgeView.setBadgeGravity(Gravity.CENTER);
        qBadgeView.setBadgeBackgroundColor(UIHelper.getSkinColor(App.getInstance(), R.color.color_button_primary));
        sbSwitch = findViewById(R.id.property_select_sb);
        slideBar = findViewById(R.id.property_select_slide_bar);
        etSearch = findViewById(R.id.base_et_search);
        //设置缺省页
        loadingAndRetryManager = initLoadingAndRetryManager(findViewById(R.id.property_select_rv_root), R.layout.empty_property_select_layout);
        findViewById(R.id.property_select_num_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the manager page only when at least one row is checked. That page
                // receives the full list, whatever the search shows.
                if (qBadgeView.getBadgeNumber() > 0) {
                    //跳转
                    PropertySelectListIntentBean intentBean = new PropertySelectListIntentBean();
                    intentBean.totalList = adapterServerList;
                    intentBean.subscriptionDto = subscriptionDto;
                    SkipUtil.skipActivity(PropertySelectActivity.this, PropertySelectMangerActivity.class, "TO_PROPERTY_LIST_INTENT", intentBean);
                }
            }
        });
    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        super.requestLoadingAndRetryManagerRetry();
        // The retry button on the error page reloads the tree.
        requestTreeList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PropertySelectListEvent listEvent) {
        // Only an event flagged needRefresh reloads the tree; all other events are ignored.
        if (listEvent != null && listEvent.needRefresh) {
            requestTreeList();
        }
    }

    @Override
    protected void initEvent() {
        EventBusUtil.register(this);
        Intent intent = getIntent();
        // The caller must supply this extra, because subscriptionDto is read without a null check
        // here and in every request.
        subscriptionDto = (SubscriptionBean.SubscriptionDto) intent.getSerializableExtra("to_subscription_tree");
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        //开关赋值
        sbSwitch.setChecked(subscriptionDto.flag);
        // A subscription that is switched off has no tree to show, so the empty page appears
        // without any request.
        if (subscriptionDto.flag) {
            requestTreeList();
        } else {
            loadingAndRetryManager.showEmpty();
        }
        // The listener is attached only after the initial state is set, so the setChecked above is
        // not taken as a user toggle and sends nothing.
        sbSwitch.setOnCheckedChangeListener(this);
        slideBar.setOnTouchLetterChangeListenner(this);
        slideBar.setDefaultColor(UIHelper.getSkinColor(PropertySelectActivity.this, R.color.color_property_select_item_text));
        slideBar.setTextSize(ScreenUtil.spToPxConvert(14));
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters again from the full list; leading and trailing spaces are
                // ignored.
                searchProperty(s.toString().trim());
            }
        });
    }

    /**
     * 搜索物业
     */
    private void searchProperty(String condition) {
        // The list is cleared in place because the adapter holds this same list object.
        adapterList.clear();
        if (adapterServerList != null && adapterServerList.size() > 0) {
            if (!TextUtils.isEmpty(condition)) {
                for (PropertyTreeBean.PropertyTreeChildren children : adapterServerList) {
                    // Matches substrings of the name without regard to case, so "lon" matches both
                    // "London Bridge" and "Milon". The rows added are the same objects as those in
                    // adapterServerList, so checking one also updates the full list.
                    if (children.name.toLowerCase().contains(condition.toLowerCase())) {
                        adapterList.add(children);
                    }
                }
            } else {
                // An empty search shows every row; an empty full list leaves the display empty.
                adapterList.addAll(adapterServerList);
            }
        }
        setAdapter();
    }

    /**
     * 请求树结构
     */
    private void requestTreeList() {
        loadingAndRetryManager.showLoading();
        Api.requestSubscriptionTree(PropertySelectActivity.this, subscriptionDto.subscriptionId, new JsonCallBack<PropertyTreeBean>(PropertyTreeBean.class) {
            @Override
            public void onSuccess(Response<PropertyTreeBean> response) {
                loadingAndRetryManager.showContent();
                // On a reply without a tree, the content page still shows and both lists stay as
                // they were.
                if (response.isSuccessful() && response.body() != null && response.body().data != null && response.body().data.listTree != null) {
                    // adapterList is reused here as scratch space for the flattened tree;
                    // searchProperty replaces its contents right after.
                    adapterList.clear();
                    for (PropertyTreeBean.PropertyListDto listDto : response.body().data.listTree) {
                        forChildren(listDto.children);
                    }
                    // Sorts by group name with "#" last, so groups "B", "#" and "A" come out as A,
                    // B, #; Collections.sort is stable, so rows of one group keep their tree
                    // order.
                    Collections.sort(adapterList, new Comparator<PropertyTreeBean.PropertyTreeChildren>() {
                        @Override
                        public int compare(PropertyTreeBean.PropertyTreeChildren o1, PropertyTreeBean.PropertyTreeChildren o2) {
                            if (TextUtils.equals(o1.getGroupName(), "#") && TextUtils.equals(o2.getGroupName(), "#")) {
                                return 0;
                            } else if (TextUtils.equals(o1.getGroupName(), "#")) {
                                return 1;
                            } else if (TextUtils.equals(o2.getGroupName(), "#")) {
                                return -1;
                            } else {
                                return o1.getGroupName().compareTo(o2.getGroupName());
                            }
                        }
                    });
                    //深拷贝
                    adapterServerList = BeanCloneUtil.cloneTo(adapterList);
                    // Reapplies the current search text, so adapterList ends up holding rows from
                    // the copy, which are the rows whose checks notifyTopCheckNum counts.
                    searchProperty(ViewUtil.getText(etSearch));
                }
            }

            @Override
            public void onError(Response<PropertyTreeBean> response) {
                super.onError(response);
                // A failed request replaces the loading page with the retry page.
                loadingAndRetryManager.showRetry();
            }
        });
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        barList.clear();
        // Because adapterList is already sorted by group, the distinct names come out in the order
        // the slide bar letters should follow.
        for (PropertyTreeBean.PropertyTreeChildren children : adapterList) {
            if (!barList.contains(children.getGroupName())) {
                barList.add(children.getGroupName());
            }
        }
        if (barList.size() > 0) {
            slideBar.setLetters(barList.toArray(new String[barList.size()]));
            slideBar.setVisibility(View.VISIBLE);
        } else {
            // With no rows to show, the slide bar is hidden.
            slideBar.setVisibility(View.GONE);
        }
        // Only the first call builds the sticky decoration and the adapter, so the decoration is
        // added once; later calls just refresh the list and the badge.
        if (baseQuickAdapter == null) {
            StickyDecoration decoration = StickyDecoration.Builder
                    .init(new GroupListener() {
                        @Override
                        public String getGroupName(int position) {
                            //获取组名，用于判断是否是同一组
                            if (adapterList.size() > position && position > -1) {
                                return adapterList.get(position).getGroupName();
                            }
                            return null;
                        }
                    }).setDivideColor(UIHelper.takeColor(R.color.color_transparent))
                    .setGroupBackground(UIHelper.getSkinColor(this, R.color.color_background))
                    .setGroupTextColor(UIHelper.getSkinColor(this, R.color.color_property_select_group_text))
                    .setGroupTextSize(ScreenUtil.spToPxConvert(14))
                    .setTextSideMargin((int) UIHelper.takeDimension(R.dimen.both_sides_distance))
                    .setDivideHeight(0)
                    .setGroupHeight(ScreenUtil.dpToPxConvert(30))
                    .build();
            recyclerView.addItemDecoration(decoration);
            // Sets the badge from the checked rows without sending anything to the server.
            notifyTopCheckNum(false);
            baseQuickAdapter = new BaseQuickAdapter<PropertyTreeBean.PropertyTreeChildren, BaseViewHolder>(R.layout.item_property_select_layout, adapterList) {
                @Override
                protected void convert(final BaseViewHolder helper, final PropertyTreeBean.PropertyTreeChildren item) {
                    final int index = helper.getAdapterPosition();
                    // The divider shows only when the next row is in the same group; the last-row
                    // test runs first, so get(index + 1) is never reached for the last row.
                    helper.setVisible(R.id.base_line_1, !(index == adapterList.size() - 1) && (TextUtils.equals(PropertySelectActivity.this.adapterList.get(index + 1).getGroupName(), item.getGroupName())));
                    CheckBox cbCheck = helper.getView(R.id.item_property_select_cb_check);
                    cbCheck.setText(item.name);
                    // The listener is removed before setChecked, because otherwise rebinding a
                    // recycled row would fire the previous item's listener, overwrite its
                    // rolecheck and send a server update.
                    cbCheck.setOnCheckedChangeListener(null);
                    cbCheck.setChecked(item.rolecheck);
                    cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            item.rolecheck = isChecked;
                            // Each toggle sends the whole checked set rather than a single change,
                            // then logs which row changed.
                            notifyTopCheckNum(true);
                            //开始记录
                            Api.sendServerOperateLog(Constants.recordPageName.subscription.name(),
                                    Constants.SERVER_LOG_EDIT, subscriptionDto.subscriptionId, subscriptionDto.ruleName, item.name + (isChecked ? " has been selected" : " has been de-selected"));
                        }
                    });
                }
            };
            recyclerView.setAdapter(baseQuickAdapter);
        } else {
            baseQuickAdapter.notifyDataSetChanged();
            notifyTopCheckNum(false);
        }
    }

    /**
     * 刷新右上角选中物业数量
     */
    private int notifyTopCheckNum(boolean needFromServer) {
        int total = 0;
        // Counts and collects the checked rows of the whole tree, whatever the search shows. The
        // same list is what gets sent to the server on a toggle.
        List<String> checkedList = new ArrayList<>();
        for (PropertyTreeBean.PropertyTreeChildren children : adapterServerList) {
            if (children.rolecheck) {
                total++;
                checkedList.add(children.orgId);
            }
        }
        qBadgeView.setBadgeNumber(total);
        // The switch state is sent as a Constants.BoolStatus code turned into a string; success
        // needs no action because the checkboxes already show the new state.
        if (needFromServer) {
            //修改物业
            Api.sendSelectProperty(subscriptionDto.subscriptionId, (sbSwitch.isChecked() ? Constants.BoolStatus.bool_true.code : Constants.BoolStatus.bool_false.code) + "", subscriptionDto.id, checkedList, new JsonCallBack<CommonBean>(CommonBean.class) {
                @Override
                public void onSuccess(Response<CommonBean> response) {

                }

                @Override
                public void onError(Response<CommonBean> response) {
                    super.onError(response);
                    // On failure the tree is reloaded, so the checkboxes go back to what the
                    // server holds.
                    requestTreeList();
                }
            });
        }
        return total;
    }

    /**
     * Walks the tree depth-first and keeps nodes whose deptType is "1", in visit order and at any
     * depth; the children of a kept node are walked as well. The list passed in must not be null,
     * since only its entries and their child lists are checked.
     */
    public void forChildren(List<PropertyTreeBean.PropertyTreeChildren> list) {
        for (PropertyTreeBean.PropertyTreeChildren children : list) {
            if (children != null && TextUtils.equals("1", children.deptType)) {
                adapterList.add(children);
            }
            if (children != null && children.children != null && children.children.size() > 0) {
                forChildren(children.children);
            }
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.property_select_sb:
                // Switching on subscribes, and the tree loads once the server names the
                // subscription. Switching off only asks first, while the switch already shows off.
                if (isChecked) {
                    sendSubcribeOpenOrClose(isChecked);
                } else {
                    //弹窗
                    showCloseDialog(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送订阅开启或禁用
     */
    private void sendSubcribeOpenOrClose(final boolean isChecked) {
        Api.sendSubscribeProperty(subscriptionDto.id, isChecked, new JsonCallBack<PropertySwitchBean>(PropertySwitchBean.class) {
            @Override
            public void onSuccess(Response<PropertySwitchBean> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The id from the server replaces subscriptionId, so later tree requests and
                    // property updates use it.
                    subscriptionDto.subscriptionId = response.body().data.id;
                    // Only switching on loads the tree, because a confirmed switch-off has already
                    // shown the empty page.
                    if (isChecked) {
                        requestTreeList();
                    }
                    //发送订阅列表刷新
                    EventBus.getDefault().post(new SubscribeEvent(true));
                    Api.sendServerOperateLog(Constants.recordPageName.subscription.name(),
                            Constants.SERVER_LOG_EDIT, subscriptionDto.subscriptionId, subscriptionDto.ruleName, subscriptionDto.ruleName + (isChecked ? " Switch on" : " Switch off"));
                }
            }

            @Override
            public void onError(Response<PropertySwitchBean> response) {
                super.onError(response);
                // The server kept the rule as it was: the switch shows that again, without
                // re-entering onCheckedChanged, and a rule still on shows its tree again.
                sbSwitch.setOnCheckedChangeListener(null);
                sbSwitch.setChecked(!isChecked);
                sbSwitch.setOnCheckedChangeListener(PropertySelectActivity.this);
                // A failed close follows a confirm that emptied the page and set the badge to
                // zero, so loading the tree again restores both.
                if (!isChecked) {
                    requestTreeList();
                }
            }
        });
    }

    /**
     * 显示关闭的弹窗
     */
    private void showCloseDialog(final SwitchButton view) {
        new CustomDialog().showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert), UIHelper.takeString(this, R.string.unsubsribe_hint), false, true).setCustomDialogListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void CustomDialogOnclickConfirm() {
                // The badge and the page are cleared before the server answers.
                qBadgeView.setBadgeNumber(0);
                loadingAndRetryManager.showEmpty();
                sendSubcribeOpenOrClose(false);
            }

            @Override
            public void CustomDialogOnclickCancel() {
                // Cancel turns the switch back on without firing the listener, so no subscribe
                // request is sent.
                view.setOnCheckedChangeListener(null);
                view.setChecked(true);
                view.setOnCheckedChangeListener(PropertySelectActivity.this);
            }
        });
    }

    @Override
    public void onTouchLetterChange(boolean isTouched, String str) {
        // Scrolls to the first row of the touched group; isTouched is not used, and a letter with
        // no matching row causes no scroll.
        Integer groupPosition = null;
        for (int i = 0; i < adapterList.size(); i++) {
            if (TextUtils.equals(str, adapterList.get(i).getGroupName())) {
                groupPosition = i;
                break;
            }
        }
        if (groupPosition != null) {
            linearLayoutManager.scrollToPosition(groupPosition);
        }
    }
}
