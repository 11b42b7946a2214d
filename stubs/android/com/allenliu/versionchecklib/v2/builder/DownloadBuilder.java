// Stand-in for versionchecklib (not served): downloads the APK at the given URL to a file over OkHttp and hands it to the installer.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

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
 * executeMission downloads to the app's cache ("update/"), reporting progress, success or failure
 * to the listener on the main thread and, with setShowNotification, in a notification. A file
 * already downloaded from the same URL is used again unless setForceRedownload. The finished file
 * goes to an ACTION_VIEW intent: installing it is the device's part. The library's own dialogs
 * and foreground service are not part of the stand-in; their switches are kept.
 */
public class DownloadBuilder {
    private static final String CHANNEL_ID = "version_check_download";
    private static final int NOTIFICATION_ID = 0x7e57;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UIData uiData;
    private boolean directDownload;
    private boolean showNotification = true;
    private boolean showDownloadingDialog = true;
    private boolean showDownloadFailDialog = true;
    private boolean forceRedownload;
    private boolean runOnForegroundService = true;
    private APKDownloadListener apkDownloadListener;
    private NotificationBuilder notificationBuilder = NotificationBuilder.create();

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
        return this;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    /**
     * Stored but read nowhere in this stub, so no progress dialog ever appears and progress
     * reaches only the notification and the listener; in versionchecklib, true shows a dialog with
     * the download's progress.
     */
    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    /**
     * Kept and ignored here: a failed download only clears the notification and calls
     * onDownloadFail, whereas versionchecklib, with this on, shows a dialog when the download
     * fails.
     */
    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        this.showDownloadFailDialog = showDownloadFailDialog;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    /**
     * Ignored by this stub, which runs the download as a plain OkHttp call with no service;
     * versionchecklib, with this on, runs the download in a foreground service.
     */
    public DownloadBuilder setRunOnForegroundService(boolean runOnForegroundService) {
        this.runOnForegroundService = runOnForegroundService;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public void executeMission(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String url = uiData.getDownloadUrl();
        File cache = appContext.getExternalCacheDir() != null ? appContext.getExternalCacheDir() : appContext.getCacheDir();
        final File dir = new File(cache, "update");
        final File file = new File(dir, "app-" + Integer.toHexString(String.valueOf(url).hashCode()) + ".apk");
        if (!forceRedownload && file.isFile()) {
            succeed(appContext, file, null);
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            fail(appContext, null);
            return;
        }
        final Call call = AllenVersionChecker.getInstance().newMission(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AllenVersionChecker.getInstance().endMission(call);
                fail(appContext, call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File part = new File(dir, file.getName() + ".part");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : -1;
                            if (progress >= 0 && progress != lastProgress) {
                                lastProgress = progress;
                                progress(appContext, call, progress);
                            }
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                    AllenVersionChecker.getInstance().endMission(call);
                    succeed(appContext, file, call);
                } catch (IOException e) {
                    part.delete();
                    AllenVersionChecker.getInstance().endMission(call);
                    fail(appContext, call);
                }
            }
        });
    }

    private void progress(final Context context, final Call call, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                postNotification(context, notification(context).setProgress(100, progress, false).setOngoing(true));
                if (apkDownloadListener != null) {
                    apkDownloadListener.onDownloading(progress);
                }
            }
        });
    }

    private void succeed(final Context context, final File file, final Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                NotificationCompat.Builder done = notification(context).setAutoCancel(true).setContentText(file.getName())
                        .setContentIntent(PendingIntent.getActivity(context, 0, install, PendingIntent.FLAG_IMMUTABLE));
                if (notificationBuilder.ringtone) {
                    done.setDefaults(Notification.DEFAULT_SOUND);
                }
                postNotification(context, done);
                if (apkDownloadListener != null) {
                    apkDownloadListener.onDownloadSuccess(file);
                }
                try {
                    context.startActivity(install);
                } catch (RuntimeException e) {
                    // No installer, or the platform refuses a file: URI: the notification still offers it.
                }
            }
        });
    }

    private void fail(final Context context, final Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (showNotification) {
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
                }
                if (apkDownloadListener != null) {
                    apkDownloadListener.onDownloadFail();
                }
            }
        });
    }

    private NotificationCompat.Builder notification(Context context) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(notificationBuilder.icon)
                .setContentTitle(notificationBuilder.contentTitle)
                .setOnlyAlertOnce(true);
    }

    private void postNotification(Context context, NotificationCompat.Builder builder) {
        if (!showNotification) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Download", NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
