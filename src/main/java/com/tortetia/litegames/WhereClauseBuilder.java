/*
 * Builds WHERE clauses from greenDAO WhereConditions for one DAO. Each PropertyCondition is
 * checked against the DAO's own Property objects before it is stored or rendered. appendConditions
 * writes the stored conditions joined by AND and appends their bound values in the same order as
 * the placeholders. combineConditions merges two or more conditions into one parenthesised
 * RawCondition with a caller-chosen operator.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;

class WhereClauseBuilder<T> {

    private final AbstractDao<T, ?> dao;
    private final List<WhereCondition> conditions;
    private final String tableName;

    WhereClauseBuilder(AbstractDao<T, ?> dao, String tableName) {
        this.dao = dao;
        this.tableName = tableName;
        conditions = new ArrayList<WhereCondition>();
    }

    /**
     * Conditions are checked one at a time, so a DaoException on a later one leaves the earlier
     * ones already added.
     */
    void addCondition(WhereCondition where, WhereCondition... whereAdditionals) {
        checkCondition(where);
        conditions.add(where);
        for (WhereCondition whereCondition : whereAdditionals) {
            checkCondition(whereCondition);
            conditions.add(whereCondition);
        }
    }

    /**
     * Renders with the tableName field, whereas appendConditions uses the prefix passed to it.
     */
    void appendCondition(StringBuilder builder, List<Object> values, WhereCondition where) {
        checkCondition(where);
        where.appendTo(builder, tableName);
        where.appendValuesTo(values);
    }

    void appendConditions(StringBuilder builder, String tablePrefix, List<Object> values) {
        ListIterator<WhereCondition> iterator = conditions.listIterator();
        while (iterator.hasNext()) {
            // hasPrevious is false only before the first element, so " AND " goes between
            // conditions: three conditions give "c1 AND c2 AND c3".
            if (iterator.hasPrevious()) {
                builder.append(" AND ");
            }
            WhereCondition where = iterator.next();
            where.appendTo(builder, tablePrefix);
            where.appendValuesTo(values);
        }
    }

    void checkCondition(WhereCondition where) {
        if (where instanceof WhereCondition.PropertyCondition) {
            checkPropertyInDao(((WhereCondition.PropertyCondition) where).property);
        }
    }

    /**
     * Matches by identity (==) against the DAO's Property instances, so a separately built
     * Property with the same name is rejected; with a null dao nothing is checked.
     */
    void checkPropertyInDao(Property property) {
        if (dao != null) {
            for (Property tableProperty : dao.getProperties()) {
                if (property == tableProperty) {
                    return;
                }
            }
            throw new DaoException("Property '" + property.name + "' is not part of " + dao);
        }
    }

    WhereCondition combineConditions(String combineOp, WhereCondition where1, WhereCondition where2,
                                     WhereCondition... wheres) {
        // Example: combineConditions(" OR ", a, b) gives "(a OR b)" with a's values before b's;
        // combineOp is inserted as given, so it must include its own spaces.
        StringBuilder builder = new StringBuilder("(");
        List<Object> values = new ArrayList<Object>();

        appendCondition(builder, values, where1);
        builder.append(combineOp);
        appendCondition(builder, values, where2);

        for (WhereCondition condition : wheres) {
            builder.append(combineOp);
            appendCondition(builder, values, condition);
        }

        return new WhereCondition.RawCondition(builder.append(')').toString(), values.toArray());
    }

    /**
     * True until addCondition has stored at least one condition.
     */
    boolean hasNoConditions() {
        return conditions.isEmpty();
    }
}
