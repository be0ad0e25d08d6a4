/*
 * A query whose count method reads a single long from a one-row, one-column cursor. create passes
 * the initial values through toStringArray into a QueryBuilder, which builds the query through
 * createQuery, and copy asks the same builder for another instance.
 */
package com.tortetia.litegames;

import android.database.Cursor;

import org.greenrobot.greendao.DaoException;

public class DaoQuery<T> extends AbstractEntityDao<T> {

    private final QueryBuilder<T> builder;

    static <T2> DaoQuery<T2> create(org.greenrobot.greendao.a_2<T2, ?> dao, String sql, Object[] initialValues) {
        QueryBuilder<T2> builder = new QueryBuilder<T2>(dao, sql, toStringArray(initialValues));
        return builder.build();
    }

    private DaoQuery(QueryBuilder<T> builder, org.greenrobot.greendao.a_2<T, ?> dao, String sql,
                     String[] initialValues) {
        super(dao, sql, initialValues);
        this.builder = builder;
    }

    public long count() {
        assertOwnerThread();
        Cursor cursor = database.getDatabase().d(tableName, columnNames);
        try {
            // The cursor must hold exactly one row with one column; no row, a second row or
            // another column count each throw DaoException, and the finally block closes the
            // cursor on every path.
            if (!cursor.moveToNext()) {
                throw new DaoException("No result for count");
            }
            if (!cursor.isLast()) {
                throw new DaoException("Unexpected row count: " + cursor.getCount());
            }
            if (cursor.getColumnCount() != 1) {
                throw new DaoException("Unexpected column count: " + cursor.getColumnCount());
            }
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    public DaoQuery<T> copy() {
        return builder.copy(this);
    }


    private static final class QueryBuilder<T2> extends AbstractQueryData<T2, DaoQuery<T2>> {

        private QueryBuilder(org.greenrobot.greendao.a_2<T2, ?> dao, String sql, String[] initialValues) {
            super(dao, sql, initialValues);
        }

        @Override
        protected DaoQuery<T2> createQuery() {
            // Each query gets its own clone of the value array, so later changes to one query's
            // array do not reach the builder or other copies.
            return new DaoQuery<T2>(this, dao, sql, initialValues.clone());
        }

    }

}
