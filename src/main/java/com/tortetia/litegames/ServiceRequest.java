package com.tortetia.litegames;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A service URI taken apart: "scheme://Module/Service/action?name=value", for example
 * "api://ContentRestrict/IContentRestrictionAgent/getContentAccessRestrictionInfo". A "ui" URI
 * names no action: "ui://Module/Service?name=value".
 */
public class ServiceRequest {

    private final String scheme;

    private final String moduleName;

    private final String serviceName;

    private final String action;

    private final Params params;

    private ServiceRequest(String scheme, String moduleName, String serviceName, String action, Params params) {
        this.scheme = scheme;
        this.moduleName = moduleName;
        this.serviceName = serviceName;
        this.action = action;
        this.params = params;
    }

    /**
     * @return the parts of the URI; null when it is empty or has no scheme, module or service
     */
    public static ServiceRequest parse(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        String module = uri.getAuthority();
        List<String> segments = uri.getPathSegments();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(module) || segments.isEmpty()) {
            return null;
        }
        String action = segments.size() > 1 ? segments.get(1) : null;
        Params params = null;
        if (!uri.isOpaque() && !uri.getQueryParameterNames().isEmpty()) {
            params = new Params();
            for (String name : uri.getQueryParameterNames()) {
                params.values.put(name, uri.getQueryParameter(name));
            }
        }
        return new ServiceRequest(scheme, module, segments.get(0), action, params);
    }

    public String getScheme() {
        return scheme;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * @return the method to call; null for a URI with no third part
     */
    public String getAction() {
        return action;
    }

    /**
     * @return the query parameters in their order; null when the URI has none
     */
    public Params getParams() {
        return params;
    }

    /**
     * Query parameters of a service URI, in the order they stand in it.
     */
    public static class Params {
        private final Map<String, String> values = new LinkedHashMap<>();

        public List<String> getNames() {
            return new ArrayList<>(values.keySet());
        }

        public String get(String name) {
            return values.get(name);
        }

        /**
         * @return the parameters as a JSON object of strings
         */
        public String toJsonString() {
            return new JSONObject(values).toString();
        }
    }
}
