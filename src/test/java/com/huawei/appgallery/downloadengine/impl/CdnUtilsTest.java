/*
 * Checks CdnUtils.cdnReport, which hands a download result to the installed reporter, and its IP
 * literal check. setUpReporter turns CDN reporting on in the DownloadManager singleton and
 * installs a reporter that collects every map it is given into reports. task builds a one-split
 * download whose single thread info holds the finished byte count. The reporter and the flag are
 * static state, so the last report test turns reporting off and removes the reporter.
 */
package com.huawei.appgallery.downloadengine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.appgallery.downloadengine.api.ICdnDownloadReporter;
import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.downloadengine.api.SplitTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CdnUtilsTest {
    /**
     * Every map the reporter receives, in order of arrival.
     */
    private final List<Map<String, String>> reports = new ArrayList<>();

    private void setUpReporter() {
        DownloadManager.getInstance().setNeedCdnReport(true);
        CdnUtils.setCdnDownloadReporter(new ICdnDownloadReporter() {
            @Override
            public void operationBIReport(String key, LinkedHashMap<String, String> linkedHashMap) {
            }

            @Override
            public void cdnReport(Map<String, String> map) {
                reports.add(map);
            }

            @Override
            public String getHcrId() {
                // A fixed value the report is expected to copy in as its HCRID entry.
                return "hc1";
            }

            @Override
            public String getBusinessType() {
                return "bt";
            }
        });
    }

    private static SessionDownloadTask task(long finished) {
        SessionDownloadTask task = new SessionDownloadTask();
        task.setPackageName("com.example.game");
        SplitTask split = new SplitTask();
        // The host part of this URL is what the report gives as the domain.
        split.setDownloadUrl("https://cdn.example.com/a/game.apk");
        SplitDownloadThreadInfo info = new SplitDownloadThreadInfo();
        // The finished byte count the report uses when the given size is 0.
        info.setFinished(finished);
        split.getThreadInfos().add(info);
        task.addSplitTask(split);
        return task;
    }

    @Test
    public void finishedDownloadIsReportedWithTaskAndUrlData() {
        setUpReporter();
        SessionDownloadTask task = task(300L);
        Map<String, String> params = new HashMap<>();
        // A 200 error code with a finished size of 0.
        params.put(Constants.ERROR_CODE, "200");
        params.put(Constants.SIZE_FINISHED, "0");
        CdnUtils.cdnReport(params, task, task.getSplitTasks().get(0));

        // Exactly one report, filled with the reporter's id, the task's package, the URL's host
        // and the URL itself.
        assertEquals(1, reports.size());
        Map<String, String> data = reports.get(0);
        assertEquals("hc1", data.get(Constants.HCRID));
        assertEquals("com.example.game", data.get(Constants.TASK_PACKAGE_NAME));
        assertEquals("cdn.example.com", data.get(Constants.DOMAIN));
        assertEquals("https://cdn.example.com/a/game.apk", data.get(Constants.DOWNLOAD_URL));
        // "0" is replaced by what the task's threads finished
        assertEquals("300", data.get(Constants.SIZE_FINISHED));
    }

    @Test
    public void aFinishedSizeOverTwoGigabytesIsReportedAsGiven() {
        setUpReporter();
        // 3000000000 is above the int maximum of 2147483647, and the size string is expected back
        // unchanged, not wrapped or cut to an int.
        SessionDownloadTask task = task(3000000000L);
        Map<String, String> params = new HashMap<>();
        params.put(Constants.ERROR_CODE, "200");
        params.put(Constants.SIZE_FINISHED, "3000000000");
        CdnUtils.cdnReport(params, task, task.getSplitTasks().get(0));

        assertEquals(1, reports.size());
        assertEquals("3000000000", reports.get(0).get(Constants.SIZE_FINISHED));
        assertEquals("cdn.example.com", reports.get(0).get(Constants.DOMAIN));
    }

    @Test
    public void noNetworkOrReportingOffSendsNothingAndAGivenSizeIsKept() {
        setUpReporter();
        Map<String, String> params = new HashMap<>();
        // Error code 129 with no split task: nothing is reported, and the params map gets no HCRID
        // entry.
        params.put(Constants.ERROR_CODE, "129");
        CdnUtils.cdnReport(params, task(1L), null);
        assertTrue(reports.isEmpty());
        assertFalse(params.containsKey(Constants.HCRID));

        // With reporting turned off, even a 200 result sends nothing.
        DownloadManager.getInstance().setNeedCdnReport(false);
        params.put(Constants.ERROR_CODE, "200");
        params.put(Constants.SIZE_FINISHED, "42");
        CdnUtils.cdnReport(params, task(1L), null);
        assertTrue(reports.isEmpty());
        // The given size stays 42 and no domain is added, so params is left as it was passed.
        assertEquals("42", params.get(Constants.SIZE_FINISHED));
        assertNull(params.get(Constants.DOMAIN));
        // The reporter is removed so later tests do not report into this list.
        CdnUtils.setCdnDownloadReporter(null);
    }

    @Test
    public void onlyIpv4LiteralsAreIpAddresses() {
        // Four dot-separated parts, each within 0 to 255, pass; a part of 256 or a host name
        // fails.
        assertTrue(CdnUtils.isIPAddress("192.168.0.255"));
        assertFalse(CdnUtils.isIPAddress("256.1.1.1"));
        assertFalse(CdnUtils.isIPAddress("cdn.example.com"));
    }
}
