/*
 * Produces a log-safe text form of a server response's JSON. Only keys listed by a parser from the
 * ServerReqKit module keep their values; every other value is written as "***". getSafeResponseLog
 * asks the parser for the key set per request, stores it in shared state, then rebuilds the JSON
 * text by hand. maskJsonObject and formatValue recurse into nested objects and arrays.
 * getSafeResponseLog is synchronized because the key set lives in a field that the recursion
 * reads.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseLogMasker {
    private static volatile ResponseLogMasker instance = null;
    private ServerResponseParser keyProvider;
    /**
     * Despite its name, this holds the keys whose values are printed. Keys not in the set are
     * replaced with "***". It is overwritten on each getSafeResponseLog call.
     */
    private HashSet<String> maskedKeys;

    private ResponseLogMasker() {
        // If the module or its service cannot be obtained, keyProvider stays null and every call
        // returns an empty string.
        Module module = ComponentRepository.getRepository().lookup("ServerReqKit");
        if (module != null) {
            ServerRequestService holder = module.create(ServerRequestService.class);
            if (holder != null) {
                keyProvider = holder.getResponseParser();
            }
        }
    }

    /**
     * Drops the single comma left after the last element, so {"a":1, becomes {"a":1 before the
     * closing brace is added.
     */
    private void trimTrailingComma(StringBuilder builder) {
        int length = builder.length();
        if (length > 0 && builder.charAt(length - 1) == ',') {
            builder.delete(length - 1, length);
        }
    }

    /**
     * Double-checked creation: the volatile field is read without the lock, and createInstance
     * checks again under the class lock.
     */
    public static ResponseLogMasker getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Strings are quoted and escaped, boxed primitives are written as-is, and objects and arrays
     * recurse. Any other value, such as JSON null, leaves result null, which StringBuilder appends
     * as the text null.
     */
    private String formatValue(Object value) throws JSONException {
        String result = null;
        if (value instanceof String) {
            result = JSONObject.quote(value.toString());
        } else if ((value instanceof Integer)
                || (value instanceof Long)
                || (value instanceof Boolean)
                || (value instanceof Float)
                || (value instanceof Byte)
                || (value instanceof Character)
                || (value instanceof Double)
                || (value instanceof Short)) {
            result = String.valueOf(value);
        } else if (value instanceof JSONObject) {
            result = maskJsonObject((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            int length = array.length();
            // Empty arrays skip the builder and the comma trimming.
            if (length == 0) {
                result = "[]";
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                for (int i = 0; i < length; i++) {
                    Object item = array.get(i);
                    sb.append(formatValue(item)).append(',');
                }
                trimTrailingComma(sb);
                sb.append("]");
                result = sb.toString();
            }
        }
        return result;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new ResponseLogMasker();
        }
    }

    private String maskJsonObject(JSONObject jsonObject) throws JSONException {
        // Starts with room for 512 characters (8 << 6).
        StringBuilder sb = new StringBuilder(8 << 6);
        sb.append("{");

        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            sb.append("\"").append(key).append("\":");
            Object value = jsonObject.opt(key);
            // Every key name is still written; only the value is hidden. This also applies inside
            // nested objects reached through formatValue.
            if (maskedKeys == null || !maskedKeys.contains(key)) {
                sb.append("\"").append("***")
                        .append("\"");
            } else {
                sb.append(formatValue(value));
            }
            sb.append(',');
        }

        trimTrailingComma(sb);
        sb.append("}");
        return sb.toString();
    }

    public synchronized String getSafeResponseLog(RequestBean request, ResponseBean response) {
        // In debug builds the raw response is returned unmasked.
        if (JsonBean.isDebug()) {
            return response.getOriginalData();
        }

        String result = null;
        try {
            // A null key set from the provider, or no provider at all, yields an empty string
            // rather than any JSON.
            maskedKeys = keyProvider == null ? null : keyProvider.parseKeys(request, response);
            if (maskedKeys == null) {
                return "";
            }
            JSONObject jsonObj = new JSONObject(response.getOriginalData());
            result = maskJsonObject(jsonObj);
        } catch (JSONException e) {
            AppLogger2.logError("ResponseSafeLog", "can not get Json string: " + e.toString());
        }
        // Null when the response data is not valid JSON or a nested value cannot be read.
        return result;
    }
}
