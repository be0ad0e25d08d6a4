package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * Represent a block statement.
 *
 */
public class BlockStatement extends ExpressionList {
    private ResourceTable block;

    /**
     * Construct the statement with expressions.
     *
     * @param elements the elements of the block statement.
     */
    public BlockStatement(Expression[] elements) {
        super(elements);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitBlockStatement(this);
    }

    public ResourceTable setBlock(ResourceTable table) {
        // Wraps the table in a scope named "block", keeps it and returns the wrapper; this must
        // run before wrapAsBlock.
        return this.block = new ResourceTableImpl(table, "block");
    }

    /**
     * Wrap a grid as a block.
     *
     * @param delegate the delegate grid.
     */
    public ObjectGrid wrapAsBlock(ObjectGrid delegate) {
        // The frame size follows the block table set by setBlock.
        return new FrameStorage(block.size(), delegate, "block");
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Expression expression : getElements()) {
            builder.append(expression).append(";").append(System.lineSeparator());
        }
        return builder.toString();
    }

}
