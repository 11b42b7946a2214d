// Stand-in for versionchecklib (com.allenliu.versionchecklib): hears how an APK download goes.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {

    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
