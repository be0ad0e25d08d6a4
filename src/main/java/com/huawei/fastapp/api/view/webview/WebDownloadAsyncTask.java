/*
 * Writes downloaded bytes to a file in the public Downloads directory on a background thread, then
 * on the main thread registers the file with the media scanner, posts a notification that opens
 * it, and shows a completion toast. The context is held weakly so a pending task does not keep it
 * alive; if it has been collected by onPostExecute, nothing is shown. The name given at
 * construction serves both as the file name under Downloads and as the notification title.
 */
package com.huawei.fastapp.api.view.webview;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * download task in async way
 */
public class WebDownloadAsyncTask extends AsyncTask<byte[], Void, Boolean> {
    private static final String TAG = "WebDownloadAsyncTask";

    private WeakReference<Context> mContextReference;
    private String mFileName;
    private String mMimeType;

    WebDownloadAsyncTask(Context context, String url, String mimetype) {
        this.mContextReference = new WeakReference<>(context);
        // The url argument is kept as the file name, resolved under Downloads in both
        // doInBackground and onPostExecute.
        this.mFileName = url;
        this.mMimeType = mimetype;
    }

    @Override
    protected Boolean doInBackground(byte[]... params) {
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        final File file = new File(dir, mFileName);
        try {
            // Only params[0] is written; the Boolean tells onPostExecute whether the write
            // succeeded.
            IOUtils.writeByteArrayToFile(file, params[0]);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "Async task exception " + e.toString());
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        final Context context = mContextReference.get();
        if (context == null) {
            FastLogUtils.e(TAG, "Context is null.");
            return;
        }

        // A null result counts as failure, so no notification or toast follows.
        if (result == null || !result) {
            FastLogUtils.e(TAG, "on post execute file failed.");
            return;
        }

        File file;
        try {
            // The path is rebuilt from the stored name and checked to exist before scanning.
            final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            file = new File(dir, mFileName);
            if (!file.exists()) {
                FastLogUtils.e(TAG, "file not exist.");
                return;
            }
            // Scanning makes the new file visible to media and file apps.
            MediaScannerConnection.scanFile(context, new String[]{file.getCanonicalPath()}, null, null);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "get file filed.");
            return;
        }

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        // The same id is passed as the PendingIntent request code, so each download keeps its own
        // open-file intent.
        int notifyID = NotificationID.nextId();
        mNotificationManager.notify(notifyID, getNotification(file, notifyID));

        ToastHelper.showSdkToast(context, R.string.exo_download_completed, Toast.LENGTH_SHORT, true).show();
    }

    private Notification getNotification(File file, int notificationId) {
        PendingIntent pendingIntent;
        Uri fileUri;

        final Context context = mContextReference.get();
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".FileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        Intent fileIntent = getFileIntent(fileUri);
        // FLAG_IMMUTABLE exists only from Android M, so earlier versions pass no flags.
        pendingIntent = PendingIntent.getActivity(context, notificationId, fileIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        // Defaults when no quick app is on top; otherwise the channel is keyed by that app's
        // package name, giving each quick app its own channel.
        String channelId = "ID_WEB";
        String channelName = "FastApp";
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        if (packageInfo != null) {
            channelId = packageInfo.getPackageName();
            channelName = packageInfo.getName();
        } else {
            FastLogUtils.e(TAG, "not found app");
        }

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager == null) {
                return null;
            }
            // Channels are required from Android O; creating one with an existing id does not
            // duplicate it. Low importance and no sound keep the notification quiet.
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            mNotificationManager.createNotificationChannel(channel);
            FastLogUtils.d(TAG, "create H5Download NotificationChannel: channelId " + channelId +
                    "channelName " + channelName);
            builder = new NotificationCompat.Builder(context.getApplicationContext(), channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        }
        return builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.notification_download)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setContentTitle(mFileName)
                .setContentText(context.getResources().getString(R.string.exo_download_completed))
                .setWhen(System.currentTimeMillis())
                .build();
    }

    private Intent getFileIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so the read grant is set first and the new-task flag added
        // after; the grant lets the viewer read the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(uri, mMimeType);
        return intent;
    }

}
