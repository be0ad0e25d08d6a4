/*
 * Measures download speed from a server address found in the diagnose parameters and reports it to
 * the Diagnoser. run searches the host map for the first entry tagged "AHEADCONN", resolves its
 * address through GRSDomainProvider, and changes the file name to diagnose.apk. A DownloadThread
 * then streams that file while run waits up to 20 s, and each read adds its byte count to the
 * shared downloaded field. A speed in kB/s is derived from those bytes and the elapsed time; above
 * SPEED_LIMIT the result is 2, otherwise 1.
 */
package com.huawei.appgallery.netdiagnosekit.tasks;

import android.text.TextUtils;

import com.tortetia.litegames.Logger;
import com.huawei.appgallery.netdiagnosekit.NetDiagnoseKitLog;
import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.appgallery.netdiagnosekit.impl.Diagnoser;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.GRSDomainProvider;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.bean.Domain;
import com.huawei.secure.android.common.util.SafeString;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;

public class DownloadTask extends AbsDiagnoseTask {
    /**
     * In milliseconds, applied both to connecting and to each read. A stall longer than this ends
     * the download with a SocketTimeoutException.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    private static final String DIAGNOSE_FILE_NAME = "diagnose.apk";
    /**
     * Threshold in kB/s. The speed must exceed it, so exactly 30 still reports result 1.
     */
    private static final int SPEED_LIMIT = 30;
    private static final String TAG = "DownloadTask";
    private DiagnoseParam diagnoseParam;
    /**
     * Written only by DownloadThread and read by run. Because it is volatile, run sees the latest
     * count even when the join times out.
     */
    private volatile int downloaded;
    private long end;
    private int speed;
    private long start;
    private String url;

    public DownloadTask(Diagnoser diagnoser, DiagnoseParam diagnoseParam) {
        super(diagnoser, TAG);
        this.diagnoseParam = diagnoseParam;
    }

    private String correctAddr(String addr) {
        if (addr != null) {
            // Keeps everything up to and including the last '/' and then appends the file name, so
            // ".../a/b.json" becomes ".../a/diagnose.apk". An address with no '/' gives
            // lastIndexOf -1, a cut at 0, and just "diagnose.apk".
            return SafeString.substring(addr, 0, addr.lastIndexOf("/") + 1) + DIAGNOSE_FILE_NAME;
        }
        return null;
    }

    private String generateLog() {
        StringBuilder sb = new StringBuilder();
        sb.append("Download Test\n");
        sb.append("[url]:[");
        sb.append(this.url);
        sb.append("]\n");
        sb.append("[speed]:[");
        sb.append(this.speed);
        sb.append("kB/s]\n");
        return sb.toString();
    }

    @Override // java.lang.Runnable
    public void run() {
        Map<String, String[]> grsMap = this.diagnoseParam.getHostMap();
        boolean found = false;
        if (grsMap != null) {
            Iterator<Map.Entry<String, String[]>> it = grsMap.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry<String, String[]> entry = it.next();
                // The flag is checked only after the next entry is taken, so the scan stops at the
                // first entry that holds an "AHEADCONN" value and ignores the entries after it.
                if (found) {
                    break;
                }
                for (String value : entry.getValue()) {
                    if (value.equals("AHEADCONN")) {
                        // initDomainAddr resolves this key, and whatever address it leaves on the
                        // domain becomes url. An empty address is handled below.
                        Domain domain = new Domain(entry.getKey() + ":AHEADCONN");
                        GRSDomainProvider.initDomainAddr(domain);
                        this.url = domain.getAddr();
                        found = true;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(this.url)) {
            // Without a url no download is attempted, speed stays 0 and the result is 1. The
            // "null" value only shows up in the log.
            this.url = "null";
            NetDiagnoseKitLog.LOG.i(TAG, "query url from grs failed");
        } else {
            this.start = System.currentTimeMillis();
            this.url = correctAddr(this.url);
            Thread downloadThread = new DownloadThread(this.url);
            downloadThread.start();
            try {
                // Waits at most 20 s. The speed is then taken from whatever was read by that
                // moment, and a download thread that is still running is interrupted.
                downloadThread.join(20000);
                if (downloadThread.isAlive()) {
                    downloadThread.interrupt();
                }
            } catch (InterruptedException e) {
                NetDiagnoseKitLog.LOG.i(TAG, "download task has been interrupted");
                downloadThread.interrupt();
            }
            this.end = System.currentTimeMillis();
            // The duration includes thread start-up and connecting. For example, downloaded = 409600
            // bytes over 5000 ms gives a speed of 80, which yields result 2. A zero duration gives a
            // speed of 0.
            int duration = (int) (this.end - this.start);
            this.speed = duration != 0 ? (int) ((this.downloaded * 1000L) / 1024 / duration) : 0;
        }
        int resultCode = this.speed > SPEED_LIMIT ? 2 : 1;
        Diagnoser diagnoser = this.diagnoser;
        // The skipped case and the measured case both report through these two calls, so the log
        // always has a url line and a speed line.
        diagnoser.appendLog(generateLog());
        diagnoser.onTaskResult(-107, resultCode);
    }

    /**
     * Runs the HTTP read on its own thread so run can cap the wait with join and stop it with
     * interrupt. It shares only the downloaded counter and end with the outer task.
     */
    private class DownloadThread extends Thread {
        private String addr;

        DownloadThread(String addr) {
            this.addr = addr;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            InputStream inputStream = null;
            try {
                URLConnection openConnection = new URL(this.addr).openConnection();
                // Caching is off so that the counted bytes come from the network and not from a
                // stored copy.
                openConnection.setUseCaches(false);
                openConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                openConnection.setReadTimeout(CONNECTION_TIMEOUT);
                openConnection.connect();
                inputStream = openConnection.getInputStream();
                byte[] buffer = new byte[1024];
                // downloaded counts the bytes returned by the read calls.
                // The interrupt flag is only checked between reads.
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    DownloadTask.this.downloaded += count;
                }
                // The flag is set either by the 20 s cap or because run itself was interrupted. It
                // only decides which message is logged.
                if (Thread.currentThread().isInterrupted()) {
                    NetDiagnoseKitLog.LOG.i(DownloadTask.TAG, "download thread has been interrupted");
                } else {
                    NetDiagnoseKitLog.LOG.i(DownloadTask.TAG, "download finished");
                }
                inputStream.close();
            } catch (SocketTimeoutException e) {
                DownloadTask.this.end = 0;
                NetDiagnoseKitLog.LOG.e(DownloadTask.TAG, "timeout error: " + e.getClass().getSimpleName());
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeException) {
                        NetDiagnoseKitLog.LOG.e(DownloadTask.TAG, "close input stream failed: " + closeException.toString());
                    }
                }
            } catch (IOException e) {
                DownloadTask.this.end = 0;
                Logger logAdaptor = NetDiagnoseKitLog.LOG;
                logAdaptor.e(DownloadTask.TAG, "connect error: " + e.toString());
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeException) {
                        logAdaptor.e(DownloadTask.TAG, "close input stream failed: " + closeException.toString());
                    }
                }
            } catch (Throwable throwable) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeException) {
                        Logger logAdaptor2 = NetDiagnoseKitLog.LOG;
                        logAdaptor2.e(DownloadTask.TAG, "close input stream failed: " + closeException.toString());
                    }
                }
                throw throwable;
            }
        }
    }
}
