/*
 * Downloads the rest of a package as a second ranged request while a MultiThreadStreamDownload
 * host fetches the head. The constructor turns the start offset and the summed length array into a
 * Range header, and startDownload sends it through the inherited download. Each received chunk
 * goes to a DataProcessor in package mode, created on the first chunk and bound to the host. On
 * finish it counts down the host's all-finish latch, and on errors it reports back through the
 * host. The host is held weakly, so most callbacks check that it is still reachable before using
 * it.
 */
package com.huawei.hbs2.framework.downloadinservice.streamdownload;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.framework.downloadinservice.DownloadStatusCallback;
import com.huawei.hbs2.framework.downloadinservice.SimpleDownload;
import com.huawei.hbs2.framework.helpers.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * a co worker help to download the rest url stack
 */
public class MultiThreadDownloadCoworker extends SimpleDownload {
    /**
     * Sent as the status code of the host's failure message.
     */
    private static final int INVALID_INDEX = -1;
    private static final String TAG = "MultiThreadDownloadCoworker";
    private String packageName;
    private Map<String, String> header = new HashMap<>();
    /**
     * Weak, so the coworker does not keep the host alive; get() may return null in any callback.
     */
    private WeakReference<MultiThreadStreamDownload> host;
    private File appDir;
    private DownloadStatusCallback downloadStatusCallback;
    /**
     * Lengths whose sum sets the size of the requested range; also handed to the DataProcessor.
     */
    private int[] rangeInfo;
    private String startPath;
    private int startIndex;
    /**
     * Stays null until the first chunk arrives.
     */
    private DataProcessor dataProcessor;

    /**
     * multi thread download coworker
     *
     * @param multiThreadStreamDownload multiThreadStreamDownload
     * @param appDir appDir
     * @param downloadStatusCallback downloadStatusCallback
     * @param packageName packageName
     * @param startRange startRange
     * @param startIndex startIndex
     * @param lengthInfo lengthInfo
     * @param startPath startPath
     */
    MultiThreadDownloadCoworker(MultiThreadStreamDownload multiThreadStreamDownload,
            File appDir, DownloadStatusCallback downloadStatusCallback,
            String packageName, int startRange, int startIndex, int[] lengthInfo, String startPath) {
        // Takes the host's normalDirect setting so both requests behave alike.
        this.normalDirect = multiThreadStreamDownload.normalDirect;
        this.packageName = packageName;
        this.downloadStatusCallback = downloadStatusCallback;
        this.appDir = appDir;
        this.host = new WeakReference<>(multiThreadStreamDownload);
        this.rangeInfo = lengthInfo;
        this.startPath = startPath;
        // For startRange 4096 and lengthInfo {100, 200} this gives the header "bytes=4096-4395".
        int endRange = startRange + getRangeLength() - 1;
        this.startIndex = startIndex;
        // Kept in a field because startDownload(String) sends this map with the request.
        header.put("Range", "bytes=" + startRange + "-" + endRange);
    }

    /**
     * Requires rangeInfo to be non-null; an empty array sums to 0, which makes the header end at
     * startRange - 1.
     */
    private int getRangeLength() {
        int result = 0;
        for (int range : rangeInfo) {
            result += range;
        }
        return result;
    }

    @Override
    protected void afterDownloadFinished() {
        LogUtil.info("MultiThreadCoworker download finished");
        if (this.host != null) {
            MultiThreadStreamDownload download = this.host.get();
            if (download != null) {
                CountDownLatch countDownLatchAllFinish = download.countDownLatchAllFinish;
                if (countDownLatchAllFinish != null) {
                    countDownLatchAllFinish.countDown();
                }
            }
        }
    }

    @Override
    protected int processReceivedData(byte[] data, int newIndex) {
        // The base class handles the chunk first; the return value comes only from the
        // DataProcessor below.
        super.processReceivedData(data, newIndex);
        // With no host left there is nowhere to deliver data, so 0 is returned.
        if (this.host == null || this.host.get() == null) {
            LogUtil.warn("reference is null");
            return 0;
        }
        if (this.dataProcessor == null) {
            dataProcessor = new DataProcessor(packageName, appDir, startPath,
                downloadStatusCallback, this.host.get());
            dataProcessor.setLengthInfo(rangeInfo);
        }
        // PROCESS_PKG mode with this coworker's startIndex, unlike the host's PROCESS_MAIN with
        // index 0.
        return dataProcessor.processReceivedData(data, newIndex, DataProcessor.ProcessModel.PROCESS_PKG,
            startIndex);
    }

    @Override
    public void processTerminatedInfo(String terminatedInfo) {
        FastLogUtils.eF(TAG, "download terminated: " + terminatedInfo);
        MultiThreadStreamDownload download = this.host.get();
        if (download != null) {
            // Message type 6 is the same failure report the host sends for its own errors.
            download.sendStreamMessage(6, null, INVALID_INDEX, null);
        }
    }

    @Override
    protected void resetCacheData() {
        if (host != null && host.get() != null) {
            // Lets the host mark its files for clearing and report the failure, as coworker data
            // is part of the same package.
            host.get().informSubpackageDownloadError();
        }
    }

    @Override
    public void startDownload(String url) {
        // Adds the Range header built in the constructor.
        super.startDownload(url, header);
    }
}
