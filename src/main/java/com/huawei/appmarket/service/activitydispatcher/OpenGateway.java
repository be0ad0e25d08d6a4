package com.huawei.appmarket.service.activitydispatcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.activitydispatcher.provider.ActivityModuleProvider;
import com.huawei.appmarket.service.activitydispatcher.provider.ActivityNameProvider;
import com.huawei.hmf.services.ui.UIModule;
import com.tortetia.litegames.UriActivityProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens pages named from outside the code (external URIs, card events). A name has the form
 * "provider|target", e.g. "activityUri|market.activity", "activityName|com.x.SomeActivity" or
 * "activityModule|Module@@@UiModule"; the provider registered under the first part resolves the
 * target with its params into a {@link GatewayTarget}.
 */
public final class OpenGateway {
    public static final OpenGateway INSTANCE = new OpenGateway();

    /**
     * Key of the provider that resolves uikit page URIs.
     */
    public static final String ACTIVITY_URI_PROVIDER = "activityUri";

    private static final String TAG = "OpenGateway";

    private static final char PROVIDER_SEPARATOR = '|';

    private static final Map<String, ActivityProvider> PROVIDERS = new ConcurrentHashMap<>();

    private OpenGateway() {
    }

    /**
     * Registers the providers for page URIs, activity class names and UI modules.
     */
    public void init() {
        PROVIDERS.put(ACTIVITY_URI_PROVIDER, new UriActivityProvider());
        PROVIDERS.put(ActivityNameProvider.ACTIVITY_NAME_PROVIDER, new ActivityNameProvider());
        PROVIDERS.put(ActivityModuleProvider.ACTIVITY_MODULE_PROVIDER, new ActivityModuleProvider());
    }

    /**
     * Resolves a page name with its JSON params.
     *
     * @param activityName "provider|target"; a name without '|' is resolved by defaultProvider
     * @param params JSON array of {"name", "type", "value"} objects, or null
     * @param useWhiteList whether only the targets registered with the provider may open
     * @param defaultProvider the provider for a name without '|', or null to refuse such a name
     * @param callingPkg package of the caller, handed to the provider
     * @return the target, or null when the name, the params or the provider refuse it
     */
    public static GatewayTarget resolve(String activityName, JSONArray params, boolean useWhiteList,
            String defaultProvider, String callingPkg) {
        if (TextUtils.isEmpty(activityName)) {
            HiAppLog.e(TAG, "activityName is empty");
            return null;
        }
        int index = activityName.indexOf(PROVIDER_SEPARATOR);
        String providerName = index == -1 ? defaultProvider : activityName.substring(0, index);
        String target = index == -1 ? activityName : activityName.substring(index + 1);
        ActivityProvider provider = providerName == null ? null : PROVIDERS.get(providerName);
        if (provider == null) {
            HiAppLog.e(TAG, "can not find provider: " + providerName);
            return null;
        }
        List<Param> paramList = null;
        if (params != null) {
            paramList = parseParams(params);
            if (paramList == null) {
                return null;
            }
        }
        return provider.getActivity(target, paramList, useWhiteList, callingPkg);
    }

    /**
     * The page that a uikit page URI names: the URI without its query.
     */
    public static String parseUri(String activityUri) {
        if (activityUri == null) {
            return null;
        }
        int query = activityUri.indexOf('?');
        return query == -1 ? activityUri : activityUri.substring(0, query);
    }

    /**
     * Reads a JSON array of {"name", "type", "value"} objects.
     *
     * @return the params in order, or null when an element is not such an object
     */
    public static List<Param> parseParams(JSONArray array) {
        List<Param> params = new ArrayList<>();
        if (array == null) {
            return params;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                Param param = new Param();
                param.fromJson(object);
                params.add(param);
            } catch (JSONException | IllegalAccessException | InstantiationException | ClassNotFoundException
                    | IllegalArgumentException e) {
                HiAppLog.e(TAG, "parse param error: " + e.getClass().getSimpleName());
                return null;
            }
        }
        return params;
    }

    /**
     * One named, typed value handed to the opened page. Types are String, int, long, boolean,
     * float and double (case ignored).
     */
    public static class Param extends JsonBean {
        private String name_;

        private String type_;

        private String value_;

        public String getName_() {
            return name_;
        }

        public void setName_(String name) {
            this.name_ = name;
        }

        public String getType_() {
            return type_;
        }

        public void setType_(String type) {
            this.type_ = type;
        }

        public String getValue_() {
            return value_;
        }

        public void setValue_(String value) {
            this.value_ = value;
        }

        /**
         * The value converted to the param's type.
         *
         * @throws IllegalArgumentException when the type is unknown or the value does not fit it
         */
        Object typedValue() {
            String type = type_ == null ? "" : type_.toLowerCase(java.util.Locale.ENGLISH);
            switch (type) {
                case "string":
                    return value_;
                case "int":
                    return Integer.parseInt(value_.trim());
                case "long":
                    return Long.parseLong(value_.trim());
                case "boolean":
                    return Boolean.parseBoolean(value_.trim());
                case "float":
                    return Float.parseFloat(value_.trim());
                case "double":
                    return Double.parseDouble(value_.trim());
                default:
                    throw new IllegalArgumentException("unknown param type: " + type_);
            }
        }
    }

    /**
     * Turns a target name and its params into a {@link GatewayTarget}.
     */
    public abstract static class ActivityProvider {
        /**
         * @return the target, or null when this provider refuses it
         */
        public abstract GatewayTarget getActivity(String activityName, List<Param> paramList,
                boolean useWhiteList, String callingPkgName);

        /**
         * Puts each param into bundle under its name with its type.
         *
         * @return false when a param has no name, no value or a value that does not fit its type
         */
        public static boolean genParam(List<Param> paramList, Bundle bundle) {
            for (Param param : paramList) {
                Object value = valueOf(param);
                if (value == null) {
                    return false;
                }
                if (value instanceof String) {
                    bundle.putString(param.getName_(), (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(param.getName_(), (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(param.getName_(), (Long) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(param.getName_(), (Boolean) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(param.getName_(), (Float) value);
                } else {
                    bundle.putDouble(param.getName_(), (Double) value);
                }
            }
            return true;
        }

        /**
         * Puts the param into map under its name with its type.
         *
         * @return false when the param has no name, no value or a value that does not fit its type
         */
        public static boolean setValues(Param param, Map<String, Object> map) {
            Object value = valueOf(param);
            if (value == null) {
                return false;
            }
            map.put(param.getName_(), value);
            return true;
        }

        private static Object valueOf(Param param) {
            if (param == null || TextUtils.isEmpty(param.getName_()) || param.getValue_() == null) {
                HiAppLog.e(TAG, "param without name or value");
                return null;
            }
            try {
                return param.typedValue();
            } catch (IllegalArgumentException e) {
                HiAppLog.e(TAG, "param error: " + param.getName_() + ", " + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Registered with a provider for one target: rewrites and checks its params and may supply a
     * UI module or adjust the intent.
     */
    public interface ParamFetcher {
        List<Param> reBuildParam(List<Param> paramList, String callingPkgName);

        boolean validateParam(List<Param> paramList);

        UIModule transformModule(List<Param> paramList);

        void onIntentCreate(Intent intent);
    }

    /**
     * What a page name resolved to: a uikit request, an intent or a UI module (tried in that
     * order), and whether the user must be logged in first.
     */
    public static class GatewayTarget {
        private boolean needLogin;

        private String target;

        private LaunchRequest request;

        private Intent intent;

        private UiTarget uiTarget;

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public LaunchRequest getRequest() {
            return request;
        }

        public void setRequest(LaunchRequest request) {
            this.request = request;
        }

        public Intent getIntent() {
            return intent;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public UiTarget getUiTarget() {
            return uiTarget;
        }

        public void setUiTarget(UiTarget uiTarget) {
            this.uiTarget = uiTarget;
        }

        /**
         * A UI module to start, with the intent whose extras fill its protocol (may be null).
         */
        public static class UiTarget {
            public UIModule uiModule;

            public Intent fillIntent;
        }
    }
}
