package com.huawei.quickapp.framework.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers for the messages between the native side and the JS side.
 */
public class QAJsonUtils {
    private static final String TAG = "QAJsonUtils";

    /**
     * Text that stands for the byte array at index i of the extra arguments; HbsV8Util
     * mergeExtraData reads the same form.
     */
    private static final String ARR_BUF_PREFIX = "ArrayBuffer[";

    private static final String ARR_BUF_SUFFIX = "]";

    public static String fromObjectToJSONString(Object obj) {
        return fromObjectToJSONString(obj, false);
    }

    /**
     * Serializes obj; on failure the result is "{}".
     *
     * @param obj object
     * @param nonStringKeyAsString write map keys that are not strings as strings, as JS object
     *                             keys are
     */
    public static String fromObjectToJSONString(Object obj, boolean nonStringKeyAsString) {
        try {
            if (nonStringKeyAsString) {
                return JSON.toJSONString(obj, SerializerFeature.WriteNonStringKeyAsString,
                        SerializerFeature.DisableCircularReferenceDetect);
            }
            return JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "fromObjectToJSONString failed: " + e.getMessage());
            return "{}";
        }
    }

    /**
     * Takes the byte arrays out of the tasks so that they travel as one binary argument: each
     * byte array found in a map, a list or an array of the tasks is replaced, in place, by
     * "ArrayBuffer[i]", i being its index in the result.
     *
     * @param tasks tasks, may be null
     * @return the byte arrays taken out, empty when there are none
     */
    public static Object[] extractExtraBytes(Object[] tasks) {
        List<Object> extra = new ArrayList<>();
        if (tasks != null) {
            for (int i = 0; i < tasks.length; i++) {
                tasks[i] = extract(tasks[i], extra);
            }
        }
        return extra.toArray();
    }

    @SuppressWarnings("unchecked")
    private static Object extract(Object value, List<Object> extra) {
        if (value instanceof byte[]) {
            extra.add(value);
            return ARR_BUF_PREFIX + (extra.size() - 1) + ARR_BUF_SUFFIX;
        }
        if (value instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                entry.setValue(extract(entry.getValue(), extra));
            }
        } else if (value instanceof List) {
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) {
                list.set(i, extract(list.get(i), extra));
            }
        } else if (value instanceof Object[]) {
            Object[] array = (Object[]) value;
            for (int i = 0; i < array.length; i++) {
                array[i] = extract(array[i], extra);
            }
        }
        return value;
    }
}
