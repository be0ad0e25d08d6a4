/*
 * Binds a DataMap's entries onto an existing object's fields, reusing JsonBinder's binding and
 * overriding how keys are chosen and how nested values are built. fromJson wraps the target in a
 * mapper and calls bind. For a nested field whose type implements JsonBean, convertObject creates
 * a new instance and binds it with a fresh mapper. As a result, nested objects follow the same key
 * rules recursively.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.flexiblelayout.json.codec.JsonException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 根据{@link DataMap}中的内容，对指定的{@code obj}进行赋值。{@code obj}必须为一个对象。
 *
 */
public class JsonBeanMapper extends JsonBinder {
    private JsonBeanMapper(Object bindObject) {
        super(bindObject);
    }


    /**
     * Throws JsonException if either argument is null; otherwise it returns the same object it was
     * given, now filled.
     */
    public static <T> T fromJson(DataMap dataMap, T obj) throws JsonException {

        if (obj == null || dataMap == null) {
            throw new JsonException("obj or json must not be null.");
        }


        JsonBeanMapper serializer = new JsonBeanMapper(obj);
        serializer.bind(dataMap);
        return obj;
    }

    @Override
    protected String getJsonKey(Field field) {
        int modifiers = field.getModifiers();
        // 过滤static变量
        if (Modifier.isStatic(modifiers)) {
            return "";
        }
        // 过滤本类类型的字段
        if (field.getType().equals(JsonBeanMapper.class)) {
            return "";
        }

        String fieldName = field.getName();

        // 以_结尾的字段去掉末尾的_作为key
        if (fieldName.endsWith("_")) {
            // Example: a field named title_ reads the key title. This test runs before the
            // annotation check, so an annotated field ending in an underscore still uses the
            // trimmed name.
            return fieldName.substring(0, fieldName.length() - 1);
        }

        // 带NetworkTransmission注解的字段使用字段名作为key
        if (field.isAnnotationPresent(NetworkTransmission.class)) {
            return fieldName;
        }

        return "";
    }

    @Override
    protected Object convertObject(Class<?> type, Object original) {
        if (JsonBean.class.isAssignableFrom(type)) {
            try {
                // Needs an accessible no-argument constructor. If creation fails, the error is
                // logged and conversion falls back to JsonBinder's own. The original is cast to
                // DataMap, so other value types throw ClassCastException instead of falling back.
                Object bindObject = type.newInstance();
                JsonBinder binder = newBinder(bindObject);
                binder.bind((DataMap) original);
                return bindObject;
            } catch (IllegalAccessException | InstantiationException e) {
                Logger3.error("JsonToCardBean", "Failed to instance, field: " + type, e);
            }
        }

        return super.convertObject(type, original);
    }

    @Override
    protected JsonBinder newBinder(Object bindObject) {
        return new JsonBeanMapper(bindObject);
    }

}
