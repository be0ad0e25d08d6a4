/*
 * Connector that opens a connection for a named port by pairing the context's service with a
 * stored PendingIntent.
 */
package com.tortetia.litegames;

import android.app.PendingIntent;

public class PendingIntentConnector implements Connector<com.huawei.hmf.orb.aidl.o> {
    private final PendingIntent intent;

    public PendingIntentConnector(PendingIntent intent) {
        this.intent = intent;
    }

    @Override
    public com.huawei.hmf.orb.aidl.o connect(ConnectionContext ctx, String portName) {
        // Looks up the service registered under the port name. A new object is then built from the
        // context, that service and the intent.
        com.huawei.hmf.services.ui.h service = ctx.getService(portName);
        return new com.huawei.hmf.orb.aidl.o(ctx, service, intent);
    }
}
