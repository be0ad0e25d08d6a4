package com.huawei.serverrequest.api;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.serverrequest.ServerResponse;
import com.huawei.serverrequest.api.service.HttpException;
import com.huawei.serverrequest.api.service.HttpService;
import com.tortetia.litegames.RequestResult;

import java.util.concurrent.Callable;

/**
 * Sends server requests in the background through the HTTP service set with
 * {@link #setHttpService(Context, HttpService)}.
 */
public final class RequestExecutor {
    private static volatile HttpService httpService;

    private RequestExecutor() {
    }

    /**
     * Sets the HTTP service that later requests are sent through.
     */
    public static void setHttpService(Context context, HttpService service) {
        httpService = service;
    }

    /**
     * @return a task with the response, or failed with an {@link HttpException}
     */
    public static Task<RequestResult> execute(Context context, final ServerRequest request) {
        return Tasks.callInBackground(new Callable<RequestResult>() {
            @Override
            public RequestResult call() throws HttpException {
                HttpService service = httpService;
                if (service == null) {
                    throw new HttpException("no HttpService set for " + request.getUrl());
                }
                return new ServerResponse(new ServerResponse.Body(service.execute(request)),
                        RequestResult.ResponseType.SERVER);
            }
        });
    }
}
