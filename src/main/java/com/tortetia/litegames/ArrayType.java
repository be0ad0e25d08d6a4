/*
 * Represents an array value type named "Array" whose assignability is decided by its element type,
 * so nested arrays are compared element type by element type down to the innermost one.
 */
package com.tortetia.litegames;

public class ArrayType extends ClassObject implements EvaluationContext {
    private final ValueType elementType;

    public ArrayType(ValueType valueType) {
        super("Array", EvaluationContext.DEFAULT_PARENT, EvaluationContext.DEFAULT_PROPERTIES);
        this.elementType = valueType;
    }

    @Override
    public boolean isAssignableFrom(ValueType valueType) {
        // Example: [A] accepts [B] when A accepts B, recursing through nested arrays; NULL is also
        // accepted, while any non-array type is rejected.
        return ((valueType instanceof ArrayType && this.elementType.isAssignableFrom(((ArrayType) valueType).elementType)) || valueType == ValueType.NULL);
    }

    @Override
    public ValueType getElementType() {
        return this.elementType;
    }

    @Override
    public String toString() {
        // Renders as the element type in brackets, so an array of arrays prints with two brackets
        // on each side.
        return "[" + this.elementType + "]";
    }
}
