/*
 * Serializes an object's annotated fields as compact JSON text appended to a caller's
 * StringBuilder. encode writes one key for each named field whose value is not null. appendValue
 * picks the form by runtime type: boxed primitives as their toString, text and characters quoted,
 * collections as arrays, and maps as objects. Any other object is written by recursing into a new
 * encoder, so nested beans nest in the output.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * Writes the {@link JsonField} fields of a bean as a JSON object. Nested beans, collections and
 * maps with string keys are written as nested JSON; null fields are left out.
 */
class JsonEncoder extends FieldCodec {
    private final Object bean;

    JsonEncoder(Object bean) {
        this.bean = bean;
    }

    void encode(StringBuilder json) throws IllegalAccessException {
        json.append('{');
        // Decides whether a comma is needed; it flips only after a field is actually written, so
        // skipped fields leave no stray commas.
        boolean first = true;
        for (Field field : getAllFields(bean.getClass())) {
            String name = getFieldName(field);
            if (name.isEmpty()) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(bean);
            // Because such keys are missing from the output, JsonDecoder leaves the matching
            // fields untouched when it reads the text back.
            if (value == null) {
                continue;
            }
            if (!first) {
                json.append(',');
            }
            first = false;
            json.append(JSONObject.quote(name)).append(':');
            appendValue(json, value);
        }
        json.append('}');
    }

    private static void appendValue(StringBuilder json, Object value) throws IllegalAccessException {
        // Null arrives here only as a list item or map value, and is kept as JSON null so list
        // positions and map keys survive.
        if (value == null) {
            json.append("null");
        } else if (isBoxedPrimitive(value)) {
            json.append(value);
        } else if (value instanceof CharSequence || value instanceof Character) {
            json.append(JSONObject.quote(value.toString()));
        } else if (value instanceof Collection) {
            json.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    json.append(',');
                }
                first = false;
                appendValue(json, item);
            }
            json.append(']');
        } else if (value instanceof Map) {
            json.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    json.append(',');
                }
                first = false;
                // Keys are turned into text with String.valueOf, so an integer key 1 is written as
                // "1".
                json.append(JSONObject.quote(String.valueOf(entry.getKey()))).append(':');
                appendValue(json, entry.getValue());
            }
            json.append('}');
        } else {
            new JsonEncoder(value).encode(json);
        }
    }
}
