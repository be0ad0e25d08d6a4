package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;
import com.huawei.bohr.api.exception.SystemException;

/**
 * A value representing a class.
 *
 */
public class ClassObject implements Evaluable, GridLookup {
    protected final String classIdentifier;
    private final ResourceTable parentScope;
    private final ObjectGrid members;

    /**
     * Construct this value.
     * @param name The name of this object, or a type.
     * @param parent The parent scope.
     * @param members The object to wrap using this value.
     */
    public ClassObject(String name, ResourceTable parent, ObjectGrid members) {
        this.classIdentifier = name;
        this.parentScope = parent;
        this.members = members;
    }

    @Override
    public Object getValue() {
        // A class value has no plain value of its own, so it always yields EMPTY.
        return ValueType.EMPTY;
    }

    @Override
    public ObjectGrid getSource() {
        return members;
    }

    @Override
    public boolean isAssignableFrom(ValueType other) {
        // Only an identical reference or ValueType.ANY counts as assignable.
        return other == this || other == ValueType.ANY;
    }

    @Override
    public ResourceTable getTarget() {
        return parentScope;
    }

    @Override
    public GridLookup evaluate(Object[] args, EvalContext context) throws EvalException {
        // Calling a class object directly is never supported.
        throw SystemException.notSupported();
    }

    @Override
    public Object get(int classScope, int index) {
        // Member lookup goes straight to the wrapped grid.
        return members.get(classScope, index);
    }

    @Override
    public void setParent(SchemaNode parent) {
        StateCopier.copyState(this, parent);
    }

    @Override
    public String toString() {
        return "class<" + classIdentifier + ">";
    }
}
