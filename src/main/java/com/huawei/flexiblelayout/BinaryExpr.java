/*
 * Base for two-operand expressions: it holds the left and right operands, which are assigned
 * through setLeft and setRight.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;

public abstract class BinaryExpr extends AbstractNamedExpr implements BinaryExprTarget {
    protected Evaluable left;

    protected Evaluable right;

    @Override
    public boolean isCacheable() {
        // Cacheable only once both operands have been set.
        return null != left && null != right;
    }

    @Override
    public void setLeft(Evaluable left) throws ExprException {
        this.left = left;
    }

    @Override
    public void setRight(Evaluable right) throws ExprException {
        this.right = right;
    }

}
