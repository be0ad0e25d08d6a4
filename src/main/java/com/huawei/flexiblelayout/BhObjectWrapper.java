/*
 * Wraps a SchemaNode so it can act as an Evaluable: source and target lookups are forwarded to the
 * delegate, and each delegate's parent is set to one shared metaClass. The static block registers
 * "size" and "get" entries on that metaClass, backed by built-in methods that read from an owner
 * DataTable. A wrapper cannot be called, and isAssignableFrom compares by identity.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.huawei.bohr.api.exception.EvalException;
import com.huawei.bohr.api.exception.SystemException;
import com.huawei.bohr.api.java_ext.JavaValues;
import com.tortetia.litegames.EmptyResultUtil;
import com.tortetia.litegames.EvalContext;
import com.tortetia.litegames.ExpressionFactory;
import com.tortetia.litegames.ExpressionFunction;
import com.tortetia.litegames.FunctionType;
import com.tortetia.litegames.Evaluable;
import com.tortetia.litegames.GridLookup;
import com.tortetia.litegames.ObjectGrid;
import com.tortetia.litegames.ResourceTable;
import com.tortetia.litegames.SchemaNode;
import com.tortetia.litegames.StateCopier;
import com.tortetia.litegames.ValueType;

public class BhObjectWrapper implements Evaluable
{
    private final SchemaNode delegate;

    /**
     * Shared parent of every wrapped delegate; it gets the built-in size and get entries in the
     * static block below.
     */
    private static final SchemaNode metaClass = StateCopier.create("BhMetaClass");

    /**
     * Static fields initialise in text order, so metaClass already exists when this constructor
     * runs, but size and get are not yet registered at that point.
     */
    static final BhObjectWrapper sharedObject = new BhObjectWrapper(StateCopier.create("BhObject"));

    static
    {
        // The id returned by adding "size" (INT result, no parameters) to the target table is the
        // key under which its implementation is stored in the source grid.
        FunctionType sizeFunc = ExpressionFactory.createFunctionExpr("size", ValueType.INT, new ValueType[0]);
        int nameId = metaClass.getTarget().add("size", sizeFunc);
        metaClass.getSource().put(nameId, new SizeMethod());

        // "get" takes one STRING argument and returns OBJECT; it is registered the same way as
        // "size".
        FunctionType getFunc = ExpressionFactory.createFunctionExpr("get", ValueType.OBJECT, new ValueType[]{ValueType.STRING});
        int nameId2 = metaClass.getTarget().add("get", getFunc);
        metaClass.getSource().put(nameId2, new GetMethod());
    }

    /**
     * Sets the delegate's parent to the shared metaClass.
     */
    BhObjectWrapper(SchemaNode delegate)
    {
        this.delegate = delegate;
        delegate.setParent(metaClass);
    }

    @Override
    public Object getValue()
    {
        return EmptyResultUtil.getEmptyValue(this);
    }

    @Override
    public ObjectGrid getSource()
    {
        return delegate.getSource();
    }

    @Override
    public boolean isAssignableFrom(ValueType type)
    {
        // True only when the given type is this exact wrapper or the shared one, compared by
        // reference.
        return this == type || sharedObject == type;
    }

    @Override
    public ResourceTable getTarget()
    {
        return delegate.getTarget();
    }

    @Override
    public GridLookup evaluate(Object[] frame, EvalContext ctx)
            throws EvalException
    {
        // A wrapped object cannot be invoked as a function, so any call ends in a not-callable
        // error.
        throw SystemException.notCallable();
    }

    @Override
    public void setParent(SchemaNode parent)
    {
        // Leaves the delegate's parent unchanged and hands this wrapper and the new parent to
        // StateCopier.copyState.
        StateCopier.copyState(this, parent);
    }

    @NonNull
    @Override
    public String toString()
    {
        return delegate.toString();
    }

    /**
     * Base for the built-ins; owner must be set through setOwner before call, because both
     * subclasses read it directly.
     */
    abstract static class BuiltinMethod implements ExpressionFunction
    {
        protected DataTable owner;

        void setOwner(DataTable owner)
        {
            this.owner = owner;
        }
    }

    static class GetMethod extends BuiltinMethod
    {
        @Override
        public Object call(Object[] args, EvalContext vCtx)
        {
            // Looks up the first argument's text in the owner table and wraps the result as a
            // script value, so at least one argument is required.
            return JavaValues.wrap(owner.get(args[0].toString()));
        }
    }

    static class SizeMethod extends BuiltinMethod
    {
        @Override
        public Object call(Object[] args, EvalContext vCtx)
        {
            // Returns the owner table's size, wrapped as a script value.
            return JavaValues.wrap(owner.size());
        }
    }
}
