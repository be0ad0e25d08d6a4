package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class VarDeclaration extends ExpressionList {
    private TypeInfo type;

    private ValueType initValue;


    public VarDeclaration(Expression[] subs) {
        super(subs);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitVarDeclaration(this);
    }

    public void setType(TypeInfo type) {
        this.type = type;
    }

    public void setInitValue(ValueType initValue) {
        this.initValue = initValue;
    }

    public TypeInfo getType() {
        return type;
    }

    public ValueType getInitValue() {
        return initValue;
    }

    /**
     * Children are identifier, optional TypeRef, optional initializer. With two children the
     * second is the initializer unless it is a TypeRef, and with three the third is. Any other
     * count has no initializer.
     */
    public Expression getInitializer() {
        switch (getChildCount()) {
            case 2:
                Expression s = getChild(1);
                if (s instanceof TypeRef) {
                    return null;
                }
                return s;
            case 3:
                return getChild(2);
            default:
                return null;
        }
    }

    public ExpressionNode getIdentifier() {
        return (ExpressionNode) getChild(0);
    }

    public TypeRef getTypeRef() {
        // Child 1 is either the TypeRef or, in "var x = 1" form, the initializer; null is returned
        // for the latter.
        Expression s = getChild(1);
        if (s instanceof TypeRef) {
            return (TypeRef) s;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("var");
        builder.append(" ");
        builder.append(getIdentifier());

        // The TypeRef text is appended directly after the identifier with no separator.
        if (getTypeRef() != null) {
            builder.append(getTypeRef());
        }

        if (getInitializer() != null) {
            builder.append(" = ");
            builder.append(getInitializer());
        }

        return builder.toString();
    }

}
