package com.tortetia.litegames;

import com.huawei.bohr.api.exception.SystemException;

/**
 * Represents a bound object.
 *
 */
public class BoundMember implements GridLookup {
    private final String name;
    private final ClassObject owner;
    private final Object value;

    /**
     * Construct this object.
     * @param name The name of the object.
     * @param owner The owner instance.
     * @param value The bound value.
     */
    public BoundMember(String name, ClassObject owner, Object value) {
        this.name = name;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object get(int x, int y) {
        // The member comes from the owner's shared grid, so binding changes that same object.
        Object member = owner.getSource().get(x, y);

        // Fields and reflective methods are retargeted to this bound value before they are
        // returned.
        if (member instanceof FieldBinding) {
            ((FieldBinding) member).setTarget(value);
        } else if (member instanceof ReflectiveMethodCallable) {
            ((ReflectiveMethodCallable) member).setTarget(value);
        } else {
            // Any other member kind cannot be bound and throws.
            throw new SystemException("not valid member");
        }

        return member;
    }

    @Override
    public String toString() {
        return name;
    }
}
