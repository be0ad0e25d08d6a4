/*
 * Keeps WebView file-chooser callbacks pending while the user is in a media picker, and answers
 * them when the picker returns. A register call wraps either a multi-file or a single-file
 * ValueCallback under a fresh id. That id travels through the picker, and onActivityResult then
 * either cancels it with null or compresses the chosen images on a background executor and
 * delivers file URIs. Once a callback is answered it is removed from a plain HashMap that all
 * callers share.
 */
package com.huawei.appgallery.agwebview.choosefile;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.tortetia.litegames.AgWebViewSingleton;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChooseFileManager {
    private static ChooseFileManager instance;
    /**
     * Pending callbacks keyed by id; an entry leaves the map only in dispatchFiles after delivery
     * or in cancelCallback.
     */
    private Map<String, PendingCallback> callbacks = new HashMap<>();

    /**
     * Both answering methods serve the single-file callback first and then clear the field they
     * used, so a repeated call on the same object does nothing.
     */
    private static class PendingCallback {
        private ValueCallback<Uri[]> multiCallback;
        private ValueCallback<Uri> singleCallback;

        public void cancel() {
            if (this.singleCallback != null) {
                this.singleCallback.onReceiveValue(null);
                this.singleCallback = null;
            } else if (this.multiCallback != null) {
                this.multiCallback.onReceiveValue(null);
                this.multiCallback = null;
            }
        }

        public void deliver(List<Uri> files) {
            if (this.singleCallback != null) {
                // A single-file callback receives only the first file; dispatchFiles guarantees
                // the list is not empty.
                this.singleCallback.onReceiveValue(files.get(0));
                this.singleCallback = null;
            } else if (this.multiCallback != null) {
                // The array is sized to the list so that toArray fills it in place; for example,
                // three files give a three-element Uri array.
                Uri[] uris = new Uri[files.size()];
                this.multiCallback.onReceiveValue(files.toArray(uris));
                this.multiCallback = null;
            }
        }
    }

    private ChooseFileManager() {
    }

    /**
     * Lazily creates the one instance; the synchronized method and the inner block both lock the
     * class object.
     */
    public static synchronized ChooseFileManager getInstance() {
        ChooseFileManager chooseFileManager;
        synchronized (ChooseFileManager.class) {
            if (instance == null) {
                instance = new ChooseFileManager();
            }
            chooseFileManager = instance;
        }
        return chooseFileManager;
    }

    private String generateCallbackId() {
        // A random UUID joined with the current milliseconds gives each registration its own key.
        return UUID.randomUUID().toString() + "_" + System.currentTimeMillis();
    }

    /**
     * Anything other than request code 1000 with result -1 and at least one media item cancels the
     * callback with null. On success the images are first processed on
     * AsyncTask.THREAD_POOL_EXECUTOR.
     */
    public void onActivityResult(int requestCode, int resultCode, final String callbackId, List<OriginalMediaBean> dataList) {
        // A missing id only logs, since there is no entry to cancel.
        if (TextUtils.isEmpty(callbackId)) {
            AgWebViewSingleton.INSTANCE.w("ChooseFileManager", "onActivityResult, error no callbackID");
        } else if (1000 != requestCode || -1 != resultCode) {
            cancelCallback(callbackId);
        } else if (dataList == null || dataList.size() == 0) {
            cancelCallback(callbackId);
        } else {
            // The task's callback delivers the files and then resets ImageSizeConfig, so any size
            // settings applied before picking are cleared once this result is handled.
            new ZipImagesTask(dataList, new ZipImagesTask.ZipCallback() {
                @Override
                public void onResult(List<String> filesPath) {
                    dispatchFiles(callbackId, filesPath);
                    AgWebViewSingleton.INSTANCE.i("ChooseFileManager", "onActivityResult,clear static data");
                    ImageSizeConfig.getInstance().reset();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void dispatchFiles(String callbackId, List<String> filesPath) {
        // An empty compression result is treated as a cancellation, so the page still gets a null
        // answer.
        if (filesPath == null || filesPath.size() == 0) {
            cancelCallback(callbackId);
            return;
        }
        List<Uri> fileUriList = new ArrayList<>();
        for (String filePath : filesPath) {
            fileUriList.add(Uri.fromFile(new File(filePath)));
        }
        PendingCallback callback = this.callbacks.get(callbackId);
        // An id that is already gone, for example one cancelled earlier, is ignored.
        if (callback != null) {
            callback.deliver(fileUriList);
            this.callbacks.remove(callbackId);
        }
    }

    public String registerFileCallback(ValueCallback<Uri[]> filePathCallback) {
        String callbackId = generateCallbackId();
        PendingCallback callback = new PendingCallback();
        callback.multiCallback = filePathCallback;
        this.callbacks.put(callbackId, callback);
        // This assignment after the put still reaches the stored entry, because the map holds the
        // same object.
        callback.singleCallback = null;
        return callbackId;
    }

    public String registerSingleCallback(ValueCallback<Uri> uploadMsg) {
        String callbackId = generateCallbackId();
        PendingCallback callback = new PendingCallback();
        callback.multiCallback = null;
        callback.singleCallback = uploadMsg;
        this.callbacks.put(callbackId, callback);
        return callbackId;
    }

    public void cancelCallback(String callbackId) {
        // Empty or unknown ids do nothing, so cancelling the same id twice has no further effect.
        if (!TextUtils.isEmpty(callbackId)) {
            PendingCallback callback = this.callbacks.get(callbackId);
            if (callback != null) {
                callback.cancel();
                this.callbacks.remove(callbackId);
            }
        }
    }
}
