/*
 * Base fragment. onCreate applies density adaptation and the saved language. onCreateView then
 * inflates getLayoutId, calls initWidget, builds the loading dialog, and calls initEvent and init,
 * in that order. Subclasses can build a LoadingAndRetryManager whose retry button calls
 * requestLoadingAndRetryManagerRetry. onDestroy cancels OkGo requests tagged with the fragment,
 * destroys the dialog, then calls release.
 */
package com.pellabex.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lzy.okgo.OkGo;
import com.pellabex.R;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.dialog.LoadingDialog;
import com.pellabex.util.LanguageUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;
import com.pellabex.widget.LoadingAndRetry.OnLoadingAndRetryListener;

import java.util.HashMap;

import util.DensityAdapterUtil;

public abstract class BaseFragment extends Fragment {

    /**
     * Built in onCreateView, so it is null until the view has been created.
     */
    public LoadingDialog loadingDialog;
    protected HashMap<String, String> hashMap = new HashMap<>();
    /**
     * 当前页码，从1开始
     */
    protected int pageIndex = 1;

    public BaseFragment() {

    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so layouts inflate with the adjusted density.
        DensityAdapterUtil.setDensity(getActivity(), App.getInstance());
        // The first argument is true whenever the user's saved language is anything but the zh
        // constant.
        LanguageUtil.changeLanguage(!TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.zh.name()), getActivity(), false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Widgets are bound before the dialog exists, so only initEvent and init can rely on
        // loadingDialog.
        initWidget(view);
        initDialog();
        initEvent();
        init();
        return view;
    }

    /**
     * 加载圈初始化
     */
    private void initDialog() {
        loadingDialog = new LoadingDialog();
        loadingDialog.init(getContext());
    }

    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    public abstract void initWidget(View view);

    /**
     * 初始化事件
     */
    public abstract void initEvent();

    /**
     * 数据操作
     */
    public abstract void init();

    /**
     * 资源释放
     */
    public abstract void release();

    /**
     * 发现页面请求数据时，点击重试
     */
    protected LoadingAndRetryManager initLoadingAndRetryManager(Object target, Integer emptyLayoutId, String tag) {
        // The retry layout is expected to hold a base_retry_bt button; clicking it calls
        // requestLoadingAndRetryManagerRetry, which subclasses override.
        LoadingAndRetryManager manager = new LoadingAndRetryManager(target, tag, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                Button btn = retryView.findViewById(R.id.base_retry_bt);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLoadingAndRetryManagerRetry();
                    }
                });
            }

            @Override
            public int generateEmptyLayoutId() {
                // A null emptyLayoutId falls back to the listener's default empty layout.
                if (emptyLayoutId != null) {
                    return emptyLayoutId;
                }
                return super.generateEmptyLayoutId();
            }
        });
        return manager;
    }

    protected LoadingAndRetryManager initLoadingAndRetryManager(Object target, Integer emptyLayoutId) {
        // Each overload fills in an empty tag and/or a null empty-layout id.
        return initLoadingAndRetryManager(target, emptyLayoutId, "");
    }

    protected LoadingAndRetryManager initLoadingAndRetryManager(Object target) {
        return initLoadingAndRetryManager(target, null, "");
    }

    protected LoadingAndRetryManager initLoadingAndRetryManager(Object target, String tag) {
        return initLoadingAndRetryManager(target, null, tag);
    }

    //加载空布局响应失败的回调
    protected void requestLoadingAndRetryManagerRetry() {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Requests tagged with this fragment are cancelled first, so their callbacks do not run
        // during or after release.
        OkGo.getInstance().cancelTag(this);
        // loadingDialog comes from onCreateView, so this step relies on the view having been
        // created.
        loadingDialog.destroy();
        release();
        super.onDestroy();
    }

}
