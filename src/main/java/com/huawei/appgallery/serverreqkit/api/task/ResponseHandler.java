package com.huawei.appgallery.serverreqkit.api.task;

import com.huawei.appgallery.serverreqkit.ServerReqKitLog;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * Turns the failures of one task's request into the response codes and error causes that callers
 * read, and remembers whether the network was reachable when a request failed.
 */
/*package*/ class ResponseHandler {
    private static final String TAG = "ServerAgentImpl";

    private final ServerTask task;

    /**
     * True until a failed request finds the network unreachable.
     */
    private boolean reachable = true;

    /*package*/ ResponseHandler(ServerTask task) {
        this.task = task;
    }

    /*package*/ void setReach(boolean reachable) {
        this.reachable = reachable;
    }

    /**
     * Does nothing for a null response.
     */
    /*package*/ void setResponseError(ResponseBean response, int responseCode, ResponseBean.ErrorCause cause,
            Exception e) {
        if (response == null) {
            return;
        }
        ResponseBean.setResponseCode(response, responseCode);
        ResponseBean.setErrCause(response, cause);
        response.setDnsReachable(reachable);
        if (e != null) {
            ServerReqKitLog.LOG.w(TAG, "request failed, method:" + RequestBean.getMethod_(task.getRequest()) + ", "
                    + e.getClass().getSimpleName() + ", reachable:" + reachable);
        }
    }

    /**
     * A timeout gives TIMEOUT, other connection and IO failures NETWORK_ERROR, anything else ERROR.
     */
    /*package*/ void filterResponseException(ResponseBean response, Exception e) {
        if (e instanceof SocketTimeoutException) {
            setResponseError(response, ResponseBean.TIMEOUT, ResponseBean.ErrorCause.CONNECT_EXCEPTION, e);
        } else if (e instanceof ConnectException) {
            setResponseError(response, ResponseBean.NETWORK_ERROR, ResponseBean.ErrorCause.CONNECT_EXCEPTION, e);
        } else if (e instanceof IOException) {
            setResponseError(response, ResponseBean.NETWORK_ERROR, ResponseBean.ErrorCause.IO_EXCEPTION, e);
        } else {
            setResponseError(response, ResponseBean.ERROR, ResponseBean.ErrorCause.UNKNOWN_EXCEPTION, e);
        }
    }

    /**
     * A request whose response bean could not even be created yields an error bean, so callers
     * never see null.
     */
    /*package*/ ResponseBean filterNull(ResponseBean response) {
        if (response != null) {
            return response;
        }
        ResponseBean bean = new ResponseBean();
        ResponseBean.setResponseCode(bean, ResponseBean.ERROR);
        ResponseBean.setErrCause(bean, ResponseBean.ErrorCause.PARAM_ERROR);
        bean.setDnsReachable(reachable);
        return bean;
    }
}
