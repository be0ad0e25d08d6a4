/*
 * Copies and compresses the selected images into a fresh upload folder on a background thread,
 * then reports the new file paths to a listener on the main thread. doInBackground clears the old
 * contents of the forum upload folder, creates a uniquely named subfolder and hands the images to
 * TranslateImgHelper. The helper field is set in the background phase and read afterwards in
 * onPostExecute.
 */
package com.huawei.appgallery.agwebview.choosefile;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.appgallery.agwebview.AGWebViewLog;
import com.huawei.appgallery.common.media.api.OriginalMediaBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.FileUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.common.StorageManage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TranslateImgTask extends AsyncTask {

    private static final String TAG = "TranslateImgTask";

    private static final String FORUM_DIR = "forum/";

    private List<OriginalMediaBean> imgInfoList;

    private TranslateImgHelper helper;

    private String newFileDir = null;

    private CompressListener listener = null;

    public TranslateImgTask(List<OriginalMediaBean> imgInfoList, CompressListener listener) {
        this.imgInfoList = imgInfoList;
        this.listener = listener;
    }

    /**
     * Removes each direct entry of the folder through FileUtil but keeps the folder itself; a
     * missing folder or a null listing deletes nothing.
     */
    private void deleteOldDir(String oldFileDir) {
        File oldDir = new File(oldFileDir);
        if (!oldDir.exists()) {
            return;
        }
        File[] files = oldDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                FileUtil.deleteFile(file);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        boolean successful = false;

        String uploadPath = StorageManage.getUploadPath(ApplicationWrapper.getInstance().getContext()) + FORUM_DIR;
        if (TextUtils.isEmpty(uploadPath)) {
            AGWebViewLog.LOG.e(TAG, "zipSelectedImages failed, uploadPath isEmpty, requestId = ");
            return null;
        }

        // Runs before the new folder is created, so output left by earlier tasks is discarded.
        deleteOldDir(uploadPath);
        String uuid = UUID.randomUUID().toString();
        // Yields a name like "<uuid>_<millis>", so tasks started in the same millisecond still get
        // separate folders.
        String zipFileName = uuid + "_" + System.currentTimeMillis();
        newFileDir = uploadPath + zipFileName;

        File file = new File(newFileDir);
        // Returning null here makes onPostExecute treat the run as failed and deliver an empty
        // list.
        if (!file.exists() && !file.mkdirs()) {
            AGWebViewLog.LOG.w(TAG, "create upload dir failed.");
            return null;
        }

        // 将图片复制后压缩
        helper = new TranslateImgHelper(imgInfoList, newFileDir, true);
        successful = helper.translateAll();
        return successful;
    }



    @Override
    protected void onPostExecute(Object isSuccful) {
        boolean successful = false;
        List<String> newFilePathList = null;
        // A null result from an early return counts as failure.
        if (isSuccful != null) {
            successful = (boolean) isSuccful;
        }
        if (successful) {
            HiAppLog.i(TAG, "compress pic success");
            if (helper != null) {
                newFilePathList = helper.getResultPaths();
            }
        } else {
            HiAppLog.i(TAG, "compress jpg failed");
        }

        // The listener always receives a non-null list, which is empty when compression fails.
        if (newFilePathList == null) {
            newFilePathList = new ArrayList<>();
        }

        if (listener != null) {
            listener.onResult(newFilePathList);
        }
    }

    /**
     * 压缩完成结果回调
     */
    public interface CompressListener {
        /**
         * Called on the main thread with the paths of the compressed copies.
         */
        void onResult(List<String> compressFileList);
    }
}
