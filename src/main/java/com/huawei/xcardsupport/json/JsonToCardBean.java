/*
 * Fills an existing object from a JsonObj by reflection, using the base decoder's traversal with
 * its own rule for which fields map to which keys. A non-static field whose name ends in an
 * underscore reads the key without that underscore. A field marked NetworkTransmission reads its
 * own name. Every other field gets an empty name. Nested fields whose type is a JsonBean are
 * created with their no-argument constructor and filled recursively by a new decoder of this
 * class, so the naming rule applies at every depth.
 */
package com.huawei.xcardsupport.json;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.codec.JsonException;
import com.huawei.flexiblelayout.json.codec.impl.JsonReaderDecode;
import com.huawei.flexiblelayout.log.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JsonToCardBean extends JsonReaderDecode {

    private static final String TAG = "JsonToCardBean";

    private static final String SUFFIX = "_";

    private JsonToCardBean(Object target) {
        super(target);
    }

    /**
     * Decodes into target in place and returns that same instance; a null target or json raises
     * JsonException before any decoding.
     */
    public static <T> T toObject(JsonObj json, T target) throws JsonException {
        if (target == null || json == null) {
            throw new JsonException("obj or json must not be null.");
        }

        new JsonToCardBean(target).fromJson(json);

        return target;
    }

    @Override
    protected String getJsonName(Field field) {
        // For example, "title_" reads key "title", an annotated "id" reads "id", and a plain
        // "count" gets an empty name.
        if (Modifier.isStatic(field.getModifiers())) {
            return "";
        }

        Class<?> clazz = field.getType();
        if (clazz.equals(JsonToCardBean.class)) {
            return "";
        }
        String fieldName = field.getName();

        // The underscore rule is checked first, so an annotated field "name_" still maps to
        // "name".
        if (fieldName.endsWith(SUFFIX)) {
            return fieldName.substring(0, fieldName.length() - 1);
        } else if (field.isAnnotationPresent(NetworkTransmission.class)) {
            return fieldName;
        }

        return "";
    }

    @Override
    protected JsonReaderDecode newSelf(Object target) {
        return new JsonToCardBean(target);
    }

    @Override
    protected Object instanceFromValue(Class<?> clazz, Object value) {
        if (JsonBean.class.isAssignableFrom(clazz)) {
            // Needs an accessible no-argument constructor; if reflection fails, the error is
            // logged and the value is handed to the base decoder instead.
            try {
                Object instance = clazz.newInstance();
                newSelf(instance).fromJson((JsonObj) value);
                return instance;
            } catch (IllegalAccessException | InstantiationException e) {
                Log.e(TAG, "Failed to instance, field: " + clazz, e);
            }
        }

        return super.instanceFromValue(clazz, value);
    }
}
