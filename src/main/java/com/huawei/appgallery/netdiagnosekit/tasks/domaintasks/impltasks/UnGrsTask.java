/*
 * Runs the test for one domain whose key and address are given by the caller. run first replaces
 * the address with the result of Utils.preParseDomain and then hands the domain to the inherited
 * domainTest.
 */
package com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.impltasks;

import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.AbstractDomainTask;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.bean.Domain;
import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.callback.OnFinishListener;
import com.huawei.appgallery.netdiagnosekit.util.Utils;

public class UnGrsTask extends AbstractDomainTask {
    private Domain domain;

    public UnGrsTask(OnFinishListener onFinishListener, String key, String addr) {
        super(onFinishListener);
        domain = new Domain(key, addr);
    }

    @Override
    protected void queryDomainAddr(Domain domain) {
        // The address given to the constructor is overwritten with whatever preParseDomain returns
        // for it.
        domain.setAddr(Utils.preParseDomain(domain.getAddr()));
    }

    @Override
    public void run() {
        // The address has to be pre-parsed before domainTest runs, so the test uses the parsed
        // form.
        queryDomainAddr(domain);
        domainTest(domain);
    }
}
