/*
 * Runs on a background thread: it empties the "forum/" upload folder, makes a fresh uniquely named
 * subfolder in it, and converts the chosen images there through TranslateImgHelper with compress
 * on. On the main thread it then hands the callback the output paths, or an empty list if any step
 * failed. The callback never gets null, but on failure it also gets no partial paths.
 */
package com.huawei.appgallery.agwebview.choosefile;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.FileUtils;
import com.huawei.appmarket.support.common.StorageManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ZipImagesTask extends AsyncTask {
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the background
     * work has finished.
     */
    private TranslateImgHelper imageHelper;
    private List<OriginalMediaBean> images = null;
    private String uploadDir = null;
    private ZipCallback callback = null;

    public interface ZipCallback {
        void onResult(List<String> list);
    }

    public ZipImagesTask(List<OriginalMediaBean> images, ZipCallback callback) {
        this.images = images;
        this.callback = callback;
    }

    /**
     * Deletes everything inside the folder but keeps the folder itself. Nothing happens when it is
     * missing or empty.
     */
    private void clearDirectory(String path) {
        File cacheDir = new File(path);
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    FileUtils.deleteRecursively(file);
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String uploadPath = StorageManage.getUploadPath(ApplicationWrapper.getInstance().getContext()) + "forum/";
        if (TextUtils.isEmpty(uploadPath)) {
            AgWebViewSingleton.INSTANCE.e("TranslateImgTask", "zipSelectedImages failed, uploadPath isEmpty, requestId = ");
            return null;
        }
        // Removes the output of earlier runs, including older UUID subfolders, before the new
        // batch is written.
        clearDirectory(uploadPath);
        // A random UUID plus the current time in milliseconds keeps each run's folder name
        // distinct.
        this.uploadDir = uploadPath + UUID.randomUUID().toString() + "_" + System.currentTimeMillis();
        File file = new File(this.uploadDir);
        // Goes on if the folder already exists or was just created; the helper is built only in
        // that case.
        if (file.exists() || file.mkdirs()) {
            this.imageHelper = new TranslateImgHelper(this.images, this.uploadDir, true);
            return Boolean.valueOf(this.imageHelper.translateAll());
        }
        AgWebViewSingleton.INSTANCE.w("TranslateImgTask", "create upload dir failed.");
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        List<String> resultPaths = null;
        // Null means setup failed before conversion; false means no task was built or some task
        // failed.
        if (o == null || !((Boolean) o).booleanValue()) {
            AgWebViewSingleton.INSTANCE.i("TranslateImgTask", "compress jpg failed");
        } else {
            AgWebViewSingleton.INSTANCE.i("TranslateImgTask", "compress pic success");
            TranslateImgHelper translateImgHelper = this.imageHelper;
            if (translateImgHelper != null) {
                resultPaths = translateImgHelper.getResultPaths();
            }
        }
        // Makes the callback always receive a list, empty when nothing succeeded.
        if (resultPaths == null) {
            resultPaths = new ArrayList<>();
        }
        ZipCallback zipCallback = this.callback;
        if (zipCallback != null) {
            zipCallback.onResult(resultPaths);
        }
    }
}
