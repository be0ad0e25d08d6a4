// Stand-in for the AGD kit's header of a request to the app store's IPC service. The kit's header
// fields are not used by any caller here, so this stand-in carries none; it travels as an empty
// self-writing Parcelable.
package com.huawei.appgallery.agd.internal.framework.ipc.transport.data;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;

public class RequestHeader extends AutoParcelable {
    public static final Parcelable.Creator<RequestHeader> CREATOR = new AutoCreator<>(RequestHeader.class);
}
