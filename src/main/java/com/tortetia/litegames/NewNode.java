package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * "new" with a type name and its arguments: new T(args).
 */
public class NewNode extends ExpressionList {
    public NewNode(Expression[] children) {
        super(children);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitNew(this);
    }
}
