/*
 * Base for runnable checks of whether one domain's address is reachable, with queryDomainAddr left
 * to subclasses. domainTest resolves the host and probes up to three of its IPs on the URL's port.
 * It stores the per-IP results on the domain and reports a single pass or fail to the
 * OnFinishListener. Every path through domainTest ends in exactly one onFinish call, including
 * empty addresses, failed resolution and interruption.
 */
package com.huawei.appgallery.netdiagnosekit.tasks.domaintasks;

import android.text.TextUtils;

import com.huawei.appgallery.netdiagnosekit.NetDiagnoseKitLog;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.bean.Domain;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.callback.OnFinishListener;
import com.huawei.appgallery.netdiagnosekit.util.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDomainTask implements Runnable {

    private static final String TAG = "AbstractDomainTask";

    private static final int DEFAULT_PORT = 443;

    private OnFinishListener listener;

    public AbstractDomainTask(OnFinishListener onFinishListener) {
        listener = onFinishListener;
    }

    protected abstract void queryDomainAddr(Domain domain);

    private int getPort(String addr) {
        try {
            URL url = new URL(addr);
            if (url.getPort() > 0) {
                return url.getPort();
            }
        } catch (MalformedURLException me) {
            NetDiagnoseKitLog.LOG.e(TAG, "get port failed, addr:" + addr + ", exception: " + me.toString());
        }
        return DEFAULT_PORT;
    }

    protected void domainTest(Domain domain) {
        boolean result = true;
        if (!TextUtils.isEmpty(domain.getAddr())) {
            String[] ips = Utils.parseDomain(domain.getAddr());
            if (ips.length == 0) {
                result = false;
                NetDiagnoseKitLog.LOG.d(TAG, "parse addr failed, no ip returned. key:"
                        + domain.getDomainKey() + " addr:" + domain.getAddr());
            } else {
                Map<String, Boolean> ipResults = new HashMap<>();
                // Only the first three resolved IPs are probed, so a host with five addresses
                // still gets three checks.
                int size = Math.min(ips.length, 3);
                int port = getPort(domain.getAddr());
                result = true;
                for (int i = 0; i < size; i++) {
                    // Checked before each probe so that an interrupted worker thread stops early.
                    // The domain is then reported as failed, and its IP map is never set.
                    if (Thread.currentThread().isInterrupted()) {
                        NetDiagnoseKitLog.LOG.i(TAG, "domain test interrupted");
                        listener.onFinish(domain, false);
                        return;
                    }
                    boolean ret = Utils.isIPReachable(ips[i], port);
                    ipResults.put(ips[i], ret);
                    // One unreachable IP fails the whole domain, even if the other IPs answered.
                    if (!ret) {
                        result = false;
                    }
                }
                domain.setIpMap(ipResults);
            }
        } else {
            result = false;
            NetDiagnoseKitLog.LOG.i(TAG, "addr is empty or null, domain key=" + domain.getDomainKey());
        }
        listener.onFinish(domain, result);
    }
}
