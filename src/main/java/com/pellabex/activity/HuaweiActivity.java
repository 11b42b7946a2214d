/*
 * Handles a Huawei push tap by URL-decoding the "msg" extra as UTF-8. It parses that JSON once
 * into a PushBean and once into a map of extra parameters, appending "%" to any "percent" value.
 * The map is stored in serverOldStr, and the bean is forwarded to SplashActivity under
 * "notification_intent". An exception anywhere in the outer block is printed and nothing is
 * forwarded.
 */
package com.pellabex.activity;

import android.text.TextUtils;

import com.pellabex.R;
import com.pellabex.activity_custom.SplashActivity;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.PushBean;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.gson.JsonUtil;

import java.net.URLDecoder;
import java.util.HashMap;

public class HuaweiActivity extends BaseActivity {

    /**
     * Key in the push's extra map whose value gets a "%" appended.
     */
    public static final String PERCENT_KEY = "percent";

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hua_wei_layout;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initWidget() {
        try {
            // A missing "msg" extra makes decode throw, which the outer catch absorbs.
            String hms = URLDecoder.decode(getIntent().getStringExtra("msg"), "UTF-8");
            LogUtil.e("华为推送msg=" + hms);
            if (!TextUtils.isEmpty(hms)) {
                PushBean pushBean = JsonUtil.parseJsonToBean(hms, PushBean.class);
                if (pushBean != null) {

                    //附加参数
                    HashMap extMap = JsonUtil.parseJsonToMap(hms);
                    if (extMap != null) {
                        try {
                            //百分比补上百分号
                            if (extMap.containsKey(PERCENT_KEY)) {
                                // A value of "45" becomes "45%". A non-string value fails the cast
                                // before the remove, so the map keeps its original entry.
                                String value = (String) extMap.get(PERCENT_KEY);
                                extMap.remove(PERCENT_KEY);
                                extMap.put(PERCENT_KEY, value + "%");
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    // May be null when parsing to a map fails, yet the bean is still forwarded.
                    pushBean.serverOldStr = extMap;
                    SkipUtil.skipActivity(this, SplashActivity.class, "notification_intent", pushBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void release() {

    }

}
