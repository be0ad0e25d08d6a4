package com.tortetia.litegames;

import com.huawei.flexiblelayout.parser.expr.ExprException;

/**
 * Visitor
 *
 */
public interface ExprVisitor extends Operator {

    /**
     * Handler operator on enter.
     *
     * @param expression the operator to handle
     */
    void onEnter(Operator expression) throws ExprException;

    /**
     * Handler operator on exit.
     *
     * @param expression the operator to handle
     */
    void onExit(Operator expression) throws ExprException;
}
