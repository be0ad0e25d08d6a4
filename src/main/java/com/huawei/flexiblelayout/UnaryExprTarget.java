/*
 * Evaluable expression with one operand, whose setter may throw ExprException.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;

public interface UnaryExprTarget extends Evaluable {
    public void setOperand(Evaluable expr) throws ExprException;
}
