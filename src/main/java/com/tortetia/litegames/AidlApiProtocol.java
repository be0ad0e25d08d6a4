package com.tortetia.litegames;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The {@link ApiProtocol} of one module of the module host that a {@link ConnectionContext} is
 * bound to: calls go to the host's {@link InvokeService}.
 */
public class AidlApiProtocol implements ApiProtocol {
    /**
     * How long a direct call waits for its reply.
     */
    private static final long SYNC_TIMEOUT_SECONDS = 10L;

    private final ConnectionContext connectionContext;

    private final String moduleName;

    public AidlApiProtocol(ConnectionContext connectionContext, String moduleName) {
        this.connectionContext = connectionContext;
        this.moduleName = moduleName;
    }

    @Override
    public RequestBuilder<RemoteResponse.Result> invokeAsync(String name, String method, Object[] args) {
        return RequestBuilder.newRequest(connectionContext, InvokeService.SERVICE_NAME,
            InvokeService.newRequest(moduleName, name, method, ReturnKind.CLASS, args), RemoteResponse.Result.class);
    }

    /**
     * A failed call comes back as a reply with the error code in ret; null when no reply came in
     * time.
     */
    @Override
    public RemoteResponse.Result invokeSync(String name, String method, ReturnKind role, Object[] args) {
        final RemoteResponse.Result[] reply = new RemoteResponse.Result[1];
        final CountDownLatch done = new CountDownLatch(1);
        RequestBuilder.newRequest(connectionContext, InvokeService.SERVICE_NAME,
            InvokeService.newRequest(moduleName, name, method, role, args), RemoteResponse.Result.class)
            .setResultCallback(new ResultCallback<ValueHolder2<RemoteResponse.Result>>() {
                @Override
                public void onResult(ValueHolder2<RemoteResponse.Result> result) {
                    RemoteResponse.Result response = result.getValue();
                    if (response == null) {
                        response = new RemoteResponse.Result();
                        response.statusCode = result.getErrorCode();
                        response.ret = new ObjectWrapper<Object>(result.getErrorCode());
                    }
                    reply[0] = response;
                    done.countDown();
                }
            });
        try {
            done.await(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return reply[0];
    }
}
