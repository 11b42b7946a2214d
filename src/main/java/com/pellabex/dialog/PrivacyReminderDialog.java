/*
 * Shows a bottom privacy-consent dialog whose body text turns the user agreement and privacy
 * policy phrases into blue, underlined links. showPrivacyDialog builds the dialog, and its view
 * callback runs initView. initView finds the phrases in the string resource for the login
 * language, applies the spans and wires the agree and disagree buttons. Link taps go to
 * jumpToWebPage, which opens the agreement or policy screen. Button taps report ARGEE_BTN_CLICK or
 * NOT_ARGEE_BTN_CLICK to the listener and dismiss the dialog, so setOnBtnClickListener must be
 * called before a button is tapped.
 */
package com.pellabex.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.pellabex.R;
import com.pellabex.activity_custom.PrivacyOrProtocolActivity;
import com.pellabex.bean.PrivacyOrProtocolIntentBean;
import com.pellabex.common.Constants;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.UIHelper;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

/**
 * 弹窗
 */
public class PrivacyReminderDialog {

    private Context context;

    private OnBtnClickListener listener;
    private TextView agreeTv;
    private BaseNiceDialog baseNiceDialog;
    /**
     * Span offsets are static, so every instance shares them and each initView overwrites them
     * with the positions found in the current text.
     */
    private static int START_AG;
    private static int START_SECRET ;
    private static int END_SECRET;
    private static int END_AG;
    /**
     * ARGEE_TEXT_CLICK and SECRET_TEXT_CLICK select the page in jumpToWebPage; ARGEE_BTN_CLICK and
     * NOT_ARGEE_BTN_CLICK are the only values this class passes to the listener.
     */
    public static final int ARGEE_TEXT_CLICK = 1;
    public static final int SECRET_TEXT_CLICK = 2;
    public static final int ARGEE_BTN_CLICK = 3;
    public static final int NOT_ARGEE_BTN_CLICK = 4;

    public PrivacyReminderDialog(Context context) {
        this.context = context;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns this so the caller can chain setOnBtnClickListener. initView runs from the convert
     * callback rather than here, and baseNiceDialog keeps the value returned by show so the
     * buttons can dismiss it.
     */
    public PrivacyReminderDialog showPrivacyDialog(FragmentActivity activity) {
        baseNiceDialog = NiceDialog.init().setLayoutId(R.layout.dialog_privacy_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog baseNiceDialog) {
                        initView(holder);
                    }
                }).setDimAmount(0.5f)
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(false)
                .show(activity.getSupportFragmentManager());
        return this;
    }

    /**
     * 初始化子控件
     *
     * @param holder
     */
    private void initView(ViewHolder holder) {
        ClickableSpan clickBtnAg;
        ClickableSpan clickBtnSecret;

        agreeTv = holder.getView(R.id.userArgTv);

        String text = UIHelper.takeString(context, R.string.user_arg_content);
        // Each phrase's end is its start plus its length. For example, if "User Agreement" starts
        // at 10, END_AG is 10 + 14 = 24, and a six-character Chinese phrase starting at 10 ends at
        // 16. The resource text must contain both phrases, because a missing one makes indexOf
        // return -1 and setSpan rejects a negative start.
        if (LanguageUtil.getLoginLanguage().equals(Constants.LoginLanguage.English.desc)) {
            START_AG = text.indexOf("User Agreement");
            END_AG = START_AG + "User Agreement".length();
            START_SECRET = text.indexOf("Privacy Policy");
            END_SECRET = START_SECRET + "Privacy Policy".length();
        } else {
            START_AG = text.indexOf("《用户协议》");
            END_AG = START_AG + "《用户协议》".length();
            START_SECRET = text.indexOf("《隐私政策》");
            END_SECRET = START_SECRET + "《隐私政策》".length();

            Log.e("okgo", "START_AG: " + START_AG + "/END_AG:" + END_AG + "/START_SECRET:" + START_SECRET + "/END_SECRET:" + END_SECRET);
        }

        // Each range gets its own span objects, since setting the same span instance again on a
        // SpannableString moves it instead of adding a copy.
        ForegroundColorSpan argClockSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.btntextcolor_blue));
        ForegroundColorSpan secretClockSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.btntextcolor_blue));

        ForegroundColorSpan englishArgClockSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.btntextcolor_blue));
        ForegroundColorSpan englishSecretClockSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.btntextcolor_blue));

        //下划线
        UnderlineSpan argUnderline = new UnderlineSpan();
        UnderlineSpan secretUnderline = new UnderlineSpan();

        UnderlineSpan argEnglishUnderline = new UnderlineSpan();
        UnderlineSpan secretEnglishUnderline = new UnderlineSpan();

        ClickableSpan englishAgreementSpan;
        ClickableSpan englishPrivacySpan;

        //用户协议
        clickBtnAg = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpToWebPage(ARGEE_TEXT_CLICK);
            }

            // Sets the link color and drops any shadow without calling super, so the ClickableSpan
            // adds no underline itself; the separate UnderlineSpan draws it.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.btntextcolor_blue));
                ds.clearShadowLayer();
            }
        };

        englishAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                jumpToWebPage(ARGEE_TEXT_CLICK);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.btntextcolor_blue));
                ds.clearShadowLayer();
            }
        };

        //隐私政策
        clickBtnSecret = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpToWebPage(SECRET_TEXT_CLICK);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.btntextcolor_blue));
                ds.clearShadowLayer();
            }
        };

        englishPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                jumpToWebPage(SECRET_TEXT_CLICK);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.btntextcolor_blue));
                ds.clearShadowLayer();
            }
        };

        //同意
        holder.getView(R.id.agreeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a listener set through setOnBtnClickListener; it is notified before the
                // dialog is dismissed.
                listener.onClick(ARGEE_BTN_CLICK);
                baseNiceDialog.dismiss();
            }
        });
        //不同意
        holder.getView(R.id.notAgreeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onClick(NOT_ARGEE_BTN_CLICK);
                baseNiceDialog.dismiss();
            }
        });

        SpannableString spannableString = new SpannableString(text);
        //用户协议
        spannableString.setSpan(argClockSpan, START_AG, END_AG, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(argUnderline, START_AG, END_AG, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickBtnAg, START_AG, END_AG, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //隐私政策
        spannableString.setSpan(secretClockSpan, START_SECRET, END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(secretUnderline, START_SECRET, END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickBtnSecret, START_SECRET, END_SECRET, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //当前语言不是英文
        if (!LanguageUtil.getLoginLanguage().equals(Constants.LoginLanguage.English.desc)) {
            // In non-English text the fixed offsets 42-48 and 49-55 get a second pair of blue,
            // underlined, clickable ranges, set apart from the indexOf results. Taps on 42-48 open
            // the privacy page and taps on 49-55 open the agreement page.
            spannableString.setSpan(englishArgClockSpan, 42, 48, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(englishSecretClockSpan, 49, 55, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(argEnglishUnderline, 42, 48, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(secretEnglishUnderline, 49, 55, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


            spannableString.setSpan(englishAgreementSpan, 49, 55, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(englishPrivacySpan, 42, 48, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // LinkMovementMethod makes the TextView deliver taps to the ClickableSpans, and the
        // transparent highlight hides the color otherwise shown while a link is pressed.
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreeTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        agreeTv.setText(spannableString);

    }

    /**
     * 跳转到对应的web页面
     */
    private void jumpToWebPage(int type) {
        PrivacyOrProtocolIntentBean privacyOrProtocolIntentBean = new PrivacyOrProtocolIntentBean();
        privacyOrProtocolIntentBean.isPrivacyHasButton = false;
        // True only for ARGEE_TEXT_CLICK, so SECRET_TEXT_CLICK or any other value is sent as not
        // the user protocol; the bean travels under the key privacy_or_protocol_intent.
        privacyOrProtocolIntentBean.isUserProtocol = type == ARGEE_TEXT_CLICK;
        SkipUtil.skipActivity(context, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", privacyOrProtocolIntentBean);
    }

    /**
     * Called once per button tap, just before the dialog is dismissed.
     */
    public interface OnBtnClickListener {
        void onClick(int type);
    }
}
