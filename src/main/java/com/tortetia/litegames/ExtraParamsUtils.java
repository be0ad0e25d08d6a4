package com.tortetia.litegames;

import com.alibaba.fastjson.JSONObject;

/**
 * Prepares the extra params of a page launch for the loaded app or game.
 */
public final class ExtraParamsUtils {
    /**
     * Launch flags that only the loader reads from the page params (see LaunchInfo and
     * BaseLoaderActivity); the launched app never sees them.
     */
    private static final String[] LOADER_KEYS = {"___PARAM_LAUNCH_FLAG___", "___PARAM_LAUNCH_NATIVE_FLAG___"};

    private ExtraParamsUtils() {
    }

    /**
     * Returns a copy of the params without the loader's launch flags, or null for null. The
     * argument is left as it is, since the page params are read again for the launch mode.
     */
    public static JSONObject processExtraParams(JSONObject extraParams) {
        if (extraParams == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        result.putAll(extraParams);
        for (String key : LOADER_KEYS) {
            result.remove(key);
        }
        return result;
    }
}
