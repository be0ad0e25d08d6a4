/*
 * Runnable that builds an IpResult for a domain, passes it to GrsUrlCache.deliverUrl, then runs
 * checkDomain on it, always in that order.
 */
package com.tortetia.litegames;

public class AsyncTaskRunnable extends DomainCheckTask {

    private IpResult task = null;

    public AsyncTaskRunnable(TaskResultCallback callback, String domain) {
        super(callback);
        task = new IpResult(domain);
    }

    protected void executeTask(IpResult task) {
        GrsUrlCache.deliverUrl(task);
    }

    @Override
    public void run() {
        executeTask(task);
        checkDomain(task);
    }
}
