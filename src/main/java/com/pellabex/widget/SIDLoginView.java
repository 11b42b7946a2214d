/*
 * Holds two stacked screens for SID sign-in: the login form and a forgot-password panel shown over
 * it. init inflates the layout, looks up both screens' widgets, routes all their clicks to onClick
 * and adds a global-layout listener that scrolls the background when the soft keyboard opens.
 * Login and language taps are passed out through SIDLoginViewListener, and the host reads the
 * fields through getAccountText and getPwdText. Forgot-password sends the account to
 * Api.sendSidEmailServer and confirms with a dialog. goBack, scaleIn and scaleOut manage
 * visibility with animations, and getCurrentPage reports which screen is showing.
 */
package com.pellabex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseTopActivity;
import com.pellabex.common.CommonBean;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.pop.PopAnimation;
import com.pellabex.util.InputUtil;
import com.pellabex.util.QMUIKeyboardHelper;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;

/**
 * SID 登录界面及忘记密码界面
 */

public class SIDLoginView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Values returned by getCurrentPage; an empty string there means neither screen is visible.
     */
    public static final String CURRENT_PAGE_SID_LOGIN = "current_page_sid_login";
    public static final String CURRENT_PAGE_SID_FORGET_PWD = "current_page_sid_forget_pwd";

    private EditText etAccount, etPwd;//sid登录账号、密码
    private FrameLayout login_sid_sub_root;

    //登录多语言更换界面-----------------------------
    private TextView tvTitle, tvLanguage;//标题、语言title
    private TextView tvPwdChange;// 忘记 sid 密码
    private Button btLogin;//登录按钮

    private View rootForgetPwd;//忘记密码view
    private EditText etForgetAccount;
    private TextView tvForgetTitle, tvForgetLanguage;//标题、语言title
    private Button btForgetSubmit;//提交邮箱
    private TextView tvForgetBottomHint;//忘记密码 邮件说明

    public SIDLoginView(Context context) {
        super(context);
        init(context);
    }

    public SIDLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SIDLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SIDLoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 回调监听
     */
    private SIDLoginViewListener sidLoginViewListener;

    public void setSidLoginViewListener(SIDLoginViewListener sidLoginViewListener) {
        this.sidLoginViewListener = sidLoginViewListener;
    }

    /**
     * Both methods are called only when a listener is set; with none, login and language taps do
     * nothing.
     */
    public interface SIDLoginViewListener {
        //切换语言回调
        void sidLoginLanguageClickListener();

        //登录回调
        void sidLoginSignClickListener();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_sid_login_layout, this);// 生成实例
        //slogin
        tvTitle = findViewById(R.id.view_sid_login_tv_title);
        tvLanguage = findViewById(R.id.login_sid_tv_language);
        etAccount = findViewById(R.id.login_sid_et_user);
        etPwd = findViewById(R.id.login_sid_et_pwd);
        btLogin = findViewById(R.id.login_sid_bt_login);
        tvPwdChange = findViewById(R.id.login_sid_tv_forget_sid_pwd);
        btForgetSubmit = findViewById(R.id.login_sid_forget_bt_submit);

        CheckBox cbEye = findViewById(R.id.login_sid_cb_eye);
        //忘记密码 view
        rootForgetPwd = findViewById(R.id.sid_login_forget_pwd_root);
        etForgetAccount = findViewById(R.id.login_sid_forget_et_user);
        tvForgetTitle = findViewById(R.id.sid_forget_pwd_tv_title);
        tvForgetBottomHint = findViewById(R.id.sid_forget_pwd_tv_bottom_hint);
        tvForgetLanguage = findViewById(R.id.login_sid_forget_tv_language);
        //总根布局
        login_sid_sub_root = findViewById(R.id.login_sid_sub_root);
        //背景布局，软键盘弹出时滚动
        FrameLayout login_sid_fl_background = findViewById(R.id.login_sid_fl_background);

        cbEye.setOnCheckedChangeListener(this);
        // The password starts hidden; the eye checkbox then toggles it through onCheckedChanged.
        InputUtil.setPwdHide(etPwd, true);

        findViewById(R.id.sid_login_iv_back).setOnClickListener(this);//uBack按钮（slogin）
        findViewById(R.id.login_sid_tv_language).setOnClickListener(this);//切换语言（slogin）
        tvPwdChange.setOnClickListener(this);//忘记密码按钮
        findViewById(R.id.sid_forget_pwd_back).setOnClickListener(this);//uBack按钮
        btForgetSubmit.setOnClickListener(this);//提交忘记密码
        findViewById(R.id.login_sid_forget_tv_language).setOnClickListener(this);//uSwitchLanguage
        btLogin.setOnClickListener(this);

        // The background layout is the one scrolled, and the login button is the view kept above
        // the keyboard.
        addLayoutListener(login_sid_fl_background, btLogin);
    }

    /**
     * Scroll offset currently applied to the background; it is reset to 0 whenever the keyboard is
     * judged closed.
     */
    private int scrollheight = 0;

    /**
     * 设置监听布局的变化事件,Android软键盘弹出监听
     *
     * @param main   需要滚动的根布局
     * @param scroll 需要露出底部的view
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override // 当布局的状态或者控件的可见性发生改变回调的接口
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 使用该方法获取 main 在窗体的可视区域
                        main.getWindowVisibleDisplayFrame(rect);
                        // 获取 main 在窗体的不可视区域高度,软键盘弹起的时候，窗体可视区域的高度变小,而高度的变化正好就是软键盘的高度。于是，根据软键盘状态引起的窗体可视化区域的变化，我们enabled判定为软键盘时候弹出还是关闭了
                        int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                        // 获取屏幕的高度
                        int screenHeight = main.getRootView().getHeight();
                        // 阈值设置为屏幕高度的1/4
                        int diff = screenHeight / 4;
                        if (mainInvisibleHeight > diff) {// 超过diff值，判定为软键盘打开
                            int[] location = new int[2];
                            // 获取scroll的窗体坐标，算出main需要滚动的高度位置
                            scroll.getLocationInWindow(location);
                            // 计算main需要滚动的高度位置
                            int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                            // Never below 0: a button already in view stays put.
                            scrollheight = Math.max(0, scrollheight + srollHeight);
                            // The new gap is added to the offset already applied rather than
                            // replacing it, so with the example 0 + 100 scrolls up 100, and later
                            // passes add only what is still hidden.
                            main.scrollTo(0, scrollheight);
                        } else {// 软键盘关闭
                            // Any hidden height at or below the threshold restores the unscrolled
                            // position.
                            scrollheight = 0;
                            main.scrollTo(0, scrollheight);
                        }
                    }
                });
    }


    /**
     * 用户直接需要显示
     */
    public void defaultNeedShow(boolean isShow) {
        // Shows or hides at once, without the animation and keyboard hiding that scaleIn and
        // scaleOut add.
        if (isShow) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void scaleIn() {
        // Acts only from GONE, so calling it while already visible replays no animation.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            setAnimation(PopAnimation.createScaleInFromRightToLeft());
            QMUIKeyboardHelper.hideKeyboard(this);//隐藏键盘
        }
    }

    public void scaleOut() {
        // Acts only from VISIBLE, mirroring scaleIn.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            setAnimation(PopAnimation.createScaleOutFromLeftToRight());
            QMUIKeyboardHelper.hideKeyboard(this);//隐藏键盘
        }
    }

    /**
     * language is shown as given on both screens' language labels; every other text is reloaded
     * from resources through UIHelper.takeString.
     */
    public void setLanguageText(String language) {
        //slogin
        tvTitle.setText(UIHelper.takeString(getContext(), R.string.sign_in_sid));
        tvPwdChange.setText(UIHelper.takeString(getContext(), R.string.forgot_password));
        tvLanguage.setText(language);
        etAccount.setHint(UIHelper.takeString(getContext(), R.string.sid_login_account));
        etPwd.setHint(UIHelper.takeString(getContext(), R.string.sid_login_pwd));
        btLogin.setText(UIHelper.takeString(getContext(), R.string.login_bt_login));
        //忘记密码 view
        tvForgetTitle.setText(UIHelper.takeString(getContext(), R.string.sign_in_sid));
        tvForgetTitle.setText(UIHelper.takeString(getContext(), R.string.forgot_password_title));
        tvForgetLanguage.setText(language);
        etForgetAccount.setHint(UIHelper.takeString(getContext(), R.string.sid_forget_account));
        btForgetSubmit.setText(UIHelper.takeString(getContext(), R.string.sid_forget_pwd_submit_bt));
        //忘记密码 邮件说明
        tvForgetBottomHint.setText(UIHelper.takeString(getContext(), R.string.sid_forget_pwd_email_hint));
    }

    /**
     * 获取文本
     */
    public String getAccountText() {
        return ViewUtil.getText(etAccount);
    }

    public String getPwdText() {
        return ViewUtil.getText(etPwd);
    }

    /**
     * ===============================================================================================================
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sid_login_iv_back:// 返回，隐藏界面
                goBack();
                break;
            case R.id.login_sid_tv_language:// 修改语言
                if (sidLoginViewListener != null) {
                    sidLoginViewListener.sidLoginLanguageClickListener();
                }
                break;
            case R.id.login_sid_tv_forget_sid_pwd:// 忘记密码
                toggleForgetPwdView();
                break;
            case R.id.sid_forget_pwd_back://忘记密码 返回
                goBack();
                break;
            case R.id.login_sid_forget_bt_submit://忘记密码 提交
                checkForget();
                break;
            case R.id.login_sid_forget_tv_language://忘记密码 切换语言
                if (sidLoginViewListener != null) {
                    sidLoginViewListener.sidLoginLanguageClickListener();
                }
                break;
            case R.id.login_sid_bt_login://登录按钮
                if (sidLoginViewListener != null) {
                    // Validation runs only when a listener is set; an empty field stops here with
                    // a toast, so the callback fires only when both fields are filled.
                    if (!checkFill()) return;

                    sidLoginViewListener.sidLoginSignClickListener();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否显示忘记密码界面
     */
    private void toggleForgetPwdView() {
        // Hides the keyboard before switching panels, then flips the forgot-password panel with
        // the matching slide animation.
        QMUIKeyboardHelper.hideKeyboard(this);//隐藏键盘
        if (rootForgetPwd.getVisibility() == View.VISIBLE) {
            rootForgetPwd.setVisibility(View.GONE);
            rootForgetPwd.setAnimation(PopAnimation.createScaleOutFromLeftToRight());
        } else {
            rootForgetPwd.setVisibility(View.VISIBLE);
            rootForgetPwd.setAnimation(PopAnimation.createScaleInFromRightToLeft());
        }
    }

    /**
     * 检查是否填写
     */
    public boolean checkFill() {
        if (ViewUtil.isEmptyText(etAccount)) {
            // The message is the fill-in prompt, a space and the field's hint in lower case, so
            // each empty field names itself; the account is checked before the password.
            CToast.showToast(UIHelper.takeString(getContext(), R.string.login_fill) + " " + ViewUtil.getTextHint(etAccount).toLowerCase());
            return false;
        }

        if (ViewUtil.isEmptyText(etPwd)) {
            CToast.showToast(UIHelper.takeString(getContext(), R.string.login_fill) + " " + ViewUtil.getTextHint(etPwd).toLowerCase());
            return false;
        }
        return true;
    }

    /**
     * 检查忘记密码
     */
    private void checkForget() {
        // An empty account only shows a toast and sends no request.
        if (ViewUtil.isEmptyText(etForgetAccount)) {
            CToast.showToast(UIHelper.takeString(getContext(), R.string.login_fill) + " " + ViewUtil.getTextHint(etForgetAccount).toLowerCase());
            return;
        }

        //发送邮件
        Api.sendSidEmailServer(ViewUtil.getText(etForgetAccount), new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                // The dialog needs a BaseTopActivity, so from any other context a successful send
                // shows nothing; only the success path is handled here.
                if (getContext() != null && getContext() instanceof BaseTopActivity) {
                    new CustomDialog().showCustomDialog((BaseTopActivity) getContext(),
                            UIHelper.takeString(getContext(), R.string.dialog_alert),
                            UIHelper.takeString(getContext(), R.string.sid_forget_pwd_email_hint_dialog),
                            false, false)
                            .setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                                @Override
                                public void CustomDialogOnclickConfirm() {
                                    // Confirming leaves the forgot-password panel through goBack,
                                    // which returns to the login form.
                                    goBack();//后退
                                }

                                @Override
                                public void CustomDialogOnclickCancel() {
                                }
                            });
                }
            }
        });
    }

    /**
     * 获取当前页面
     */
    public String getCurrentPage() {
        // The forgot-password panel is a child of this view and is checked first, so it takes
        // priority over the login screen.
        if (rootForgetPwd.getVisibility() == VISIBLE) {
            return CURRENT_PAGE_SID_FORGET_PWD;
        } else if (getVisibility() == VISIBLE) {
            return CURRENT_PAGE_SID_LOGIN;
        }
        return "";
    }

    /**
     * 显示密码
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means shown, so the hide flag is the inverse of the checkbox.
        InputUtil.setPwdHide(etPwd, !isChecked);
    }

    /**
     * 返回
     */
    public void goBack() {
        // From the forgot panel, this hides the panel and then calls scaleIn, which acts only if
        // this whole view was GONE; from the login form, it slides this view out.
        if (rootForgetPwd.getVisibility() == View.VISIBLE) {//忘记密码页面返回
            toggleForgetPwdView();
            scaleIn();
        } else if (getVisibility() == VISIBLE) {//登录页面，关闭
            scaleOut();
        }
    }
}
