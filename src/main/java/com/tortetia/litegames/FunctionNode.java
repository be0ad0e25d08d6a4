package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * A function declaration: "function name(a: int, b: int): int { ... }". Its children are the
 * name, the parameters (a PairSequence of names and type names), the return type name when given,
 * and the body. Name lookup gives it its FunctionType.
 */
public class FunctionNode extends ExpressionList {
    private FunctionType type;

    public FunctionNode(Expression[] children) {
        super(children);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitFunction(this);
    }

    public ExpressionNode getName() {
        return (ExpressionNode) get(0);
    }

    public PairSequence getParameters() {
        return (PairSequence) get(1);
    }

    /**
     * @return the return type name, or null when none is given
     */
    public IdentifierNode getReturnType() {
        return size() == 4 ? (IdentifierNode) get(2) : null;
    }

    public BlockStatement getBody() {
        return (BlockStatement) get(size() - 1);
    }

    public FunctionType getType() {
        return type;
    }

    public void setType(FunctionType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "function " + getName() + getParameters() + " {" + System.lineSeparator() + getBody() + "}";
    }
}
