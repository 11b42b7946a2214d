/*
 * Covers push registration after sign-in, a push delivered, and a push opened. Delivery is
 * simulated through the HMS service and JPush entry points, and the effects are read from
 * Robolectric shadows: vibration time, created media players, broadcasts, posted notifications and
 * the activity on top. ALERT is one alert payload used by several tests, with a board, message and
 * shop, a percent and a badge of 3. storedDevice asks the backend what it holds for a push token
 * by posting the token to the device-sync endpoint.
 */
package com.pellabex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.MsgDetailActivity;
import com.pellabex.activity.SettingActivity;
import com.pellabex.activity.WebViewActivity;
import com.pellabex.activity_custom.SplashActivity;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.common.CommonBean;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.util.SpNever;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** P1-P3: push registration after sign-in, a delivered push, and a push opened. */
public class PushTest extends AppTest {

    private static final String ALERT = "{\"rela_id\":\"B101\",\"message_id\":\"AL1\",\"shopId\":\"H001\",\"newdata\":\"alert\",\"percent\":\"-12\",\"badge\":3}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterSignInTheBackendHasTheDevicesJPushToken() throws Exception {
        device = SignIn.asAlice();
        // The push token saved on the device after sign-in is the key the backend's registration
        // is looked up by.
        JsonObject stored = storedDevice(SpNever.getValue(SpNever.PUSH_TOKEN, String.class));
        assertEquals("U1", stored.get("userId").getAsString());
        assertEquals("jiguang", stored.get("deviceBrand").getAsString());
        assertEquals("1", stored.get("userStatus").getAsString());
    }

    @Test
    public void aHuaweiDeviceUploadsItsHmsTokenWithoutAskingTheServer() throws Exception {
        // The manufacturer is set before sign-in, so the app takes its HMS path.
        ShadowBuild.setManufacturer("HUAWEI");
        device = SignIn.asAlice();
        // HMS hands the token back on the app's worker thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == PushUtil.class) {
                thread.join();
            }
        }
        device.settle();
        JsonObject stored = storedDevice(SpNever.getValue(SpNever.PUSH_TOKEN, String.class));
        assertEquals("huawei", stored.get("deviceBrand").getAsString());
        assertEquals("U1", stored.get("userId").getAsString());
    }

    @Test
    public void aDeliveredAlertIsSilentWhenSwitchedOffElseRefreshesTheListSoundsAndItsNotificationOpensTheBoard() throws Exception {
        // Set up before sign-in, so every player the app creates is recorded.
        List<MediaPlayer> ringtones = ringtones();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        device = SignIn.asAlice();
        // Switched off in Settings: an HMS push only sets the launcher badge.
        switchSoundAndVibration();
        HmsMessageService.deliver(app, new RemoteMessage("hms", ALERT));
        device.settle();
        // Zero vibration time and no player created mean the push made no sound or vibration.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertTrue(ringtones.isEmpty());
        Intent badge = null;
        // Keeps the last badge broadcast, which carries the payload's badge of 3 and the launcher
        // class.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                badge = intent;
            }
        }
        // If no badge broadcast was sent, badge is still null and this line throws.
        assertEquals(3, badge.getIntExtra("badge_count", 0));
        assertEquals(SplashActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));

        switchSoundAndVibration();
        HomeActivity home = device.top(HomeActivity.class);
        device.click(((BottomTabView) home.findViewById(R.id.home_bottom_tab)).radioButton3);
        // AL3 is deleted on the server while its row is still listed, so its disappearance after
        // the push shows that the push reloaded the list.
        deleteOnTheServer("AL3");
        assertNotNull(device.findText("Night audit finished late"));
        NotificationMessage message = new NotificationMessage();
        message.notificationContent = "Revenue dropped 12%";
        message.notificationExtras = ALERT;
        JPushInterface.deliver(app, message, false);
        device.settle();

        assertNull(device.findText("Night audit finished late"));
        // The vibration ran, and one player was created and played to its end, which the 500 ms
        // duration set in ringtones makes possible during the settle.
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
        assertEquals(1, ringtones.size());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(ringtones.get(0)).getState());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is posted, with the push text as its body.
        assertEquals(1, shown.size());
        assertEquals("Revenue dropped 12%", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent stands in for a tap on the notification; the board then opens
        // flagged as coming from a notification.
        shown.get(0).contentIntent.send();
        device.settle();
        WebViewIntentBean board = (WebViewIntentBean) device.top(WebViewActivity.class).getIntent().getSerializableExtra("to_web_view_intent");
        assertEquals("B101", board.boardId);
        assertEquals("AL1", board.msgId);
        assertTrue(board.isNotificationClick);

        // An ordinary notification, plain text without extras: JPush shows it, and the app goes on.
        NotificationMessage plain = new NotificationMessage();
        plain.notificationContent = "Maintenance tonight";
        JPushInterface.deliver(app, plain, false);
        device.settle();
        // The web view is still on top, so the plain notification neither failed nor navigated.
        device.top(WebViewActivity.class);
    }

    @Test
    public void aPushOpenedThroughHmsOrTheLauncherOpensWhatItNames() throws Exception {
        device = SignIn.asAlice();
        // HMS opens its click action with the payload URL-encoded in "msg".
        device.open(new Intent(Intent.ACTION_VIEW, Uri.parse("pushscheme://com.huawei.codelabpush/deeplink?"))
                .putExtra("msg", URLEncoder.encode(ALERT, "UTF-8")));
        WebViewIntentBean board = (WebViewIntentBean) device.top(WebViewActivity.class).getIntent().getSerializableExtra("to_web_view_intent");
        assertEquals("B101", board.boardId);
        // The payload's percent "-12" reaches the board's extension fields as "-12%".
        assertEquals("-12%", board.serverExtendField.get("percent"));

        // SplashActivity with a raw JSON "msg" extra sends a message push to that message's
        // detail.
        device.open(new Intent(app, SplashActivity.class).putExtra("msg", "{\"newdata\":\"message\",\"message_id\":\"MS1\"}"));
        device.top(MsgDetailActivity.class);
        assertNotNull(device.findText("Welcome to Data BI"));
    }

    /** Flips the sound and the vibration switch of the Settings screen and goes back. */
    private void switchSoundAndVibration() {
        // The switches toggle, so calling this twice puts them back as they were.
        SettingActivity settings = (SettingActivity) device.open(new Intent(app, SettingActivity.class));
        device.click(settings.findViewById(R.id.setting_sb_sound));
        device.click(settings.findViewById(R.id.setting_sb_vibration));
        device.back();
    }

    /** The ringtones that play, with the ringer up (an emulated device starts muted). */
    private List<MediaPlayer> ringtones() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Every source reports a 500 ms duration and no preparation delay, so playback can finish
        // during a settle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Each created player is added to the returned list, which the caller keeps and checks
        // later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** Alice deletes an alert on another device. */
    private void deleteOnTheServer(String id) {
        Map<String, Object> ids = new HashMap<>();
        // The delete request takes a map whose "ids" entry is a list, here of one id.
        ids.put("ids", Collections.singletonList(id));
        // The success callback does nothing; the effect is checked on screen.
        Api.sendMsgDelete(ids, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
            }
        });
        device.settle();
    }

    /**
     * What the backend holds for the token, read through the app's own upload (client/synDeviceInfo
     * answers the report it replaces).
     */
    private static JsonObject storedDevice(String token) throws Exception {
        JsonObject report = new JsonObject();
        report.addProperty("token", token);
        // A plain OkHttpClient posts to the host in the "sdp.host" system property, outside the
        // app's own request stack.
        Request request = new Request.Builder().url(System.getProperty("sdp.host") + "/smpp/client/synDeviceInfo")
                .post(RequestBody.create(MediaType.parse("application/json"), report.toString())).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the answer's "data" object is returned, and that is what the tests assert on.
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
