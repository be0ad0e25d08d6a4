/*
 * An expression node that keeps its operands in the inherited children; accept returns whatever
 * the visitor's visitUnary returns for it.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * An operation on one operand.
 */
public class UnaryNode extends ExpressionList {
    public UnaryNode(Expression[] children) {
        super(children);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitUnary(this);
    }
}
