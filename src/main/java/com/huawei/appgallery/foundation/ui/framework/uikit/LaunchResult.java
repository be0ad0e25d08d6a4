/*
 * Holds the dispatcher and request code of a launch for a result, and converts between a
 * Protocol.Response and the "_protocol.resp" extra of a result intent.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.content.Intent;
import android.os.Bundle;

import com.tortetia.litegames.IpcSerializer;

public class LaunchResult {
    private static final String RESULT_KEY = "_protocol.resp";
    protected Dispatcher2 dispatcher;
    protected int requestCode;

    public LaunchResult(Dispatcher2 dispatcher, int requestCode) {
        this.dispatcher = dispatcher;
        this.requestCode = requestCode;
    }

    protected static Intent buildResultIntent(Protocol.Response response) {
        if (response == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra("_protocol.resp", new IpcSerializer().writeToBundle(response, new Bundle()));
        return intent;
    }

    public <T extends Protocol> T parseResult(Intent intent) {
        // Fills the Response field of the dispatcher's own protocol instance, so that same object
        // is changed and returned; a null intent or a missing extra leaves it as it is.
        return (T) new ProtocolBuilder(this.dispatcher.protocol).setResponseBundle(intent != null ? intent.getBundleExtra("_protocol.resp") : null).build();
    }

    public int getRequestCode() {
        return this.requestCode;
    }
}
