/*
 * Tracks server flow control per request method in a shared singleton. putRetryAfter records a
 * Retry-After delay for a method. checkThrottle then answers that method with a synthetic
 * flow-control response until the delay has passed, after which it drops the entry. Entries sit in
 * a ConcurrentHashMap keyed by method, so all threads share one table.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.concurrent.ConcurrentHashMap;
import com.huawei.appgallery.serverreqkit.ServerReqKitLog;

public class ServerAccessController {
    private static final ServerAccessController instance = new ServerAccessController();
    private ConcurrentHashMap<String, RetryEntry> throttleCache = new ConcurrentHashMap<>();

    static class RetryEntry {
        String method;
        long timestamp;
        /**
         * Delay in milliseconds, counted from timestamp.
         */
        int retryDelay;

        RetryEntry() {
        }
    }

    private ServerAccessController() {
    }

    public static ServerAccessController getInstance() {
        return instance;
    }

    public ResponseBean checkThrottle(String method) {
        if (TextUtils.isEmpty(method)) {
            ServerReqKitLog.LOG.w("ServerAccessController", "The method is empty.");
            return null;
        }
        RetryEntry r = this.throttleCache.get(method);
        if (r == null) {
            return null;
        }
        long passed = System.currentTimeMillis() - r.timestamp;
        // With a 30000 ms delay checked 10000 ms after recording, passed is 10000. A 503 response
        // is returned and 20000 ms is logged as remaining.
        if (passed < ((long) r.retryDelay)) {
            ServerReqKitLog.LOG.i("ServerAccessController", "The method " + method + " can access the server after " + (((long) r.retryDelay) - passed));
            return buildRetryResponse(method, 503);
        }
        // The two-argument remove deletes only if the key still maps to this entry, so a newer
        // entry stored in the meantime survives.
        this.throttleCache.remove(method, r);
        return null;
    }

    public ResponseBean putRetryAfter(String method, String retryAfter) {
        if (TextUtils.isEmpty(method)) {
            ServerReqKitLog.LOG.w("ServerAccessController", "putCache method is empty");
            return null;
        }

        int retryDelay = 0;
        // A missing or non-numeric value leaves retryDelay at 0.
        try {
            retryDelay = Integer.parseInt(retryAfter);
        } catch (NumberFormatException pe) {
            ServerReqKitLog.LOG.i("ServerAccessController", "parseInt 'retryAfter' exception : " + pe.toString());
        }
        // No usable delay, or an entry already pending for the method, gives a response with code
        // 1 and leaves the existing timer alone. Only a fresh positive delay starts throttling.
        if (retryDelay <= 0 || this.throttleCache.containsKey(method)) {
            return buildRetryResponse(method, 1);
        }
        RetryEntry retryEntry = new RetryEntry();
        retryEntry.method = method;
        // Retry-After is read as seconds, so "30" becomes 30000 ms.
        retryEntry.retryDelay = retryDelay * 1000;
        retryEntry.timestamp = System.currentTimeMillis();
        this.throttleCache.put(method, retryEntry);
        return buildRetryResponse(method, 503);
    }

    private ResponseBean buildRetryResponse(String method, int retState) {
        ResponseBean response = null;
        try {
            response = com.huawei.appgallery.serverreqkit.api.ServerReqRegister.createResponseBean(method);
            response.setRtnCode_(0);
            response.setResponseCode(retState);
            response.setErrCause(ResponseBean.ErrorCause.SERVER_FLOW_CONTROL);
            return response;
        } catch (InstantiationException | IllegalAccessException e) {
            // On a creation failure, the response that is still null is returned.
            ServerReqKitLog.LOG.e("ServerAccessController", "getDelayRetryResponse, create response error, method:" + method, e);
            return response;
        }
    }
}
