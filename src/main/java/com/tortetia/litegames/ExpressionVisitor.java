package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

/**
 * A pass over a parsed script: one method per kind of node, each giving a result of type R or
 * failing with E. bindScope gives the pass the scope the script runs in.
 *
 * @param <R> the result of visiting a node
 * @param <E> the error the pass reports
 */
public interface ExpressionVisitor<R, E extends BohrException> {
    void bindScope(SchemaNode node);

    R visitScriptContext(BohrScriptContext node) throws E;

    R visitExpression(ExpressionNode node) throws E;

    R visitIdentifier(IdentifierNode node) throws E;

    R visitLiteral(LiteralNode node) throws E;

    R visitResult(ResultNode node) throws E;

    R visitExpressionArray(ExpressionArray node) throws E;

    R visitNew(NewNode node) throws E;

    R visitConditional(ConditionalNode node) throws E;

    R visitRange(RangeNode node) throws E;

    R visitTwoArgumentBundle(TwoArgumentBundle node) throws E;

    R visitTuple(TupleValue node) throws E;

    R visitBinary(BinaryNode node) throws E;

    R visitPairSequence(PairSequence node) throws E;

    R visitReturn(ReturnStatement node) throws E;

    R visitExpressionBlock(ExpressionBlock node) throws E;

    R visitUnary(UnaryNode node) throws E;

    R visitBlockStatement(BlockStatement node) throws E;

    R visitCall(CallNode node) throws E;

    R visitMemberAccess(MemberAccessNode node) throws E;

    R visitVarDeclaration(VarDeclaration node) throws E;

    R visitAssignment(AssignmentNode node) throws E;

    R visitVisitableValue(BohrVisitableValue node) throws E;

    R visitFunction(FunctionNode node) throws E;
}
