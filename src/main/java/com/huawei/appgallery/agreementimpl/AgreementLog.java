package com.huawei.appgallery.agreementimpl;

import com.huawei.appgallery.log.LogAdaptor;

public class AgreementLog extends LogAdaptor {
    public static final AgreementLog LOG = new AgreementLog();

    private AgreementLog() {
        // All agreement logs go through this one instance under the "Agreement" tag.
        super("Agreement", 1);
    }
}
