/*
 * A syntax-tree node that keeps its operand expressions in ExpressionList; accept hands the node
 * to the visitor's visitBinary and returns its result.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * An operation on two operands.
 */
public class BinaryNode extends ExpressionList {
    public BinaryNode(Expression[] children) {
        super(children);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitBinary(this);
    }
}
