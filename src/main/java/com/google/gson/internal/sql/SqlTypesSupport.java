package com.google.gson.internal.sql;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Holds adapters for java.sql types. All other static fields are non-null only when the
 * SUPPORTS_SQL_TYPES flag is true.
 */
public final class SqlTypesSupport {
    public static final boolean SUPPORTS_SQL_TYPES;
    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> DATE_DATE_TYPE = null;
    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> TIMESTAMP_DATE_TYPE = null;
    public static TypeAdapterFactory DATE_FACTORY = null;
    public static TypeAdapterFactory TIME_FACTORY = null;
    public static TypeAdapterFactory TIMESTAMP_FACTORY = null;

    private SqlTypesSupport() {
    }

    static {
        // Probe whether the java.sql types are available on this platform
        boolean supported;
        try {
            Class.forName("java.sql.Date");
            supported = true;
        } catch (ClassNotFoundException unused) {
            supported = false;
        }
        SUPPORTS_SQL_TYPES = supported;
        if (supported) {
            // Converts through getTime(), which keeps the millisecond instant and drops any
            // subclass state.
            DATE_DATE_TYPE = new DefaultDateTypeAdapter.DateType<Date>(Date.class) {
                @Override
                protected Date deserialize(java.util.Date date) {
                    return new Date(date.getTime());
                }
            };
            TIMESTAMP_DATE_TYPE = new DefaultDateTypeAdapter.DateType<Timestamp>(Timestamp.class) {
                @Override
                protected Timestamp deserialize(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };
            // The sql adapter classes are touched only on this branch, so they never load when the
            // probe fails.
            DATE_FACTORY = SqlDateTypeAdapter.FACTORY;
            TIME_FACTORY = SqlTimeTypeAdapter.FACTORY;
            TIMESTAMP_FACTORY = SqlTimestampTypeAdapter.FACTORY;
        } else {
        // Callers must check SUPPORTS_SQL_TYPES before using these fields, or they will get a
        // NullPointerException.
        DATE_DATE_TYPE = null;
        TIMESTAMP_DATE_TYPE = null;
        DATE_FACTORY = null;
        TIME_FACTORY = null;
        TIMESTAMP_FACTORY = null;
        }
    }
}
