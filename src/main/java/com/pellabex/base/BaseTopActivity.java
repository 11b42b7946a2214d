/*
 * Root activity for the app's screens. onCreate makes the status bar transparent, applies the
 * saved language and runs initBefore. When getLayoutId is non-zero, it then registers on the event
 * bus, sets the layout, and wires the header, loading dialog, widgets, events and notice view
 * before init. A NoticeEvent shows or hides the notice view from the shared SingleTimeNotice
 * state. The static isActive flag tracks whether the app is in front. onDestroy releases the
 * subclass, the dialog, the notice view, OkGo requests tagged with the activity and the bus
 * registration.
 */
package com.pellabex.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.OkGo;
import com.pellabex.R;
import com.pellabex.common.Constants;
import com.pellabex.dialog.LoadingDialog;
import com.pellabex.event.NoticeEvent;
import com.pellabex.single.SingleTimeNotice;
import com.pellabex.util.AppUtil;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.LanguageUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;
import com.pellabex.widget.LoadingAndRetry.OnLoadingAndRetryListener;
import com.pellabex.widget.NoticeHintView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseTopActivity extends AppCompatActivity {

	protected ImageButton headReturn;
	protected TextView headTitle;
	protected NoticeHintView noticeHintView;
	protected String tag;
	/**
	 * Read from getHeadTitle before setContentView and applied in initHeadViewLayout.
	 */
	private String titleStr;
	protected boolean needCancelHttp = true;
	public LoadingDialog loadingDialog;
	protected HashMap<String, String> hashMap = new HashMap<>();

	/**
	 * 当前页码，从1开始
	 */
	protected int pageIndex = 1;
	protected TextView tvHeadRightText;
	protected ImageView ivHeadRightImage;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//配置沉浸式状态栏
		AppUtil.setStatusbarTransparent(this, true);
		//切换语言
		LanguageUtil.changeLanguage(!TextUtils.equals(LanguageUtil.getUserLanguage(), Constants.Language.zh.name()), this, false);
		// Runs before any layout is set, so overrides cannot find views yet; BaseActivity applies
		// skin, density and the notice request here.
		initBefore();

		int layoutId = getLayoutId();
		// A zero layout id skips bus registration and all view setup, leaving the header views,
		// loadingDialog and noticeHintView null, yet init still runs.
		if (layoutId != 0) {
			initEventBus();
			titleStr = getHeadTitle();
			setContentView(layoutId);
			// Header lookup must follow setContentView, since it finds views by id.
			initHeadViewLayout();
			initDialog();
			initWidget();
			initEvent();
			initNoticeView();
		}

		init();
	}

	/**
	 * 释放资源
	 */
	protected abstract void release();

	/**
	 * activity开启后数据初始化
	 */
	protected abstract void init();

	/**
	 * 返回当前activity的布局ID，为0时不加载布局
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化控件
	 */
	protected abstract void initWidget();

	private void initDialog() {
		loadingDialog = new LoadingDialog();
		loadingDialog.init(this);
	}

	/**
	 * Delivered on the main thread, so the view updates below run on the UI thread; only
	 * activities that registered, meaning those with a layout, receive it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(NoticeEvent event){
		showOrHideNoticeView();
	}

	/**
	 * 显示或隐藏view
	 */
	private void showOrHideNoticeView() {
		if (noticeHintView != null){
			// A remaining time of zero or less hides the view; any positive time shows it with the
			// current notice content.
			if (SingleTimeNotice.getInstance().time <= 0) {
				noticeHintView.hide();
			} else {
				noticeHintView.show();
				noticeHintView.setContent(SingleTimeNotice.getInstance().content);
			}
		}
	}

	/**
	 * 初始化事件驱动总线
	 */
	private void initEventBus(){
		EventBusUtil.register(this);
	}

	public void setNeedCancelHttp(boolean needCancelHttp) {
		this.needCancelHttp = needCancelHttp;
	}

	/**
	 * 设置标题布局
	 */
	protected void initHeadViewLayout() {
		// Any header view may be missing from the layout, so every use below is null-checked.
		headReturn = findViewById(R.id.base_head_bt_return);
		headTitle = findViewById(R.id.base_head_tv_title);
		tvHeadRightText = findViewById(R.id.base_head_tv_right);
		ivHeadRightImage = findViewById(R.id.base_head_iv_right_filter);
		//设置标题
		if (!TextUtils.isEmpty(titleStr) && headTitle != null) {
			headTitle.setText(titleStr);
		}
		if (headReturn != null) {
			headReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The subclass hook runs before finish, while the activity is still live.
					onClickHeadFinish();
					//结束当前页
					finish();
				}
			});
		}
	}

	/**
	 * 点击返回时触发该方法（子类复写）
	 */
	protected void onClickHeadFinish() {

	}

	protected void setTitleText(String title) {
		if (headTitle != null) {
			headTitle.setText(title);
		}
	}

	/**
	 * 发现页面请求数据时，点击重试
	 */
	protected LoadingAndRetryManager initLoadingAndRetryManager(Object target, Integer loadingLayoutId, String tag,
																Integer emptyLayoutId) {
		// Builds a loading/retry manager whose retry button, expected to be base_retry_bt, calls
		// requestLoadingAndRetryManagerRetry. A null loadingLayoutId or emptyLayoutId falls back
		// to the listener's default layout.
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
			public int generateLoadingLayoutId() {
				if (loadingLayoutId != null) {
					return loadingLayoutId;
				}
				return super.generateLoadingLayoutId();
			}

			@Override
			public int generateEmptyLayoutId() {
				if (emptyLayoutId != null) {
					return emptyLayoutId;
				}
				return super.generateEmptyLayoutId();
			}
		});
		return manager;
	}

	/**
	 * 加载空布局点击触发
	 */
	protected void requestLoadingAndRetryManagerRetry() {

	}

	/**
	 * The overloads pass an empty tag and null for any layout id they omit; this one takes the
	 * loading id first so its signature differs from the empty-id overload (Object, Integer).
	 */
	protected LoadingAndRetryManager initLoadingAndRetryManager(Integer loadingLayoutId, Object target) {
		return initLoadingAndRetryManager(target, loadingLayoutId, "", null);
	}

	protected LoadingAndRetryManager initLoadingAndRetryManager(Object target) {
		return initLoadingAndRetryManager(target, null, "",null);
	}

	protected LoadingAndRetryManager initLoadingAndRetryManager(Object target, Integer emptyLayoutId) {
		return initLoadingAndRetryManager(target, null, "", emptyLayoutId);
	}

	protected LoadingAndRetryManager initLoadingAndRetryManager(Object target, String tag) {
		return initLoadingAndRetryManager(target, null, tag,null);
	}


	/**
	 * 下拉刷新
	 *
	 * @param ptrFrame 控件上一层的父控件
	 */
	protected PtrClassicDefaultHeader initPtrFresh(PtrFrameLayout ptrFrame) {
		// header
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
		// Adds 15 dp of top padding, converted to pixels by PtrLocalDisplay.
		header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
		// Keys the header's last-update time to this activity.
		header.setLastUpdateTimeRelateObject(BaseTopActivity.this);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);
		// Starting a pull calls requestPtrFresh, which subclasses override to reload.
		ptrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				//刷新
				requestPtrFresh();
			}
		});
		return header;
	}

	/**
	 * 下拉刷新回调
	 */
	protected void requestPtrFresh() {

	}

	/**
	 * 返回标题文字
	 */
	protected abstract String getHeadTitle();

	/**
	 * 初始化事件
	 */
	protected abstract void initEvent();

	/**
	 * 在初始化前的操作
	 */
	protected void initBefore() {
	}

	private void initNoticeView() {
		// A fresh view is synced to the notice state at once, so a countdown that is already
		// running shows immediately.
		noticeHintView = new NoticeHintView(this);
		showOrHideNoticeView();
	}


	//==============================判断程序在前台和后台的工具类====================================

	@Override
	protected void onResume() {
		// Any resumed activity marks the app as being in front.
		if (!isActive) {
			isActive = true;
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		// The flag clears only when the process list shows this package is no longer the
		// foreground process.
		if (!isAppOnForeground()) {
			//app 进入后台
			isActive = false;//记录当前已经进入后台
			Log.i("ACTIVITY", "程序进入后台");
		}
		super.onStop();
	}

	/**
	 * Static, so every activity shares it and it describes the app rather than one screen.
	 */
	public static boolean isActive = false;// 应用是否处于前台

	/**
	 * 程序是否在前台运行
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		// A null list counts as background.
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	//==============================判断程序在前台和后台的工具类====================================

	/**
	 * 资源释放
	 */
	@Override
	protected void onDestroy() {
		// release runs first, while the dialog, notice view and requests still exist.
		release();
		// These checks cover activities whose zero layout id skipped the dialog and notice setup.
		if (loadingDialog != null) {
			loadingDialog.destroy();
		}
		if (noticeHintView != null) {
			noticeHintView.hide();
		}
		// Cancels pending OkGo requests tagged with this activity, so their callbacks do not reach
		// a destroyed screen.
		OkGo.getInstance().cancelTag(this);
		// Pairs with the registration in onCreate.
		EventBusUtil.unregister(this);
		super.onDestroy();
	}

}
