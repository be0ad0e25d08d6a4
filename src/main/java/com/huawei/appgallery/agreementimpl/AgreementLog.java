/*
 * Shared logger for the agreement module, reached only through the single LOG instance.
 */
package com.huawei.appgallery.agreementimpl;

import com.tortetia.litegames.Logger;

public class AgreementLog extends Logger {
    public static final AgreementLog LOG = new AgreementLog();

    private AgreementLog() {
        super("Agreement", 1);
    }
}
