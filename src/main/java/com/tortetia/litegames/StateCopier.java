package com.tortetia.litegames;

public final class StateCopier {
    /**
     * The target part merges from the other node while the source part copies from it. Both nodes
     * must be non-null.
     */
    public static void copyState(SchemaNode target, SchemaNode source) {
        target.getTarget().mergeFrom(source.getTarget());
        target.getSource().copyFrom(source.getSource());
    }

    /**
     * Returns a new DataTable for the given label.
     */
    public static SchemaNode create(String label) {
        return new DataTable(label);
    }
}
