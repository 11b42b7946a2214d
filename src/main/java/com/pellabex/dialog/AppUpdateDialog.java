/*
 * Shows an app update prompt with ignore and update buttons. Update either opens a browser
 * download or downloads the APK in the app through AllenVersionChecker, showing progress inside
 * the dialog and keeping the confirm button disabled until the download succeeds or fails. A
 * successful download stores the file path under SpNever.APP_UPDATE_PATH; ignore dismisses the
 * dialog, notifies the listener, cancels all download missions and deletes the file at that stored
 * path. The view references are captured in convertView, so onClick relies on showDialog having
 * built the view.
 */
package com.pellabex.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.pellabex.R;
import com.pellabex.common.App;
import com.pellabex.common.Constants;
import com.pellabex.url.Host;
import com.pellabex.util.AppUtil;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SpNever;
import com.pellabex.util.UIHelper;

import java.io.File;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

public class AppUpdateDialog implements View.OnClickListener {
    private TextView btConfirm;
    private BaseNiceDialog dialog;
    private FragmentActivity activity;
    private AppUpdateDialogListener appUpdateDialogListener;
    private View progressRoot;
    private ProgressBar progressBar;
    private TextView tvProgressHint;
    private String progressHint;
    private boolean isWebDownload;//是否浏览器下载(否则apk下载)

    public interface AppUpdateDialogListener {
        void appUpdateDialogOnclickConfirm();

        void appUpdateDialogOnClickCancel();
    }

    public void setAppUpdateDialogListener(AppUpdateDialogListener appUpdateDialogListener) {
        this.appUpdateDialogListener = appUpdateDialogListener;
    }

    /**
     * Chooses the progress label once: the Chinese text when the user language equals the zh name,
     * English otherwise.
     */
    public AppUpdateDialog() {
        if (TextUtils.equals(Constants.Language.zh.name(), LanguageUtil.getUserLanguage())) {
            progressHint = "已下载";
        } else {
            progressHint = "Downloaded";
        }
    }

    /**
     * outCancel controls whether a tap outside closes the dialog; isWebDownload picks between the
     * browser and the in-app download on confirm.
     */
    public AppUpdateDialog showDialog(FragmentActivity activity, String title, String content, boolean outCancel, boolean hasCancelBt, boolean isWebDownload) {
        this.activity = activity;
        this.isWebDownload = isWebDownload;
        this.dialog = NiceDialog.init().setLayoutId(R.layout.dialog_custom_layout).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                holder.setText(R.id.dialog_custom_tv_title, title);
                holder.setText(R.id.dialog_custom_tv_content, content);
                TextView btCancel = holder.getView(R.id.dialog_custom_tv_cancel);
                // INVISIBLE keeps the button's space in the layout, so the confirm button does not
                // shift when cancel is hidden.
                btCancel.setVisibility(hasCancelBt ? View.VISIBLE : View.INVISIBLE);
                btCancel.setOnClickListener(AppUpdateDialog.this);
                btCancel.setText(UIHelper.takeString(activity, R.string.ignore));
                btConfirm = holder.getView(R.id.dialog_custom_tv_confirm);
                btConfirm.setOnClickListener(AppUpdateDialog.this);
                btConfirm.setText(UIHelper.takeString(activity, R.string.update_now));
                progressRoot = holder.getView(R.id.dialog_custom_progress_root);
                progressBar = holder.getView(R.id.dialog_custom_pb_progress);
                tvProgressHint = holder.getView(R.id.dialog_custom_tv_progress_hint);
            }
        }).setDimAmount(0.5f).setOutCancel(outCancel).setMargin(40).show(activity.getSupportFragmentManager());
        return this;
    }

    /**
     * Reads the field set by showDialog, so calling this before showDialog throws a
     * NullPointerException.
     */
    public Dialog getDialog() {
        return dialog.getDialog();
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler, and the view id tells which was tapped.
        switch (view.getId()) {
            //忽略更新
            case R.id.dialog_custom_tv_cancel:
                dialog.dismiss();
                if (appUpdateDialogListener != null) {
                    appUpdateDialogListener.appUpdateDialogOnClickCancel();
                }
                // Stops any in-app download that a previous update tap started.
                AllenVersionChecker.getInstance().cancelAllMission();

                //忽略则删除已经下载成功未安装的
                try {
                    // Wrapped in try so a failure to read or delete the stored file cannot
                    // interrupt the ignore handling.
                    String value = SpNever.getValue(SpNever.APP_UPDATE_PATH, String.class);
                    if (!TextUtils.isEmpty(value)) {
                        File oldDownFile = new File(value);
                        if (oldDownFile.exists()) {
                            boolean isDelete = oldDownFile.delete();
                            LogUtil.e("点击忽略删除apk结果=" + isDelete);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //更新
            case R.id.dialog_custom_tv_confirm:
                if (appUpdateDialogListener != null) {
                    appUpdateDialogListener.appUpdateDialogOnclickConfirm();
                }
                // The browser path shows no progress and leaves the confirm button enabled.
                if (isWebDownload) {
                    AppUtil.goToBrowserDownload(activity);
                } else {
                    progressRoot.setVisibility(View.VISIBLE);
                    // Disabled from the tap on, so a second tap cannot start another mission.
                    btConfirm.setEnabled(false);
                    downloadApk(new APKDownloadListener() {
                        @Override
                        public void onDownloading(int progress) {
                            // For example, progress 42 with the English label shows "Downloaded
                            // (42%)".
                            tvProgressHint.setText(progressHint + " (" + progress + "%)");//进度
                            progressBar.setProgress(progress);//进度条
                            // Kept disabled while progress arrives. Success and failure both
                            // enable it again.
                            btConfirm.setEnabled(false);
                        }

                        @Override
                        public void onDownloadSuccess(File file) {
                            // Stored so that a later ignore tap can find and delete this APK.
                            SpNever.saveValue(SpNever.APP_UPDATE_PATH, file.getAbsolutePath(), true);
                            LogUtil.e("下载成功后的路径=" + file.getAbsolutePath());
                            btConfirm.setEnabled(true);
                        }

                        @Override
                        public void onDownloadFail() {
                            btConfirm.setEnabled(true);
                        }
                    });
                }

                break;
        }
    }

    /**
     * Static and independent of any dialog; progress and the result reach the caller only through
     * the given listener.
     */
    public static void downloadApk(APKDownloadListener apkDownloadListener) {
        // Uses the test download address when the current host equals the test host, otherwise the
        // release address.
        String downUrl = Host.host.equals(Host.test_host) ? Host.app_test_down_apk : Host.app_down_apk;
        LogUtil.e(downUrl);
        DownloadBuilder downloadBuilder = AllenVersionChecker
                .getInstance()
                .downloadOnly(UIData.create().setDownloadUrl(downUrl));
        downloadBuilder.setDirectDownload(true);//直接下载
        downloadBuilder.setShowNotification(true);//显示进度通知
        downloadBuilder.setShowDownloadingDialog(false);//显示普通的下载中对话框
        downloadBuilder.setShowDownloadFailDialog(false);//显示下载失败重试的对话框
        downloadBuilder.setForceRedownload(false);//强制重新下载应用，即使应用存在
        downloadBuilder.setRunOnForegroundService(false);//在前台服务中运行
        downloadBuilder.setApkDownloadListener(apkDownloadListener);
        //通知栏设置
        downloadBuilder.setNotificationBuilder(NotificationBuilder.create()
                .setRingtone(false)//下载完成铃声
                .setIcon(R.mipmap.ic_s_launcher)//通知图片
                .setContentTitle(""));
        // Runs with App.getInstance() as the context rather than an activity.
        downloadBuilder.executeMission(App.getInstance());
    }

}
