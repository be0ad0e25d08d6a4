/*
 * create turns the initial values into strings and has a QueryBuilder obtain the query; build
 * gives each new Query2 its own clone of the parameter array. execute must run on the owner thread
 * and joins a running transaction instead of opening a nested one.
 */
package com.tortetia.litegames;

import org.greenrobot.greendao.AbstractDao;

/**
 * Runs its SQL statement with the bound parameters on the DAO's database, inside a
 * transaction unless one is already running.
 *
 * @param <T> The entity type of the DAO.
 */
public class Query2<T> extends AbstractEntityDao<T> {

    private final QueryBuilder<T> builder;

    private Query2(QueryBuilder<T> builder, AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        super(dao, sql, initialValues);
        this.builder = builder;
    }

    /**
     * Internal query creation method
     */
    static <T2> Query2<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
        QueryBuilder<T2> queryBuilder = new QueryBuilder<>(dao, sql, toStringArray(initialValues));
        return queryBuilder.obtain();
    }

    public void execute() {
      assertOwnerThread();
      CipherDatabase cipherDatabase = database.getDatabase();
      // When a transaction is already open, the statement runs inside it, so the caller's
      // transaction decides commit or rollback.
      if (cipherDatabase.inTransaction()) {
        database.getDatabase().execSQL(tableName, columnNames);
      } else {
        cipherDatabase.beginTransaction();
        try {
          database.getDatabase().execSQL(tableName, columnNames);
          // This is marked successful only after execSQL returns; if it throws, this is skipped
          // and endTransaction rolls back.
          cipherDatabase.setTransactionSuccessful();
        } finally {
          cipherDatabase.endTransaction();
        }
      }
    }

    private static final class QueryBuilder<T2> extends QueryFactory<T2, Query2<T2>> {
        private QueryBuilder(AbstractDao<T2, ?> dao, String op, String[] initialValues) {
            super(dao, op, initialValues);
        }

        @Override
        protected Query2<T2> build() {
            String op = sql;
            AbstractDao<T2, ?> dao = this.dao;
            // Cloning keeps changes to one query's parameters from reaching other queries built by
            // the same builder.
            String[] initValues = parameters.clone();
            return new Query2<T2>(this, dao, op, initValues);
        }
    }
}
