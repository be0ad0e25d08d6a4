/*
 * Defines the disconnect IPC service. create builds a request addressed to the service named
 * DisconnectService. On the serving side, onRequest hands the client's context to
 * IpcDispatcher.dispatch and then replies with an empty response.
 */
package com.tortetia.litegames;

/**
 * 类功能 : 断开连接的IPC服务
 *
 */
public class DisconnectTask extends com.huawei.hmf.orb.aidl.communicate.RequestHandler<DisconnectTask.DisconnectRequest> {

    public static final String SERVICE_NAME = "DisconnectService";

    public static RequestBuilder<DisconnectResponse> create(ConnectionContext pm) {
        DisconnectRequest request = new DisconnectRequest();
        return RequestBuilder.newRequest(pm, SERVICE_NAME, request, DisconnectResponse.class);
    }

    @Override
    protected void onRequest(DisconnectRequest request) {
        DisconnectResponse response = new DisconnectResponse();
        IpcDispatcher.dispatch(clientInfo.context);
        callback.onResponse(response);
    }

    /**
     * Both messages carry no fields; receiving the request is itself the signal.
     */
    public static class DisconnectRequest implements IpcMessage {}
    public static class DisconnectResponse implements IpcMessage {}

}
