// Stand-in for the older HMS network kit's Submit (restclient.hwhttp): the same cancellable HTTP
// call as the network kit's com.huawei.hms.network.httpclient.Submit, under its older name.
package com.huawei.hms.framework.network.restclient.hwhttp;

public interface Submit<T> extends com.huawei.hms.network.httpclient.Submit<T> {
}
