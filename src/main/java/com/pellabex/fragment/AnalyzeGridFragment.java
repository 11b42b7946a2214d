/*
 * Builds a four-column grid of analysis categories and expands a third level under a second-level
 * item on demand. requestServer fetches the top categories and flattens them into adapterList:
 * each top category, then its children, with an empty AnalyzeThreeCategoryDto slot after every
 * fourth child and after the last one. When the adapter reports a child checked,
 * requestThreeCategory loads that child's third-level rows into the first slot after it, and
 * unchecking only closes that slot. Both requests reuse hashMap, clearing it before filling in
 * their parameters.
 */
package com.pellabex.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.adapter.AnalyzeAdapter;
import com.pellabex.base.BaseFragment;
import com.pellabex.bean.AnalyzeMainCategory;
import com.pellabex.bean.AnalyzeThreeCategoryBean;
import com.pellabex.common.Constants;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.okhttp.OkManger;
import com.pellabex.okhttp.RequestFactory;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Url;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AnalyzeGridFragment extends BaseFragment implements AnalyzeAdapter.AnalyzeAdapterListener {

    private RecyclerView mRecyclerView;
    /**
     * Mixed row list read by the adapter: top categories, second-level children and slots in
     * display order, searched with indexOf when a child is checked.
     */
    private List<Object> adapterList = new ArrayList<>();
    /**
     * Second-level children only, collected alongside adapterList on each load.
     */
    private List<AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto> childrenList = new ArrayList<>();
    private AnalyzeAdapter analyzeAdapter;
    /**
     * Grid column count. The slot placement in requestServer also tests for column index 3, so it
     * assumes four columns.
     */
    public static final int SPAN_COUNT = 4;


    public AnalyzeGridFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_analyze_two_layout;
    }

    @Override
    public void initWidget(View view) {
        mRecyclerView = view.findViewById(R.id.fragment_analyze_rv);
    }

    @Override
    public void init() {
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    @Override
    public void initEvent() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
    }

    private void requestServer(String requestStatus) {
        hashMap.clear();
        hashMap.put("code", "B0001");
        hashMap.put("channel", "2");
        OkManger.get(RequestFactory.createGetRequest(OkManger.handlerGetParameter(Url.hostJoin(Url.ANALYZE_MAIN_CATEGORY), hashMap), getContext()), new JsonCallBack<AnalyzeMainCategory>(AnalyzeMainCategory.class) {
            @Override
            public void onSuccess(Response<AnalyzeMainCategory> response) {
                if (response.isSuccessful()) {
                    // A response with no categories leaves the current grid as it is.
                    if (null == response.body() || null == response.body().data || response.body().data.size() <= 0) {
                        return;
                    }
                    adapterList.clear();
                    childrenList.clear();
                    for (AnalyzeMainCategory.AnalyzeMainCategoryOneDto oneDto : response.body().data) {
                        adapterList.add(oneDto);
                        if (null != oneDto.children) {
                            // Example with six children: j runs 0,1,2,3,0,1, so children 0 and 4
                            // get startOrEnd 1, child 3 gets 2, and slots follow child 3 and child
                            // 5. With exactly four children the last child is also column 3, and
                            // only one slot is added after it.
                            for (int i = 0; i < oneDto.children.size(); i++) {
                                AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto child = oneDto.children.get(i);
                                int j = i % SPAN_COUNT;
                                if (j == 0) {
                                    child.startOrEnd = 1;
                                } else if (j == 3) {
                                    child.startOrEnd = 2;
                                }
                                adapterList.add(child);
                                childrenList.add(child);
                                /////空白处填充
                                if (i == oneDto.children.size() - 1) {
                                    adapterList.add(new AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto());
                                } else {
                                    if (j == 3) {
                                        adapterList.add(new AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto());
                                    }
                                }
                            }
                        }
                    }
                    // A new adapter is built on each successful load, and the listener is set on
                    // it afterwards.
                    analyzeAdapter = new AnalyzeAdapter(getContext(), adapterList);
                    mRecyclerView.setAdapter(analyzeAdapter);
                    analyzeAdapter.setAnalyzeAdapterListener(AnalyzeGridFragment.this);
                }
            }
        });
    }

    @Override
    public void release() {

    }

    /**
     * Loads the third-level rows for one second-level item. The item's index is taken before the
     * request is sent, and the rows go to the first slot at or after that index.
     */
    public void requestThreeCategory(AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto item) {
        loadingDialog.show();
        hashMap.clear();
        hashMap.put("channel", "2");
        hashMap.put("enableFlag", "1");
        hashMap.put("languageCode", SingleUserBean.getInstance().getUserDto().language);
        hashMap.put("classifyId", item.id);
        final int indexOf = adapterList.indexOf(item);
        OkManger.get(RequestFactory.createGetRequest(OkManger.handlerGetParameter(Url.hostJoin(Url.ANALYZE_THREE_CATEGORY), hashMap), getContext()), new JsonCallBack<AnalyzeThreeCategoryBean>(AnalyzeThreeCategoryBean.class) {
            @Override
            public void onSuccess(Response<AnalyzeThreeCategoryBean> response) {
                loadingDialog.hide();
                if (response.isSuccessful()) {
                    if (null == response.body() || null == response.body().data) {
                        return;
                    }
                    // Every slot is closed first, so after a successful load only the tapped
                    // item's slot is open.
                    for (Object obje : adapterList) {
                        if (obje instanceof AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto) {
                            ((AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto) obje).check = false;
                        }
                    }
                    for (int i = 0; i < adapterList.size(); i++) {
                        Object o = adapterList.get(i);
                        // Example: a child at index 6 whose row ends with a slot at index 8 fills
                        // that slot; slots at lower indexes belong to earlier rows and are
                        // skipped.
                        if (i >= indexOf && o instanceof AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto) {
                            AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto payload = (AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto) o;
                            payload.check = true;
                            if (payload.rows == null) {
                                payload.rows = new ArrayList<>();
                            }
                            payload.rows.clear();
                            payload.rows.addAll(response.body().data.rows);
                            break;
                        }
                    }
                    analyzeAdapter.notifyDataSetChanged();
                }
            }

            // A failed request only hides the loading dialog; slot states stay as they were.
            @Override
            public void onError(Response<AnalyzeThreeCategoryBean> response) {
                super.onError(response);
                loadingDialog.hide();
            }
        });
    }

    @Override
    public void analyzeAdapterCheckListener(boolean check, AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto item) {
        // Unchecking closes the first slot after the item without a request and keeps the rows it
        // held; checking fetches the item's third-level rows.
        if (!check) {
            int indexOf = adapterList.indexOf(item);
            for (int i = 0; i < adapterList.size(); i++) {
                Object o = adapterList.get(i);
                if (i >= indexOf && o instanceof AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto) {
                    AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto payload = (AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto) o;
                    payload.check = false;
                    break;
                }
            }
            analyzeAdapter.notifyDataSetChanged();
            return;
        }
        requestThreeCategory(item);
    }
}
