package com.sdp_shiji.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pellabex.event.WechatBindEvent;
import com.pellabex.event.WechatLoginEvent;
import com.pellabex.util.AuthUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's result activity, named by WeChat's convention <applicationId>.wxapi.WXEntryActivity:
 * WeChat starts it with its answer to AuthUtils.WechatAuth. An auth code goes to the screen that
 * asked, as WechatBindEvent for a binding, else as WechatLoginEvent; a cancelled or refused
 * sign-in posts nothing. It shows nothing and closes at once.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(AuthUtils.WECHAT_CODE);
        if (getIntent().getIntExtra(AuthUtils.WECHAT_ERR_CODE, -1) == 0 && !TextUtils.isEmpty(code)) {
            if (AuthUtils.WECHAT_STATE_BIND.equals(getIntent().getStringExtra(AuthUtils.WECHAT_STATE))) {
                EventBus.getDefault().post(new WechatBindEvent(code));
            } else {
                EventBus.getDefault().post(new WechatLoginEvent(code));
            }
        }
        finish();
    }
}
