/*
 * Starts the replacement backend and calls the app's Api methods directly on a Robolectric device:
 * server status, login with an encrypted password, then the user profile. Each callback stores its
 * parsed bean in a field, and each settle lets the queued requests finish before the asserts read
 * those fields. The profile request goes out only after the login's token is put into the user
 * singleton and the logged-in flag is saved.
 */
package com.pellabex.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pellabex.bean.ServerStatusBean;
import com.pellabex.bean.UserInfoBean;
import com.pellabex.common.App;
import com.pellabex.host.Backend;
import com.pellabex.host.Device;
import com.pellabex.json.LoginJson;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.AppUtil;
import com.pellabex.util.Sp;
import com.pellabex.util.gson.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own Api calls reach the replacement backend and come back as the app parses them. */
@RunWith(RobolectricTestRunner.class)
public class ApiBackendTest {

    /**
     * These stay null until their callbacks run, so a request that never succeeded fails the
     * asserts.
     */
    private ServerStatusBean status;
    private SingleUserBean login;
    private UserInfoBean me;

    @Test
    public void serverStatusLoginAndProfileComeBackAsTheAppParsesThem() {
        // Started first, so the requests below have a server to reach.
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Device device = new Device();

        Api.requestSeverStatus(app, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                status = JsonUtil.parseJsonToBean(response.body(), ServerStatusBean.class);
            }
        });
        // The password goes through the app's own aesPwd before it is put in the login JSON.
        LoginJson json = new LoginJson("T1001", "alice", AppUtil.aesPwd("Harbour#2024"));
        json.sysType = App.SYS_TYPE;
        Api.login(app, false, JsonUtil.parseBeanToJsonIgnore(json), new JsonCallBack<SingleUserBean>(SingleUserBean.class) {
            @Override
            public void onSuccess(Response<SingleUserBean> response) {
                login = response.body();
            }
        });
        // Both requests are queued, and this one settle lets both finish and deliver.
        device.settle();

        assertNotNull(status);
        assertFalse(status.update);
        // A "200" status and a non-empty token mean the login was accepted.
        assertEquals("200", login.status);
        assertTrue(!TextUtils.isEmpty(login.getUserDto().token));

        // Stored as the login screen stores it, the token goes out with the next request.
        Sp.saveValue(Sp.LOGIN_STATUS_HAS_LOGIN, "1", true);
        SingleUserBean.getInstance().setUserDto(login.getUserDto());
        Api.requestUserInfo(app, new JsonCallBack<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(Response<UserInfoBean> response) {
                me = response.body();
            }
        });
        device.settle();
        // The profile returns the same login name, which shows the stored token went out with the
        // request.
        assertEquals("alice", me.data.loginName);
    }
}
