/*
 * Fills an existing object from a JSON object by reflection, deciding for each field which JSON
 * key it reads. Nested JsonBean values are built with the same rules. decode checks both
 * arguments, runs the base codec's fromJson on the target, and returns that same target.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.flexiblelayout.json.codec.JsonException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JsonBeanCodec extends JsonCodec {
    private JsonBeanCodec(Object obj) {
        super(obj);
    }

    public static <T> T decode(JsonObject2 json, T target) throws JsonException {
        if (target == null || json == null) {
            throw new JsonException("obj or json must not be null.");
        }
        new JsonBeanCodec(target).fromJson(json);
        return target;
    }

    // Only fields ending with "_" (suffix stripped) or marked @NetworkTransmission are mapped
    @Override
    protected String getKeyName(Field field) {
        // Static fields are never mapped, and neither are fields whose type is this codec class.
        if (Modifier.isStatic(field.getModifiers())) {
            return "";
        }
        if (field.getType().equals(JsonBeanCodec.class)) {
            return "";
        }
        String name = field.getName();
        // The suffix check runs before the annotation check, so a field named "name_" reads key
        // "name" even if it is also annotated.
        if (name.endsWith("_")) {
            return name.substring(0, name.length() - 1);
        }
        if (field.isAnnotationPresent(NetworkTransmission.class)) {
            return name;
        }
        return "";
    }

    @Override
    protected Object createValue(Class<?> cls, Object obj) {
        // JsonBean types are built through their no-argument constructor and filled by a new codec
        // of this subclass. If instantiation fails, the error is logged and the base class creates
        // the value instead.
        if (JsonBean.class.isAssignableFrom(cls)) {
            try {
                Object newInstance = cls.newInstance();
                // The cast requires the value to be a JsonObject2. Any other type throws
                // ClassCastException, which the catch here does not handle.
                createCodec(newInstance).fromJson((JsonObject2) obj);
                return newInstance;
            } catch (IllegalAccessException | InstantiationException e) {
                ErrorLogger.error("JsonToCardBean", "Failed to instance, field: " + cls, e);
            }
        }
        return super.createValue(cls, obj);
    }

    @Override
    protected JsonCodec createCodec(Object obj) {
        // Nested codecs are created as this subclass so the key rules in getKeyName apply at every
        // depth.
        return new JsonBeanCodec(obj);
    }
}
