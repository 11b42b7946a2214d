/*
 * Shows the account deregistration notice as one text built from four string resources, with the
 * last part drawn in red. The first two parts come from one pair of resources for one system type
 * and from a second pair for all others.
 */
package com.pellabex.activity_custom;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.util.UIHelper;

public class UnregisterActivity extends BaseActivity {
    private TextView tvContent;

    @Override
    protected void init() {

    }

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this, R.string.unregistration);
    }

    @Override
    protected void initWidget() {
        tvContent = findViewById(R.id.unregister_tv_content);
    }

    @Override
    protected void initEvent() {
        String aText = UIHelper.takeString(this, R.string.descript_a);
        String bText = UIHelper.takeString(this, R.string.descript_b);
        // Strings a and b depend on the system type, while c and d are shared.
        if (TextUtils.equals(App.SYS_TYPE, Constants.SysType.Infrasys.id)) {
            aText = UIHelper.takeString(this, R.string.descript_a);
            bText = UIHelper.takeString(this, R.string.descript_b);
        } else {
            aText = UIHelper.takeString(this, R.string.descript_a_kdi);
            bText = UIHelper.takeString(this, R.string.descript_b_kdi);
        }
        String cText = UIHelper.takeString(this, R.string.descript_c);
        String dText = UIHelper.takeString(this, R.string.descript_d);
        String unRegisterText = aText + bText + cText;
        String fullText = unRegisterText + dText;

        SpannableString unRegisterTextSpan = new SpannableString(fullText);
        // The span runs from the end of a+b+c to the end of the text, so only d turns red. For
        // example, with a+b+c at 120 characters and d at 30, characters 120 to 150 are coloured.
        unRegisterTextSpan.setSpan(new ForegroundColorSpan(UIHelper.takeColor(R.color.color_red)),
                unRegisterText.length(), fullText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvContent.setText(unRegisterTextSpan);
    }

    @Override
    protected void release() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unregister_layout;
    }

}
