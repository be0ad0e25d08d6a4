/*
 * Ranks host names by how fast a TCP connect to port 443 on each resolved address completes, and
 * returns them as one comma-separated string, fastest first. startSpeedMeasure runs one
 * SpeedMeasureThreadTask per host on a fixed pool sized to the list. It waits on a CountDownLatch
 * that each task counts down, then sorts the shared synchronized result map by elapsed
 * milliseconds. Each task first records 10000 for its host and overwrites that only after a
 * successful connect, so hosts that fail to resolve or connect sort last. The result map is an
 * instance field, so entries from earlier calls on the same object appear in later results too.
 */
package com.huawei.appgallery.downloadengine.impl;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.DownloadEngineLog;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class NetworkSpeedMeasurement {
    private static final String TAG = "NetworkSpeedMeasurement";
    private CountDownLatch countDownLatch;
    /**
     * Written concurrently by pool threads, hence the synchronized wrapper; keys are host names
     * and values are connect times in ms.
     */
    private Map<String, Long> networkSpeedMeasureResult = Collections.synchronizedMap(new HashMap());

    private static class NetWorkSpeedComparator implements Serializable, Comparator<Map.Entry<String, Long>> {
        private static final long serialVersionUID = 1l;

        @Override
        public int compare(Map.Entry<String, Long> map1, Map.Entry<String, Long> map2) {
            // Orders ascending by elapsed ms; for example, a=120 and b=45 gives 75, which is
            // positive, so b sorts before a.
            return (int)(map1.getValue() - map2.getValue());
        }
    }

    /**
     * Copies the entries into a list so they can be sorted, then joins the keys with commas and
     * drops the trailing comma. For example, {a=120, b=45, c=10000} yields "b,a,c". An empty map
     * yields null.
     */
    private String processSpeedMeasureResult(Map<String, Long> speedMeasureResult) {
        Set<Map.Entry<String, Long>> entries = speedMeasureResult.entrySet();
        List<Map.Entry<String, Long>> list = new ArrayList<>(entries);
        Collections.sort(list, new NetworkSpeedMeasurement.NetWorkSpeedComparator());

        StringBuilder newIpBuilder = new StringBuilder();
        for (Map.Entry<String, Long> e : list) {
            newIpBuilder.append(e.getKey());
            newIpBuilder.append(",");
        }

        if (newIpBuilder.length() > 0) {
            return newIpBuilder.deleteCharAt(newIpBuilder.length() - 1).toString();
        }
        return null;
    }

    private static class SpeedMeasureThreadTask implements Runnable {
        private String url;
        private Map<String, Long> result;
        private CountDownLatch countDownLatch;
        private static final int IP_CONNECT_TIMEOUT = 3000;
        /**
         * Recorded as the penalty for hosts that fail. It is well above the 3000 ms connect
         * timeout, so such hosts normally rank behind every host that connected.
         */
        private static final int IP_CONNECT_MAX_TIMEOUT = 10000;

        private void speedMeasure(String urlDomain) {
            // An empty name returns before anything is stored, so it never appears in the ranking.
            if (urlDomain.isEmpty()) {
                return;
            }

            // worst-case value until a connection succeeds
            result.put(urlDomain, Long.valueOf(IP_CONNECT_MAX_TIMEOUT));
            InetAddress inetAddress;
            try {
                // Name resolution happens before the timer starts, so only the TCP handshake is
                // timed; the literal IP is used below so no second lookup occurs.
                inetAddress = InetAddress.getByName(urlDomain);
            } catch (SecurityException se) {
                DownloadEngineLog.LOG.e(TAG, "catch a SecurityException");
                return;
            } catch (UnknownHostException unhe) {
                DownloadEngineLog.LOG.e(TAG, "catch a UnknownHostException");
                return;
            } catch (IllegalArgumentException iae) {
                DownloadEngineLog.LOG.e(TAG, "catch a IllegalArgumentException");
                return;
            }

            String ip = inetAddress.getHostAddress();
            Socket socket = new Socket();
            try {
                long startTime = System.currentTimeMillis();
                // The connect is bounded by IP_CONNECT_TIMEOUT; a timeout or refusal throws
                // IOException, which leaves the 10000 entry in place.
                socket.connect(new InetSocketAddress(ip, 443), IP_CONNECT_TIMEOUT);
                long currentSpeedMeasureResult = System.currentTimeMillis() - startTime;
                DownloadEngineLog.LOG.i(TAG, "cdnBackupDomain speed measure result，" + urlDomain + " = "
                    + currentSpeedMeasureResult);

                result.put(urlDomain, Long.valueOf(currentSpeedMeasureResult));
            } catch (IOException e) {
                DownloadEngineLog.LOG.e(TAG, "ip connect failed: " + urlDomain);
            } finally {
                try {
                    // Runs on every path after the socket was created, including failed connects.
                    socket.close();
                } catch (IOException ie) {
                    DownloadEngineLog.LOG.e(TAG, "socket close io exception");
                }
            }
        }

        @Override
        public void run() {
            try{
                speedMeasure(url);
            } finally {
                // Counting down in finally lets the latch reach zero even if speedMeasure throws
                // an unchecked exception; otherwise await in startSpeedMeasure would block
                // indefinitely.
                countDownLatch.countDown();
            }
        }

        private SpeedMeasureThreadTask(String url, Map<String, Long> result, CountDownLatch countDown) {
            this.url = url;
            this.result = result;
            this.countDownLatch = countDown;
        }
    }

    /**
     * An empty list returns null. A single host is returned as is without measuring, since there
     * is nothing to rank.
     */
    String startSpeedMeasure(@NonNull List<String> urlDomainList) {
        if (urlDomainList.isEmpty()) {
            return null;
        }

        if (urlDomainList.size() == 1) {
            return urlDomainList.get(0);
        }

        // One thread per host, so all measurements run at the same time; calling shutdown after
        // submitting lets the queued tasks finish and then frees the threads.
        ThreadPoolExecutor singleExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(urlDomainList.size());
        // Reassigned on every call; each task receives this latch through its constructor rather
        // than reading the field.
        countDownLatch = new CountDownLatch(urlDomainList.size());
        for (String backupDomain: urlDomainList) {
            {
                Future future = singleExecutor.submit(new SpeedMeasureThreadTask(
                    backupDomain, networkSpeedMeasureResult, countDownLatch));
                if (future.isDone()) {
                    DownloadEngineLog.LOG.i(TAG, "future is done");
                }
            }
        }
        singleExecutor.shutdown();

        try {
            // Returns once every task has counted down; each task takes at most its DNS time plus
            // the 3000 ms connect timeout. An interrupt returns null without ranking.
            countDownLatch.await();
            DownloadEngineLog.LOG.i(TAG, "await success");
        } catch (InterruptedException ie) {
            DownloadEngineLog.LOG.e(TAG, "catch a InterruptedException");
            return null;
        }
        return processSpeedMeasureResult(networkSpeedMeasureResult);
    }
}
