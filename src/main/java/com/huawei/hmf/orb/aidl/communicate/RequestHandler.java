package com.huawei.hmf.orb.aidl.communicate;

import android.os.Bundle;

import com.tortetia.litegames.IpcMessage;
import com.tortetia.litegames.IpcSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Host side of one orb AIDL service: gets the decoded request in onRequest and answers through
 * callback.
 *
 * @param <T> the request type, read from the subclass's declaration
 */
public abstract class RequestHandler<T extends IpcMessage> {
    /**
     * Who calls.
     */
    protected ClientInfo clientInfo;

    /**
     * Where the response goes.
     */
    protected Callback callback;

    protected abstract void onRequest(T request);

    /**
     * Decodes the request body into the handler's request type and runs onRequest.
     */
    @SuppressWarnings("unchecked")
    public final void handle(RequestHeader header, Bundle body, Callback callback) {
        this.clientInfo = new ClientInfo(header.appId, header.packageName);
        this.callback = callback;
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        onRequest((T) new IpcSerializer().fromBundle(body == null ? new Bundle() : body, type));
    }

    /**
     * The calling client; context is the key its objects are kept under (its package).
     */
    public static class ClientInfo {
        public final String appId;

        public final String context;

        public ClientInfo(String appId, String context) {
            this.appId = appId;
            this.context = context;
        }
    }

    /**
     * Takes the handler's response back to the caller.
     */
    public interface Callback {
        void onResponse(IpcMessage response);
    }
}
