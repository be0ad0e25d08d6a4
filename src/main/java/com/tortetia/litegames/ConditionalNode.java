package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * A binary operation: left operand, operator (an IntValue) and right operand; for '?' the right operand is a RangeNode.
 */
public class ConditionalNode extends ExpressionList {
    public ConditionalNode(Expression[] children) {
        super(children);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitConditional(this);
    }
}
