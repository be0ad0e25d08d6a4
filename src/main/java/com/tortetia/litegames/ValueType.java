package com.tortetia.litegames;

/**
 * A type of the script engine. Each type gives the value a variable of it starts with and tells
 * which other types may be assigned to it. The built-in types are the constants below.
 */
public interface ValueType {
    ValueType INT = IntType.getInstance();

    ValueType DOUBLE = DoubleTypeDescriptor.getInstance();

    ValueType BOOLEAN = BooleanTypeSpec.getInstance();

    ValueType STRING = StringType.getInstance();

    ValueType VOID = VoidType.getInstance();

    ValueType OBJECT = ObjectType.getInstance();

    ValueType NULL = NullResult.getInstance();

    /**
     * The type of a value whose type is only known when it runs; it may be assigned anywhere.
     */
    ValueType ANY = AnyType.getInstance();

    /**
     * The value of a type that has no plain value of its own (classes and objects).
     */
    Object EMPTY = NullValue.INSTANCE;

    /**
     * @return the value a variable of this type starts with
     */
    Object getValue();

    /**
     * @param other the type of the value to assign
     * @return whether a value of the other type may be assigned to this type
     */
    boolean isAssignableFrom(ValueType other);
}
