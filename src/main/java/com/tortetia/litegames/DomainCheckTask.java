/*
 * Checks whether a domain's resolved IP addresses are reachable and reports one status code per
 * check to the callback given at construction. checkDomain resolves the domain and passes the
 * addresses to checkAddresses. checkAddresses probes at most the first three of them on a port
 * taken from the domain string, stores per-IP reachability on the result, then reports. Every path
 * through checkDomain calls the listener exactly once: 3 for an empty domain, 1 when resolution
 * yields no address, 2 on interruption or any unreachable IP, otherwise 0. Subclasses supply
 * run().
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class DomainCheckTask implements Runnable {

    private TaskResultCallback listener;

    public DomainCheckTask(TaskResultCallback listener) {
        this.listener = listener;
    }

    private int resolvePort(String addr) {
        int port = 443;
        try {
            URL url = new URL(addr);
            if (url.getPort() > 0) {
                port = url.getPort();
            }
        } catch (MalformedURLException e) {
            NetDiagnoseHelper.INSTANCE.e("AbstractDomainTask",
                    "get port failed, addr:" + addr + ", exception: " + e.toString());
        }
        return port;
    }

    private void checkAddresses(String[] addresses, IpResult result) {
        Map<String, Boolean> ipResults = new HashMap<>();
        int count = Math.min(addresses.length, 3);
        int port = resolvePort(result.getDomain());
        int status = 3;
        int finalStatus = 0;
        for (int i = 0; i < count; i++) {
            // Checked before each probe so a cancelled thread stops early; it reports 2 without
            // storing the partial per-IP map on the result.
            if (Thread.currentThread().isInterrupted()) {
                NetDiagnoseHelper.INSTANCE.i("AbstractDomainTask", "domain test interrupted");
                listener.onResult(result, 2);
                return;
            } else {
                boolean ipReachable = DiagnoseUtils.isIpReachable(addresses[i], port);
                ipResults.put(addresses[i], ipReachable);
                if (!ipReachable) {
                    status = 2;
                }
            }
        }
        result.setIpStatus(ipResults);
        // status starts at 3 only as a marker; the value reported is 2 if any probed IP failed and
        // 0 if all probed IPs answered.
        if (2 == status) {
            finalStatus = status;
        }
        listener.onResult(result, finalStatus);
    }

    /**
     * check domain task
     *
     * @param result domain result to check and report
     */
    protected void checkDomain(IpResult result) {
        if (!TextUtils.isEmpty(result.getDomain())) {
            String[] addresses = DiagnoseUtils.resolveAddresses(result.getDomain());
            if (addresses.length != 0) {
                checkAddresses(addresses, result);
            } else {
                NetDiagnoseHelper.INSTANCE.d("AbstractDomainTask",
                        "parse addr failed, no ip returned. key:" + result.getIp() + " addr:"
                                + result.getDomain());
                listener.onResult(result, 1);
            }
        } else {
            NetDiagnoseHelper.INSTANCE.i("AbstractDomainTask",
                    "addr is empty or null, domain key=" + result.getIp());
            listener.onResult(result, 3);
        }
    }

}
