/*
 * Holds an HTTP response together with a content type and a URL that are set separately, and
 * answers header, body, status and metadata queries from them. Every getter first checks whether
 * setResponse has supplied a response, and if not it returns an empty string, null or -1 instead
 * of throwing. The content type and URL are returned only while a response is present, even if
 * they were set earlier.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.Closeable;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * HttpResponseWrapper is a wrapper class for http response obj
 */
public class HttpResponseWrapper {
    private Response<ResponseBody> response = null;

    private String contentType;

    private String url;

    /**
     * Returns the first value stored under the exact header name, e.g. values [a, b] yield a; it
     * returns an empty string when the header map is null or CollectionUtils.isEmpty reports the
     * list empty.
     */
    private String getHeaderValue(Response<ResponseBody> response, String headerName) {
        Map<String, List<String>> headerMap = response.getHeaders();
        if (headerMap == null) {
            return "";
        }

        List<String> value = headerMap.get(headerName);
        if (CollectionUtils.isEmpty(value)) {
            return "";
        }
        return value.get(0);
    }

    public Closeable getResponse() {
        if (response != null) {
            return response;
        }
        return null;
    }

    public String getHeader(@NonNull String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        if (response != null) {
            return this.getHeaderValue(response, name);
        } else {
            return "";
        }
    }

    /**
     * Returns the header map when a response is present and an empty string otherwise, so callers
     * must check the runtime type of the result.
     */
    public Object getHeaders() {
        if (response != null) {
            return response.getHeaders();
        } else {
            return "";
        }
    }

    /**
     * Returns null both when no response is set and when the response has no body.
     */
    public InputStream getInputStream() {
        InputStream stream = null;
        if (response != null) {
            ResponseBody body = response.getBody();
            if (body != null) {
                stream = body.getInputStream();
            }
        }
        return stream;
    }

    public String getContentType() {
        if (response != null) {
            return contentType;
        } else {
            return "";
        }
    }

    /**
     * -1 means no response has been set; otherwise the response's own code is returned.
     */
    public int getStatusCode() {
        if (response != null) {
            return response.getCode();
        } else {
            return -1;
        }
    }

    public String getUrl() {
        if (response != null) {
            return url;
        } else {
            return "";
        }
    }

    public void setResponse(Response<ResponseBody> response) {
        this.response = response;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
