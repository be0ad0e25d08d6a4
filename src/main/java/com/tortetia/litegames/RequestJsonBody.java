/*
 * Request body whose Builder2 collects non-empty key/value pairs into a JSONObject, or in form
 * mode into a "key=value&" string. The constructor turns that into a fixed content string when
 * build is called, and the reported content type is always JSON.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJsonBody extends BaseMarker {
    private String content;

    public RequestJsonBody(Builder2 builder) {
        if (builder.mode == Builder2.FORMDATA) {
            if (TextUtils.isEmpty(builder.formBuilder)) {
                return;
            }
            // Drops the trailing "&", so "a=1&b=2&" becomes "a=1&b=2"; with no form data the
            // content stays null.
            this.content = builder.formBuilder.substring(0, builder.formBuilder.length() - 1);
        } else {
            this.content = builder.jsonBody.toString();
        }
    }

    public String getContentType() {
        return "application/json; charset=utf-8";
    }

    public String getContent() {
        return content;
    }

    public static final class Builder2 {
        private static final int FORMDATA = 1;
        private int mode;
        private JSONObject jsonBody = new JSONObject();
        private StringBuilder formBuilder;

        /**
         * Pairs with an empty key or value are skipped silently, and a JSONException is only
         * logged.
         */
        public Builder2 addParam(String key, String value) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return this;
            }
            try {
                if (mode == FORMDATA) {
                    formBuilder.append(key).append("=").append(value).append("&");
                } else {
                    jsonBody.put(key, value);
                }
            } catch (JSONException e) {
                LogFacade2.logInfo("RequestJsonBody", "add: failed");
            }
            return this;
        }

        public RequestJsonBody build() {
            return new RequestJsonBody(this);
        }

        /**
         * Replaces everything added through addParam with the given object.
         */
        public RequestJsonBody buildFromJson(JSONObject jsonObject) {
            this.jsonBody = jsonObject;
            return new RequestJsonBody(this);
        }

    }
}
