package com.tortetia.litegames;

/**
 * Singleton type. Matching compares identity with ExprBase.OBJECT_TYPE, not equality.
 */
public class ObjectType extends ObjectBaseType {
    private static final ObjectType INSTANCE = new ObjectType();

    private ObjectType() {
        super("object", null, null);
    }

    public static ObjectType getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matchesType(ExprBase type) {
        return type == ExprBase.OBJECT_TYPE;
    }
}
