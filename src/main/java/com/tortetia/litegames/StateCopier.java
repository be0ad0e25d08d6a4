package com.tortetia.litegames;

public final class StateCopier {
    /**
     * The target part takes the other node's entries while the source part takes its grid as
     * parent. Both nodes must be non-null.
     */
    public static void copyState(SchemaNode target, SchemaNode source) {
        target.getTarget().addAll(source.getTarget());
        target.getSource().setParent(source.getSource());
    }

    /**
     * Returns a new DataTable for the given label.
     */
    public static SchemaNode create(String label) {
        return new DataTable(label);
    }
}
