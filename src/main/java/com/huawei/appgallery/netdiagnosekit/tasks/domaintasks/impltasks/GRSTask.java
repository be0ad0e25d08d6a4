/*
 * Runs the test for one domain known only by its key. run passes the domain to
 * GRSDomainProvider.initDomainAddr and then hands it to the inherited domainTest.
 */
package com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.impltasks;

import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.AbstractDomainTask;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.GRSDomainProvider;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.bean.Domain;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.callback.OnFinishListener;

public class GRSTask extends AbstractDomainTask {
    private Domain domain;

    public GRSTask(OnFinishListener onFinishListener, String key) {
        super(onFinishListener);
        // Only the key is set here, so the address stays null until queryDomainAddr runs.
        domain = new Domain(key);
    }

    @Override
    protected void queryDomainAddr(Domain domain) {
        GRSDomainProvider.initDomainAddr(domain);
    }

    @Override
    public void run() {
        // The address lookup has to come before domainTest so the test sees it.
        queryDomainAddr(domain);
        domainTest(domain);
    }
}
