/*
 * Holds one process-wide set of timestamps and sizes for a startup path (service start, first
 * package download, a wait, a prefetch and the first stream fetch), which other code writes
 * straight into the public fields. getProfile renders them as labelled lines and getProfile2 as
 * one '#'-separated record. Most values are printed as offsets from startHbsService, so that field
 * anchors the report, while sizes are printed unchanged. log and profileLog send messages to the
 * error-level Android log under two separate tags.
 */
package com.huawei.hbs2.framework.helpers;

import android.util.Log;

public class HbsFastAppProfile {
    private static volatile HbsFastAppProfile sHbsProfile = null;

    private static final Object PROFILE_LOCKER = new Object();

    public static HbsFastAppProfile getInstance() {
        if (sHbsProfile == null) {
            synchronized (PROFILE_LOCKER){
                if (sHbsProfile == null) {
                    sHbsProfile = new HbsFastAppProfile();
                }
            }
        }
        return sHbsProfile;
    }

    public void reset() {
    }

    /**
     * Offsets are plain subtraction, so with startHbsService 1000 and onStartCommand 1250 the line
     * shows 250, while a field never recorded (still 0) shows -1000. The two download usage lines
     * are measured from selfPackageStartDownload instead, giving durations of the download itself.
     */
    public String getProfile(){
        return  System.getProperty("line.separator") +
                " startHbsService:            " + 0 +
                System.getProperty("line.separator") +
                " onStartCommand:           " + (onStartCommand - startHbsService) +
                System.getProperty("line.separator") +
                " 1stPackDownloadStart:     " + (selfPackageStartDownload - startHbsService) +
                System.getProperty("line.separator") +
                " 1stPackDownloadResponseUsage: " + (selfPackageDownloadResponse - selfPackageStartDownload) +
                System.getProperty("line.separator") +
                " 1stPackDownloadUsage:     " + (selfPackageEndDownload - selfPackageStartDownload) +
                System.getProperty("line.separator") +
                " 1stPackActivityReceive:   " + (seflPackageActivityReceive - startHbsService) +
                System.getProperty("line.separator") +
                " 1stPackSize:              " + selfPackageSize +
                System.getProperty("line.separator") +
                "  waitStart:               " + (waitAt - startHbsService) +
                System.getProperty("line.separator") +
                "  waitEnd:                 " + (waitEnd - startHbsService) +
                System.getProperty("line.separator") +
                "    prefetchStart:          " + (prefetchStart - startHbsService) +
                System.getProperty("line.separator") +
                "    prefetchResponse:       " + (prefetchResponse - startHbsService) +
                System.getProperty("line.separator") +
                "    prefetchEnd:            " + (prefetchEnd - startHbsService) +
                System.getProperty("line.separator") +
                "    ActivityReceivePrefetch:" + (activitySideRecevieData - startHbsService) +
                System.getProperty("line.separator") +
                "        Stream.fetch Start: " + (firstFetchStart - startHbsService) +
                System.getProperty("line.separator") +
                "        Stream.fetch Respo: " + (firstFetchResponse - startHbsService) +
                System.getProperty("line.separator") +
                "        Stream.fetch End:   " + (firstFetchEnd - startHbsService) +
                System.getProperty("line.separator") +
                "        fetchDataSize:      " + fetchDataSize;
    }

    public String getProfile2() {
        // The record has 17 positional fields in the same order as getProfile, starting with a
        // literal 0 for the service start. Here every timestamp, including the download response,
        // is an offset from startHbsService, so readers must split by position and not by label.
        return  "0#" + (onStartCommand - startHbsService)  + "#" +
                (selfPackageStartDownload - startHbsService) + "#" +
                (selfPackageDownloadResponse - startHbsService) + "#" +
                (selfPackageEndDownload - startHbsService) + "#" +
                (seflPackageActivityReceive - startHbsService) + "#" +
                selfPackageSize + "#" +
                (waitAt - startHbsService) + "#" +
                (waitEnd - startHbsService) + "#" +
                (prefetchStart - startHbsService) + "#" +
                (prefetchResponse - startHbsService) + "#" +
                (prefetchEnd - startHbsService) + "#" +
                (activitySideRecevieData - startHbsService) + "#" +
                (firstFetchStart - startHbsService) + "#" +
                (firstFetchResponse - startHbsService) + "#" +
                (firstFetchEnd - startHbsService) + "#" +
                fetchDataSize;


    }

    /**
     * Each isSetFetch check needs both the isSetFetch flag and a nonzero field, since zero is the
     * unset value; with the flag false, a recorded firstFetchStart still reports false.
     */
    public boolean isSetFetchStart() {
        return isSetFetch && firstFetchStart != 0;
    }

    public boolean isSetFetchResponse() {
        return isSetFetch && firstFetchResponse != 0;
    }

    public boolean isSetFetchEnd() {
        return isSetFetch && firstFetchEnd != 0;
    }

    public boolean isSetFetchsize() {
        return isSetFetch && fetchDataSize != 0;
    }




    /**
     * Every field starts at zero, which the isSetFetch checks and the profile offsets treat as not
     * yet recorded.
     */
    public long startHbsService = 0L;

    public long onStartCommand = 0L;

    public long selfPackageStartDownload = 0L;

    public long selfPackageDownloadResponse = 0L;

    public long selfPackageEndDownload = 0L;

    public long selfPackageSize = 0L;

    public long seflPackageActivityReceive = 0L;

    public long prefetchStart = 0L;

    public long prefetchResponse = 0L;

    public long prefetchEnd = 0L;

    public long activitySideRecevieData = 0L;

    public long waitAt = 0l;

    public long waitEnd = 0l;

    public long firstFetchStart = 0L;

    public long firstFetchResponse = 0L;

    public long firstFetchEnd = 0L;

    public long fetchDataSize = 0L;

    /**
     * Gates all four isSetFetch checks regardless of the fetch values themselves.
     */
    public boolean isSetFetch = false;

    /**
     * Both log methods write at error level whatever the message content, so these entries show up
     * even under strict log filters.
     */
    public void log(String message) {
        Log.e("HbsFastLoad", message);
    }

    public void profileLog(String message) {
        Log.e("LoadProfile", message);
    }

}
