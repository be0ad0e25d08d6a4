/*
 * Implements the expression visitor as a type resolver that gives fixed answers. Script contexts
 * resolve to DOUBLE, visitable values to BOOLEAN, functions to the type already stored on the
 * node, and every other node kind to null. No visit method recurses into children or reads the
 * scope captured by bindScope, so each result depends only on which visit method is dispatched.
 * Callers must allow for a null result.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.TypeException;

/**
 * AST type resolver.
 *
 */
public class TypeResolver implements ExpressionVisitor<ValueType, TypeException> {
    /**
     * Set by bindScope from a node's target. It is null until then and is not read by any visit
     * method in this class.
     */
    private ResourceTable boundScope;

    @Override
    public ValueType visitScriptContext(BohrScriptContext node) throws TypeException {
        // Every script context resolves to DOUBLE, regardless of its contents.
        return ValueType.DOUBLE;
    }

    @Override
    public ValueType visitExpression(ExpressionNode node) throws TypeException {
        // Null means no type is computed. The same holds for each visit below that returns null.
        return null;
    }

    @Override
    public ValueType visitIdentifier(IdentifierNode node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitLiteral(LiteralNode node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitResult(ResultNode node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitExpressionArray(ExpressionArray node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitNew(NewNode node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitConditional(ConditionalNode node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitRange(RangeNode node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitTwoArgumentBundle(TwoArgumentBundle node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitTuple(TupleValue node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitBinary(BinaryNode node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitPairSequence(PairSequence node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitReturn(ReturnStatement node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitExpressionBlock(ExpressionBlock node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitUnary(UnaryNode node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitBlockStatement(BlockStatement node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitCall(CallNode node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitMemberAccess(MemberAccessNode node) throws TypeException {
        return null;
    }

    @Override
    public void bindScope(SchemaNode node) {
        // Replaces any scope bound earlier, so only the most recent node's target is kept.
        boundScope = node.getTarget();
    }

    @Override
    public ValueType visitVarDeclaration(VarDeclaration node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitAssignment(AssignmentNode node) throws TypeException {
        return null;
    }

    @Override
    public ValueType visitVisitableValue(BohrVisitableValue node) throws TypeException {
        // BOOLEAN is fixed for every visitable value, independent of the node's contents.
        return ValueType.BOOLEAN;
    }

    /**
     * A function declaration has the function type name lookup gave it.
     */
    @Override
    public ValueType visitFunction(FunctionNode node) throws TypeException {
        // The type is taken as stored on the node, and nothing here checks it against the
        // function's body.
        return node.getType();
    }
}
