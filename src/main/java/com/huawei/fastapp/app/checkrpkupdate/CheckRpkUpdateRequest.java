/*
 * Wraps a store HTTP call whose method name is a settable path, and turns the response body into a
 * string either synchronously or through a callback. The path must be set before sending, since
 * getMethodName returns it and it is null until setPath runs. The async path goes through
 * parseResponse, which passes on the body text or, on a read error, a failure with the HTTP code
 * and rtnCode -1; the sync path returns the text directly.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.content.Context;

import com.huawei.fastapp.app.http.store.AbstractStore9HttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.util.Map;

public class CheckRpkUpdateRequest extends AbstractStore9HttpRequest<String> {
    private static final String TAG = "CheckRpkUpdateRequest";

    private String path;

    public CheckRpkUpdateRequest(Context context) {
        super(context);
    }

    @Override
    protected String getMethodName() {
        return path;
    }

    @Override
    protected void parseResponse(Response<ResponseBody> response) {
        try {
            notifySuccess(readBody(response.getBody()));
        } catch (IOException e) {
            FastLogUtils.w(TAG, "read response failed:" + e.getMessage());
            notifyFail(response.getCode(), -1, e.getMessage());
        }
    }

    // Widened to public so the update task can report its result.
    @Override
    public void reportStatistics(int httpCode, int rtnCode, String message, long startTime) {
        super.reportStatistics(httpCode, rtnCode, message, startTime);
    }

    /**
     * Returns an empty string both when executeSync gives no body and when reading it fails, so
     * callers cannot tell the two apart from the result; CheckRpkUpdateTask treats any empty
     * result as no response.
     */
    public String execute3(Map<String, String> params){
        ResponseBody response = executeSync(params);
        if (response != null) {
            try {
                return readBody(response);
            } catch (IOException e) {
                FastLogUtils.w(TAG, "read response failed:" + e.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * Sends the request without blocking; the callback gets the body text.
     *
     * @param params request parameters
     * @param callback result callback
     */
    public void asyncRequestServer(Map<String, String> params, RequestCallback<String> callback) {
        executeAsync(params, callback);
    }

    public void setPath(String path) {
        this.path = path;
    }
}
