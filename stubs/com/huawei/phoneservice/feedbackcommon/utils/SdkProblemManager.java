// Stand-in for the feedback SDK's SdkProblemManager: getSdk gives the SDK core the feedback
// settings are kept in; the manager (getManager) marks problems read, downloads attachments over
// okhttp, zips the feedback logs (the files of the log directory the host names with the settings
// logServerPath and logServerSdcard) and "uploads" the zip: the feedback service is not reachable,
// so the zip stays where it was made and the feedback is kept by FeedbackCommonManager's local
// store. The host's submit listener is told of cancelled and failed submissions.
package com.huawei.phoneservice.feedbackcommon.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.base.util.VideoCallBack;
import com.huawei.phoneservice.feedback.mvp.base.BaseUploadPresenter;
import com.huawei.phoneservice.feedbackcommon.network.FeedbackWebConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class SdkProblemManager {
    private static final SdkProblemManager INSTANCE = new SdkProblemManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpClient client;

    private volatile SubmitListener sdkListener;

    /** The host's listener of feedback submissions. */
    public interface SubmitListener {
        /**
         * @param result 0 submitted, -1 cancelled or failed
         * @param message what the feedback service answered, or null
         * @param problemId the problem, or null for a new one
         * @param srCode the service request, or null
         * @param error the error text ("" when cancelled)
         */
        void onSubmitResult(int result, String message, String problemId, String srCode, String error);
    }

    private SdkProblemManager() {
    }

    public static FaqSdk getSdk() {
        return FaqSdk.getSdk();
    }

    public static SdkProblemManager getManager() {
        return INSTANCE;
    }

    public SubmitListener getSdkListener() {
        return sdkListener;
    }

    public void setSdkListener(SubmitListener listener) {
        this.sdkListener = listener;
    }

    /** Marks the problem read; done (when given) runs afterwards. */
    public void setRead(Context context, String problemId, Runnable done) {
        FeedbackCommonManager.INSTANCE.setRead(context, problemId, done);
    }

    /** Downloads url into savePath; the callback hears the outcome on the main thread. */
    public void downLoadFile(Activity activity, String savePath, VideoCallBack callBack, String url) {
        synchronized (this) {
            if (client == null) {
                client = new OkHttpClient();
            }
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(activity, callBack, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File target = new File(savePath);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("cannot make " + parent);
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        copy(in, out);
                    }
                    deliver(activity, callBack, null, target);
                } catch (IOException e) {
                    deliver(activity, callBack, e, null);
                }
            }
        });
    }

    private void deliver(Activity activity, VideoCallBack callBack, Throwable error, File file) {
        mainHandler.post(() -> {
            if (callBack != null && !activity.isFinishing()) {
                callBack.onResult(error, file);
            }
        });
    }

    /** Zips the log directory's files into the feedback's zip, then tells the presenter. */
    public void zipCompress(Context context, BaseUploadPresenter<?> presenter) {
        executor.execute(() -> presenter.onZipDone(zipLogs(context, presenter.logZipHelper.getFeedbackInfo().getZipFileName())));
    }

    private static boolean zipLogs(Context context, String zipName) {
        String logPath = FaqSdk.getSdk().getSdk("logServerPath");
        if (TextUtils.isEmpty(zipName) || TextUtils.isEmpty(logPath)) {
            return false;
        }
        File root = "Y".equals(FaqSdk.getSdk().getSdk("logServerSdcard")) ? context.getExternalFilesDir(null) : context.getFilesDir();
        File[] logs = root == null ? null : new File(root, logPath).listFiles();
        File zipDir = new File(FeedbackWebConstants.getZipFilePath(context));
        if (logs == null || (!zipDir.exists() && !zipDir.mkdirs())) {
            return false;
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(zipDir, zipName + ".zip")))) {
            for (File log : logs) {
                if (log.isFile()) {
                    zip.putNextEntry(new ZipEntry(log.getName()));
                    try (InputStream in = new FileInputStream(log)) {
                        copy(in, zip);
                    }
                    zip.closeEntry();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uploads dir/zipName.zip (which must have the given size) and then submits the presenter's
     * feedback with it; the returned interface cancels the upload.
     */
    public CancelInterface reUploadZipWithCancel(Context context, String dir, long size, String zipName, BaseUploadPresenter<?> presenter) {
        final AtomicBoolean cancelled = new AtomicBoolean();
        executor.execute(() -> {
            if (cancelled.get()) {
                return;
            }
            File zip = new File(dir, zipName + ".zip");
            if (!zip.isFile() || zip.length() != size) {
                presenter.submitFailed("no log zip " + zip.getName());
                return;
            }
            presenter.submitFeedback(zip.getPath());
        });
        return isCancel -> {
            if (isCancel) {
                cancelled.set(true);
            }
        };
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
