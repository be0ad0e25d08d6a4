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

/**
 * Runs file operations in the background and reports each result through a FileResultListener.
 */
public class FileOperator {

    private ExecutorService executor;

    private void runOnExecutor(@Nullable Runnable runnable) {
        // Created lazily on first use. A single thread means operations run one at a time, in the
        // order they were submitted.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // A null runnable still creates the executor but runs nothing.
        if (runnable != null) {
            executor.execute(QAThread.secure(runnable));
        }
    }

    /**
     * Callback for file result listener.
     */
    interface FileResultListener {
        /**
         * Call when the listening result callback.
         *
         * @param success result of the operation.
         * @param data detail of the data.
         */
        void onResult(boolean success, Object data);
    }

    /**
     * Creates a directory.
     *
     * @param path directory to be created.
     * @param recursive whether to create a super directory recursively.
     * @param listener result of the callback.
     */
    public void makeDir(final String path, final boolean recursive,
            final FileResultListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                // Without a listener the directory is not created at all. removeDir and readBuffer
                // behave the same way.
                if (listener == null) {
                    FastLogUtils.eF("FileApapter", "listener is null");
                    return;
                }
                boolean isSuccess = FileStorageHelper.makeDir(path, recursive);
                String message;
                if (isSuccess) {
                    message = "mkdir success";
                } else {
                    message = "mkdir fail";
                }
                listener.onResult(isSuccess, message);
            }
        });
    }

    /**
     * Deletes a directory.
     *
     * @param path directory to be deleted.
     * @param recursive whether to delete subdirectories recursively.
     * @param listener result of the callback.
     */
    public void removeDir(final String path, final boolean recursive,
            final FileResultListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    FastLogUtils.e("FileApapter", "listener is null");
                    return;
                }
                boolean isSuccess = FileStorageHelper.rmDir(path, recursive);
                String message;
                if (isSuccess) {
                    message = "rmdir success";
                } else {
                    message = "rmdir fail";
                }
                listener.onResult(isSuccess, message);
            }
        });
    }

    /**
     * Writes data to a file.
     *
     * @param path file to be written.
     * @param buffer data to be written.
     * @param offset start position for writing data.
     * @param append append the written data to the end of the file and do not overwrite the original data.
     * @param listener result of the callback.
     */
    public void writeBuffer(final String path, final byte[] buffer, final int offset,
            final boolean append, final FileResultListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                // Unlike makeDir, the write happens even when there is no listener. Only the
                // callback is skipped. writeFile does the same.
                boolean isSuccess = FileStorageHelper.writeArrayData(path, buffer, offset, append);
                if (listener == null) {
                    return;
                }
                String message;
                if (isSuccess) {
                    message = "write buffer success";
                } else {
                    message = "write buffer fail";
                }
                listener.onResult(isSuccess, message);
            }
        });
    }

    /**
     * Writes data to a file.
     *
     * @param path file to be written.
     * @param data content to be written.
     * @param encoding encoding format for writing data.
     * @param append append the written data to the end of the file and do not overwrite the original data.
     * @param listener result of the callback.
     */
    public void writeFile(final String path, final String data, final String encoding,
            final boolean append, final FileResultListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = FileStorageHelper.writeFile(path, data, encoding, append);
                if (listener == null) {
                    return;
                }
                String message;
                if (isSuccess) {
                    message = "write success";
                } else {
                    message = "write fail";
                }
                listener.onResult(isSuccess, message);
            }
        });
    }

    /**
     * Reads data from a file.
     *
     * @param file file to be read.
     * @param position position for reading data.
     * @param length length of the data to be read.
     * @param listener result of the callback.
     */
    public void readBuffer(final File file, final int position, final int length,
            final FileResultListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                byte[] buffer = FileStorageHelper.readBufferData(file, position, length);
                // A null buffer from the helper is reported to the listener as a failure.
                if (buffer == null) {
                    listener.onResult(false, "read file failed");
                    return;
                }
                Map<String, Object> data = new QAHashMap<>();
                try {
                    data.put("buffer", buffer);
                    listener.onResult(true, data);
                } catch (JSONException ex) {
                    FastLogUtils.w("FileApapter", "exception = " + ex.toString());
                }
            }
        });
    }

    /**
     * Reads file data in plain text format.
     *
     * @param file file to be read.
     * @param encoding encoding format of the file to be read.
     * @param listener result of the callback.
     */
    public void readFile(final File file, final String encoding, final FileResultListener listener) {
        runOnExecutor(new Runnable() {
            @Override
            public void run() {
                // The file is read before the listener check, so the read happens even with no
                // listener.
                String result = FileStorageHelper.readFile(file, encoding);
                if (listener == null) {
                    return;
                }
                boolean isSuccess = result != null;
                if (isSuccess) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("text", result);
                        listener.onResult(true, jsonObject);
                    } catch (JSONException e) {
                        FastLogUtils.w("FileApapter", "read failed json exception.");
                    }
                } else {
                    listener.onResult(false, "read fail");
                }
            }
        });
    }
}
