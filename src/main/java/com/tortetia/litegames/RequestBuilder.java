package com.tortetia.litegames;

/**
 * A request to one service of a module host, sent when its result callback is set.
 */
public class RequestBuilder<R extends IpcMessage> {
    private final ConnectionContext connectionContext;

    private final String serviceName;

    private final IpcMessage request;

    private final Class<R> responseClass;

    private RequestBuilder(ConnectionContext connectionContext, String serviceName, IpcMessage request,
        Class<R> responseClass) {
        this.connectionContext = connectionContext;
        this.serviceName = serviceName;
        this.request = request;
        this.responseClass = responseClass;
    }

    public static <R extends IpcMessage> RequestBuilder<R> newRequest(ConnectionContext connectionContext,
        String serviceName, IpcMessage request, Class<R> responseClass) {
        return new RequestBuilder<>(connectionContext, serviceName, request, responseClass);
    }

    /**
     * Sends the request; the callback gets the decoded reply, or an empty holder with the error
     * code when the call failed.
     */
    public void setResultCallback(final ResultCallback<ValueHolder2<R>> callback) {
        new AidlRequestSender(serviceName, request, responseClass).invoke(connectionContext,
            new com.huawei.hmf.orb.aidl.AidlInvoker.Callback() {
                @Override
                public void onResult(int statusCode, IpcMessage result) {
                    R response = statusCode == 0 && responseClass.isInstance(result) ? responseClass.cast(result) : null;
                    callback.onResult(new ValueHolder2<>(response, statusCode));
                }
            });
    }
}
