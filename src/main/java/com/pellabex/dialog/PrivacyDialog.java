/*
 * Asks the user to agree to the user agreement and the privacy policy in a bottom dialog that an
 * outside touch does not close. showPrivacyDialog builds the dialog, and initView finds the two
 * document titles inside user_arg_content2. It searches for the English titles or the bracketed
 * Chinese titles, depending on the login language, and makes each one a blue, underlined link that
 * opens PrivacyOrProtocolActivity for that document. The agree and disagree buttons send
 * ARGEE_BTN_CLICK or NOT_ARGEE_BTN_CLICK to the listener and then dismiss. The listener is called
 * without a null check, so it must be set before a button is tapped.
 */
package com.pellabex.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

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

public class PrivacyDialog {
    /**
     * Static, so all instances share these positions; each initView call recomputes them before
     * they are used.
     */
    private static int START_AG = 0, END_AG = 0, START_SECRET = 0, END_SECRET = 0;
    private Context context;
    private BaseNiceDialog baseNiceDialog;
    private TextView agreeTv;
    public static final int ARGEE_TEXT_CLICK = 1;
    public static final int SECRET_TEXT_CLICK = 2;
    public static final int ARGEE_BTN_CLICK = 3;
    public static final int NOT_ARGEE_BTN_CLICK = 4;


    /**
     * Receives the button codes; it must be set before either button is tapped.
     */
    private OnBtnClickListener listener;

    public PrivacyDialog(Context context) {
        this.context = context;
    }


    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public PrivacyDialog showPrivacyDialog(FragmentActivity activity) {
        baseNiceDialog = NiceDialog.init()
                .setLayoutId(R.layout.dialog_privacy_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        initView(holder);
                    }
                })
                .setDimAmount(0.5f)//置灰
                .setGravity(Gravity.BOTTOM)
                .setOutCancel(false)
                .show(activity.getSupportFragmentManager());
        return this;
    }


    private void initView(ViewHolder holder) {
        agreeTv = holder.getView(R.id.userArgTv);

        holder.setText(R.id.notAgreeBtn, UIHelper.takeString(context, R.string.disagree));
        String str = UIHelper.takeString(context, R.string.user_arg_content2);
        // The string resource must contain both titles exactly as written here. For example, in
        // "Read the User Agreement and Privacy Policy", START_AG = 9 and END_AG = 9 + 14 = 23, and
        // START_SECRET = 28 and END_SECRET = 42.
        if (LanguageUtil.getLoginLanguage().equals(Constants.LoginLanguage.English.desc)) {
            START_AG = str.indexOf("User Agreement");
            END_AG = START_AG + "User Agreement".length();
            START_SECRET = str.indexOf("Privacy Policy");
            END_SECRET = START_SECRET + "Privacy Policy".length();
        } else {
            START_AG = str.indexOf("《用户协议》");
            END_AG = START_AG + "《用户协议》".length();
            START_SECRET = str.indexOf("《隐私政策》");
            END_SECRET = START_SECRET + "《隐私政策》".length();
        }
        // Separate span objects are needed for each range, because setting the same span object a
        // second time moves it instead of adding a copy.
        @SuppressLint("ResourceAsColor")
        ForegroundColorSpan agreeSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.btntextcolor_blue));
        @SuppressLint("ResourceAsColor")
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.btntextcolor_blue));
        UnderlineSpan agreeUnderLine = new UnderlineSpan();
        UnderlineSpan privacyUnderLin = new UnderlineSpan();
        ClickableSpan agreeClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // isUserProtocol true opens the user agreement; false, in the other span, opens
                // the privacy policy.
                PrivacyOrProtocolIntentBean intentBean = new PrivacyOrProtocolIntentBean();
                intentBean.isPrivacyHasButton = false;
                intentBean.isUserProtocol = true;
                SkipUtil.skipActivity(context, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", intentBean);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.btntextcolor_blue));
                ds.clearShadowLayer();
            }
        };
        ClickableSpan secretClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyOrProtocolIntentBean intentBean = new PrivacyOrProtocolIntentBean();
                intentBean.isPrivacyHasButton = false;
                intentBean.isUserProtocol = false;
                SkipUtil.skipActivity(context, PrivacyOrProtocolActivity.class, "privacy_or_protocol_intent", intentBean);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.btntextcolor_blue));
                ds.clearShadowLayer();
            }
        };


        holder.getView(R.id.agreeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told which button was pressed before the dialog is dismissed.
                listener.onClick(ARGEE_BTN_CLICK);
                baseNiceDialog.dismiss();
            }
        });

        holder.getView(R.id.notAgreeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(NOT_ARGEE_BTN_CLICK);
                baseNiceDialog.dismiss();
            }
        });
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(agreeSpan, START_AG, END_AG, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(agreeUnderLine, START_AG, END_AG, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(agreeClickableSpan, START_AG, END_AG, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacySpan, START_SECRET, END_SECRET, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyUnderLin, START_SECRET, END_SECRET, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(secretClickableSpan, START_SECRET, END_SECRET, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreeTv.setHighlightColor(context.getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明

        agreeTv.setText(spannableString);
    }


    public interface OnBtnClickListener {
        void onClick(int type);
    }
}
