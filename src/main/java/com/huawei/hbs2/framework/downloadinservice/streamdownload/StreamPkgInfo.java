/*
 * Holds a streamed package's description, read by fastjson from keys such as "package_name",
 * "subpackage" and "path_list", plus each subpackage's runtime load state. initSubPackageMap must
 * run after setSubPackages, because every lookup by subpackage name goes through subpackageMap and
 * answers INVALID while it is empty. registerListener stores one callback for the package and a
 * list of subpackage names waiting for results, and may start a download through
 * SubPackageManager. updateSubPackageProgress and onFailureInMainOrCoworker then send progress,
 * completion or error to that callback. Two static locks guard this state and are shared by every
 * instance: one for progress and listeners, one for load sources.
 */
package com.huawei.hbs2.framework.downloadinservice.streamdownload;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hbs2.framework.downloadinservice.streamdownload.subpackage.SubPackageManager;
import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.module.updater.ISubpackageUpdaterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class StreamPkgInfo {

    /**
     * Sentinel returned for an empty or unknown subpackage name, and also stored as a subpackage's
     * progress after a failed download.
     */
    private static final int INVALID = -2;

    /**
     * Number of leading slots in the getLengthInfo result: slot 0 holds startIndex and slot 1
     * holds offset.
     */
    private static final int RESERVED_LENGTH = 2;

    /**
     * Static, so calls on different StreamPkgInfo instances also wait on each other; guards
     * listener, listeners and each Subpackage progress.
     */
    private static final Object PROGRESS_LOCKER = new Object();

    /**
     * Static lock guarding Subpackage source, so a source is checked and claimed in one step.
     */
    private static final Object SOURCE_LOCKER = new Object();

    /**
     * Subpackage names waiting for a loaded or error callback; a name leaves when its progress
     * reaches 100 or INVALID, and the list is emptied on failure.
     */
    private List<String> listeners = new ArrayList<>();

    private String hash;

    private String url;

    private String name;

    private List<Subpackage> subPackages;

    private Map<String, Subpackage> subpackageMap = new HashMap<>();

    private List<String> fileHashList;

    private String packageName;

    private ExecutorService executorService;

    /**
     * offset and startIndex are written by getLengthInfo and keep their values between its calls.
     */
    private int offset = 0;

    private int startIndex = 0;

    /**
     * One callback for the whole package; each registerListener call replaces it for every pending
     * subpackage.
     */
    private ISubpackageUpdaterListener listener;

    private boolean isValidSubPackage(String subPackageName) {
        // False for empty names and for any name missing from subpackageMap, which includes every
        // name before initSubPackageMap runs.
        return !TextUtils.isEmpty(subPackageName) && subpackageMap.containsKey(subPackageName);
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public String getFileHash(int index) {
        if (fileHashList == null) {
            return null;
        } else {
            // Past the end of the list, get throws IndexOutOfBoundsException instead of returning
            // null.
            return fileHashList.get(index);
        }
    }

    @JSONField(name = "hash")
    public String getHash() {
        return hash;
    }

    /**
     * return startIndex, offset, length list
     */
    public int[] getLengthInfo(String path) {
        // Scans subpackages in list order for the first entry whose pathList holds path, then
        // collects the length of that entry and of every entry after it. Example: entries with
        // index 0, 1, 2, offsets 0, 10, 30 and lengths 10, 20, 30, with path in the second entry,
        // give [1, 10, 20, 30].
        ArrayList<Integer> lengthList = new ArrayList<>();
        boolean pathFound = false;
        if (subPackages != null) {
            for (Subpackage subpackage : subPackages) {
                if (subpackage.pathList != null) {
                    if (!pathFound) {
                        for (String pathInList : subpackage.pathList) {
                            if (pathInList.equals(path)) {
                                int index = subpackage.index;
                                // A match in the entry whose index field is 0 returns at once with
                                // [0, 0] and no lengths.
                                if (index == 0) {
                                    startIndex = 0;
                                    offset = 0;
                                    int[] result = new int[RESERVED_LENGTH];
                                    result[0] = startIndex;
                                    result[1] = offset;
                                    return result;
                                } else {
                                    startIndex = index;
                                    offset = subpackage.offset;
                                    // Once this is true, later entries are no longer searched and
                                    // only add their lengths below.
                                    pathFound = true;
                                }
                            }
                        }
                    }
                }
                if (pathFound) {
                    lengthList.add(subpackage.length);
                }
            }
        }
        // If no path matched, only the two head slots are returned, holding the startIndex and
        // offset left by the previous call (0 and 0 before any match).
        int[] lengths = new int[lengthList.size() + RESERVED_LENGTH];
        lengths[0] = startIndex;
        lengths[1] = offset;
        for (int i = RESERVED_LENGTH; i < lengthList.size() + RESERVED_LENGTH; i++) {
            lengths[i] = lengthList.get(i - RESERVED_LENGTH);
        }
        return lengths;
    }

    public ISubpackageUpdaterListener getListener() {
        synchronized (PROGRESS_LOCKER) {
            return listener;
        }
    }

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "package_name")
    public String getPackageName() {
        return packageName;
    }

    /**
     * get length of subPackage or judge if subPackage name is valid
     *
     * @param subPackageName subPackage name
     * @return INVALID when subPackage is invalid
     */
    public int getSubPackageLength(String subPackageName) {
        if (!isValidSubPackage(subPackageName)) {
            return INVALID;
        }
        return subpackageMap.get(subPackageName).length;
    }

    /**
     * get offset of subPackage or judge if subPackage name is valid
     *
     * @param subPackageName subPackage name
     * @return INVALID when subPackage is invalid
     */
    public int getSubPackageOffset(String subPackageName) {
        if (!isValidSubPackage(subPackageName)) {
            return INVALID;
        }
        return subpackageMap.get(subPackageName).offset;
    }

    /**
     * get load source of a subPackage
     *
     * @param subPackageName subPackage name
     * @return INVALID when subPackage is invalid
     */
    public int getSubPackageSource(String subPackageName) {
        synchronized (SOURCE_LOCKER) {
            if (!isValidSubPackage(subPackageName)) {
                return INVALID;
            }
            // Gives -1 while no source has been claimed through setSubPackageSource, which differs
            // from INVALID (-2) for an unknown name.
            return subpackageMap.get(subPackageName).source;
        }
    }

    @JSONField(name = "subpackage")
    public List<Subpackage> getSubPackages() {
        return subPackages;
    }

    public String getUrl() {
        return url;
    }

    public void initSubPackageMap() {
        // Keys each entry by its package_name, so a repeated name keeps the later entry; the map
        // is not cleared first, and a null subPackages list throws NullPointerException here.
        for (Subpackage subpackage : subPackages) {
            subpackageMap.put(subpackage.packageName, subpackage);
        }
    }

    /**
     * call onError for every registered subPackage when download failed
     */
    public void onFailureInMainOrCoworker() {
        synchronized (PROGRESS_LOCKER) {
            // Sends onError for every pending name, and a RemoteException for one name is logged
            // while the loop goes on. The list is cleared afterwards, so later progress updates
            // notify nobody until names are registered again.
            for (String path : listeners) {
                if (!TextUtils.isEmpty(path) && listener != null) {
                    try {
                        listener.onError(path);
                    } catch (RemoteException e) {
                        LogUtil.error("unexpected exception");
                    }
                }
            }
            listeners.clear();
        }
    }

    public void registerListener(String subPackageName, ISubpackageUpdaterListener listeners) {
        synchronized (PROGRESS_LOCKER) {
            // The parameter shadows the listeners field and is stored as the package callback
            // before any check, so even a rejected request replaces the previous callback.
            listener = listeners;
            try {
                if (!isValidSubPackage(subPackageName)) {
                    // Unknown names get onError at once and are never added to the pending list.
                    listeners.onError(subPackageName);
                    return;
                }
                int progress = subpackageMap.get(subPackageName).progress;
                // INVALID marks an earlier failure. The download restarts through
                // SubPackageManager when url, offset, length and executor are usable, and the name
                // then becomes pending.
                if (progress == INVALID) {
                    int offset = subpackageMap.get(subPackageName).offset;
                    int length = subpackageMap.get(subPackageName).length;
                    if (!TextUtils.isEmpty(url) && offset != INVALID && length != INVALID && executorService != null) {
                        SubPackageManager.getInstance().executeDownLoadTask(packageName, subPackageName, offset, length,
                                url, executorService);
                    } else {
                        // If the download cannot be restarted, this returns with no callback and
                        // the name is not added.
                        return;
                    }
                } else if (progress == 100) {
                    // The subpackage is already fully loaded, so completion is reported directly
                    // instead of waiting for updates.
                    listeners.onLoaded(subPackageName);
                    return;
                } else {
                    // Any other progress, including the initial 0, means a download is running, so
                    // the name just waits for updates.
                    LogUtil.debug("register progress listener");
                }
                this.listeners.add(subPackageName);
            } catch (RemoteException e) {
                LogUtil.error("unexpected exception");
            }
        }

    }

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public void setFileHashList(List<String> fileHashList) {
        this.fileHashList = fileHashList;
    }

    @JSONField(name = "hash")
    public void setHash(String hash) {
        this.hash = hash;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "package_name")
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * set source of subPackage
     *
     * @param subPackageName subPackage name
     * @param source         load source
     * @return result
     */
    public boolean setSubPackageSource(String subPackageName, int source) {
        synchronized (SOURCE_LOCKER) {
            if (!isValidSubPackage(subPackageName)) {
                LogUtil.error("invalid subPackageName");
                return false;
            }
            // -1 means no source has been claimed, so only the first caller sets it. With calls
            // for source 1 and then 2, the first returns true, the second returns false, and 1
            // stays.
            if (subpackageMap.get(subPackageName).source != -1) {
                LogUtil.error("source already set");
                return false;
            }
            subpackageMap.get(subPackageName).source = source;
            return true;
        }
    }

    @JSONField(name = "subpackage")
    public void setSubPackages(List<Subpackage> subPackages) {
        this.subPackages = subPackages;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * update progress and notify the registered listener
     *
     * @param subPackagePath subpackage path
     * @param progress       percent progress
     */
    public void updateSubPackageProgress(String subPackagePath, int progress, int cur, int total) {
        synchronized (PROGRESS_LOCKER) {
            if (!isValidSubPackage(subPackagePath)) {
                return;
            }
            // Stored even when nobody is waiting, so a later registerListener sees 100 or INVALID
            // and answers directly or restarts the download.
            subpackageMap.get(subPackagePath).progress = progress;
            if (listener != null && listeners.contains(subPackagePath)) {
                try {
                    // onProgress goes out first; 100 then adds onLoaded and INVALID adds onError,
                    // and either one takes the name off the pending list.
                    listener.onProgress(subPackagePath, progress, cur, total);
                    if (progress == 100) {
                        listener.onLoaded(subPackagePath);
                        listeners.remove(subPackagePath);
                    } else if (progress == INVALID) {
                        listener.onError(subPackagePath);
                        listeners.remove(subPackagePath);
                    } else {
                        LogUtil.debug("update progress of subpackage downloading");
                    }
                } catch (RemoteException e) {
                    // A RemoteException from onProgress skips the final callback and the removal,
                    // leaving the name pending.
                    LogUtil.error("unexpected exception");
                }
            }
        }
    }

    /**
     * One parsed subpackage entry; its fields are package-private so StreamPkgInfo reads and
     * updates them directly.
     */
    public static class Subpackage {

        int index;

        int length;

        int offset;

        String packageName;

        List<String> pathList;

        boolean standalone = false;

        /**
         * source and progress have no JSON accessors. source stays -1 until setSubPackageSource
         * claims it, and progress holds the last percent passed to updateSubPackageProgress, where
         * 100 means loaded and INVALID means failed.
         */
        int source = -1;

        int progress = 0;

        @JSONField(name = "index")
        public int getIndex() {
            return index;
        }

        @JSONField(name = "length")
        public int getLength() {
            return length;
        }

        @JSONField(name = "offset")
        public int getOffset() {
            return offset;
        }

        @JSONField(name = "package_name")
        public String getPackageName() {
            return packageName;
        }

        @JSONField(name = "path_list")
        public List<String> getPathList() {
            return pathList;
        }

        @JSONField(name = "standalone")
        public boolean isStandalone() {
            return standalone;
        }

        @JSONField(name = "index")
        public void setIndex(int index) {
            this.index = index;
        }

        @JSONField(name = "length")
        public void setLength(int length) {
            this.length = length;
        }

        @JSONField(name = "offset")
        public void setOffset(int offset) {
            this.offset = offset;
        }

        @JSONField(name = "package_name")
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        @JSONField(name = "path_list")
        public void setPathList(List<String> pathList) {
            this.pathList = pathList;
        }

        @JSONField(name = "standalone")
        public void setStandalone(boolean standalone) {
            this.standalone = standalone;
        }
    }
}
