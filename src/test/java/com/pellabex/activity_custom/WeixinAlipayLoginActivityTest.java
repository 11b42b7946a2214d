/*
 * Covers what happens when the tenant refuses a quick sign-in through an installed sign-in app:
 * the app opens the unified web sign-in page. A signed-in message posted from that page is taken
 * only while the app's own page is loaded.
 */
package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.SignInApps;
import com.pellabex.testing.WebPages;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;

import org.junit.Test;

/** Unified web sign-in, where a quick sign-in the user's tenant does not allow sends the user. */
public class WeixinAlipayLoginActivityTest extends AppTest {

    @Test
    public void quickSignInRefusedByTenantGoesToWebSignIn() throws Exception {
        SignInApps.install();
        device = SignIn.toTenant("harbour");
        device.click(device.top().findViewById(R.id.iv_weixin_login));
        // Dave's WeChat is bound to his account, but his tenant allows no WeChat sign-in.
        SignInApps.wechatSignsIn(device, "wx-dave");
        WeixinAlipayLoginActivity web = device.top(WeixinAlipayLoginActivity.class);
        WebView page = web.findViewById(R.id.oss_login_wv);
        // The web sign-in opens on re_host with the saml source and the English language code.
        assertEquals(Host.re_host + "/static/h5/#/auth?theme=0&from=saml&languageCode=en", shadowOf(page).getLastLoadedUrl());
        String signedIn = WebPages.signedIn("harbour", "alice", "Harbour#2024");

        // While a page of another site is reported as started, the posted message is ignored and
        // nobody is signed in.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://elsewhere.example/auth", null);
        WebPages.post(page, signedIn);
        device.settle();
        assertFalse(AppUtil.isLogin());

        // Once the app's own page is loaded again, the same message signs the user in and home
        // opens.
        WebPages.load(page);
        WebPages.post(page, signedIn);
        device.settle();
        device.top(HomeActivity.class);
    }
}
