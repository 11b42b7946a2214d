/*
 * Shows the user's favorites as a paged, searchable list where rows can be swiped to delete.
 * requestServer fetches one page and handlerData merges it into adapterList, which the adapter
 * shows directly. The adapter and its swipe menu are built on the first successful load. A retry,
 * an edit in the search box, or a CollectEvent flagged needRefreshCollect all reload from page 1.
 * Tapping a row checks board permission and then the screen setting, and either opens
 * WebViewActivity or offers to delete the row. The EventBus registration made in initEvent is
 * undone in release.
 */
package com.pellabex.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.adapter.FavoritesAdapter;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.FavoritesBean;
import com.pellabex.bean.ToHomeIntentBean;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.callback.BoardPermissionCallBack;
import com.pellabex.callback.ScreenSettingCallBack;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.event.CollectEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritesActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener, TextWatcher {

    private SwipeRecyclerView recyclerView;
    private EditText etSearch;
    private LoadingAndRetryManager loadingAndRetryManager;
    private FavoritesAdapter baseAdapter;
    /**
     * Holds the trimmed search-box text. While it is non-empty, an empty result does not switch to
     * the empty view.
     */
    private String searchStr = "";//搜索的keyword
    /**
     * The adapter shows this list instance, so every change to it is followed by a notify call on
     * baseAdapter.
     */
    private List<FavoritesBean.FavoritesRowsDto> adapterList = new ArrayList<>();

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this, R.string.favorites);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fravorites_layout;
    }

    @Override
    protected void initWidget() {
        recyclerView = findViewById(R.id.favorites_rv);
        etSearch = findViewById(R.id.base_et_search);
        findViewById(R.id.base_line_head_blow).setVisibility(View.GONE);
        View statusView = findViewById(R.id.favorites_root);
        // The empty layout carries the button handled in onClick, which sends the user to the home
        // screen.
        loadingAndRetryManager = initLoadingAndRetryManager(statusView, R.layout.empty_fravorites_layout);
        loadingAndRetryManager.showLoading();
        loadingAndRetryManager.getLoadingAndRetryLayout().getEmptyView().findViewById(R.id.empty_favorites_bt)
                .setOnClickListener(this);
    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        super.requestLoadingAndRetryManagerRetry();
        // A retry always starts again from page 1 with the current keyword.
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectEvent collectEvent) {
        // Only events that set needRefreshCollect trigger a reload; a null event is ignored.
        if (collectEvent != null && collectEvent.needRefreshCollect) {
            requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
        }
    }

    @Override
    protected void initEvent() {
        // Must stay paired with the unregister in release, or events would keep reaching a
        // finished activity.
        EventBusUtil.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        etSearch.addTextChangedListener(this);
    }

    @Override
    protected void init() {
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    private void requestServer(String requestStatus) {
        // Cancels any OkGo request tagged with this activity, such as an older page or an earlier
        // keyword still in flight. A late response therefore cannot overwrite the newer one.
        OkGo.getInstance().cancelTag(this);
        // STATUS_MORE advances the page, and any other status resets it. For example, after pages
        // 1 and 2 a load-more asks for 3, while a new search asks for 1.
        if (StatusUtil.isRequestMore(requestStatus)) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        // Only '%' is escaped, so a keyword of "50%" is sent as "50%25". Other characters pass
        // through unchanged.
        String newKeyword = searchStr.replace("%", "%25");
        Api.requestFavoritesList(this, pageIndex, newKeyword, new JsonCallBack<FavoritesBean>(FavoritesBean.class) {
            @Override
            public void onSuccess(Response<FavoritesBean> response) {
                // A response reaching onSuccess that is not successful is dropped, so the loading
                // view stays on screen.
                if ((response.isSuccessful())) {
                    handlerData(response, requestStatus);
                }
            }

            @Override
            public void onError(Response<FavoritesBean> response) {
                super.onError(response);
                // A failed first page shows the retry view; a failed load-more rolls pageIndex
                // back and shows the footer's retry, so the next attempt asks for the same page.
                if (!StatusUtil.isRequestMore(requestStatus)) {
                    loadingAndRetryManager.showRetry();
                } else {
                    pageIndex--;
                    baseAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    private void handlerData(Response<FavoritesBean> response, String requestStatus) {
        // When the body or its data is missing, the list is left as it was. The empty-view check
        // at the end still runs.
        if (response != null && response.body() != null && response.body().data != null) {
            loadingAndRetryManager.showContent();
            // A fresh load replaces the rows, while a load-more appends to them.
            if (!StatusUtil.isRequestMore(requestStatus)) {
                adapterList.clear();
            }
            adapterList.addAll(response.body().data.rows);
            // The adapter, swipe menu and listeners are created only once, on the first data.
            // Later loads just refresh the shared list.
            if (baseAdapter == null) {
                baseAdapter = new FavoritesAdapter(R.layout.item_fravorites_layout, adapterList);
                recyclerView.setSwipeMenuCreator(UIHelper.createSwipeDeleteMenu(FavoritesActivity.this));
                recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
                    @Override
                    public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                        recyclerView.smoothCloseMenu();
                        // The swipe position indexes adapterList directly, because the adapter has
                        // no header rows.
                        deleteItem(position);
                    }
                });
                recyclerView.setSwipeItemMenuEnabled(true);
                recyclerView.setAdapter(baseAdapter);
                baseAdapter.setOnItemClickListener(this);
            } else {
                baseAdapter.notifyDataSetChanged();
            }
            if (baseAdapter.getLoadMoreModule() != null) {
                BaseLoadMoreModule loadMoreModule = baseAdapter.getLoadMoreModule();
                // A first page with fewer than 8 rows turns load-more off entirely. Otherwise the
                // current load is marked complete, and a page shorter than PAGE_SIZE marks the
                // end. For example, a first page of 5 rows disables paging, while a later page of
                // 3 rows ends it.
                if (!StatusUtil.isRequestMore(requestStatus) && response.body().data.rows.size() < 8) {
                    loadMoreModule.setEnableLoadMore(false);
                } else {
                    loadMoreModule.loadMoreComplete();
                    if (response.body().data.rows.size() < Constants.PAGE_SIZE) {
                        loadMoreModule.loadMoreEnd();
                    }
                    // The listener is set again after each such load. Every trigger requests the
                    // next page.
                    loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            requestServer(Constants.RequestStatus.STATUS_MORE.name());
                        }
                    });
                }
            }
        }
        // The empty view appears only when there are no rows and no search text. An empty search
        // result leaves the content view showing an empty list.
        if (adapterList.size() == 0 && TextUtils.isEmpty(searchStr)) {
            loadingAndRetryManager.showEmpty();
        }
    }

    /**
     * Deletion needs the user's confirmation; cancelling does nothing.
     */
    private void deleteItem(int position) {
        new CustomDialog().showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert),
                UIHelper.takeString(this, R.string.confirm_delete)).setCustomDialogListener(new CustomDialog.CustomDialogListener() {

            public void CustomDialogOnclickConfirm() {
                sendDeleteToServer(position);
            }

            public void CustomDialogOnclickCancel() {
            }
        });
    }

    private void sendDeleteToServer(int position) {
        loadingDialog.show();
        // The row is captured before the request so the log call can still read it after the row
        // is removed.
        final FavoritesBean.FavoritesRowsDto dto = adapterList.get(position);
        Api.sendDeleteFavorites(dto.id, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                loadingDialog.hide();
                // The row is removed locally only after the server confirms. The range refresh
                // rebinds the following rows so their positions stay in step with adapterList.
                adapterList.remove(position);
                baseAdapter.notifyItemRemoved(position);
                baseAdapter.notifyItemRangeChanged(position, adapterList.size() - position);
                if (adapterList.size() == 0 && TextUtils.isEmpty(searchStr)) {
                    loadingAndRetryManager.showEmpty();
                }
                // Records the deletion with the row's id and relaName under the collection page
                // name.
                Api.sendServerOperateLog(Constants.recordPageName.collection.name(), Constants.SERVER_LOG_DELETE,
                        dto.id, dto.relaName, "delete the obj named " + dto.relaName);
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                // On failure the dialog closes and the row stays in the list.
                loadingDialog.hide();
            }
        });
    }

    @Override
    protected void release() {
        EventBusUtil.unregister(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // The loading dialog stays up until the screen-setting callback returns, or until either
        // request reports an error.
        loadingDialog.show();
        final FavoritesBean.FavoritesRowsDto favoritesRowsDto = adapterList.get(position);
        Api.checkBoardPermission(this, favoritesRowsDto.relaId, "2", new BoardPermissionCallBack() {
            @Override
            public void boardPermissionListener(final boolean isEnable) {
                // Stores the permission result on the row as a BoolStatus code and redraws that
                // row.
                favoritesRowsDto.isEnable = (isEnable ? Constants.BoolStatus.bool_true : Constants.BoolStatus.bool_false).code;
                baseAdapter.notifyItemChanged(position);
                // The screen setting is fetched whether or not the board is enabled. Only its
                // callback hides the dialog and chooses the next step.
                Api.getScreenSetting(getBaseContext(), favoritesRowsDto.relaId, new ScreenSettingCallBack() {
                    @Override
                    public void screenSettingListener(String screenSetting) {
                        loadingDialog.hide();
                        // An enabled board opens the web view with the row's ids, the user's
                        // tenant and the screen setting. A disabled one offers to delete the row.
                        if (isEnable) {
                            WebViewIntentBean webViewIntentBean = new WebViewIntentBean(favoritesRowsDto.relaId,
                                    favoritesRowsDto.folderId, SingleUserBean.getInstance().getUserDto().tenantId, true, screenSetting);
                            webViewIntentBean.pageName = Constants.recordPageName.collection.name();
                            SkipUtil.skipActivity(FavoritesActivity.this, WebViewActivity.class, "to_web_view_intent",
                                    webViewIntentBean);
                        } else {
                            showDisableDialog(position);
                        }
                    }

                    @Override
                    public void error() {
                        loadingDialog.hide();
                    }
                });
            }

            @Override
            public void error() {
                loadingDialog.hide();
            }
        });
    }

    /**
     * Confirming here deletes the same row through sendDeleteToServer.
     */
    private void showDisableDialog(int position) {
        new CustomDialog().showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert),
                UIHelper.takeString(this, R.string.dashboard_hint)).setCustomDialogListener(new CustomDialog.CustomDialogListener() {

            public void CustomDialogOnclickConfirm() {
                sendDeleteToServer(position);
            }

            public void CustomDialogOnclickCancel() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Opens HomeActivity on its analyze page and closes this screen.
        if (v.getId() == R.id.empty_favorites_bt) {
            SkipUtil.skipActivity(FavoritesActivity.this, HomeActivity.class, "to_home_intent",
                    new ToHomeIntentBean(HomeActivity.PAGE_ANALYZE));
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every text change reloads page 1; cancelTag in requestServer drops the request for the
        // previous text.
        searchStr = s.toString().trim();
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }
}
