/*
 * Declares creating a timed component proxy for a remote object and callback, and executing a
 * remote call.
 */
package com.tortetia.litegames;

public interface RemoteCallChannel {
    TimedValue<? extends ComponentProxy> createCall(Object remoteObject, com.huawei.hmf.orb.aidl.communicate.RequestHandler.Callback link);

    Object execute(ApiProtocol remoteCall, RequestBuilder<RemoteResponse.Result> requestBuilder,
                         TypeToken callContext);
}
