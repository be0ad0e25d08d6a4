/*
 * Round-trips a protocol response through an intent: createResultIntent serializes it into a
 * bundle under one key, and parseResult reads that key back into a builder for the stored
 * request's protocol.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.content.Intent;
import android.os.Bundle;

import com.tortetia.litegames.IpcSerializer;

public class ProtocolResult {
    private static final String RESULT_KEY = "_protocol.resp";
    protected LaunchRequest request;
    protected int requestCode;

    public ProtocolResult(LaunchRequest launchRequest, int requestCode) {
        this.request = launchRequest;
        this.requestCode = requestCode;
    }

    protected static Intent createResultIntent(Protocol.Response response) {
        // A null response yields no intent rather than an empty one.
        if (response == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY, new IpcSerializer().writeToBundle(response, new Bundle()));
        return intent;
    }

    public <T extends Protocol> T parseResult(Intent intent) {
        // A null intent passes a null response bundle to the builder.
        return (T) new ProtocolBuilder(this.request.protocol).setResponseBundle(intent != null ? intent.getBundleExtra(RESULT_KEY) : null).build();
    }

    public int getRequestCode() {
        return this.requestCode;
    }
}
