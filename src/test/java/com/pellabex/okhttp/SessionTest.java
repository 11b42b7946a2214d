/*
 * Signs in, replaces the stored token through updateUserInfoToken and opens the Me tab, so its
 * user request goes out with that token. With an expired token the profile still loads, and the
 * token in the user singleton and in the saved login JSON differs from the one set. With a token
 * of a closed session the login screen comes back, the app reports that it is signed out and shows
 * a prompt.
 */
package com.pellabex.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.single.SingleUserBean;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.util.AppUtil;
import com.pellabex.util.Sp;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;

/** An expired token is refreshed and the request replayed; a re-login code brings back the login screen. */
public class SessionTest extends AppTest {

    @Test
    public void expiredTokenIsRefreshedAndTheRequestReplayed() {
        device = SignIn.asAlice();
        AppUtil.updateUserInfoToken("expired-token-alice", false);

        // The Me tab loads the user with the stored token.
        BottomTabView tabs = device.top(HomeActivity.class).findViewById(R.id.home_bottom_tab);
        device.click(tabs.radioButton4);

        assertNotNull(device.findText("Alice Chen"));
        String token = SingleUserBean.getInstance().getUserDto().token;
        // The refreshed token must differ from the expired one and also match the copy that was
        // saved.
        assertNotEquals("expired-token-alice", token);
        assertEquals(token, Sp.getBean(Sp.LOGIN_JSON, SingleUserBean.UserDto.class).token);
    }

    @Test
    public void reloginCodeReturnsToLogin() {
        device = SignIn.asAlice();
        AppUtil.updateUserInfoToken("token-of-a-closed-session", false);

        BottomTabView tabs = device.top(HomeActivity.class).findViewById(R.id.home_bottom_tab);
        device.click(tabs.radioButton4);

        // getLoginClass names the login activity; top with no class returns whatever activity is
        // on top.
        assertEquals(AppUtil.getLoginClass(), device.top().getClass());
        assertFalse(AppUtil.isLogin());
        assertEquals("Please sign in again.", device.lastToast());
    }
}
