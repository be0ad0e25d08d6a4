/*
 * Downloads one app profile over HTTP in the background, checks it against the task's SHA-256, and
 * moves it into place. doInBackground takes a shared, lazily built client, adds the network type
 * to the URL and runs executeRequest. executeRequest hands the body to downloadToFile, which
 * streams it into a temp file through copyStream while hashing, then calls handleVerifyFailure or
 * finishDownload. Status becomes 1 once the request returns, 2 once the file is in place, and -2
 * on failure with the reason as tag; -1 means cancelled. Every run past the parameter check ends
 * with a local broadcast of the result.
 */
package com.huawei.appgallery.packagemanager.impl.appprofile.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.appgallery.packagemanager.api.bean.ProfileTask;
import com.huawei.appmarket.sdk.foundation.http.NetworkClientManager;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.httpclient.internal.IHttpClientBuilder;
import com.huawei.secure.android.common.util.b;
import com.huawei.secure.android.common.util.c_2;
import com.huawei.appgallery.packagemanager.impl.appprofile.AppProfileManagerImpl;
import com.tortetia.litegames.SimpleNetworkEvaluator;
import com.tortetia.litegames.ProfileTaskDao;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.PackageManagerGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.Nullable;

public class ProfileDownloadTask extends AsyncTask<ProfileTask, Void, ProfileTask> {
    private String packageName;
    private Context context;
    /**
     * Static, so once built it is shared by all instances and keeps the timeouts and proxy of the
     * first successful getHttpClient call.
     */
    private static HttpClient httpClient = null;
    private static SimpleNetworkEvaluator responseListener = null;
    private ProfileTask profileTask = null;

    public ProfileDownloadTask(Context context) {
        this.context = context;
    }

    /**
     * Sets or replaces the net query parameter with the active network type. If the connectivity
     * service is missing, the URL does not parse, or anything throws, the URL comes back unchanged
     * and the request still goes out.
     */
    private static String addNetInfoToUrl(Context context, String url) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            try {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl != null) {
                    return httpUrl.newBuilder()
                            .setQueryParameter("net",
                                    String.valueOf(NetworkUtil.getNetworkType(networkInfo))).build().toString();
                }
            } catch (Exception e) {
                PackageManagerGroup.INSTANCE.e("ProfileDownloadTask",
                        "addNetInfoToUrl exception:" + e.getMessage());
            }
        }
        return url;
    }

    /**
     * The parameter is the outcome and the field supplies package and version. A null outcome
     * broadcasts Result 0 with the field's tag as Reason; a non-null one broadcasts Result 1.
     * Nothing is sent if the field was never set.
     */
    private void sendDownloadResult(ProfileTask profileTask) {
        if (this.profileTask != null) {
            Intent intent = new Intent("AppProfile.DownloadResult");
            intent.putExtra("AppProfile.DownloadResult.Param.PackageName", this.profileTask.packageName);
            intent.putExtra("AppProfile.DownloadResult.Param.VersionCode", this.profileTask.versionCode);
            if (profileTask == null) {
                intent.putExtra("AppProfile.DownloadResult.Param.Result", 0);
                intent.putExtra("AppProfile.DownloadResult.Param.Reason", this.profileTask.getTag());
            } else {
                intent.putExtra("AppProfile.DownloadResult.Param.Result", 1);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Used when no request can be made; it does the same cleanup as the end of doInBackground and
     * holds the database lock around the update.
     */
    private ProfileTask failBeforeRequest(String reason) {
        ProfileTaskDao.getInstance(context).acquireDB();
        markTaskFailed(profileTask, reason);
        if (!TextUtils.isEmpty(packageName)) {
            AppProfileManagerImpl.removeDownloading(packageName);
        }
        sendDownloadResult(null);
        ProfileTaskDao.getInstance(context).releaseDB();
        return null;
    }

    private void markTaskFailed(ProfileTask profileTask, String reason) {
        // -2 marks failure; the reason is stored as the tag and persisted by package and version.
        profileTask.status = -2;
        profileTask.setTag(reason);
        ProfileTaskDao.getInstance(context).updateByPackageAndVersion(profileTask);
        PackageManagerGroup.INSTANCE.e("ProfileDownloadTask", reason);
    }

    private ProfileTask executeRequest(ProfileTask profileTask, long startTime,
            Submit<ResponseBody> submitNew) {
        if (profileTask.status == -1) { //已取消.
            PackageManagerGroup.INSTANCE.i("ProfileDownloadTask",
                    "profile task cancel:" + profileTask.packageName);
            // Returning null here still makes doInBackground broadcast Result 0, with whatever tag
            // the task holds.
            return null;
        }
        Response<ResponseBody> response = null;
        try {
            response = submitNew.execute();
            // Status 1 only means the request returned, not that the body was read; the tag is
            // cleared of any earlier failure reason.
            profileTask.status = 1;
            profileTask.setTag("");
        } catch (IOException e) {
            PackageManagerGroup.INSTANCE.e("ProfileDownloadTask", "execute call failed", e);
            profileTask.status = -2;
            profileTask.setTag("execute failed:" + e.toString());
            ProfileTaskDao.getInstance(context).updateByPackageAndVersion(profileTask);
            c_2.a(response);
        }
        // Reached only after an IOException, which has already recorded and persisted the failure.
        if (response == null) {
            if (responseListener != null) {
                responseListener.onResponse(false);
            }
            return null;
        }
        // The evaluator learns whether the HTTP status was successful before the body and size
        // checks run.
        if (responseListener != null) {
            responseListener.onResponse(response.isSuccessful());
        }
        if (response.getBody() == null) {
            markTaskFailed(profileTask, "response body is null.");
            c_2.a(response);
            return null;
        }
        int httpStatus = response.getCode();
        String lastUrl = response.getUrl();
        long mSize = response.getBody().getContentLength();
        PackageManagerGroup.INSTANCE.i("ProfileDownloadTask", "http response: " + httpStatus + "-" + mSize);
        PackageManagerGroup.INSTANCE.d("ProfileDownloadTask", "last url:" + lastUrl);
        // A content length of -1, reported when the size is unknown, is rejected like 0, so the
        // server must send a length.
        if (mSize <= 0) {
            markTaskFailed(profileTask, "profile size is 0.");
            c_2.a(response);
            return null;
        }
        InputStream inputStream = response.getBody().getInputStream();
        return downloadToFile(profileTask, startTime, inputStream, response);
    }

    /**
     * The temp file is deleted before the failure is persisted, and the tag keeps the computed
     * hash so the log shows both values.
     */
    private ProfileTask handleVerifyFailure(ProfileTask profileTask, File targetFile,
            String fileSha256) {
        if (!targetFile.delete()) {
            PackageManagerGroup.INSTANCE.e("ProfileDownloadTask", "delete targetFile failed");
        }
        profileTask.status = -2;
        profileTask.setTag("file verify failed:" + fileSha256);
        ProfileTaskDao.getInstance(context).updateByPackageAndVersion(profileTask);
        PackageManagerGroup.INSTANCE.e("ProfileDownloadTask",
                "file verify failed,sha256 unsame:" + fileSha256 + "-"
                        + profileTask.sha256);
        return null;
    }

    private HttpClient getHttpClient() {
        // If building throws, the field stays null and the next call tries again; the evaluator is
        // created only after a client was built.
        if (httpClient == null) {
            try {
                // Read and write time out after 10 000 ms, and connecting after 7 000 ms.
                IHttpClientBuilder builder = NetworkClientManager.getStoreHttpClient()
                        .newBuilder()
                        .readTimeout(10 * 1000)
                        .writeTimeout(10 * 1000)
                        .connectTimeout(7 * 1000);
                Proxy proxy = NetworkUtil.getProxy(context);
                if (proxy != null) {
                    builder.proxy(proxy);
                }
                httpClient = builder.build();
                responseListener = new SimpleNetworkEvaluator();
            } catch (Exception e) {
                PackageManagerGroup.INSTANCE.e("ProfileDownloadTask",
                        "getHttpClient fail:" + e.getMessage());
            }
        }
        return httpClient;
    }

    @Nullable
    private ProfileTask downloadToFile(ProfileTask profileTask, long startTime, InputStream inputStream,
            Response<ResponseBody> responseNew) {
        // Each early exit below passes the already-open stream and response to c_2 itself, because
        // copyStream's finally block is not reached on these paths.
        if (inputStream == null) {
            markTaskFailed(profileTask, "InputStream is null.");
            c_2.a(responseNew);
            return null;
        }
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException exception) {
            c_2.b(inputStream);
            c_2.a(responseNew);
            markTaskFailed(profileTask, "can not find SHA-256");
            return null;
        }
        // 0x2800 gives a 10 240-byte read buffer.
        byte[] bytes = new byte[0x2800];
        File targetFile = profileTask.createTempProfileFile(context);
        if (targetFile == null) {
            c_2.b(inputStream);
            c_2.a(responseNew);
            markTaskFailed(profileTask, "targetFile null");
            return null;
        }
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(targetFile);
        } catch (FileNotFoundException exception) {
            c_2.b(inputStream);
            c_2.a(responseNew);
            markTaskFailed(profileTask, "targetFile not found");
            return null;
        }
        boolean copyFailed = copyStream(profileTask, inputStream, messageDigest, bytes, fileOutputStream,
                responseNew);
        if (copyFailed) {
            return null;
        }
        String fileSha256 = b.a(messageDigest.digest());
        // The digest covers exactly the bytes written to the temp file, and the comparison with
        // the task's sha256 ignores case.
        if (!fileSha256.equalsIgnoreCase(profileTask.sha256)) {
            return handleVerifyFailure(profileTask, targetFile, fileSha256);
        } else {
            finishDownload(profileTask, startTime, targetFile);
            // finishDownload can still fail the task on a rename error, so status 2 is checked
            // here rather than assumed.
            return profileTask.status == 2 ? profileTask : null;
        }
    }

    private void finishDownload(ProfileTask profileTask, long startTime, File targetFile) {
        // A failed rename fails the task, so it is never marked finished without the profile file.
        if (!targetFile.renameTo(profileTask.getProfileFile(context))) {
            markTaskFailed(profileTask, "rename failed");
            return;
        }
        // Status 2 is persisted only once the file sits at its final path.
        profileTask.status = 2;
        ProfileTaskDao.getInstance(context).updateByPackageAndVersion(profileTask);
        long cost = System.currentTimeMillis() - startTime;
        PackageManagerGroup.INSTANCE.i("ProfileDownloadTask", "download profile finish,cost:" + cost);
    }

    /**
     * Returns true on failure, after storing -2 with the exception message. The finally block
     * passes the file stream, input stream and response to c_2 on both paths.
     */
    private boolean copyStream(ProfileTask profileTask, InputStream inputStream, MessageDigest messageDigest,
            byte[] bytes, FileOutputStream fileOutputStream, Response<ResponseBody> responseNew) {
        try {
            int len;
            // Each chunk is written and fed to the digest with the same length, so the hash
            // matches the file even when the last read is short.
            while ((len = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, len);
                messageDigest.update(bytes, 0, len);
            }
            fileOutputStream.flush();
            return false;
        } catch (IOException exception) {
            profileTask.status = -2;
            profileTask.setTag("download execption:" + exception.getMessage());
            ProfileTaskDao.getInstance(context).updateByPackageAndVersion(profileTask);
            PackageManagerGroup.INSTANCE.e("ProfileDownloadTask", "download execption", exception);
            return true;
        } finally {
            c_2.c(fileOutputStream);
            c_2.b(inputStream);
            c_2.a(responseNew);
        }
    }

    @Override
    protected ProfileTask doInBackground(ProfileTask... profileTasks) {
        // Exactly one task is required; any other count returns null with no broadcast, since the
        // profileTask field is never set.
        if (profileTasks == null || profileTasks.length != 1) {
            PackageManagerGroup.INSTANCE.e("ProfileDownloadTask", "error param");
            return null;
        }
        profileTask = profileTasks[0];
        packageName = profileTask.packageName;
        // Taken before the client is built, so the cost logged by finishDownload includes that
        // setup.
        long startTime = System.currentTimeMillis();
        HttpClient httpClient = getHttpClient();
        if (httpClient == null) {
            return failBeforeRequest("httpClient is null");
        }
        PackageManagerGroup.INSTANCE.i("ProfileDownloadTask",
                "start download profile by network kit: " + packageName);
        Request.Builder requestNew = httpClient.newRequest();
        try {
            requestNew.url(addNetInfoToUrl(context, profileTask.profileUrl));
        } catch (IllegalArgumentException e) {
            PackageManagerGroup.INSTANCE.e("ProfileDownloadTask", "profileUrl is illegal");
            // An illegal URL fails the task and notifies like any other failure.
            return failBeforeRequest("profileUrl is illegal");
        }
        Submit<ResponseBody> submitNew = httpClient.newSubmit(requestNew.build());
        // The database lock is held through the whole network download and released only after the
        // result broadcast.
        ProfileTaskDao.getInstance(context).acquireDB();
        ProfileTask profileTaskResult = executeRequest(profileTask, startTime, submitNew);
        // The package goes to removeDownloading before the result is broadcast; an empty name
        // skips that step.
        if (!TextUtils.isEmpty(packageName)) {
            AppProfileManagerImpl.removeDownloading(packageName);
        }
        sendDownloadResult(profileTaskResult);
        ProfileTaskDao.getInstance(context).releaseDB();
        return profileTaskResult;
    }

    /**
     * Nothing is done on the main thread; the outcome reaches others only through the local
     * broadcast.
     */
    @Override
    protected void onPostExecute(ProfileTask result) {

    }
}
