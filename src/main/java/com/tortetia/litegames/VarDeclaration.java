/*
 * Syntax node for a variable declaration whose child expressions hold the name, an optional type
 * reference and an optional initializer. A resolved type and initial value are set later through
 * setters. Visitors dispatch to visitVarDeclaration, and toString rebuilds a "var" source form
 * from the children.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class VarDeclaration extends ExpressionList {
    private ResourceEntry type;

    private ValueType initValue;


    public VarDeclaration(Expression[] subs) {
        super(subs);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitVarDeclaration(this);
    }

    public void setType(ResourceEntry type) {
        this.type = type;
    }

    public void setInitValue(ValueType initValue) {
        this.initValue = initValue;
    }

    public ResourceEntry getType() {
        return type;
    }

    public ValueType getInitValue() {
        return initValue;
    }

    public Expression getInitializer() {
        // Child count decides the layout. With two children, the second is the initializer unless
        // it is an IdentifierNode, which counts as a type reference. With three, the third is the
        // initializer, and any other count has none.
        switch (size()) {
            case 2:
                Expression s = get(1);
                if (s instanceof IdentifierNode) {
                    return null;
                }
                return s;
            case 3:
                return get(2);
            default:
                return null;
        }
    }

    public ExpressionNode getIdentifier() {
        return (ExpressionNode) get(0);
    }

    /**
     * Only an IdentifierNode in the second slot counts as a type reference, so a two-child node
     * holding an initializer returns null here.
     */
    public IdentifierNode getTypeRef() {
        if (size() < 2) {
            return null;
        }
        Expression s = get(1);
        if (s instanceof IdentifierNode) {
            return (IdentifierNode) s;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("var");
        builder.append(" ");
        builder.append(getIdentifier());

        // The type reference is appended right after the identifier with no separator added
        // between them.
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
