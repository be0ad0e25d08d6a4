package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;
import com.huawei.bohr.api.exception.SystemException;

/**
 * An operator inside an operation node, holding its character code (two characters packed as
 * (first << 16) | second). The enclosing node reads the code; the operator is never visited on
 * its own.
 */
public class IntValue extends BaseNode2 {
    private final int code;

    public IntValue(Token2 token, int code) {
        super(token);
        this.code = code;
    }

    public int getValue() {
        return code;
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        throw SystemException.unexpectedCall();
    }
}
