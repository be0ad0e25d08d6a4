/*
 * Finds the rpk packages in an "rpks" folder on external storage and loads them one after another,
 * reporting the totals to a callback when done. batchLoad is the entry point: it scans the folder
 * and starts the first load. Each completion callback then starts the next path, using
 * processedCount as the index into pendingRpkPaths. The single instance's fields hold the state of
 * the batch in progress between these callbacks.
 */
package com.huawei.fastapp.app.management.model;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.album.app.multifile.FileListUtils;
import com.huawei.fastapp.api.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 批量加载RPK，根据指定目录扫描下所有的rpk文件，然后自动加载
 */
public class BatchRpkLoader {
    private static final String LOG_TAG = "BatchLoadRpk";
    private Context context;
    private List<String> pendingRpkPaths;
    private VirtualLoader.OnLoadListener loadListener;
    private int processedCount = 0;
    private List<String> failedFileNames = new ArrayList<>();
    /**
     * Holds the one shared loader; the private constructor means it is only created through
     * getInstance.
     */
    private static volatile BatchRpkLoader instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public  static BatchRpkLoader getInstance() {
        if (instance == null) {
            instance = new BatchRpkLoader();
        }
        return instance;
    }

    // 判断是否为rpk包文件
    private boolean isRpkFile(String rpkPath) {
        if (TextUtils.isEmpty(rpkPath)) {
            return false;
        }
        return rpkPath.endsWith(".rpk")
                || rpkPath.endsWith(".rpks");
    }

    // 加载路径下的rpk包文件
    private void loadNextRpk(String rpkPath) {
        FastLogUtils.i(LOG_TAG, "loadNextRpk");
        // A new VirtualLoader is made for every package; its completion comes back through
        // loadListener, which drives the next step.
        VirtualLoader loader = new VirtualLoader(context);
        loader.loadRpk(rpkPath, loadListener);
    }

    // 搜索rpk包文件
    private List<String> scanRpkFiles() {
        FastLogUtils.i(LOG_TAG, "resolveRpk--->");
        List<String> filePaths = new ArrayList<String>();
        String sdCard = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdCard)) {
            FastLogUtils.e(LOG_TAG, "sdcard not mounted");
            return filePaths;
        }
        String targetRpkDirPath = FileUtil.getCanonicalPath(Environment.getExternalStorageDirectory())
                + File.separator + "rpks";
        List<File> rpkFiles = FileListUtils.listFiles2(targetRpkDirPath);
        if (rpkFiles != null) {
            for (File rpkFile : rpkFiles) {
                String filePath = FileUtil.getCanonicalPath(rpkFile);
                FastLogUtils.d(LOG_TAG, "file path:" + filePath);
                if (!isRpkFile(filePath)) {
                    failedFileNames.add(rpkFile.getName());
                    continue;
                }
                filePaths.add("file://" + filePath);
            }
        }
        return filePaths;
    }

    public void batchLoad(Context context, OnBatchFinishedListener listener) {
        this.context = context;
        // Cleared before scanRpkFiles runs, because the scan itself adds the names of skipped
        // files.
        failedFileNames.clear();
        loadListener = new VirtualLoader.OnLoadListener() {
            @Override
            public void onLoadFinished(String filePath, boolean success) {
                // The count after this completion is also the index of the next path. With 3
                // paths, the first completion sets it to 1 and loads index 1. The third completion
                // sets it to 3; since 3 is not greater than 3, the batch listener is called.
                processedCount++;
                if (!success) {
                    File file = new File(filePath);
                    failedFileNames.add(file.getName());
                }
                // The reported count includes only rpk packages that were loaded, while the failed
                // names include both failed loads and non-rpk files skipped during the scan.
                if (pendingRpkPaths != null && pendingRpkPaths.size() > processedCount) {
                    String nextRpkPath = pendingRpkPaths.get(processedCount);
                    loadNextRpk(nextRpkPath);
                } else {
                    if (listener != null) {
                        listener.onBatchFinished(processedCount, failedFileNames);
                    }
                }
            }
        };
        pendingRpkPaths = scanRpkFiles();
        // Reset after the scan so that the first load uses index 0.
        processedCount = 0;
        // With nothing to load, the listener is called at once with a count of 0 and any skipped
        // file names.
        if (pendingRpkPaths.size() == 0) {
            if (listener != null) {
                listener.onBatchFinished(processedCount, failedFileNames);
            }
            return;
        }
        loadNextRpk(pendingRpkPaths.get(processedCount));
    }

    public interface OnBatchFinishedListener {
        void onBatchFinished(int processedCount, List<String> failedFileNames);
    }

    private BatchRpkLoader() {
    }
}
