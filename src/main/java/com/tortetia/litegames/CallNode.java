/*
 * A syntax-tree node whose ExpressionList children are the callee and then its arguments; accept
 * hands it to the visitor's visitCall.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * A call: the callee, then its arguments.
 */
public class CallNode extends ExpressionList {
    public CallNode(Expression[] children) {
        super(children);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitCall(this);
    }
}
