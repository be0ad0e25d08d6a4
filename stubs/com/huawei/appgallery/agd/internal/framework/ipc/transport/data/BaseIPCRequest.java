// Stand-in for the AGD kit's request to the app store's IPC service: the method it calls and
// the media app that asks, written to the parcel with the request's own fields.
package com.huawei.appgallery.agd.internal.framework.ipc.transport.data;

import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

public abstract class BaseIPCRequest extends AutoParcelable {
    @EnableAutoParcel(1)
    private String mMediaPkg;

    /**
     * The store service's method name, e.g. "method.pauseTask".
     */
    public abstract String getMethod();

    public String getMediaPkg() {
        return mMediaPkg;
    }

    public void setMediaPkg(String mediaPkg) {
        this.mMediaPkg = mediaPkg;
    }
}
