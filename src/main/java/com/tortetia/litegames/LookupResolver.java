/*
 * Walks an expression tree once, binding each name to a ResourceEntry on its node and giving back
 * the type a node is known to have. The table field is the only shared state: bindScope must set
 * it before any visit, and blocks and functions swap in their own table while their children are
 * visited, putting the outer one back in a finally. Most compound nodes only visit their children
 * and give ValueType.ANY, while the leaf nodes give fixed types.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.LookupException;

/**
 * The name pass: defines declared variables and functions in the scope tables and tells each name
 * where its value will be (scope depth and index). It gives the type a node is known to have,
 * ValueType.ANY where that is only known when the script runs.
 */
public class LookupResolver implements ExpressionVisitor<ValueType, LookupException> {
    /**
     * Scope that names are looked up and defined in; null until bindScope runs.
     */
    private ResourceTable table;

    @Override
    public void bindScope(SchemaNode node) {
        table = node.getTarget();
    }

    private ResourceEntry find(String name, Expression node) throws LookupException {
        // A null result becomes a LookupException naming the identifier at the node's location, so
        // callers never receive a missing entry.
        ResourceEntry entry = table.find(name);
        if (entry == null) {
            throw new LookupException("'" + name + "' is not defined", node.getLocation());
        }
        return entry;
    }

    private ResourceEntry define(String name, ValueType type, Expression node) throws LookupException {
        // A negative index means the name is already in this table, so a second "var x" in one
        // scope throws. The entry has depth 0 because the name lives in the current table: an
        // index of 3 gives an entry of depth 0, index 3, holding the item at (0, 3).
        int index = table.add(name, type);
        if (index < 0) {
            throw new LookupException("'" + name + "' is already defined", node.getLocation());
        }
        return new ResourceEntry(0, index, table.get(0, index));
    }

    private ValueType visitAll(ExpressionList node) throws LookupException {
        // Children are visited in order only so that their names get bound; their types are
        // dropped.
        for (Expression child : node.getElements()) {
            child.accept(this);
        }
        return ValueType.ANY;
    }

    /**
     * The leaf visits below give fixed types and have no names to resolve.
     */
    @Override
    public ValueType visitScriptContext(BohrScriptContext node) {
        return ValueType.DOUBLE;
    }

    @Override
    public ValueType visitLiteral(LiteralNode node) {
        return ValueType.INT;
    }

    @Override
    public ValueType visitResult(ResultNode node) {
        return ValueType.STRING;
    }

    @Override
    public ValueType visitVisitableValue(BohrVisitableValue node) {
        return ValueType.BOOLEAN;
    }

    @Override
    public ValueType visitExpression(ExpressionNode node) throws LookupException {
        ResourceEntry entry = find(node.getName(), node);
        // The node keeps its entry; the type given is whatever the item holds at this point in the
        // pass.
        node.setListener(entry);
        return entry.getItem().getType();
    }

    @Override
    public ValueType visitIdentifier(IdentifierNode node) throws LookupException {
        ResourceEntry entry = find(node.getName(), node);
        node.setEntry(entry);
        return entry.getItem().getType();
    }

    @Override
    public ValueType visitExpressionArray(ExpressionArray node) throws LookupException {
        return visitAll(node);
    }

    @Override
    public ValueType visitNew(NewNode node) throws LookupException {
        // The result has the type of child 0; child 1 is visited only to bind its names.
        ValueType type = node.get(0).accept(this);
        node.get(1).accept(this);
        return type;
    }

    @Override
    public ValueType visitConditional(ConditionalNode node) throws LookupException {
        // Child 1 is the operator, which has no names.
        node.get(0).accept(this);
        node.get(2).accept(this);
        return ValueType.ANY;
    }

    @Override
    public ValueType visitRange(RangeNode node) throws LookupException {
        return visitAll(node);
    }

    @Override
    public ValueType visitTwoArgumentBundle(TwoArgumentBundle node) throws LookupException {
        // Only the second part is visited, and its type is the result.
        return node.getSecond().accept(this);
    }

    @Override
    public ValueType visitTuple(TupleValue node) throws LookupException {
        return visitAll(node);
    }

    @Override
    public ValueType visitBinary(BinaryNode node) throws LookupException {
        return visitAll(node);
    }

    @Override
    public ValueType visitPairSequence(PairSequence node) throws LookupException {
        // Children are stored as left/right pairs, so a size of 6 means 3 pairs, and only rights 0
        // to 2 are visited here.
        for (int i = 0; i < node.size() >> 1; i++) {
            node.getRight(i).accept(this);
        }
        return ValueType.ANY;
    }

    @Override
    public ValueType visitReturn(ReturnStatement node) throws LookupException {
        return visitAll(node);
    }

    @Override
    public ValueType visitExpressionBlock(ExpressionBlock node) throws LookupException {
        return visitAll(node);
    }

    @Override
    public ValueType visitUnary(UnaryNode node) throws LookupException {
        return visitAll(node);
    }

    @Override
    public ValueType visitBlockStatement(BlockStatement node) throws LookupException {
        ResourceTable outer = table;
        // The block gets its own table built on the outer one; the finally puts the outer table
        // back even when a lookup throws.
        table = node.setBlock(outer);
        try {
            return visitAll(node);
        } finally {
            table = outer;
        }
    }

    @Override
    public ValueType visitCall(CallNode node) throws LookupException {
        return visitAll(node);
    }

    @Override
    public ValueType visitMemberAccess(MemberAccessNode node) throws LookupException {
        // The member name is looked up in the object when the script runs.
        node.get(0).accept(this);
        return ValueType.ANY;
    }

    @Override
    public ValueType visitVarDeclaration(VarDeclaration node) throws LookupException {
        // The initializer is looked up first, so "var x = x" reads an outer x.
        Expression init = node.getInitializer();
        if (init != null) {
            init.accept(this);
        }
        // The type reference is visited for its type; without one the variable is ANY.
        ValueType declared = node.getTypeRef() == null ? ValueType.ANY : node.getTypeRef().accept(this);
        ResourceEntry entry = define(node.getIdentifier().getName(), declared, node);
        node.getIdentifier().setListener(entry);
        // The node keeps its entry and its declared type.
        node.setType(entry);
        node.setInitValue(declared);
        return declared;
    }

    @Override
    public ValueType visitAssignment(AssignmentNode node) throws LookupException {
        return visitAll(node);
    }

    @Override
    public ValueType visitFunction(FunctionNode node) throws LookupException {
        String name = node.getName().getName();
        // The name is defined before the body is looked up, so the function can call itself.
        ResourceEntry entry = define(name, ValueType.ANY, node);
        node.getName().setListener(entry);
        PairSequence params = node.getParameters();
        // Parameters are name/type pairs, so a list of size 4 holds 2 parameters.
        int count = params.size() >> 1;
        int[] indices = new int[count];
        ValueType[] types = new ValueType[count];
        BohrValueAccessor[] holders = new BohrValueAccessor[count];
        ResourceTable outer = table;
        ResourceTable locals = new ResourceTableImpl(outer, name);
        ObjectGrid template = new FrameStorage(name);
        for (int i = 0; i < count; i++) {
            // Here table is still the outer scope, so a parameter's type cannot name an earlier
            // parameter.
            types[i] = params.getRight(i).accept(this);
            String paramName = params.getLeft(i).getName();
            // The table is switched to the locals only for the define, so a repeated parameter
            // name throws while the next type is still looked up outside.
            table = locals;
            indices[i] = define(paramName, types[i], params.getLeft(i)).index();
            table = outer;
            params.getLeft(i).setListener(new ResourceEntry(0, indices[i], locals.get(0, indices[i])));
            // Each parameter gets a holder with its type's value and name, stored in the frame
            // template at the parameter's index.
            holders[i] = new ValueHolder(types[i].getValue(), paramName);
            template.put(indices[i], holders[i]);
        }
        params.setTags(indices);
        params.setLefts(types);
        params.setRights(holders);
        // The return type is looked up in the outer scope; without one it is ANY.
        ValueType returnType = node.getReturnType() == null ? ValueType.ANY : node.getReturnType().accept(this);
        FunctionType type = new FunctionType(name, returnType, types, indices, locals, template);
        // The function's entry changes from ANY to the FunctionType before the body is visited, so
        // a recursive call found by visitIdentifier returns this FunctionType.
        entry.getItem().setType(type);
        node.setType(type);
        // The body is resolved against the locals, whose parent is the outer table.
        table = locals;
        try {
            node.getBody().accept(this);
        } finally {
            table = outer;
        }
        return type;
    }
}
