/*
 * Base token carrying a source location; subclasses supply a name and a kind. getPrecedence and
 * each as-method throw an unsupported-operation error unless a subclass overrides it. toString
 * returns the name.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.SystemException;

public abstract class Token2
{
    private final EvalContext location;

    public static final Token2 EOF;

    static {
        // A single shared end-of-input token: its location fields are all -1, its name is "EOF"
        // and its kind is -1.
        EOF = new Token2(new EvalContext(-1, (short)-1, (short)-1)) {
            @Override
            public String getName() {
                return "EOF";
            }

            @Override
            public byte getKind() {
                return -1;
            }
        };
    }

    public Token2(final EvalContext location) {
        this.location = location;
    }

    public abstract String getName();

    public abstract byte getKind();

    public int getPrecedence() {
        throw SystemException.unsupportedOperation();
    }

    public OperatorInfo asOperator() {
        throw SystemException.unsupportedOperation();
    }

    public BoolConstant asNode() {
        throw SystemException.unsupportedOperation();
    }

    public DoubleValue asTypeInfo() {
        throw SystemException.unsupportedOperation();
    }

    public ExpressionValue asValueSpec() {
        throw SystemException.unsupportedOperation();
    }

    public EvalContext getLocation() {
        return this.location;
    }

    @Override
    public String toString() {
        return this.getName();
    }

}
