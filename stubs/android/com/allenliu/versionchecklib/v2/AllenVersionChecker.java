// Stand-in for versionchecklib (com.allenliu.versionchecklib): starts and cancels APK downloads.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Downloads run on their own client, so that cancelAllMission stops them and nothing else. */
public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private final OkHttpClient client = new OkHttpClient();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }

    public void cancelAllMission() {
        client.dispatcher().cancelAll();
    }
}
