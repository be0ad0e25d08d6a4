package com.tortetia.litegames;

/**
 * The type of script arrays. Its members, shared by every array, are in DEFAULT_PARENT (names and
 * types) and DEFAULT_PROPERTIES (values); a member that works on one array is a ValueListener,
 * which the array attaches itself to when the member is read.
 */
public interface EvaluationContext extends ValueType {
    ResourceTable DEFAULT_PARENT = ArrayMembers.table();

    ObjectGrid DEFAULT_PROPERTIES = ArrayMembers.values();

    ValueType getElementType();

    ObjectGrid getSource();

    /**
     * A member of arrays that works on the array it was read from.
     */
    interface ValueListener {
        void attach(ValueList list);
    }
}
