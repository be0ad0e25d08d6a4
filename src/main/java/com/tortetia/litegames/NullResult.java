/*
 * A single shared class object named "null" that any class object type accepts as assignable.
 */
package com.tortetia.litegames;

/**
 * singleton class object named "null".
 */
public class NullResult extends ClassObject
{
    private final static NullResult INSTANCE = new NullResult();

    private NullResult()
    {
        super("null", null, null);
    }

    public static NullResult getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean isAssignableFrom(ValueType rhs)
    {
        // Holds for every ClassObject, including this instance, and is false for any other
        // ValueType.
        return rhs instanceof ClassObject;
    }
}
