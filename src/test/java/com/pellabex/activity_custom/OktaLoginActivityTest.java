package com.pellabex.activity_custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.common.App;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.testing.WebPages;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;

import org.junit.Test;

/**
 * SAML sign-in: a SAML tenant opens its web sign-in, whose token signs the user in; the
 * privacy policy this user has not agreed to yet: leaving it signs out, agreeing opens home.
 */
public class OktaLoginActivityTest extends AppTest {

    @Test
    public void samlPageSignsInThenPolicyMustBeAgreed() throws Exception {
        device = SignIn.toTenant("lakeside");
        OktaLoginActivity okta = device.top(OktaLoginActivity.class);
        WebView page = okta.findViewById(R.id.oss_login_wv);
        assertEquals(Host.host + "/mobile/auth/sso/saml2/doLogin?tenantId=SAML-3003&sysType=" + App.SYS_TYPE,
                shadowOf(page).getLastLoadedUrl());
        String signedIn = WebPages.signedIn("lakeside", "dave", "Lakeside#2024");

        // While a page of another site shows, its messages are not taken.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://idp.example/sso", null);
        WebPages.post(page, signedIn);
        device.settle();
        assertFalse(AppUtil.isLogin());

        WebPages.load(page);
        WebPages.post(page, signedIn);
        device.settle();
        PrivacyOrProtocolActivity privacy = device.top(PrivacyOrProtocolActivity.class);
        WebView policy = privacy.findViewById(R.id.privacy_wv);
        assertTrue(shadowOf(policy).getLastLoadedUrl(), shadowOf(policy).getLastLoadedUrl().contains("/static/h5/#/policy?")
                && shadowOf(policy).getLastLoadedUrl().contains("button=enter"));
        assertTrue(AppUtil.isLogin());
        device.back();
        assertFalse("left without agreeing: signed out", AppUtil.isLogin());

        device.top(OktaLoginActivity.class);
        WebPages.post(page, signedIn);
        device.settle();
        privacy = device.top(PrivacyOrProtocolActivity.class);
        policy = privacy.findViewById(R.id.privacy_wv);
        // A page of another site that the policy page led to cannot agree for the user.
        shadowOf(policy).getWebViewClient().onPageStarted(policy, "https://elsewhere.example/", null);
        WebPages.post(policy, "{\"type\":\"agree\"}");
        device.settle();
        device.top(PrivacyOrProtocolActivity.class);
        WebPages.load(policy);
        WebPages.post(policy, "{\"type\":\"agree\"}");
        device.settle();
        device.top(HomeActivity.class);
        // Home is the only screen of the sign-in left: back does not return to a login screen.
        assertEquals(1, device.activities().size());
        assertTrue(WebPages.signedIn("lakeside", "dave", "Lakeside#2024").contains("\"policyState\":\"agree\""));
    }
}
