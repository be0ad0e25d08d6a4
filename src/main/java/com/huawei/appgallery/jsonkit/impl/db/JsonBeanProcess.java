/*
 * Stores JsonBean fields of database records as JSON text in a TEXT column. Reading parses the
 * column string into a new instance of the field's declared type and assigns it reflectively;
 * writing serialises the bean with toJson and either puts it into ContentValues or binds it to a
 * compiled SQLiteStatement. Conversion errors are logged through JsonKit instead of being thrown.
 */
package com.huawei.appgallery.jsonkit.impl.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.huawei.appgallery.datastorage.database.RecordBase;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.tortetia.litegames.DataProcess;
import com.tortetia.litegames.JsonKit;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBeanProcess implements DataProcess<JsonBean> {
    /**
     * Leaves the field untouched when the column is null or empty. The field's declared type needs
     * an accessible no-argument constructor and must implement JsonBean, since the new object is
     * cast to JsonBean before fromJson fills it.
     */
    private static void getJsonBeanValue(RecordBase dataObj, Cursor cursor, Field field, int index) {
        try {
            String jsonStr = cursor.getString(index);
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jObj = new JSONObject(jsonStr);
                Class<?> jsonClass = field.getType();
                JsonBean jsonObj = (JsonBean) jsonClass.newInstance();
                jsonObj.fromJson(jObj);
                // If the field is not accessible here, field.set throws IllegalAccessException,
                // which is logged below and leaves the field unset.
                field.set(dataObj, jsonObj);
            }
        } catch (JSONException e) {
            JsonKit.INSTANCE.e("JsonBeanProcess", "getJsonBeanValue can not paser json: " , e);
        } catch (InstantiationException e) {
            JsonKit.INSTANCE.e("JsonBeanProcess", "getJsonBeanValue can not instance: ", e);
        } catch (ClassNotFoundException e) {
            JsonKit.INSTANCE.e("JsonBeanProcess", "getJsonBeanValue can not find class: ", e);
        } catch (IllegalAccessException e) {
            JsonKit.INSTANCE.e("JsonBeanProcess", "getJsonBeanValue can not access class: ", e );
        }
    }

    /**
     * JsonBean对象转为json串后放入ContentValues
     *
     * @param outputValue
     * @param name
     * @param value
     */
    private void jsonBeanToContentValue(ContentValues outputValue, String name, JsonBean value) {
        // Starting from empty text means a failed toJson still writes the column, with an empty
        // string, which getJsonBeanValue later reads back as no value.
        String targetStr = "";
        try {
            targetStr = value.toJson();
        } catch (IllegalAccessException e) {
            JsonKit.INSTANCE.e("JsonBeanProcess", "jsonBeanToContentValue can not toJson: ", e);
        }
        outputValue.put(name, targetStr);
    }

    /**
     * JsonBean对象转为json串后绑定到SQLiteStatement
     *
     * @param statement
     * @param index
     * @param value
     */
    private void bindJsonBean(SQLiteStatement statement, int index, JsonBean value) {
        try {
            // If toJson fails, nothing is bound at this index by this call.
            statement.bindString(index, value.toJson());
        } catch (IllegalAccessException e) {
            JsonKit.INSTANCE.e("JsonBeanProcess", "bindJsonBean toJson failed", e);
        }
    }

    @Override
    public void readValue(RecordBase dataObj, Field field, Cursor cursor, int index) {
        getJsonBeanValue(dataObj, cursor, field, index);
    }

    @Override
    public void putValue(ContentValues outputValue, String name, JsonBean value) {
        jsonBeanToContentValue(outputValue, name, value);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int index, JsonBean value) {
        bindJsonBean(statement, index, value);
    }

    /**
     * TEXT because each bean is kept as its JSON string.
     */
    @Override
    public String getColumnType() {
        return "TEXT";
    }
}
