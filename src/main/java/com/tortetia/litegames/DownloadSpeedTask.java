/*
 * Measures download speed for network diagnosis. run() takes the first domainMap entry whose tag
 * array holds "AHEADCONN", queries GrsUrlQuery with "<domain>:AHEADCONN", swaps the last path
 * segment of the result for diagnose.apk and downloads it on a DownloadThread. The worker adds
 * bytes to byteCount while run() waits up to 19000 ms, then run() turns bytes and elapsed ms into
 * kB/s. A speed above 30 reports code 2 under -107, otherwise 1, and logResult appends url and
 * speed to the diagnose log.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.appgallery.netdiagnosekit.impl.DiagnoseContext;
import com.huawei.secure.android.common.util.SafeString;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;

public class DownloadSpeedTask extends NetDiagTask {

    //根据服务tag从Map中取出本服务对应的地址，并下载
    private String serviceTag = "AHEADCONN";

    private String url;
    private int    speed;

    /**
     * Written by the worker thread and read by run() after the join, hence volatile.
     */
    private volatile int byteCount;
    private long startTime;
    private long endTime;
    private DiagnoseParam param;

    public DownloadSpeedTask(DiagnoseContext diagnoseContext , DiagnoseParam param) {
        super(diagnoseContext, "DownloadTask");
        this.param = param;
    }

    // Replaces the last path segment of the url with diagnose.apk
    private String buildDownloadUrl(String url) {
        String downTarget = null;
        if (url != null) {
            downTarget = SafeString.substring(url, 0, url.lastIndexOf("/") + 1) + "diagnose.apk";
        }

        return downTarget;
    }

    @Override
    public void run() {
        int code = 1;
        int downTimeout = 19000;
        Map<String, String[]> domainMap = (Map) this.param.getDomainMap();
        boolean foundDownUrl = false;
        if (domainMap != null) {
            Iterator<Map.Entry<String, String[]>> iterator = domainMap.entrySet().iterator();

            // Stops at the first entry with the tag; the break below only leaves the inner loop,
            // and foundDownUrl ends the outer one.
            while (iterator.hasNext() && !foundDownUrl) {
                Map.Entry<String, String[]> entry = iterator.next();
                String[] value = (String[]) entry.getValue();
                int tags = value.length;

                for (int j = 0; j < tags; ++j) {
                    String tag = value[j];
                    if (tag.equals(serviceTag)) {
                        IpParseResult ipParseResult = new IpParseResult((String) entry.getKey() + ":" + serviceTag);
                        GrsUrlQuery.query(ipParseResult);
                        url = ipParseResult.getResolvedIp();
                        foundDownUrl = true;
                        break;
                    }
                }
            }
        }

        // 执行下载测速任务
        if (TextUtils.isEmpty(url)) {
            // With no url, the log shows [null]; speed keeps its earlier value (0 on a first run),
            // so the code is normally 1.
            url = "null";
            NetDiagLog.LOG.info("DownloadTask", "query url from grs failed");
        } else {
            // Timing starts before the thread starts, so connect time counts toward cost.
            this.startTime = System.currentTimeMillis();
            url = this.buildDownloadUrl(url);
            Thread downloadThread = new DownloadThread(url);
            downloadThread.start();

            try {
                // Waits at most 19000 ms. speed is then computed from the bytes counted so far,
                // and a download still running is interrupted.
                downloadThread.join(downTimeout);
                downloadThread.interrupt();
            } catch (InterruptedException e) {
                NetDiagLog.LOG.info("DownloadTask", "download task has been interrupted");
                downloadThread.interrupt();
                diagnoseContext.reportResult(-107, 1);
                return;
            }

            this.endTime = System.currentTimeMillis();
            int cost = (int) (this.endTime - this.startTime);
            // byteCount*1000/1024/ms is kB/s. Example: 307200 bytes in 6000 ms gives 50, which is
            // above 30, so code 2. A cost of 0 gives speed 0.
            speed = cost != 0 ? (int) (this.byteCount * 1000L / 1024 / cost) : 0;
        }

        if (speed > 30) {
            code = 2;
        }

        this.logResult();
        diagnoseContext.reportResult(-107, code);
    }

    private void logResult() {
        String newLine = LineSeparators.NEW_LINE;
        String tmp = "";
        String result = tmp + "Download Test" + newLine;
        result = result + "[url]:[" + this.url + "]" + newLine;
        result = result + "[speed]:[" + this.speed + "kB/s]" + newLine;
        diagnoseContext.appendLog(result);
    }

    /**
     * Worker that streams the file and only counts bytes; it reports no result itself.
     */
    private class DownloadThread extends Thread {

        private String url;

        DownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            InputStream is = null;
            URL cmdUrl;

            try {
                cmdUrl = new URL(this.url);
                URLConnection conn = cmdUrl.openConnection();
                // No cache, so the bytes come from the network.
                conn.setUseCaches(false);
                // A stalled connect or read fails after 10 s.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.connect();
                is = conn.getInputStream();
                byte[] data = new byte[1024];

                // Adds the bytes of each read. Interruption is checked after each read.
                int count;
                while ((count = is.read(data)) != -1 && !Thread.currentThread().isInterrupted()) {
                    // A chunk read after interruption is not added, because the interrupt check
                    // follows the read.
                    DownloadSpeedTask.this.byteCount += count;
                }

                if (Thread.currentThread().isInterrupted()) {
                    NetDiagLog.LOG.info("DownloadTask", "download thread has been interrupted");
                } else {
                    NetDiagLog.LOG.info("DownloadTask", "download finished");
                }

                is.close();
            } catch (SocketTimeoutException e) {
                // run() sets endTime again after the join, so bytes counted before a failure still
                // yield a speed.
                DownloadSpeedTask.this.endTime = 0L;
                NetDiagLog.LOG.error("DownloadTask", "timeout error: " + e.getClass().getSimpleName());
            } catch (IOException e) {
                DownloadSpeedTask.this.endTime = 0L;
                NetDiagLog.LOG.error("DownloadTask", "connect error: " + e.toString());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        NetDiagLog.LOG.error("DownloadTask", "close input stream failed: " + e.toString());
                    }
                }

            }

        }
    }
}
