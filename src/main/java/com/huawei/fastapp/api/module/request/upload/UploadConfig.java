/*
 * Holds the settings of one upload request, which the nested Builder fills in and callers read
 * from the package-private fields. The Builder keeps the instance and HTTP client given to its
 * constructor. It starts with POST, a timeout of 10000, empty headers, files and form data, and no
 * URL or callback. build copies each current value into a new config.
 */
package com.huawei.fastapp.api.module.request.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;

import java.util.Locale;

import okhttp3.OkHttpClient;

/**
 * Build upload request config
 */
class UploadConfig {

    QASDKInstance instance;
    OkHttpClient client;
    String method;
    String url;

    long timeout;
    JSONObject headers;
    JSCallback callback;
    JSONArray files;
    JSONArray formData;

    static class Builder {

        private final QASDKInstance instance;
        private final OkHttpClient client;

        private String url = null;
        private String method = "POST";
        private long timeout = 10 * 1000;
        private JSONObject headers = new JSONObject();
        private JSONArray files = new JSONArray();
        private JSONArray formData = new JSONArray();
        private JSCallback callback = null;


        public Builder(QASDKInstance instance, OkHttpClient client) {
            this.instance = instance;
            this.client = client;
        }

        public Builder setHeaders(JSONObject headers) {
            this.headers = headers;
            return this;
        }

        public Builder setFormData(JSONArray formData) {
            this.formData = formData;
            return this;
        }

        public Builder setCallback(JSCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A null or empty method keeps the current value. Any other value is upper-cased with
         * Locale.US, so "put" becomes "PUT", the form that the case-sensitive switch in
         * UploadProcessor.buildRequest matches.
         */
        public Builder setMethod(String method) {
            if (!TextUtils.isEmpty(method)) {
                this.method = method.toUpperCase(Locale.US);
            }
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setFiles(JSONArray files) {
            this.files = files;
            return this;
        }


        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The JSON objects and arrays are assigned by reference, not copied, so the config and the
         * Builder share the same instances.
         */
        public UploadConfig build() {
            UploadConfig config = new UploadConfig();
            config.instance = this.instance;
            config.client = this.client;
            config.url = this.url;
            config.method = this.method;
            config.headers = this.headers;
            config.files = this.files;
            config.formData = this.formData;
            config.callback = this.callback;
            config.timeout = this.timeout;
            return config;
        }
    }
}
