/*
 * Domain check task that fills in its request's ip from the request's domain before running the
 * inherited check.
 */
package com.tortetia.litegames;

public class ConfigUpdateTask extends DomainCheckTask {

    private IpResult request;

    public ConfigUpdateTask(TaskResultCallback callback, String originalDomain, String convertedDomain) {
        super(callback);
        this.request = new IpResult(originalDomain, convertedDomain);
    }

    protected void fillRequest(IpResult req) {
        // 根据域名获取ip地址
        String ip = DiagnoseUtils.normalizeUrl(req.getDomain());
        req.setIp(ip);
    }

    /**
     * fillRequest must run first so that checkDomain receives the request with its ip already set.
     */
    @Override
    public void run() {
        fillRequest(request);
        checkDomain(request);
    }
}
