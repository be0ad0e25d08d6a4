/*
 * Loads each file in the "rpks" folder of external storage through VirtualLoader, one at a time,
 * then reports a count and the failed names. startBatchLoad resolves the list, resets the index
 * and starts the first load. Each completion callback advances currentIndex and starts the next
 * path, so loads run strictly in sequence, and once the list is used up the BatchLoadResult
 * receives currentIndex and failedNames. Folder entries whose names do not end in ".rpk" or
 * ".rpks" are recorded as failures without being loaded.
 */
package com.huawei.fastapp.app.management.model;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.app.utils.FileUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 批量加载应用
 */

public class BatchLoadRpk {

    private static final String TAG = "BatchLoadRpk";

    /**
     * One shared instance, so the path list, index, failure names and context carry across batches
     * until startBatchLoad resets them.
     */
    private volatile static BatchLoadRpk instance;

    private List<String> rpkPaths;

    /**
     * Counts finished loads, one per completion callback, and doubles as the index of the next
     * path to load.
     */
    private int currentIndex = 0;

    private List<String> failedNames = new ArrayList<>();

    private Context context;

    private VirtualLoader.LoadResult loadListener;

    private BatchLoadRpk(){}

    public static BatchLoadRpk getInstance() {
        if (instance == null) {
            instance = new BatchLoadRpk();
        }
        return instance;
    }

    private boolean isRpkFile(String path) {
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        // The suffix match is case-sensitive, so "a.RPK" is recorded as a failure.
        return path.endsWith(".rpk") || path.endsWith(".rpks");
    }

    private void loadNextRpk(String path) {
        FastLogUtils.i(TAG, "loadNextRpk");
        VirtualLoader virtualLoader = new VirtualLoader(context);
        virtualLoader.load(path, loadListener);
    }

    private List<String> resolveRpkFiles() {
        FastLogUtils.i(TAG, "resolveRpk--->");
        List<String> rpks = new ArrayList<>();
        String state = Environment.getExternalStorageState();
        // Unmounted storage yields an empty list, and startBatchLoad then reports a count of 0
        // immediately.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            FastLogUtils.e(TAG, "sdcard not mounted");
            return rpks;
        }
        String filePath = FileUtil.getFilePath(Environment.getExternalStorageDirectory())
                        + File.separator + "rpks";
        File file = new File(filePath);
        List<File> rpkFiles = FileUtils.listFilesInDir(file, false);
        if (rpkFiles == null) {
            return rpks;
        }
        for (File temp : rpkFiles) {
            String tempPath = FileUtil.getFilePath(temp);
            FastLogUtils.d(TAG, "file path:" + tempPath);
            if (isRpkFile(tempPath)) {
                rpks.add("file://" + tempPath);
            } else {
                failedNames.add(temp.getName());
            }
        }
        return rpks;
    }

    public void startBatchLoad(Context context, BatchLoadResult result) {
        this.context = context;
        // Cleared before resolving, because resolveRpkFiles itself adds the names of non-rpk
        // entries.
        failedNames.clear();
        loadListener = new VirtualLoader.LoadResult(){
            @Override
            public void onLoadResult(String rpkPath, boolean isSuccess) {
                // With three paths, the third callback raises currentIndex to 3, equal to the list
                // size, so the result is reported instead of loading another file.
                currentIndex++;
                if (!isSuccess) {
                    // Only the last path segment is kept, so the reported name is the file name
                    // alone.
                    File file = new File(rpkPath);
                    failedNames.add(file.getName());
                }
                if (rpkPaths == null || rpkPaths.size() <= currentIndex) {
                    if (result != null) {
                        result.onResult(currentIndex, failedNames);
                    }
                } else {
                    String rpk = rpkPaths.get(currentIndex);
                    loadNextRpk(rpk);
                }
            }
        };
        rpkPaths = resolveRpkFiles();
        currentIndex = 0;
        // An empty list still reports failedNames, which may hold skipped non-rpk entries, with a
        // count of 0.
        if (rpkPaths.size() == 0) {
            if (result != null) {
                result.onResult(currentIndex, failedNames);
            }
            return;
        }
        loadNextRpk(rpkPaths.get(currentIndex));
    }


    public interface BatchLoadResult {
        void onResult(int totalCount, List<String> failedAppNames);
    }
}
