/*
 * Runs a raw SQL query through a greenDAO AbstractDao and loads entities from the cursor.
 * QueryBuilder stores the DAO, SQL, parameter strings, offset and limit and, as a
 * ThreadSessionPool, produces QueryList instances. Each produced instance gets its own copy of the
 * parameter array. list and unique call checkThread, run the query against the DAO's database, and
 * hand the cursor to daoAccess.
 */
package com.tortetia.litegames;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class QueryList<T> extends QueryBase<T> {
   private final QueryList.QueryBuilder<T> builder;

   private QueryList(QueryList.QueryBuilder<T> builder, AbstractDao<T, ?> dao, String sql, String[] initialValues, int offset, int limit) {
      super(dao, sql, initialValues, offset, limit);
      this.builder = builder;
   }

   static <T2> QueryList<T2> createInternal(AbstractDao<T2, ?> dao, String sql, Object[] initialValues, int offset, int limit) {
      QueryList.QueryBuilder<T2> builder = new QueryList.QueryBuilder<>(dao, sql, QueryUtils.toStringArray(initialValues), offset, limit);
      // Turns the parameters into strings once, builds a new builder, and returns the QueryList it
      // provides.
      return (QueryList)builder.getSession();
   }

   public static <T2> QueryList<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
      return createInternal(dao, sql, initialValues, -1, -1);
   }

   public QueryList<T> forCurrentThread() {
      // Delegates to the builder that created this instance, passing this instance in.
      return this.builder.resolveSession(this);
   }

   public List<T> list() {
      this.checkThread();
      Cursor cursor = this.dao.getDatabase().rawQuery(this.sql, this.parameters);
      return this.daoAccess.loadAllAndCloseCursor(cursor);
   }

   public T unique() {
      this.checkThread();
      Cursor cursor = this.dao.getDatabase().rawQuery(this.sql, this.parameters);
      // Runs the same raw query as list but loads a single entity through
      // loadUniqueAndCloseCursor.
      return this.daoAccess.loadUniqueAndCloseCursor(cursor);
   }

   private static final class QueryBuilder<T2> extends ThreadSessionPool<T2, QueryList<T2>> {
      private final int limit;
      private final int offset;

      QueryBuilder(AbstractDao<T2, ?> dao, String sql, String[] initialValues, int offset, int limit) {
         super(dao, sql, initialValues);
         this.offset = offset;
         this.limit = limit;
      }

      @Override
      protected QueryList<T2> createSession() {
         // Cloning gives each new QueryList its own parameter array, so writes to it leave the
         // builder's array and other instances' arrays unchanged.
         String[] vClone = (String[])this.values.clone();
         return new QueryList<>(this, this.dao, this.tableName, vClone, this.offset, this.limit);
      }
   }
}
