package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * A member read: the object, then the member's name.
 */
public class MemberAccessNode extends ExpressionList {
    public MemberAccessNode(Expression[] children) {
        super(children);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitMemberAccess(this);
    }
}
