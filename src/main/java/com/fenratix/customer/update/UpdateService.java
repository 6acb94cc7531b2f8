/*
 * Downloads an APK from the URL in the start intent, shows its progress in a custom notification,
 * then offers and launches the install. onStartCommand stores the URL, builds the notification and
 * posts BEGIN to the handler. The handler then calls startDownload, which hands the same handler
 * to a MultiThreadDownloader. The downloader reports back with DOWNLOAD_PROGRESS messages; the
 * handler reads the downloader's fileSize and finish counters and redraws the notification. At 100
 * percent it swaps in an install notification, starts the installer and stops the service. All of
 * this state lives in fields shared between the handler and the service methods.
 */
package com.fenratix.customer.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.IndextActivity;
import com.fenratix.customer.util.MultiThreadDownloader;
import com.fenratix.customer.util.StoragePaths;

import java.io.File;

public class UpdateService extends Service {
    RemoteViews notificationView;
    Notification notification;
    NotificationManager notificationManager;
    PendingIntent pendingIntent;
    /**
     * The same id is passed to every notify call, so each update replaces one notification instead
     * of adding more.
     */
    int notificationId = 1;
    private static final int DOWNLOAD_PROGRESS = 101010101;
    private static final int DOWNLOAD_COMPLETE = 101010102;
    private static final int BEGIN = 1001;
    String apkUrl;
    MultiThreadDownloader downloadTask;
    private Intent mainIntent;
    String apkPath;
    /**
     * Built without a Looper argument, so it binds to the thread that creates the service, which
     * is the main thread; every message below runs there.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_PROGRESS:
                    // downloadTask becomes null after cancelDownload, so late progress messages
                    // are ignored.
                    if (downloadTask == null)//重点效验
                        break;
                    long fileSize = downloadTask.fileSize;
                    long downloaded = downloadTask.finish;
                    // Skips the update until the size is known, which also prevents dividing by
                    // zero.
                    if (fileSize == 0 || downloaded == 0)
                        break;
                    // Integer percentage, e.g. 2,500,000 of 10,000,000 bytes gives 25.
                    long percent = downloaded * 100 / fileSize;

                    notificationView.setTextViewText(R.id.progress, String.valueOf(percent + "%"));
                    notificationView.setProgressBar(R.id.pb, 100, (int) percent, false);
                    notificationManager.notify(notificationId, notification);
                    // Integer division reaches 100 only once every byte is in: 9,999,999 of
                    // 10,000,000 still gives 99.
                    if (percent == 100) {
                        onDownloadComplete(apkPath);
                    }
                    break;
                case DOWNLOAD_COMPLETE:

                    // Uses whatever pendingIntent is current: the IndextActivity one, or the
                    // installer one if the download has finished.
                    Notification.Builder finished = new Notification.Builder(UpdateService.this).setAutoCancel(true)
                            .setContentTitle("")
                            .setContentText("")
                            .setContentIntent(pendingIntent)
                            .setSmallIcon(R.drawable.logo);
                    notification = finished.getNotification();
                    notificationManager.notify(notificationId, notification);
                    stopSelf();

                    break;


                case BEGIN:
                    // The file is always saved as "update.apk", so a new download overwrites the
                    // previous one.
                    startDownload(apkUrl, "update.apk");
                    break;
            }
        }

        /**
         * 消息：下载完成
         */
        private void onDownloadComplete(final String filePath) {
            // An empty or null path stops the service without any install prompt.
            if (filePath != null && filePath.length() > 0) {

                File apkFile = new File(filePath);
                Uri apkUri = Uri.fromFile(apkFile);
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(apkUri,
                        "application/vnd.android.package-archive");
                // Tapping the finished notification opens the package installer for the downloaded
                // file.
                pendingIntent = PendingIntent.getActivity(
                        UpdateService.this, 0, installIntent, 0);

                Notification.Builder finished = new Notification.Builder(UpdateService.this).setAutoCancel(true)
                        .setContentTitle("")
                        .setContentText("下载成功，点击安装")
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.logo);
                notification = finished.getNotification();
                notificationManager.notify(notificationId, notification);
                notificationManager.notify(notificationId, notification);


                // Also launches the installer right away; NEW_TASK is needed because the activity
                // is started from a service.
                if (apkFile != null && apkFile.isFile()) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);    //此处为android.intent.action.VIEW
                    intent.setDataAndType(Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                }
                UpdateService.this.stopSelf();
            } else {
                UpdateService.this.stopSelf();
            }
        }
    };

    /**
     * @param url 新版本文件的下载地址
     */
    final void startDownload(String url, String apkFileName) {

        /**
         * 存储目录不可用时不下载
         */
        if (StoragePaths.externalDir == null) {
            // With no external storage the method returns before downloading, and the service
            // keeps running.
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this, "开始下载更新", Toast.LENGTH_SHORT).show();
        //如果目录不存在，创建这个目录
        String path = StoragePaths.externalDir + "/file" + "/";
        File file = new File(path);
        if (!file.exists()) {
            // Creates the "file" folder and any missing parents under the storage root.
            file.mkdirs();
        }

        // Detaches any earlier downloader first, so two tasks do not write the same file or both
        // report progress.
        cancelDownload();
        //获得文件的本地存储路径
        apkPath = path + apkFileName;
        // Passes the handler so the downloader can post its progress messages back to this
        // service.
        downloadTask = new MultiThreadDownloader(url, 1, apkPath, handler, this);
        downloadTask.start();

    }

    /**
     * Clears the downloader's goOn flag and drops the reference, so later progress messages hit
     * the null check in the handler.
     */
    private void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.goOn = false;
            downloadTask = null;
        }
    }

    /**
     * Must run before any progress message, because the handler uses notificationManager,
     * notificationView and notification.
     */
    public void showNotification() {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.logo;
        notification.tickerText = "";

        notificationView = new RemoteViews(getPackageName(), R.layout.download_info);
        notificationView.setTextViewText(R.id.filename, "");
        notificationView.setTextViewText(R.id.progress, "0%");
        // The bar's maximum is 100, matching the percentage computed in the handler.
        notificationView.setProgressBar(R.id.pb, 100, 0, false);

        notification.contentView = notificationView;

        /**
         * 设置mainIntent，一旦生成就已经指定了之后的Activity， 但不代表已经运行在那个页面
         */

        mainIntent = new Intent(this, IndextActivity.class);
        // SINGLE_TOP reuses IndextActivity when it is already on top instead of stacking a new
        // copy.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(
                this, 0, mainIntent, 0);

        notification.contentIntent = pendingIntent;
        notificationManager.notify(notificationId, notification);

    }

    public void startUpdate() {
        // Goes through the handler so the download starts on the handler's thread after
        // onStartCommand has returned.
        Message msg = new Message();
        msg.what = BEGIN;
        handler.sendMessage(msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted process gives a null intent and so no URL; START_NOT_STICKY keeps the system
        // from restarting the service again.
        if (intent == null) { // 进程被杀后重启，没有下载地址
            stopSelf();
            return START_NOT_STICKY;
        }
        apkUrl = intent.getStringExtra("url");
        // The notification has to exist before BEGIN is handled, so this order matters.
        showNotification();
        startUpdate();
        return super.onStartCommand(intent, flags, startId);
    }
}
