/*
 * Runs FileStorageHelper file operations on a background worker and reports each outcome to a
 * listener. The listener gets a success flag plus either a message string or a result object.
 * Every public method only queues a task through execute, so the call returns before the work is
 * done. All tasks share one lazily created single-thread executor, so they run one at a time in
 * submission order. Methods differ on a null listener: some skip the work, others still perform
 * it.
 */
package com.huawei.fastapp.api.module.file;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.QAHashMap;
import com.huawei.quickapp.framework.common.QAThread;
import com.huawei.quickgame.quickmodule.utils.FileStorageHelper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileApapter {
    private static final String TAG = "FileApapter";

    /**
     * Created on the first execute call and shared by every later task of this instance.
     */
    private ExecutorService executor;

    private void execute(@Nullable Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // A null runnable is ignored, though the executor is still created.
        if (runnable != null) {
            executor.execute(QAThread.secure(runnable));
        }
    }

    public void readFile(File file, String encoding, OnResultReceivedListener callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                // The file is read even when there is no listener. A null text counts as failure
                // and yields the plain message read fail, while success yields an object with a
                // text key.
                String text = FileStorageHelper.readFile(file, encoding);
                boolean result = (text != null);
                if (callback == null) {
                    return;
                } else if (!result) {
                    callback.onResult(result, "read fail");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                // If building the result throws, the failure is only logged and the listener is
                // never called.
                try {
                    jsonObject.put("text", text);
                    callback.onResult(result, jsonObject);
                } catch (JSONException | com.alibaba.fastjson2.JSONException
                        | ClassCastException except) {
                    FastLogUtils.w(TAG, "read failed json exception.");
                }
            }
        });
    }

    public void makeDir(String dirPath, boolean recursive, OnResultReceivedListener callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                // With no listener the directory is not created at all, and removeDir below
                // behaves the same way.
                if (callback == null) {
                    FastLogUtils.eF(TAG, "listener is null");
                    return;
                }
                boolean result = FileStorageHelper.makeDir(dirPath, recursive);
                String data = result ? "mkdir success" : "mkdir fail";
                callback.onResult(result, data);
            }
        });
    }

    public void removeDir(String dirPath, boolean recursive, OnResultReceivedListener callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    FastLogUtils.e(TAG, "listener is null");
                    return;
                }
                boolean result = FileStorageHelper.rmDir(dirPath, recursive);
                String message = result ? "rmdir success" : "rmdir fail";
                callback.onResult(result, message);
            }
        });
    }

    public void writeBuffer(
            String path, byte[] buffer, int offset, boolean recursive,
            OnResultReceivedListener callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                // The write happens before the listener check, so it takes effect even when nobody
                // is notified; writeFile does the same.
                boolean result = FileStorageHelper.writeArrayData(path, buffer, offset, recursive);
                if (callback == null) {
                    return;
                }
                callback.onResult(result, result ? "write buffer success" : "write buffer fail");
            }
        });
    }

    public void readBuffer(File file, int offset, int length, OnResultReceivedListener callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                // Without a listener nothing is read.
                if (callback == null) {
                    return;
                }
                byte[] buffer = FileStorageHelper.readBufferData(file, offset, length);
                if (buffer == null) {
                    callback.onResult(false, "read file failed");
                    return;
                }
                // Success data is a map holding the raw bytes under buffer. A null byte array from
                // the helper is reported as failure instead.
                Map<String, Object> data = new QAHashMap<String, Object>();
                try {
                    data.put("buffer", buffer);
                    callback.onResult(true, data);
                } catch (JSONException | com.alibaba.fastjson2.JSONException
                        | ClassCastException except) {
                    FastLogUtils.w(TAG, "exception = " + except.toString());
                }
            }
        });
    }

    public void writeFile(
            String dirPath, String fileName, String data, boolean recursive,
            OnResultReceivedListener callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                boolean result = FileStorageHelper.writeFile(dirPath, fileName, data, recursive);
                if (callback == null) {
                    return;
                }
                callback.onResult(result, result ? "write success" : "write fail");
            }
        });
    }

    /**
     * Receives true with a result or message on success, and false with a message on failure.
     */
    interface OnResultReceivedListener {
        void onResult(boolean result, Object data);
    }
}
