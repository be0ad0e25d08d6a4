package com.tortetia.litegames;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.appgallery.datastorage.database.EnableDatabase;
import com.huawei.appgallery.datastorage.database.RecordBase;
import com.huawei.appgallery.datastorage.database.impl.process.DefaultProcess;
import com.huawei.appgallery.datastorage.database.impl.process.ProcessRegistry;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps the fields of a datastorage RecordBase to table columns by reflection. A column is a field
 * marked @EnableDatabase, declared in the record class or any superclass, and is named exactly as
 * the field (taskId, mediaId_). Its DataProcess is the one the annotation names; with none named,
 * the one registered for the field type, or the enum process for an enum field. Table scheme,
 * insert SQL, statement binding, ContentValues and cursor reading all walk the same field order.
 */
public final class RecordHelper {
    private static final String TAG = "RecordHelper";

    private static final Map<Class<?>, List<Column>> COLUMNS = new ConcurrentHashMap<>();

    private RecordHelper() {
    }

    /**
     * One stored field with its process.
     */
    private static final class Column {
        final Field field;
        final DataProcess process;

        Column(Field field, DataProcess process) {
            this.field = field;
            this.process = process;
        }
    }

    /**
     * Creates a record through its no-argument constructor, which may be non-public. Returns null
     * when it cannot be created.
     */
    public static <T extends RecordBase> T createRecord(Class<T> recordClass) {
        try {
            Constructor<T> constructor = recordClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            LogProxy.instance.error(TAG, "create record failed:" + recordClass.getSimpleName() + ":" + e.getClass().getSimpleName());
            return null;
        }
    }

    public static String getTableScheme(RecordBase record) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(record.getDefaultTableName()).append(" (");
        boolean first = true;
        for (Column column : getColumns(record.getClass())) {
            if (!first) {
                sql.append(", ");
            }
            sql.append(column.field.getName()).append(' ').append(column.process.getColumnType());
            first = false;
        }
        return sql.append(')').toString();
    }

    /**
     * Insert SQL with one parameter per column, in the order bindStatement binds them.
     */
    public static String getInsertSqlStatement(String tableName, RecordBase record) {
        StringBuilder names = new StringBuilder();
        StringBuilder params = new StringBuilder();
        for (Column column : getColumns(record.getClass())) {
            if (names.length() > 0) {
                names.append(", ");
                params.append(", ");
            }
            names.append(column.field.getName());
            params.append('?');
        }
        return "INSERT INTO " + tableName + " (" + names + ") VALUES (" + params + ")";
    }

    /**
     * Binds every column from 1 on; a null value binds NULL so no value of a previous row stays.
     */
    @SuppressWarnings("unchecked")
    public static void bindStatement(RecordBase record, SQLiteStatement statement) {
        int index = 1;
        for (Column column : getColumns(record.getClass())) {
            try {
                Object value = column.field.get(record);
                if (value == null) {
                    statement.bindNull(index);
                } else {
                    column.process.bindValue(statement, index, value);
                }
            } catch (IllegalAccessException e) {
                LogProxy.instance.error(TAG, "bind value failed:" + column.field.getName());
                statement.bindNull(index);
            }
            index++;
        }
    }

    @SuppressWarnings("unchecked")
    public static ContentValues toContentValues(RecordBase record) {
        ContentValues values = new ContentValues();
        for (Column column : getColumns(record.getClass())) {
            try {
                column.process.putValue(values, column.field.getName(), column.field.get(record));
            } catch (IllegalAccessException e) {
                LogProxy.instance.error(TAG, "put value failed:" + column.field.getName());
            }
        }
        return values;
    }

    /**
     * Sets each column field from the cursor's current row; a field whose column the cursor lacks
     * keeps its value.
     */
    public static void fillBean(RecordBase record, Cursor cursor) {
        for (Column column : getColumns(record.getClass())) {
            int index = cursor.getColumnIndex(column.field.getName());
            if (index >= 0) {
                column.process.readValue(record, column.field, cursor, index);
            }
        }
    }

    private static List<Column> getColumns(Class<?> recordClass) {
        List<Column> columns = COLUMNS.get(recordClass);
        if (columns == null) {
            columns = findColumns(recordClass);
            COLUMNS.put(recordClass, columns);
        }
        return columns;
    }

    /**
     * Superclass fields come first, then each class's fields in declaration order.
     */
    private static List<Column> findColumns(Class<?> recordClass) {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = recordClass; c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        List<Column> columns = new ArrayList<>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                EnableDatabase annotation = field.getAnnotation(EnableDatabase.class);
                if (annotation == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                DataProcess process = findProcess(field, annotation);
                if (process == null || process.getColumnType() == null) {
                    LogProxy.instance.error(TAG, "no process for field:" + field.getName());
                    continue;
                }
                field.setAccessible(true);
                columns.add(new Column(field, process));
            }
        }
        return columns;
    }

    private static DataProcess findProcess(Field field, EnableDatabase annotation) {
        Class<? extends DataProcess> processClass = annotation.getProcess();
        if (processClass != DefaultProcess.class) {
            try {
                Constructor<? extends DataProcess> constructor = processClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (Exception e) {
                LogProxy.instance.error(TAG, "create process failed:" + processClass.getSimpleName());
                return null;
            }
        }
        DataProcess process = ProcessRegistry.processors.get(field.getType());
        if (process == null && field.getType().isEnum()) {
            process = ProcessRegistry.enumProcesses.get(Enum.class);
        }
        return process;
    }
}
