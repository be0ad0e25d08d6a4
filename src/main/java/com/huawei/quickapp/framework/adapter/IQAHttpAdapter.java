package com.huawei.quickapp.framework.adapter;

import com.huawei.quickapp.framework.common.QARequest;
import com.huawei.quickapp.framework.common.QAResponse;

import java.util.List;
import java.util.Map;

/**
 * Http request adapter.
 */
public interface IQAHttpAdapter {

  /**
   * Results arrive only through the listener callbacks, since this returns nothing.
   */
  void sendRequest(QARequest request, OnHttpListener listener);

  interface OnHttpListener {

    /**
     * Called when the request starts
     */
    void onHttpStart();

    /**
     * OnHttpListener
     *
     * @param progress uploadProgress
     */
    void onHttpUploadProgress(int progress);

    /**
     * Each header name maps to a list because an HTTP header may repeat.
     */
    void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

    /**
     * OnHttpListener
     *
     * @param progress responseProcess
     */
    void onHttpResponseProgress(int progress);

    /**
     * OnHttpListener
     *
     * @param response response content
     */
    void onHttpFinish(QAResponse response);
  }

}
