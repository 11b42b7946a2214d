// Stand-in for versionchecklib (com.allenliu.versionchecklib): downloads an APK over OkHttp, reporting progress.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the URL of its UIData into the app's files (downloads/<name>), with progress,
 * success and failure reported on the main thread. An APK already there is kept unless a fresh
 * download is forced. Dialogs, notifications and foreground services are not shown here, so their
 * settings are accepted and left aside.
 */
public class DownloadBuilder {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final UIData uiData;
    private boolean forceRedownload;
    private APKDownloadListener listener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setDirectDownload(boolean directDownload) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        return this;
    }

    public DownloadBuilder setRunOnForegroundService(boolean runOnForegroundService) {
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void executeMission(Context context) {
        String name = Uri.parse(uiData.getDownloadUrl()).getLastPathSegment();
        final File file = new File(new File(context.getFilesDir(), "downloads"), name == null ? "update.apk" : name);
        if (file.exists() && !forceRedownload) {
            post(DONE, file);
            return;
        }
        Request request = new Request.Builder().url(uiData.getDownloadUrl()).build();
        AllenVersionChecker.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(FAILED, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int reported = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                            done += read;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != reported) {
                                reported = progress;
                                post(progress, null);
                            }
                        }
                    }
                    post(DONE, file);
                } catch (IOException e) {
                    file.delete();
                    post(FAILED, null);
                }
            }
        });
    }

    private static final int FAILED = -1;
    private static final int DONE = 101;

    /** Tells the listener on the main thread: a progress 0..100, DONE with the file, or FAILED. */
    private void post(final int progress, final File file) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (progress == FAILED) {
                    listener.onDownloadFail();
                } else if (progress == DONE) {
                    listener.onDownloading(100);
                    listener.onDownloadSuccess(file);
                } else {
                    listener.onDownloading(progress);
                }
            }
        });
    }
}
