/*
 * Maps DbRecord objects to SQLite rows by reflection, treating each field whose name ends in an
 * underscore as a column. It builds CREATE TABLE and INSERT text, turns a record into
 * ContentValues or binds it to a prepared SQLiteStatement, and fills a record back from a Cursor
 * row. Column types come from SQL_TYPE_MAP; JsonBean fields travel as JSON text and Lists as one
 * string joined by FIELD_SEPARATOR. getInsertSql and bindValues both walk
 * ReflectionUtils.getAllFields in order, and every path names columns through getColumnName, so
 * SQL text, bound values and cursor reads agree.
 */
package com.huawei.appgallery.foundation.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ReflectionUtils;
import com.huawei.secure.android.common.util.SafeString;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly and is used
 * through its static methods.
 */
public abstract class DataSourceUtil {

    private static final String DATA_SOURCE_TAG = "DataSourceUtil";

    private static final String STRING_TYPE = "String";

    private static final String LONG_TYPE = "long";

    private static final String INT_TYPE = "int";

    private static final String FLOAT_TYPE = "float";

    private static final String BOOLEAN_TYPE = "boolean";

    private static final String JSON_BEAN_TYPE = "JsonBean";

    /**
     * Joins List elements into one TEXT value; readListField splits on the same literal text, so
     * an element containing it would not come back as one element.
     */
    private static final String FIELD_SEPARATOR = "|###|";

    /**
     * Keys are Class.getSimpleName results: the lowercase keys match only primitive fields, so
     * boxed types such as Integer find no entry here.
     */
    protected static final Map<String, String> SQL_TYPE_MAP = new ArrayMap<>();

    static {
        SQL_TYPE_MAP.put(STRING_TYPE, "TEXT");
        SQL_TYPE_MAP.put(LONG_TYPE, "INTEGER");
        SQL_TYPE_MAP.put(INT_TYPE, "INTEGER");
        SQL_TYPE_MAP.put(FLOAT_TYPE, "REAL");
        SQL_TYPE_MAP.put(BOOLEAN_TYPE, "INTEGER");
        SQL_TYPE_MAP.put(JSON_BEAN_TYPE, "TEXT");
    }


    @NonNull
    public static String getCreateTableSql(DbRecord record) {
        // The record instance supplies its table name, field list and column-naming rule; its
        // field values are not read.
        return buildCreateTable(record, record.getDefaultTableName());
    }

    /**
     * Example: one String field name_ on a record whose isFiledCutUnderline() is false gives "create
     * table t ( _id INTEGER primary key autoincrement  , name_ TEXT ) ".
     */
    private static String buildCreateTable(DbRecord record, String tableName) {
        Field[] fields = ReflectionUtils.getAllFields(record.getClass());
        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append(tableName);
        sb.append(" ( ");
        // The _id key column is always emitted first, so each mapped column can simply be prefixed
        // with a comma and no trailing comma needs trimming.
        sb.append("_id INTEGER primary key autoincrement ");
        for (int i = 0; i < fields.length; i++) {
            fields[i].setAccessible(true);
            String fieldName = fields[i].getName();
            // 以下划线结尾的字段才是属于数据库的字段
            if (fieldName.endsWith("_")) {
                // 获取field对应的数据库类型名
                String sqlType = SQL_TYPE_MAP.get(fields[i].getType().getSimpleName());
                // 判断是否是JsonBean的子类
                if (sqlType == null && JsonBean.class.isAssignableFrom(fields[i].getType())) {
                    // Any JsonBean subclass lands here, since its own simple name is not a key in
                    // the map.
                    sqlType = SQL_TYPE_MAP.get(JSON_BEAN_TYPE);
                }
                // 判断是否是List类型
                if (sqlType == null && List.class.isAssignableFrom(fields[i].getType())) {
                    sqlType = SQL_TYPE_MAP.get(STRING_TYPE);
                }
                // 非法类型
                if (sqlType == null) {
                    // Fields whose type has no SQL mapping, such as a boxed Integer, are left out
                    // of the table without a warning.
                    continue;
                }
                String columnName = getColumnName(record, fieldName);
                sb.append(" , ");
                sb.append(columnName);
                sb.append(" ");
                sb.append(sqlType);
            }
        }
        sb.append(" ) ");
        return sb.toString();
    }

    @NonNull
    public static ContentValues toContentValues(DbRecord record) {
        // ContentValues is keyed by column name, so the field order from getAllFields has no
        // effect on this result.
        Field[] fields = ReflectionUtils.getAllFields(record.getClass());
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < fields.length; i++) {
            Field f;
            String fieldName;
            Object fieldValue;

            try {
                fields[i].setAccessible(true);
                fieldName = fields[i].getName();
                if (!fieldName.endsWith("_")) {
                    continue;
                }
                f = fields[i];
                fieldValue = f.get(record);
                // A null field puts no key at all, so that column is not written through these
                // ContentValues, unlike bindValues which binds NULL.
                if (fieldValue == null) {
                    continue;
                }
            } catch (IllegalAccessException e) {
                continue;
            }

            String columnName = getColumnName(record, fieldName);

            if (fieldValue instanceof String) {
                contentValues.put(columnName, (String) fieldValue);
            } else if (fieldValue instanceof Integer) {
                contentValues.put(columnName, (Integer) fieldValue);
            } else if (fieldValue instanceof Long) {
                contentValues.put(columnName, (Long) fieldValue);
            } else if (fieldValue instanceof Float) {
                contentValues.put(columnName, (Float) fieldValue);
            } else if (fieldValue instanceof Boolean) {
                // Stored as 1 or 0 in the INTEGER column; readFromCursor treats only 1 as true.
                contentValues.put(columnName, ((Boolean) fieldValue) ? 1 : 0);
            } else if (fieldValue instanceof JsonBean) {
                putJsonValue(columnName, contentValues, (JsonBean) fieldValue);
            } else if (fieldValue instanceof List) {
                // Each element's toString is joined; an empty list gives an empty string, which
                // readListField skips, leaving the field's existing value.
                contentValues.put(columnName,
                        TextUtils.join(FIELD_SEPARATOR, (List) fieldValue));
            } else {
                // Values of any class not matched above write no key for this column.
                Logger4.warn(DATA_SOURCE_TAG, "unsupport type");
            }
        }
        return contentValues;
    }

    private static void putJsonValue(String columnName, ContentValues contentValues, JsonBean jsonBean) {
        try {
            // If toJson throws, the empty string stored below is later ignored by readJsonField,
            // so reading the row back leaves the record's field at whatever value it already held.
            contentValues.put(columnName, jsonBean.toJson());
        } catch (IllegalAccessException e) {
            Logger4.warn(DATA_SOURCE_TAG, "can not toJson");
            // 抛异常时，存空值
            contentValues.put(columnName, "");
        }
    }

    /**
     * Lists every field ending in "_", whatever its type or value. Example: fields name_ and age_
     * on a record whose isFiledCutUnderline() is false give "insert into t (name_,age_) values (?,?)
     * ".
     */
    @NonNull
    public static String getInsertSql(String tableName, DbRecord record) {
        Field[] fields = ReflectionUtils.getAllFields(record.getClass());
        final StringBuilder sql = new StringBuilder(255);
        sql.append("insert into ").append(tableName);

        final StringBuilder columnsName = new StringBuilder(255);
        columnsName.append(" (");
        final StringBuilder valuesStub = new StringBuilder(255);
        valuesStub.append(" (");
        for (int i = 0; i < fields.length; i++) {
            fields[i].setAccessible(true);
            String fieldName = fields[i].getName();
            // Each listed field gets one ? placeholder, so the count matches the slots bindValues
            // fills in the same order.
            if (!fieldName.endsWith("_")) {
                continue;
            }
            columnsName.append(getColumnName(record, fieldName));
            columnsName.append(",");
            valuesStub.append("?,");
        }
        // Trims the last comma; with no underscore fields the last char is '(' so nothing is
        // removed, giving insert into t () values () as the result.
        if (columnsName.charAt(columnsName.length() - 1) == ',') {
            columnsName.deleteCharAt(columnsName.length() - 1);
        }
        columnsName.append(") ");
        if (valuesStub.charAt(valuesStub.length() - 1) == ',') {
            valuesStub.deleteCharAt(valuesStub.length() - 1);
        }
        valuesStub.append(") ");
        sql.append(columnsName.toString());
        sql.append("values");
        sql.append(valuesStub.toString());
        return sql.toString();
    }

    /**
     * Only records with isFiledCutUnderline() true have the name passed through SafeString.substring; all other records
     * use the field name, trailing underscore included, as the column name.
     */
    private static String getColumnName(DbRecord record, String fieldName) {
        // The second check is always true when called from this class, since each caller first
        // skips names without the underscore.
        if (record.isFiledCutUnderline() && fieldName.endsWith("_")) {
            // For name_ this calls SafeString.substring(fieldName, 0, 4), dropping only the final
            // underscore.
            return SafeString.substring(fieldName, 0, fieldName.length() - 1);
        }
        return fieldName;
    }

    public static void readFromCursor(DbRecord record, Cursor cursor) {
        Field[] fields = ReflectionUtils.getAllFields(record.getClass());
        for (int i = 0; i < fields.length; i++) {
            try {
                fields[i].setAccessible(true);
                // 没有下划线的字段则忽略，不是数据库字段
                String fieldName = fields[i].getName();
                if (!fieldName.endsWith("_")) {
                    continue;
                }
                // 获取字段的类型
                String simpleName = fields[i].getType().getSimpleName();
                String columnName = getColumnName(record, fieldName);

                int columnIndex = cursor.getColumnIndex(columnName);
                // 数据库没有相应列时忽略该字段
                if (columnIndex == -1) {
                    continue;
                }

                if (simpleName.equals(STRING_TYPE)) {
                    fields[i].set(record, cursor.getString(columnIndex));
                } else if (simpleName.equals(INT_TYPE)) {
                    fields[i].set(record, cursor.getInt(columnIndex));
                } else if (simpleName.equals(LONG_TYPE)) {
                    fields[i].set(record, cursor.getLong(columnIndex));
                } else if (simpleName.equals(FLOAT_TYPE)) {
                    fields[i].set(record, cursor.getFloat(columnIndex));
                } else if (simpleName.equals(BOOLEAN_TYPE)) {
                    // Any stored value other than exactly 1, such as 0 or 2, reads as false.
                    fields[i].set(record, cursor.getInt(columnIndex) == 1);
                } else if (JsonBean.class.isAssignableFrom(fields[i].getType())) {
                    readJsonField(record, cursor, fields, columnIndex, i);
                } else if (List.class.isAssignableFrom(fields[i].getType())) {
                    readListField(record, cursor, fields, columnIndex, i);
                } else {
                    Logger4.warn(DATA_SOURCE_TAG,
                            "unsupport field type:" + simpleName + " " + fields[i].getName());
                }
            } catch (IllegalAccessException e) {
                // A failure on one field is logged and the loop continues with the remaining
                // fields.
                Logger4.warn(DATA_SOURCE_TAG, "IllegalAccessException:" + e.toString());
            }
        }
    }

    private static void readListField(DbRecord record, Cursor cursor, Field[] fields, int columnIndex, int fieldIndex) {
        try {
            // A null or empty column leaves the field untouched instead of setting an empty list.
            String content = cursor.getString(columnIndex);
            if (!TextUtils.isEmpty(content)) {
                // 分隔符按字面值匹配，不作为正则表达式
                String[] splits = content.split(Pattern.quote(FIELD_SEPARATOR));

                // Arrays.asList返回的列表大小固定，不支持增删操作
                List list = Arrays.asList(splits);
                // Elements are always Strings whatever the declared element type; String.split
                // also drops trailing empty pieces, so a|###|b|###| gives [a, b].
                fields[fieldIndex].set(record, list);
            }
        } catch (IllegalAccessException e) {
            Logger4.warn(DATA_SOURCE_TAG, "get list value illegal option");
        }
    }

    /**
     * IllegalAccessException is left to readFromCursor, which logs it; JSON parse, instantiation
     * and class-lookup failures are logged here, each leaving the field as it was.
     */
    private static void readJsonField(DbRecord record, Cursor cursor, Field[] fields, int columnIndex, int fieldIndex) throws IllegalAccessException {
        try {
            String content = cursor.getString(columnIndex);
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                // The declared field type is instantiated reflectively, so it must be a concrete
                // class with an accessible no-argument constructor, otherwise
                // InstantiationException or IllegalAccessException results.
                JsonBean jsonBean = (JsonBean) fields[fieldIndex].getType().newInstance();
                jsonBean.fromJson(json);
                // The field is set only after fromJson returns, so a failing parse never puts a
                // half-filled bean into the record.
                fields[fieldIndex].set(record, jsonBean);
            }
        } catch (JSONException e) {
            Logger4.warn(DATA_SOURCE_TAG, "can not paser json");
        } catch (InstantiationException e) {
            Logger4.warn(DATA_SOURCE_TAG, "can not instance ");
        } catch (ClassNotFoundException e) {
            Logger4.warn(DATA_SOURCE_TAG, "can not find class");
        }
    }

    /**
     * Walks fields in the same ReflectionUtils.getAllFields order as getInsertSql, so each ? receives its
     * own field's value. j is the 1-based SQLiteStatement bind index and advances once per bound
     * value; a null field binds NULL rather than being skipped.
     */
    public static void bindValues(DbRecord record, SQLiteStatement statementSingleton) {
        Field[] fields = ReflectionUtils.getAllFields(record.getClass());
        for (int i = 0, bindIndex = 1; i < fields.length; i++) {
            Object fieldValue;

            try {
                fields[i].setAccessible(true);
                String fieldName = fields[i].getName();
                if (!fieldName.endsWith("_")) {
                    continue;
                }
                fieldValue = fields[i].get(record);
            } catch (IllegalAccessException e) {
                continue;
            }

            if (fieldValue == null) {
                statementSingleton.bindNull(bindIndex++);
            } else if (fieldValue instanceof String) {
                statementSingleton.bindString(bindIndex++, (String) fieldValue);
            } else if (fieldValue instanceof Integer) {
                statementSingleton.bindLong(bindIndex++, (Integer) fieldValue);
            } else if (fieldValue instanceof Long) {
                statementSingleton.bindLong(bindIndex++, (Long) fieldValue);
            } else if (fieldValue instanceof Float) {
                // The float is widened to double for binding, which holds every float value
                // exactly.
                statementSingleton.bindDouble(bindIndex++, (Float) fieldValue);
            } else if (fieldValue instanceof Boolean) {
                statementSingleton.bindLong(bindIndex++, ((Boolean) fieldValue) ? 1 : 0);
            } else if (fieldValue instanceof JsonBean) {
                // bindJsonBean returns the next free index, so the counter stays in step with the
                // placeholders.
                bindIndex = bindJsonBean(statementSingleton, bindIndex, (JsonBean) fieldValue);
            } else if (fieldValue instanceof List) {
                statementSingleton.bindString(bindIndex++, TextUtils.join(FIELD_SEPARATOR, (List) fieldValue));
            } else {
                Logger4.warn(DATA_SOURCE_TAG, "unsupport type");
                // Binding NULL instead of skipping keeps every later value on its own placeholder,
                // since getInsertSql emitted a ? for this field too.
                statementSingleton.bindNull(bindIndex++);
            }
        }
    }

    private static int bindJsonBean(SQLiteStatement statementSingleton, int bindIndex, JsonBean jsonBean) {
        try {
            // bindIndex++ is evaluated before toJson runs, so if toJson throws the index still
            // advances; called with 3, it returns 4 and slot 3 gets no new binding.
            statementSingleton.bindString(bindIndex++, jsonBean.toJson());
        } catch (IllegalAccessException e) {
            Logger4.warn(DATA_SOURCE_TAG, "toJson failed: " + e.toString());
        }
        return bindIndex;
    }
}
