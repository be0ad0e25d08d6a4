/*
 * Checks whether the resolved address held in an IpParseResult can be reached, and reports one
 * status code to the callback. resolveDomain expands the address through LineSeparators and hands
 * the list to testAddresses, which probes up to three entries, records each entry's reachability
 * in the result, and calls onResult exactly once. The codes reported are 1 when no addresses come
 * back, 3 when the address is empty, 2 on interruption, and otherwise the existing rule on
 * testAddresses.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class DomainTask implements Runnable {
    private DomainTaskCallback callback;

    public DomainTask(DomainTaskCallback callback) {
        this.callback = callback;
    }

    private int getPort(String str) {
        try {
            URL url = new URL(str);
            return url.getPort() > 0 ? url.getPort() : 443;
        } catch (MalformedURLException e) {
            NetDiagLog.LOG.e("AbstractDomainTask", "get port failed, addr:" + str + ", exception: " + e.toString());
            return 443;
        }
    }

    // Tests at most three addresses; reports 2 if any of them is unreachable, otherwise 0.
    private void testAddresses(String[] strArr, IpParseResult result) {
        Map<String, Boolean> hashMap = new HashMap<>();
        int min = Math.min(strArr.length, 3);
        int i = 3;
        int i2 = 0;
        // The port comes from the resolved address string itself and is used for every expanded
        // entry.
        int port = getPort(result.getResolvedIp());
        for (int i3 = 0; i3 < min; i3++) {
            // Interruption is checked before each probe; when it is found, 2 is reported at once
            // and per-address results are not stored.
            if (Thread.currentThread().isInterrupted()) {
                NetDiagLog.LOG.i("AbstractDomainTask", "domain test interrupted");
                this.callback.onResult(result, 2);
                return;
            }
            boolean reachable = LineSeparators.isReachable(strArr[i3], port);
            hashMap.put(strArr[i3], Boolean.valueOf(reachable));
            if (!reachable) {
                i = 2;
            }
        }
        result.setIpResults(hashMap);
        if (2 == i) {
            i2 = i;
        }
        this.callback.onResult(result, i2);
    }

    protected void resolveDomain(IpParseResult result) {
        DomainTaskCallback target;
        int i;
        if (!TextUtils.isEmpty(result.getResolvedIp())) {
            String[] ips = LineSeparators.resolveAddresses(result.getResolvedIp());
            if (ips.length != 0) {
                testAddresses(ips, result);
                return;
            }
            NetDiagLog.LOG.d("AbstractDomainTask", "parse addr failed, no ip returned. key:" + result.getHost() + " addr:" + result.getResolvedIp());
            target = this.callback;
            i = 1;
        } else {
            NetDiagLog.LOG.i("AbstractDomainTask", "addr is empty or null, domain key=" + result.getHost());
            target = this.callback;
            i = 3;
        }
        target.onResult(result, i);
    }
}
