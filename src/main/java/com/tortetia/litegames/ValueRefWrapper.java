/*
 * Expression node wrapping a Node; accepting a visitor dispatches to its visitValueRef method.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class ValueRefWrapper extends NodeExpression {

    public ValueRefWrapper(Node type) {
        super(type);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitValueRef(this);
    }

}
