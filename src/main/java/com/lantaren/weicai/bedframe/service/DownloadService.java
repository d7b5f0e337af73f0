/*
 * Downloads an update package on the IntentService worker thread and reports progress through
 * notification id 0 and through local broadcasts. onHandleIntent builds the notification and
 * starts the download. The progress listener feeds sendNotification, and both completion and error
 * lead to onDownloadComplete. That last step broadcasts status 100, updates the notification, and
 * opens the system installer only when the downloaded archive carries the same signatures as the
 * installed app.
 */
package com.lantaren.weicai.bedframe.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.function.download.Download;
import com.lantaren.weicai.bedframe.function.download.ProgressListener;
import com.lantaren.weicai.bedframe.function.download.DownloadUtils;
import com.lantaren.weicai.bedframe.function.download.api.ApkDownloader;

import rx.Subscriber;

import java.io.File;
import java.util.Arrays;

/**
 * Class: DownloadService<br>
 * USE：应用下载服务<br>
 */
public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";
    /**
     * Built from the weicai.server system property, or from the fallback base when that property
     * is unset, plus the package path. It is public and static, so it can be reassigned from
     * outside before startDownload reads it.
     */
    public static String apkUrl = System.getProperty("weicai.server", "http://downloads.example/") + "packages/2.0.apk";

    int lastProgress = 0;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Set by startDownload and read again by onDownloadComplete for the signature check and the
     * installer intent.
     */
    private File apkFile;

    public DownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The manager and builder stored here are shared with the download callbacks, which update
        // the same notification.
        notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));

        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.app_icon_iv)
                .setContentTitle("示例财经")
                .setContentText("Downloading File")
                .setAutoCancel(true);

        // Notification id 0 is reused for every update, so each notify replaces the previous one.
        notificationManager.notify(0, notificationBuilder.build());

        startDownload();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // Integer percentage: 512 of 2048 bytes gives 100*512/2048 = 25; multiplying
                // before dividing keeps the value that dividing first would truncate to 0.
                int progress = (int) (100 * bytesRead / contentLength);
                if (lastProgress == 0 || progress > lastProgress) {
                    Download download = new Download();
                    download.setTotalBytes(contentLength);
                    download.setCurrentBytes(bytesRead);
                    download.setStatus(progress);

                    sendNotification(download);
                }
            }
        };
        // Any earlier update.apk in the app storage directory is deleted before the download
        // starts, so no stale file is reused.
        apkFile = new File(WeiCaiApplication.storageDir, "update.apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        // The host part of apkUrl becomes the downloader's base URL, and the full URL is passed as
        // the request.
        String baseUrl = DownloadUtils.getHost(apkUrl);
        new ApkDownloader(baseUrl, listener).downloadApk(apkUrl, apkFile, new Subscriber() {
            @Override
            public void onCompleted() {
                DownloadService.this.onDownloadComplete();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors also go through onDownloadComplete, so the notification is finished
                // either way; a missing or unreadable file then fails the signature check and no
                // installer opens.
                DownloadService.this.onDownloadComplete();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * 下载完成
     */
    private void onDownloadComplete() {
        Download download = new Download();
        // Status 100 tells broadcast receivers the download has ended, whether it succeeded or
        // failed.
        download.setStatus(100);
        sendIntent(download);

        // 移除通知
        notificationManager.cancel(0);
        // The progress bar is removed and the same id is posted again with the finished text.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("下载完成");

        notificationManager.notify(0, notificationBuilder.build());

        // Without matching signatures the method returns before starting the installer and leaves
        // the file on disk.
        if (!hasSameSignatureAsApp(apkFile)) {
            Log.e(TAG, "onDownloadComplete: package signature does not match the installed app");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a Service, not from an
        // activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private boolean hasSameSignatureAsApp(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        // Reads the archive's signatures without installing it; a null or empty result counts as
        // no match.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so both sides must list the same
            // signatures in the same order.
            return ownInfo.signatures != null && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is treated as no match.
            return false;
        }
    }

    private void sendNotification(Download download) {
        sendIntent(download);
        // The bar's maximum is 100 and its value is the percentage; the text shows formatted
        // current and total bytes.
        notificationBuilder.setProgress(100, download.getStatus(), false);
        notificationBuilder.setContentText(DownloadUtils.formatFileSize(download.getCurrentBytes()) + "/" + DownloadUtils.formatFileSize(download.getTotalBytes()));
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void sendIntent(Download download) {
        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // "message_progress" get the Download extra.
        Intent intent = new Intent("message_progress");
        intent.putExtra("download", download);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task from recents clears the download notification.
        notificationManager.cancel(0);
    }
}
