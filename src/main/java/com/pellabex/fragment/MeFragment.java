/*
 * The Me tab shows the signed-in user's name and roles, shows or hides entry rows according to
 * server flags, and sends taps to other screens. Each time the fragment becomes visible, or when a
 * RefreshUserInfoEvent asks for it, requestUserInfo sends four independent requests whose
 * callbacks update views in whatever order the replies arrive. Those callbacks write to views
 * bound in initWidget, so they rely on it having run. initEvent registers with EventBus, and
 * release unregisters and cancels the timer. Tapping the code icon fetches a code, shows it in a
 * bottom dialog and starts a 60-second countdown that fetches again when it ends, if the dialog is
 * still open.
 */
package com.pellabex.fragment;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.AccountConnectionActivity;
import com.pellabex.activity.EditMsgWebviewActivity;
import com.pellabex.activity.FavoritesActivity;
import com.pellabex.activity.MyAccountActivity;
import com.pellabex.activity.MyScanActivity;
import com.pellabex.activity.SettingActivity;
import com.pellabex.activity.SkinActivity;
import com.pellabex.activity.SubscriptionActivity;
import com.pellabex.base.BaseLazyFragment;
import com.pellabex.bean.AddClassifyBean;
import com.pellabex.bean.FillAuthBean;
import com.pellabex.bean.LoginSettingBean;
import com.pellabex.bean.UserInfoBean;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.event.RefreshUserInfoEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.AppUtil;
import com.pellabex.util.CustomSettingCheckClick;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.SpNever;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.CToast;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A single onClick serves as the listener for every tappable row and routes each tap by view id.
 */
public class MeFragment extends BaseLazyFragment implements View.OnClickListener {

    private TextView tvName;
    private TextView tvRole;
    private TextView tvSkinName;
    /**
     * Stays null until the first user-info reply arrives, and taps on the top area are ignored
     * until then.
     */
    private UserInfoBean.UserInfoDto userInfo;
    private CustomSettingCheckClick moreClick;
    private FrameLayout fragment_me_fl_edit;
    private FrameLayout fragment_me_fl_subscriptions_root;
    /**
     * Last login setting received, handed as-is to AccountConnectionActivity, and null until
     * getLoginSetting succeeds.
     */
    private LoginSettingBean.LoginSetting loginSettingData;
    private LinearLayout account_connection;
    private View line_account_connection;
    private ImageView iv_code;
    private TextView tv_code_info;
    /**
     * Countdown text template; onTick replaces each "XXX" in it with the remaining whole seconds.
     */
    private String info;
    private TextView tv_refresh;
    private TextView tv_code_number;
    /**
     * Built once in initWidget and reused for every code shown, so the text views it owns stay
     * bound to the same dialog.
     */
    private Dialog codeDialog;

    @Override
    protected void visibleFragment() {
        // Runs on every visibility change, so the profile, the row switches and the login settings
        // are reloaded each time the tab is shown.
        requestUserInfo();
    }
    private void requestUserInfo() {
        // A null response or body leaves the previous name, roles and userInfo untouched, and a
        // valid reply also updates the shared copy through AppUtil.updateUserInfo.
        Api.requestUserInfo(getContext(), new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(Response<UserInfoBean> response) {
                if (response != null && response.body()!=null) {
                    userInfo = response.body().data;
                    AppUtil.updateUserInfo(response.body().data, true);
                    tvName.setText(userInfo.getShowName());
                    tvRole.setText(userInfo.getShowRoles());
                }
            }
        });

        // The boolean in the reply decides whether the edit row is shown. A true reply makes it
        // visible even if initWidget hid it for the IS_SBI case.
        Api.appGetFillAuth(new JsonCallBack<FillAuthBean>(FillAuthBean.class) {
            @Override
            public void onSuccess(Response<FillAuthBean> response) {
                if (response != null && response.body()!=null) {
                    if (response.body().data) {
                        fragment_me_fl_edit.setVisibility(View.VISIBLE);
                    } else {
                        fragment_me_fl_edit.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Uses the same boolean bean type as the fill-auth call, here to show or hide the code
        // icon that opens the code dialog.
        Api.getSwitch(getContext(), new JsonCallBack<FillAuthBean>(FillAuthBean.class) {
            @Override
            public void onSuccess(Response<FillAuthBean> response) {
                if (response != null && response.body()!=null) {
                    if (response.body().data) {
                        iv_code.setVisibility(View.VISIBLE);
                    } else {
                        iv_code.setVisibility(View.GONE);
                    }
                }
            }
        });
         // Login settings are fetched last, but because all four calls are asynchronous their
         // replies can land in any order.
         getLoginSetting();

    }

    @Override
    public void initWidget(View view) {
        tvName = view.findViewById(R.id.fragment_me_tv_name);
        tvRole = view.findViewById(R.id.fragment_me_tv_role);

        tvSkinName = view.findViewById(R.id.fragment_me_tv_skin_name);
        fragment_me_fl_edit = view.findViewById(R.id.fragment_me_fl_edit);
        fragment_me_fl_subscriptions_root = view.findViewById(R.id.fragment_me_fl_subscriptions_root);
        // TextUtils.equals accepts a null SYS_TYPE, which simply counts as not matching, so the
        // subscriptions row stays visible.
        fragment_me_fl_subscriptions_root.setVisibility(TextUtils.equals(App.SYS_TYPE, Constants.SysType.Kunlun.id) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.fragment_me_fl_top_root).setOnClickListener(this);
        view.findViewById(R.id.fragment_me_ll_favorites).setOnClickListener(this);
        view.findViewById(R.id.fragment_me_ll_subscriptions).setOnClickListener(this);
        view.findViewById(R.id.fragment_me_ll_setting).setOnClickListener(this);
        view.findViewById(R.id.fragment_me_title).setOnClickListener(this);
        // Title taps are forwarded to this helper in onClick.
        moreClick = new CustomSettingCheckClick(getContext());
        view.findViewById(R.id.fragment_me_ll_skin).setOnClickListener(this);
        account_connection = view.findViewById(R.id.fragment_me_ll_account_connection);
        account_connection.setOnClickListener(this);
        line_account_connection = view.findViewById(R.id.line_account_connection);

        view.findViewById(R.id.iv_qr).setOnClickListener(this);
        iv_code = view.findViewById(R.id.iv_code);
        iv_code.setOnClickListener(this);
        view.findViewById(R.id.fragment_me_ll_edit).setOnClickListener(this);
        // Read once here so that onTick only has to do the substitution.
        info = UIHelper.takeString(getActivity(), R.string.Auto_refreshed);
        // Builds the dialog now, which reads the login name from SingleUserBean, so the user DTO
        // must already be present when the view is set up.
        newCodeDialog();

        // When the stored IS_SBI value is "3", both the subscriptions and edit rows are hidden,
        // overriding the SYS_TYPE check above.
        if (SpNever.getValue(SpNever.IS_SBI,String.class).equals("3")){
            fragment_me_fl_subscriptions_root.setVisibility(View.GONE);
            fragment_me_fl_edit.setVisibility(View.GONE);

        }

    }

    /**
     * Delivered on the main thread because requestUserInfo's callbacks touch views, and a refresh
     * happens only when needRefresh is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUserInfoEvent refreshUserInfoEvent){
        if (refreshUserInfoEvent.needRefresh){
            requestUserInfo();
        }
    }

    /**
     * Wraps the login name in an HTML font tag between two string halves and renders it with
     * Html.fromHtml. For example, halves "A" and "B" with name "n" become "A<font ...> n
     * </font>B", with the name coloured. The window sits at the bottom, spans the full width and
     * wraps its height, and touching outside or pressing back dismisses it.
     */
    private void newCodeDialog() {
        View view = View.inflate(getContext(), R.layout.dialog_code, null);
        tv_code_info = view.findViewById(R.id.tv_code_info);
        String shareTextStart = UIHelper.takeString(getContext(), R.string.share_it_with_anyone1);
        String shareTextEnd = UIHelper.takeString(getContext(), R.string.share_it_with_anyone2);
        String name = SingleUserBean.getInstance().getUserDto().loginName;
        String codeInfoHtml = shareTextStart + "<font color = '#3F7BAB' > " + name + " </font>" + shareTextEnd;
        tv_code_info.setText(Html.fromHtml(codeInfoHtml));
        tv_refresh = view.findViewById(R.id.tv_refresh);
        tv_code_number = view.findViewById(R.id.tv_code_number);
        codeDialog = new Dialog(getContext(), R.style.dialog_bottom_full);
        codeDialog.setCanceledOnTouchOutside(true);
        codeDialog.setCancelable(true);
        Window window = codeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void initEvent() {
        EventBusUtil.register(this);
    }

    public MeFragment() {
        // Required empty public constructor
    }
    /**
     * Shows the account connection row and its divider when at least one of the three flags equals
     * "1", unless AppUtil.isAliServer is true. A null or differently valued flag counts as off,
     * and a missing body leaves the current visibility and loginSettingData unchanged.
     */
    private void getLoginSetting() {
        Api.getLoginSetting(getContext(), SingleUserBean.getInstance().getUserDto().tenantId, new JsonCallBack<LoginSettingBean>(LoginSettingBean.class) {
            @Override
            public void onSuccess(Response<LoginSettingBean> response) {
                if (response == null || response.body() == null || response.body().data == null) {
                    return;
                }
                LoginSettingBean.LoginSetting loginSetting = response.body().data;
                loginSettingData = response.body().data;
                boolean qywxLoginFlag = loginSetting.qywxLoginFlag != null && loginSetting.qywxLoginFlag.equals("1");//企业微信
                boolean wechatLoginFlag = loginSetting.wechatLoginFlag != null && loginSetting.wechatLoginFlag.equals("1");
                boolean alipayLoginFlag = loginSetting.alipayLoginFlag != null && loginSetting.alipayLoginFlag.equals("1");
                if (!qywxLoginFlag && !wechatLoginFlag && !alipayLoginFlag) {
                    account_connection.setVisibility(View.GONE);
                    line_account_connection.setVisibility(View.GONE);
                } else {
                    //如果是阿里提审服务器就隐藏账号关联
                    if (AppUtil.isAliServer()) {
                        account_connection.setVisibility(View.GONE);
                        line_account_connection.setVisibility(View.GONE);
                    } else {
                        account_connection.setVisibility(View.VISIBLE);
                        line_account_connection.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * Cancelling the timer here stops onFinish from requesting a new code after the fragment is
     * released.
     */
    @Override
    public void release() {
        EventBusUtil.unregister(this);
        timer.cancel();
    }

    @Override
    public void init() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me_layout;
    }

    /**
     * Each case launches one screen or action, and unknown ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_me_fl_top_root:
                if (userInfo!=null) {
                    SkipUtil.skipActivity(getContext(), MyAccountActivity.class, "to_my_account_intent", userInfo);
                }
                break;
            case R.id.fragment_me_ll_favorites:
                SkipUtil.skipActivity(getContext(), FavoritesActivity.class);
                break;
            case R.id.fragment_me_ll_subscriptions:
                SkipUtil.skipActivity(getContext(), SubscriptionActivity.class);
                break;
            case R.id.fragment_me_ll_setting:
                SkipUtil.skipActivity(getContext(), SettingActivity.class);
                break;
            case R.id.fragment_me_ll_skin:
                SkipUtil.skipActivity(getContext(), SkinActivity.class);
                break;
            case R.id.fragment_me_ll_account_connection:
                // loginSettingData may still be null if the settings reply has not arrived yet.
                SkipUtil.skipActivity(getContext(), AccountConnectionActivity.class,"loginSetting", loginSettingData);
                break;
            case R.id.iv_qr:
                startQR();
                break;
            case R.id.iv_code:
                generateAndSendCaptcha();
                break;
            case R.id.fragment_me_ll_edit:
                SkipUtil.skipActivity(getContext(), EditMsgWebviewActivity.class);
                break;
            case R.id.fragment_me_title:
                moreClick.click();
                break;
            default:
                break;
        }
    }
    /**
     * Counts down 60 seconds in steps of 1 second. It is restarted on each successful code fetch
     * and keeps running after the dialog is dismissed, which is why onFinish checks isShowing.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onFinish() {
            // Requests again only while the dialog is open. Each successful reply restarts the
            // timer, so the code keeps refreshing every 60 seconds until the user closes the
            // dialog.
            if (codeDialog.isShowing()){
                generateAndSendCaptcha();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the partial second, so 59400 ms left shows as 59.
            tv_refresh.setText(info.replace("XXX", ((millisUntilFinished / 1000) + "")));

        }
    };

    /**
     * Shows the loading dialog and requests a new code. On a non-null code it fills the number,
     * shows the dialog and starts the timer. A reply without data shows nothing, and the loading
     * dialog is hidden either way in onFinish.
     */
    private void generateAndSendCaptcha() {
        loadingDialog.show();
        Api.generateAndSendCaptcha(getContext(), new JsonCallBack<AddClassifyBean>(AddClassifyBean.class) {
            @Override
            public void onSuccess(Response<AddClassifyBean> response) {
                if (response!=null && response.body()!=null && response.body().data!=null) {
                    tv_code_number.setText(response.body().data);
                    codeDialog.show();
                    timer.start();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after both success and error, so the loading dialog does not
                // stay on screen after a failed request.
                loadingDialog.hide();
            }
        });
    }


    /**
     * From API 23 the camera permission group is requested at runtime: the scanner opens on grant
     * and a toast explains the need on denial. On older versions permissions are granted at
     * install, so the scanner opens directly.
     */
    private void startQR() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            AndPermission.with (getContext())
                    .runtime()
                    .permission(Permission.Group.CAMERA)
                    .onGranted(permissions -> {
                        SkipUtil.skipActivity(getActivity(), MyScanActivity.class);
                    })
                    .onDenied(permissions -> {
                        CToast.showToast(UIHelper.takeString(getActivity(), R.string.authorize_camera_permission));
                    })
                    .start();
        } else {
            SkipUtil.skipActivity(getActivity(), MyScanActivity.class);
        }

    }

    /**
     * Follows the same camera-permission flow as startQR and ends in MyScanActivity when
     * permission is granted.
     */
    private void getCode() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            AndPermission.with (getContext())
                    .runtime()
                    .permission(Permission.Group.CAMERA)
                    .onGranted(permissions -> {
                        SkipUtil.skipActivity(getActivity(), MyScanActivity.class);
                    })
                    .onDenied(permissions -> {
                        CToast.showToast(UIHelper.takeString(getActivity(), R.string.authorize_camera_permission));
                    })
                    .start();
        } else {
            SkipUtil.skipActivity(getActivity(), MyScanActivity.class);
        }

    }
}
