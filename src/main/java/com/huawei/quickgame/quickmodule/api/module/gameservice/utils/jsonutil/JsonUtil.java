package com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.strategies.ExcludedFieldStrategy;

/**
 * JsonUtil
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";
    /**
     * One shared Gson built with ExcludedFieldStrategy, so members carrying Excluded are left out
     * both when parsing and when serializing.
     */
    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExcludedFieldStrategy())
            .create();

    /**
     * parse json to object
     *
     * @param json json string
     * @param classOfT target class of type T
     * @return the target object
     */
    public static <T> T fromJson(String json, Class<T> classOfT){
        // Stays null when the text is not valid JSON; the error is only logged, so callers must
        // check for null.
        T parseObject = null;
        try {
            parseObject = GSON.fromJson(json, classOfT);
        } catch (JsonSyntaxException jsonSyntaxException) {
            FastLogUtils.eF(TAG, "json parse error");
        }
        return parseObject;
    }

    /**
     * generate json string from object
     *
     * @param object the object
     * @return the json string
     */
    public static <T> String toJson(T object) {
        return GSON.toJson(object);
    }
}
