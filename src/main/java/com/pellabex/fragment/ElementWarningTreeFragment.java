/*
 * Fetches element warnings and shows them as a three-level expandable tree: board, then element
 * name, then individual warnings. changeData flattens the response into mDatas, one Node per item,
 * with index-based ids and parent ids, and passes that list to SimpleTreeRecyclerAdapter. Tapping
 * a warning leaf stores its id in checkId and opens the web view. A later WarningEvent copies its
 * enable flag onto the bean of that stored leaf. The event bus registration in initEvent is undone
 * in release, and a retry reruns init.
 */
package com.pellabex.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.multilevel.treelist.Node;
import com.multilevel.treelist.OnTreeNodeClickListener;
import com.pellabex.R;
import com.pellabex.activity.ElementWarnWebviewActivity;
import com.pellabex.adapter.SimpleTreeRecyclerAdapter;
import com.pellabex.base.BaseFragment;
import com.pellabex.bean.ElementWarningBean;
import com.pellabex.bean.SubscriptionBean;
import com.pellabex.event.WarningEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.EventBusUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class ElementWarningTreeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView noData;
    private LoadingAndRetryManager loadingAndRetryManager;
    private List<SubscriptionBean.SubscriptionDto> adapterList = new ArrayList<>();
    private BaseQuickAdapter<SubscriptionBean.SubscriptionDto, BaseViewHolder> baseQuickAdapter;

    /**
     * This flat node list is given to the tree adapter when the adapter is created, and changeData
     * clears and rebuilds it on each non-empty load.
     */
    private List<Node> mDatas = new ArrayList<>();
    private SimpleTreeRecyclerAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_element_warning_layout;
    }

    @Override
    public void initWidget(View view) {
        recyclerView = view.findViewById(R.id.subscription_rv);
        noData = view.findViewById(R.id.tv_nodata);
        loadingAndRetryManager = initLoadingAndRetryManager(view.findViewById(R.id.subscription_root));
    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        super.requestLoadingAndRetryManagerRetry();
        init();
    }

    /**
     * Id of the last tapped warning leaf. While it is null, no node matches in onEvent, so the
     * event changes no bean.
     */
    private String checkId;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WarningEvent warningEvent) {
        // checkId is set only from nodes carrying a bean, so the cast below targets the warning
        // leaf that was last tapped.
        if (warningEvent != null) {
            for (Node node : mDatas) {
                if (node.getId().equals(checkId)) {
                    ElementWarningBean.DataEntity.ElementNameListEntity.WaringListEntity waringListBean = (ElementWarningBean.DataEntity.ElementNameListEntity.WaringListEntity) node.bean;
                    waringListBean.setEnable(warningEvent.enable);
                }
            }
        }
        // Refreshes after every event, even a null one, so the tapped leaf redraws with its
        // updated enable state.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvent() {
        EventBusUtil.register(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //创建适配器

        mAdapter = new SimpleTreeRecyclerAdapter(recyclerView, getContext(), mDatas, 0, R.drawable
                .tree_ex, R.drawable.tree_ec);

        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
                                                @Override
                                                public void onClick(Node node, int position) {
                                                    // Nodes without a bean are ignored here; changeData
                                                    // attaches a bean only to warning leaves, so only
                                                    // those open the web view.
                                                    if (node.bean != null) {
                                                        checkId = (String) node.getId();
                                                        ElementWarningBean.DataEntity.ElementNameListEntity.WaringListEntity waringListBean = (ElementWarningBean.DataEntity.ElementNameListEntity.WaringListEntity) node.bean;
                                                        Intent intent = new Intent(getContext(), ElementWarnWebviewActivity.class);
                                                        intent.putExtra("waring", waringListBean);
                                                        startActivity(intent);
                                                    }

                                                }
                                            }

        );

    }


    @Override
    public void init() {
        loadingAndRetryManager.showLoading();
        Api.requestElementWarning(getContext(), "", new JsonCallBack<ElementWarningBean>(ElementWarningBean.class) {
            @Override
            public void onSuccess(Response<ElementWarningBean> response) {
                loadingAndRetryManager.showContent();
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    // An empty data list shows the no-data label and skips changeData, so the tree
                    // keeps whatever it showed before.
                    if(response.body().getData().size() == 0){
                        noData.setVisibility(View.VISIBLE);
                    }else {
                        noData.setVisibility(View.GONE);
                        changeData(response.body());
                    }
                }else {
                    noData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<ElementWarningBean> response) {
                super.onError(response);
                // A failure shows the retry view, and requestLoadingAndRetryManagerRetry then
                // reruns init.
                loadingAndRetryManager.showRetry();
            }
        });
    }

    //更新适配器
    private void changeData(ElementWarningBean elementWarningBean) {
        // Clearing first drops every node from an earlier load before the new tree is built.
        mDatas.clear();
        List<ElementWarningBean.DataEntity> dataentitylist = elementWarningBean.getData();
        for (int i = 0; i < dataentitylist.size(); i++) {
            // Ids are the loop indexes joined by "-". Board 2, element 0, warning 3 gives id
            // "2-0-3" with parent "2-0". Root boards use parent "-1".
            mDatas.add(new Node("" + i, "-1", dataentitylist.get(i).getBoardName()));
            // Boards without elements, and elements without warnings, still get their own node,
            // just with no children.
            if (dataentitylist.get(i).getElementNameList() != null&&dataentitylist.get(i).getElementNameList().size()>0) {
                List<ElementWarningBean.DataEntity.ElementNameListEntity> elementNameListEntities = dataentitylist.get(i).getElementNameList();
                for (int j = 0; j < elementNameListEntities.size(); j++) {
                    mDatas.add(new Node(i + "-" + j, "" + i, elementNameListEntities.get(j).getElementName()));
                    if (elementNameListEntities.get(j).getWaringList() != null&&elementNameListEntities.get(j).getWaringList().size()>0) {
                        List<ElementWarningBean.DataEntity.ElementNameListEntity.WaringListEntity> waringListEntities = elementNameListEntities.get(j).getWaringList();
                        for (int k = 0; k < waringListEntities.size(); k++) {
                            // Only warning leaves receive the entity as a fourth argument; that
                            // bean is what the click listener and onEvent read.
                            mDatas.add(new Node(i + "-" + j + "-" + k, i + "-" + j, waringListEntities.get(k).getWarnName(),waringListEntities.get(k)));
                        }
                    }
                }
            }
        }
        // Hands the rebuilt list to the adapter so the tree is redrawn.
        mAdapter.addData(mDatas);

    }

    @Override
    public void release() {
        EventBusUtil.unregister(this);
    }
}
