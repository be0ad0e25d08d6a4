/*
 * Turns a CardBean into a JsonObj by reflection. toJson hands the bean to toJsonObject, which
 * walks every field that ReflectionUtils.getAllFields returns and asks getJsonKey whether to emit
 * each one and under which key. Nested JsonBean values become objects, and JsonBean lists become
 * arrays through toJsonArray, recursing to any depth. A field whose read or conversion throws is
 * logged and left out, so the result may hold fewer keys than the bean has fields.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.json.codec.JsonException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CardBean转成MutableJsonMap
 */
public class CardBeanJsonConverter
{
    /**
     * An empty key means the field is skipped. Static fields are always skipped, and a trailing
     * underscore is dropped, so a field "name_" is written as "name" whether or not it is
     * annotated.
     */
    private static String getJsonKey(Field field) {
        if (Modifier.isStatic(field.getModifiers())) {
            return "";
        }
        String fieldName = field.getName();
        if (fieldName.endsWith("_")) {
            return fieldName.substring(0, fieldName.length() - 1);
        }
        if (field.isAnnotationPresent(NetworkTransmission.class)) {
            return fieldName;
        }
        // 特殊属性
        if ("displayConfig".equals(fieldName) || "componentData".equals(fieldName)) {
            return fieldName;
        }
        return "";
    }

    /**
     * True only for List-typed fields whose element type, as ReflectionUtils.getElementType
     * reports it, is a JsonBean.
     */
    private static boolean isJsonList(Field field) {
        return List.class.isAssignableFrom(field.getType())
                && JsonBean.class.isAssignableFrom(ReflectionUtils.getElementType(field));
    }

    private static boolean isJsonBean(Object value) {
        return value instanceof JsonBean;
    }

    @NonNull
    private static JsonArr toJsonArray(List<? extends JsonBean> list) throws JsonException {
        JsonArr jsonArray = (JsonArr) Jsons.toJson(new JSONArray());
        Iterator<? extends JsonBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            jsonArray.put(toJsonObject(iterator.next()));
        }
        return jsonArray;
    }

    public static JsonObj toJson(CardBean cardBean) throws JsonException {
        return toJsonObject(cardBean);
    }

    private static JsonObj toJsonObject(Object bean) throws JsonException {
        if (bean == null) {
            throw new JsonException("object must not be null.");
        }
        JsonObj jsonObject = Jsons.toJsonObj(new JSONObject());
        for (final Field field : ReflectionUtils.getAllFields(bean.getClass())) {
            // Needed so that private fields can be read by field.get.
            field.setAccessible(true);
            String name = getJsonKey(field);
            if (!TextUtils.isEmpty(name)) {
                try {
                    Object fieldValue = field.get(bean);
                    if (isJsonBean(fieldValue)) {
                        fieldValue = toJsonObject(fieldValue);
                    }
                    // Checked on the declared field type rather than the value, so the list is
                    // replaced by an array of converted objects.
                    if (isJsonList(field)) {
                        fieldValue = toJsonArray((List) fieldValue);
                    }
                    jsonObject.put(name, fieldValue);
                } catch (Exception e) {
                    Logger4.error("CardBeanToJson", "toJson, e: " + e.getMessage());
                }
            }
        }
        return jsonObject;
    }
}
