/*
 * Describes a callable type by its name, return type and parameter types, built on ClassObject
 * with its own resource table and object grid; toString renders it as a signature.
 */
package com.tortetia.litegames;

public class FunctionType extends ClassObject implements CallableType {
    private final ValueType returnType;
    private final ValueType[] paramTypes;
    private final int[] indices;

    private final String name;

    public FunctionType(String name, ValueType returnType, ValueType[] paramTypes) {
        // The short form passes an empty indices array and a new ResourceTableImpl and
        // FrameStorage, each built from the function name.
        this(name, returnType, paramTypes, new int[0], new ResourceTableImpl(name), new FrameStorage(name));
    }

    public FunctionType(String name,
                        ValueType returnType,
                        ValueType[] paramTypes,
                        int[] indices,
                        ResourceTable resourceTable,
                        ObjectGrid objectGrid) {
        super(name, resourceTable, objectGrid);
        this.returnType = returnType;
        this.paramTypes = paramTypes;
        this.indices = indices;
        this.name = name;
    }

    @Override
    public boolean isAssignableFrom(ValueType assignedType) {
        // Matching is by identity: only this exact instance or ValueType.ANY passes, so two
        // FunctionType objects with equal signatures do not match each other.
        return this == assignedType || assignedType == ValueType.ANY;
    }

    @Override
    public ValueType getReturnType() {
        return returnType;
    }

    public int[] getIndices() {
        return indices;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(name);
        result.append("(");
        String separator = "";
        // Example: name "f", params [A, B] and return R give "f(A,B) -> R"; the separator starts
        // empty, so no comma comes before the first parameter.
        for (ValueType param : paramTypes) {
            result.append(separator);
            result.append(param);
            separator = ",";
        }
        result.append(") -> ").append(returnType);
        return result.toString();
    }
}
