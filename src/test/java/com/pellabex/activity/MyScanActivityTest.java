package com.pellabex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pellabex.R;
import com.pellabex.testing.AppTest;
import com.pellabex.testing.SignIn;
import com.pellabex.url.Host;
import com.pellabex.widget.BottomTabView;

import org.junit.Test;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** U10: the Me tab's scan, once the camera is allowed: a TV's code logs the TV in; a code that is not the app's is refused. */
public class MyScanActivityTest extends AppTest {

    @Test
    public void scannedTvCodeLogsTheTvInOnceAndOtherCodesAreRefused() throws Exception {
        device = SignIn.asAlice();
        // The first time, the camera permission is asked for: denied, the scanner stays shut.
        tapScan();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, device.permissionRequest());
        device.answerPermissionRequest(false);
        assertEquals("Please allow the camera to scan", device.lastToast());
        device.top(HomeActivity.class);
        tapScan();
        device.answerPermissionRequest(true);
        device.top(MyScanActivity.class);
        device.back();

        String tvCode = Host.app_down_url + "?from=shiji&code=tv-5521";

        openScanner();
        scan("https://example.com/download/app?code=tv-5521");
        assertEquals("This is not a valid code", device.lastToast());
        scan(tvCode);
        assertNotNull(device.findText("Log in on the TV?"));
        device.click(device.findText("Log in"));
        device.top(HomeActivity.class);

        // The TV is logged in: its code is used up.
        openScanner();
        scan(tvCode);
        device.click(device.findText("Log in"));
        assertEquals("This code is no longer valid", device.lastToast());
        device.top(TvLoginActivity.class);

        device.back();
        openScanner();
        scan(Host.app_down_url + "?from=shiji&code=sdppc-7f3a");
        assertNotNull(device.findText("Log in on the computer?"));
        device.click(device.findText("Log in"));
        device.top(HomeActivity.class);

        // Left while a computer's code is checked: the answer that it is not valid comes to no
        // screen.
        openScanner();
        device.top(MyScanActivity.class).<ZXingView>findViewById(R.id.zxingview).decodeQRCode(picture(Host.app_down_url + "?from=shiji&code=sdpgone"));
        device.back();
        device.top(HomeActivity.class);
    }

    private void openScanner() throws Exception {
        tapScan();
        device.top(MyScanActivity.class);
    }

    /** Taps Scan on the Me tab; the permission check answers from a worker thread. */
    private void tapScan() throws Exception {
        HomeActivity home = device.top(HomeActivity.class);
        device.click(home.<BottomTabView>findViewById(R.id.home_bottom_tab).radioButton4);
        device.click(home.findViewById(R.id.iv_qr));
        for (int i = 0; i < 100 && !(device.top() instanceof MyScanActivity) && device.permissionRequest() == null; i++) {
            Thread.sleep(20);
            device.settle();
        }
    }

    private void scan(String text) throws Exception {
        device.top(MyScanActivity.class).<ZXingView>findViewById(R.id.zxingview).decodeQRCode(picture(text));
        device.settle();
    }

    /** A picture of the QR code of the text. */
    private static Bitmap picture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return picture;
    }
}
