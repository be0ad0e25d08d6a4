package com.huawei.hmf.orb.aidl.communicate;

import android.os.Bundle;

import com.tortetia.litegames.IpcSerializer;

/**
 * Header of an orb AIDL request: who calls.
 */
public class RequestHeader {
    public String appId;

    public String packageName;

    public Bundle toBundle(IpcSerializer serializer) {
        return serializer.writeToBundle(this, new Bundle());
    }
}
