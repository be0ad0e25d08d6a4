// Stand-in for the AGD kit's reply from the app store's IPC service.
package com.huawei.appgallery.agd.internal.framework.ipc.transport.data;

import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;

public class BaseIPCResponse extends AutoParcelable {
}
