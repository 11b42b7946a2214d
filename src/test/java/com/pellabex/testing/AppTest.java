package com.pellabex.testing;

import com.pellabex.host.Device;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A test of the app on a Device under Robolectric: NATIVE graphics, so that views report whether
 * they show, and the device's activities destroyed after each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected Device device;

    @After
    public void closeDevice() {
        if (device != null) {
            device.close();
        }
    }
}
