package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * A type name, as in "var x: int".
 */
public class IdentifierNode extends BaseNode2 {
    private ResourceEntry entry;

    public IdentifierNode(Token2 token) {
        super(token);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitIdentifier(this);
    }

    public String getName() {
        return node.getName();
    }

    /**
     * @return where name lookup found the type name
     */
    public ResourceEntry getEntry() {
        return entry;
    }

    public void setEntry(ResourceEntry entry) {
        this.entry = entry;
    }
}
