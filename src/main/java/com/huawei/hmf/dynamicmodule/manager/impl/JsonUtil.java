package com.huawei.hmf.dynamicmodule.manager.impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json encode/decode utility, which can be converted between json string and
 * javabean whose fields are annotated by {@link JsonField}.
 */
public class JsonUtil {

    private JsonUtil() { }

    /**
     * Method to fill a specified javabean from json.
     *
     * @param json Json string or {@link JSONObject}
     * @param bean object to fill
     * @param <T> type of the object
     * @return specify object
     * @throws JsonException2 exception when decode failed.
     */
    public static <T> T parseJson(Object json, Object bean) throws JsonException2 {
        // A null target or input throws instead of returning null.
        if (null == bean || null == json) {
            throw new JsonException2("obj or json must not be null.");
        }
        try {
            // Only a JSONObject or a String is accepted. A malformed string surfaces as
            // JsonException2.
            if (json instanceof JSONObject) {
                (new JsonDecoder(bean)).decode((JSONObject) json);
            } else if (json instanceof String) {
                (new JsonDecoder(bean)).decode(new JSONObject((String) json));
            } else {
                throw new JsonException2("Unsupported type: " + json.getClass());
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new JsonException2(e);
        }
        // Unchecked cast: T is not checked against bean's class, so a mismatch fails with
        // ClassCastException at the caller.
        return (T) bean;
    }

    /**
     * Method to convert javabean to json string.
     *
     * @param bean object to convert
     * @param json builder the json string is appended to
     * @return json string
     * @throws JsonException2 exception when encode failed.
     */
    public static String toJson(Object bean, StringBuilder json) throws JsonException2 {
        if (null == bean || null == json) {
            throw new JsonException2("obj or jsonStr must not be null.");
        }
        try {
            (new JsonEncoder(bean)).encode(json);
        } catch (IllegalAccessException e) {
            throw new JsonException2(e);
        }
        // Returns the whole builder, including any text the caller appended before.
        return json.toString();
    }

}
