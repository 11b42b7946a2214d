package com.pellabex.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (./start): runs the app in Robolectric as its host. Robolectric creates the
 * Application of the manifest; this starts the replacement backend, launches the launcher activity
 * by its intent, runs the main looper until the app settles, prints the screen that shows with its
 * texts and saves it as target/screen.png. Not part of the test run (its name matches no test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Backend.start();
        Device device = Device.launch();
        Activity top = device.top();
        System.out.println("Screen: " + (top == null ? "none" : top.getClass().getName()));
        for (String text : device.texts()) {
            System.out.println("  " + text);
        }
        if (top != null) {
            File png = new File("target/screen.png");
            device.screenshot(png);
            System.out.println("Saved " + png.getAbsolutePath());
        }
    }
}
