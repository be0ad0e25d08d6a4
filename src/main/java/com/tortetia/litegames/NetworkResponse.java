/*
 * Holds the outcome of one HTTP request. Its own fields keep the base and request URLs, a finished
 * flag and any exception. Status code, headers, body stream and two string values are stored in
 * and read from an HttpResponseWrapper.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.Closeable;
import java.io.InputStream;

import okhttp3.Call;

public class NetworkResponse {
    private final HttpResponseWrapper delegate = new HttpResponseWrapper();

    private String baseUrl;
    private String requestUrl;
    private boolean finished = false;
    private Exception exception = null;
    private Call call = null;

    /**
     * Returns whatever the wrapper's getResponse() yields, which setResponse stores through the
     * wrapper.
     */
    public Closeable getCloseable(){
        return delegate.getResponse();
    }

    public Exception getException(){
        return exception;
    }

    public String getHeader(@NonNull String name){
        return delegate.getHeader(name);
    }

    public Object getData(){
        return delegate.getHeaders();
    }

    public InputStream getInputStream(){
        return delegate.getInputStream();
    }

    /**
     * Returns the wrapper's content type, the value stored by setContent.
     */
    public String getMessage(){
        return delegate.getContentType();
    }

    public int getStatusCode(){
        return delegate.getStatusCode();
    }

    public String getBaseUrl(){
        return baseUrl;
    }

    public String getRequestUrl(){
        return requestUrl;
    }

    /**
     * Returns the wrapper's URL, the value stored by setContentType.
     */
    public String getEncoding(){
        return delegate.getUrl();
    }

    public boolean isFinished(){
        return finished;
    }

    public void setException(Exception e){
        this.exception = e;
    }

    public void setResponse(Response<ResponseBody> closeable){
        delegate.setResponse(closeable);
    }

    public void setContent(String content){
        delegate.setContentType(content);
    }

    public void setFinished(boolean finished){
        this.finished = finished;
    }

    public void setBaseUrl(String baseUrl){
        this.baseUrl = baseUrl;
    }

    public void setRequestUrl(String requestUrl){
        this.requestUrl = requestUrl;
    }

    public void setContentType(String url){
        delegate.setUrl(url);
    }
}
