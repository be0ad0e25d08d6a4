/*
 * Maps DbRecord objects to and from SQLite by reflection: each field whose name ends in an
 * underscore is a column, and every other field is ignored. The same field walk drives table
 * creation in buildCreateTable and insert SQL with one placeholder per column in getInsertSql. It
 * also drives binding values into that compiled statement in bindStatement, building ContentValues
 * in toContentValues, and filling a record back from a Cursor in fillFromCursor. Column names come
 * from getColumnName, so each path must see the same record class and the same field order from
 * ReflectionUtils.getAllFields. Values are stored as SQLite INTEGER, REAL or TEXT, with JsonBean
 * fields kept as JSON text and lists kept as one joined string.
 */
package com.huawei.appgallery.foundation.storage.db;

import androidx.collection.ArrayMap;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ReflectionUtils;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DbEntityUtil
{
    /**
     * Maps a field type's simple name to the SQLite column type used in create table. Booleans
     * become INTEGER, holding 1 or 0. The JsonBean key is looked up explicitly, because bean
     * subclasses have their own simple names.
     */
    protected static final Map<String, String> columnTypes = new ArrayMap<String, String>();

    /**
     * Joins list elements into one TEXT value and splits them back on read. An element that itself
     * contains this text comes back as two elements.
     */
    private static final String SEPARATOR = "|###|";

    static
    {
        columnTypes.put("String", "TEXT");
        columnTypes.put("long", "INTEGER");
        columnTypes.put("int", "INTEGER");
        columnTypes.put("float", "REAL");
        columnTypes.put("boolean", "INTEGER");
        columnTypes.put("JsonBean", "TEXT");
    }

    /**
     * Walks every field and skips any field without the trailing underscore or holding null. It
     * puts each remaining value under its column name. Because nulls are left out, an
     * SQLiteDatabase.update built from the result leaves those columns unchanged rather than
     * setting them to NULL.
     */
    @NonNull
    public static ContentValues toContentValues(DbRecord record)
    {
        Field[] fields = ReflectionUtils.getAllFields(record.getClass());
        ContentValues contentValue = new ContentValues();

        for (int i = 0; i < fields.length; i++)
        {
            try
            {
                final Field field = fields[i];
                // Makes the field readable by field.get below. Without this, a private field would
                // raise IllegalAccessException and be skipped by the catch at the bottom of the
                // loop.
                if (!field.isAccessible())
                {
                    PrivilegedAction action = new PrivilegedAction()
                    {
                        @Override
                        public Object run()
                        {
                            field.setAccessible(true);
                            return null;
                        }
                    };

                    AccessController.doPrivileged(action);
                }

                String fieldName = field.getName();
                // Only underscore-suffixed fields are persisted. For example, a field title_ maps
                // to a column, while a field title does not.
                if (!fieldName.endsWith("_"))
                {
                    continue;
                }

                // fields with null values are not put into the ContentValues
                Object value = field.get(record);
                if (value == null)
                {
                    continue;
                }

                String column = getColumnName(record, fieldName);
                if (value instanceof String)
                {
                    contentValue.put(column, (String) value);
                }
                else if (value instanceof Integer)
                {
                    contentValue.put(column, (Integer) value);
                }
                else if (value instanceof Long)
                {
                    contentValue.put(column, (Long) value);
                }
                else if (value instanceof Float)
                {
                    contentValue.put(column, (Float) value);
                }
                else if (value instanceof Boolean)
                {
                    // Stored as 1 or 0, which matches fillFromCursor, where only 1 reads back as
                    // true.
                    contentValue.put(column, (Boolean) value ? 1 : 0);
                }
                else if (value instanceof JsonBean)
                {
                    putJsonValue(column, contentValue, (JsonBean) value);
                }
                else if (value instanceof List<?>)
                {
                    // Each element is appended through its toString, so a list [a, b] becomes
                    // a|###|b. An empty list becomes an empty string, which readListField does not
                    // write back to the field.
                    String value3 = TextUtils.join(SEPARATOR, (List<?>) value);
                    contentValue.put(column, value3);
                }
                else
                {
                    // Values of any other type are logged and left out of the ContentValues.
                    AppLogger2.logError("DataSourceUtil", "unsupport type");
                }
            }
            catch (IllegalAccessException e)
            {
                // skip fields that cannot be read
            }
        }

        return contentValue;
    }

    /**
     * Binds the JSON text of bean at index and returns the next position. The position advances
     * even when toJson fails, so later fields keep their places.
     */
    private static int bindJsonField(SQLiteStatement statement, int index, JsonBean bean)
    {
        // The position to return is fixed before the call, so index 3 gives 4 whether or not
        // toJson succeeds. On failure nothing is bound at index in this call.
        int cursorPos = index + 1;
        try
        {
            String value = bean.toJson();
            statement.bindString(index, value);
        }
        catch (IllegalAccessException e)
        {
            AppLogger2.logError("DataSourceUtil", "toJson failed: " + e.toString());
        }
        return cursorPos;
    }

    /**
     * Binds one record into a statement compiled from getInsertSql. It starts at parameter 1 and
     * moves to the next parameter after each bound value, so for supported types the k-th
     * underscore field fills the k-th placeholder. Example: for fields id_ = 7, name_ = null and
     * flag_ = true, this binds 1 to 7, 2 to NULL and 3 to 1.
     */
    public static void bindStatement(DbRecord record, SQLiteStatement statement)
    {
        Field[] fields = ReflectionUtils.getAllFields(record.getClass());
        int cursorPos = 1;

        for (int i = 0; i < fields.length; i++)
        {
            try
            {
                final Field field = fields[i];
                if (!field.isAccessible())
                {
                    PrivilegedAction action = new PrivilegedAction()
                    {
                        @Override
                        public Object run()
                        {
                            field.setAccessible(true);
                            return null;
                        }
                    };

                    AccessController.doPrivileged(action);
                }

                String fieldName = field.getName();

                if (!fieldName.endsWith("_"))
                {
                    continue;
                }

                Object value = field.get(record);

                if (value == null)
                {
                    // Unlike toContentValues, a null is bound explicitly and still advances the
                    // position, so the fields that follow stay on their own placeholders.
                    statement.bindNull(cursorPos);
                    cursorPos++;
                }
                else
                {
                    if (value instanceof String)
                    {
                        statement.bindString(cursorPos, (String) value);
                        cursorPos++;
                    }
                    else if (value instanceof Integer)
                    {
                        statement.bindLong(cursorPos, (Integer) value);
                        cursorPos++;
                    }
                    else if (value instanceof Long)
                    {
                        statement.bindLong(cursorPos, (Long) value);
                        cursorPos++;
                    }
                    else if (value instanceof Float)
                    {
                        // The float is widened to double, because SQLiteStatement has only
                        // bindDouble for real values.
                        statement.bindDouble(cursorPos, (Float) value);
                        cursorPos++;
                    }
                    else if (value instanceof Boolean)
                    {
                        statement.bindLong(cursorPos, ((Boolean) value) ? 1 : 0);
                        cursorPos++;
                    }
                    else if (value instanceof JsonBean)
                    {
                        // bindJsonField returns the next position itself, and it advances the
                        // position even when toJson fails.
                        cursorPos = bindJsonField(statement, cursorPos, (JsonBean) value);
                    }
                    else if (value instanceof List<?>)
                    {
                        String value3 = TextUtils.join(SEPARATOR, (List<?>) value);
                        statement.bindString(cursorPos, value3);
                        cursorPos++;
                    }
                    else
                    {
                        AppLogger2.logError("DataSourceUtil", "unsupport type");
                    }
                }
            }
            catch (IllegalAccessException e)
            {
                // skip fields that cannot be read
            }
        }
    }

    /**
     * Picks a Cursor getter from the field's declared type, not from the stored value, and writes
     * the result with field.set. If the cursor has no matching column, getColumnIndex gives -1 and
     * the field keeps its current value. JsonBean and List fields are handed to helpers that set
     * the field themselves, hence the continue after each helper.
     */
    public static void fillFromCursor(DbRecord record, Cursor cursor)
    {
        Field[] fields = ReflectionUtils.getAllFields(record.getClass());

        for (int i = 0; i < fields.length; i++)
        {
            try
            {
                final Field field = fields[i];
                if (!field.isAccessible())
                {
                    PrivilegedAction action = new PrivilegedAction()
                    {
                        @Override
                        public Object run()
                        {
                            field.setAccessible(true);
                            return null;
                        }
                    };

                    AccessController.doPrivileged(action);
                }

                String fieldName = field.getName();
                if (!fieldName.endsWith("_"))
                {
                    continue;
                }

                String typeName = field.getType().getSimpleName();
                int columnIndex = cursor.getColumnIndex(getColumnName(record, fieldName));

                if (columnIndex != -1)
                {
                    Object value = null;
                    if (typeName.equals("String"))
                    {
                        value = cursor.getString(columnIndex);
                    }
                    else if (typeName.equals("int"))
                    {
                        value = cursor.getInt(columnIndex);
                    }
                    else if (typeName.equals("long"))
                    {
                        value = cursor.getLong(columnIndex);
                    }
                    else if (typeName.equals("float"))
                    {
                        value = cursor.getFloat(columnIndex);
                    }
                    else if (typeName.equals("boolean"))
                    {
                        // Only exactly 1 gives true; 0 or any other number gives false.
                        value = cursor.getInt(columnIndex) == 1;
                    }
                    else if (JsonBean.class.isAssignableFrom(field.getType()))
                    {
                        readJsonField(record, cursor, fields, columnIndex, i);
                        continue;
                    }
                    else if (List.class.isAssignableFrom(field.getType()))
                    {
                        readListField(record, cursor, fields, columnIndex, i);
                        continue;
                    }
                    else
                    {
                        AppLogger2.logError("DataSourceUtil", "unsupport field type:" + typeName + " " + field.getName());
                        continue;
                    }
                    field.set(record, value);
                }
            }
            catch (IllegalAccessException e)
            {
                // A failed read or write of one field is logged, and the loop goes on with the
                // next field.
                AppLogger2.logError("DataSourceUtil", "IllegalAccessException:" + e.toString());
            }
        }
    }

    /**
     * Example: with isFiledCutUnderline true, the field name_ maps to the column name; with false,
     * the column is name_ itself. Every path calls this, so a record must give the same answer
     * each time for its columns to match the table.
     */
    private static String getColumnName(DbRecord record, String fieldName)
    {
        String column = fieldName;
        if (record.isFiledCutUnderline() && fieldName.endsWith("_"))
        {
            column = SafeString.substring(fieldName, 0, fieldName.length() - 1);
        }
        return column;
    }

    @NonNull
    public static String getCreateTableSql(DbRecord record)
    {
        // Always uses the record's getDefaultTableName as the table name.
        return buildCreateTable(record, record.getDefaultTableName());
    }

    /**
     * Lists the columns in getAllFields order with one ? for each underscore field, whatever its
     * type. Example: fields id_ and name_ with cut-underline on give insert into T (id,name)
     * values (?,?).
     */
    @NonNull
    public static String getInsertSql(String tableName, DbRecord record)
    {
        Field[] fields = ReflectionUtils.getAllFields(record.getClass());

        final StringBuilder insert = new StringBuilder(255).append("insert into ").append(tableName);
        StringBuilder fieldStmt = new StringBuilder(255);
        fieldStmt.append(" (");
        StringBuilder valueStmt = new StringBuilder(255);
        valueStmt.append(" (");

        for (int i = 0; i < fields.length; i++)
        {
            final Field field = fields[i];
            if (!field.isAccessible())
            {
                PrivilegedAction action = new PrivilegedAction()
                {
                    @Override
                    public Object run()
                    {
                        field.setAccessible(true);
                        return null;
                    }
                };

                AccessController.doPrivileged(action);
            }

            String fieldName = field.getName();
            if (fieldName.endsWith("_"))
            {
                fieldStmt.append(getColumnName(record, fieldName)).append(",");
                valueStmt.append("?,");
            }
        }

        // Drops the trailing comma left by the loop. The check leaves the opening parenthesis in
        // place when no column was added, which yields () values ().
        if (fieldStmt.charAt(fieldStmt.length() - 1) == ',')
        {
            fieldStmt.deleteCharAt(fieldStmt.length() - 1);
        }
        fieldStmt.append(") ");

        if (valueStmt.charAt(valueStmt.length() - 1) == ',')
        {
            valueStmt.deleteCharAt(valueStmt.length() - 1);
        }
        valueStmt.append(") ");

        insert.append(fieldStmt.toString()).append("values").append(valueStmt.toString());
        return insert.toString();
    }

    /**
     * Creates a fresh instance of the field's declared type through its no-argument constructor
     * and fills it with fromJson. Null or empty text leaves the field unchanged.
     * IllegalAccessException is passed up to fillFromCursor, which logs it, while the other
     * failures are logged here and the field is left as it was.
     */
    private static void readJsonField(DbRecord record, Cursor cursor, Field[] fields, int columnIndex, int filedIndex)
        throws IllegalAccessException
    {
        String errorMsg = "can not find class";
        try
        {
            String jsonString = cursor.getString(columnIndex);
            if (!TextUtils.isEmpty(jsonString))
            {
                JSONObject jsonObj = new JSONObject(jsonString);
                JsonBean bean = (JsonBean) fields[filedIndex].getType().newInstance();
                bean.fromJson(jsonObj);
                fields[filedIndex].set(record, bean);
            }
            return;
        }
        catch (JSONException e)
        {
            errorMsg = "can not paser json";
        }
        catch (InstantiationException e)
        {
            errorMsg = "can not instance ";
        }
        catch (ClassNotFoundException e)
        {
            errorMsg = "can not find class";
        }
        AppLogger2.logError("DataSourceUtil", errorMsg);
    }

    /**
     * Splits the stored text back into Strings, whatever element type was written. For example,
     * a|###|b gives [a, b], and String.split drops trailing empty parts, so a|###| gives [a].
     */
    private static void readListField(DbRecord record, Cursor cursor, Field[] fields, int columnIndex,
        int filedIndex)
    {
        try
        {
            String value3 = cursor.getString(columnIndex);
            if (!TextUtils.isEmpty(value3))
            {
                // the separator contains regex metacharacters, so it is matched literally
                String[] temp = value3.split(Pattern.quote(SEPARATOR));
                // Arrays.asList returns a fixed-size list backed by the array, so add or remove on
                // the field later throws UnsupportedOperationException.
                List<String> list = Arrays.asList(temp);
                fields[filedIndex].set(record, list);
            }
        }
        catch (IllegalAccessException e)
        {
            AppLogger2.logError("DataSourceUtil", "get list value illegal option");
        }
    }

    /**
     * Always begins with an _id INTEGER autoincrement primary key, then adds one column for each
     * underscore field whose type maps to a column type. Fields of other types are left out.
     * Example: with cut-underline on, long time_ and a JsonBean info_ add the columns time INTEGER
     * and info TEXT.
     */
    private static String buildCreateTable(DbRecord record, String tableName)
    {
        Field[] fields = ReflectionUtils.getAllFields(record.getClass());

        final StringBuilder create = new StringBuilder();
        create.append("create table ");
        create.append(tableName);
        create.append(" ( ");
        create.append("_id INTEGER primary key autoincrement ");

        for (int i = 0; i < fields.length; i++)
        {
            final Field field = fields[i];
            if (!field.isAccessible())
            {
                PrivilegedAction action = new PrivilegedAction()
                {
                    @Override
                    public Object run()
                    {
                        field.setAccessible(true);
                        return null;
                    }
                };

                AccessController.doPrivileged(action);
            }

            String name = field.getName();

            if (!name.endsWith("_"))
            {
                continue;
            }

            String typeName = field.getType().getSimpleName();
            String typeValue = columnTypes.get(typeName);

            // Bean subclasses fall back to the JsonBean entry, and lists fall back to TEXT through
            // the String entry, because their simple names are not keys in columnTypes.
            if (typeValue == null && JsonBean.class.isAssignableFrom(field.getType()))
            {
                typeValue = columnTypes.get("JsonBean");
            }

            if (typeValue == null && List.class.isAssignableFrom(field.getType()))
            {
                typeValue = columnTypes.get("String");
            }

            if (typeValue != null)
            {
                String columnName = getColumnName(record, name);
                create.append(" , ");
                create.append(columnName).append(" ").append(typeValue);
            }
        }

        create.append(" ) ");
        return create.toString();
    }

    /**
     * Unlike bindJsonField, a toJson failure still puts a value, an empty string, so the column is
     * present in the ContentValues.
     */
    private static void putJsonValue(String column, ContentValues contentValue, JsonBean bean)
    {
        String value;
        try
        {
            value = bean.toJson();
        }
        catch (IllegalAccessException e)
        {
            value = "";
            AppLogger2.logError("DataSourceUtil", "can not toJson");
        }
        contentValue.put(column, value);
    }
}
