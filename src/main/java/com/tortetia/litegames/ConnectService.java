/*
 * Handles the connect call on the AIDL request channel. The static connect builds a request with
 * an empty ConnectRequest under SERVICE_NAME, expecting a ConnectResponse back. onRequest answers
 * with the set of remote module names.
 */
package com.tortetia.litegames;

import java.util.Set;

public class ConnectService extends com.huawei.hmf.orb.aidl.communicate.RequestHandler<ConnectService.ConnectRequest> {

    public static final String SERVICE_NAME = "ConnectService";

    public static RequestBuilder<ConnectResponse> connect(ConnectionContext module) {
        return RequestBuilder.newRequest(module, SERVICE_NAME, new ConnectRequest(), ConnectResponse.class);
    }

    @Override
    protected void onRequest(ConnectRequest request) {
        ConnectResponse response = new ConnectResponse();

        // Makes sure the registry for the calling client's context exists before modules are
        // listed; the returned registry itself is not kept.
        TaskRegistry.getOrCreate(clientInfo.context);
        Set<String> modules = com.huawei.hmf.repository.ModuleRegistry.getRemoteModules();
        response.mRemoteModules = modules;
        callback.onResponse(response);
    }

    public static class ConnectRequest implements IpcMessage {
    }

    public static class ConnectResponse implements IpcMessage {
        Set<String> mRemoteModules;

        public Set<String> getRemoteModules() {
            return mRemoteModules;
        }
    }
}
