/*
 * Evaluable expression whose left and right operands are set separately.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;

public interface BinaryExprTarget extends Evaluable {
    void setLeft(Evaluable expr) throws ExprException;

    void setRight(Evaluable expr) throws ExprException;
}
