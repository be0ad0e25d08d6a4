/*
 * Type descriptor named "object", built with no further arguments, whose assignability check
 * accepts ValueType.OBJECT alone.
 */
package com.tortetia.litegames;

/**
 * Singleton type. Matching compares identity with ValueType.OBJECT, not equality.
 */
public class ObjectType extends ClassObject {
    private static final ObjectType INSTANCE = new ObjectType();

    /**
     * The instance is created when the class loads, and the private constructor blocks any other.
     */
    private ObjectType() {
        super("object", null, null);
    }

    public static ObjectType getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isAssignableFrom(ValueType type) {
        return type == ValueType.OBJECT;
    }
}
