/*
 * Parses expressions by precedence climbing: parseOperand reads one unary or primary term, then
 * hands each following operator to parseBinaryTail, which builds a three-child node of left
 * operand, operator and right operand. Before building that node, it uses shouldContinue to decide
 * whether a following operator binds tighter, and if so folds it into the right side by recursion.
 * A "?" operator reads a pair of operands split by ':' instead of a single right operand, and
 * unary '-', '!' and "new" are handled ahead of any binary operator.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.ParseException;

public class ExpressionParser extends ParserBase {
    /**
     * Example a - b * c with * ranked above -: the - is consumed and b read, then since * ranks
     * higher, b * c becomes the right side, giving a - (b * c).
     */
    private ExprNode parseBinaryTail(ExprNode expr, int minPrec) throws ParseException {
        UnaryNode opNode = nextOperator();
        ExprNode right;
        // 63 is '?', which starts a conditional expression
        if (opNode.getCode() == 63) {
            right = parseConditionalPart();
        } else {
            right = parseUnaryOrPrimary();
        }
        while (true) {
            OpInfo nextOp = peekOperator();
            if (nextOp == null || !shouldContinue(minPrec, nextOp)) {
                return new TernaryNode(new ExprNode[]{expr, opNode, right});
            } else {
                right = parseBinaryTail(right, nextOp.getPrecedence());
            }
        }
    }

    /**
     * Associativity 0 continues only on strictly higher precedence, so for such an operator a - b
     * - c stops after a - b and the parseOperand loop adds - c, giving (a - b) - c; any other
     * associativity also continues on equal precedence, grouping to the right.
     */
    private boolean shouldContinue(int currentPrec, OpInfo nextOp) {
        boolean z = true;
        if (nextOp.getAssociativity() == 0) {
            if (currentPrec >= nextOp.getPrecedence()) {
                z = false;
            }
            return z;
        }
        if (currentPrec > nextOp.getPrecedence()) {
            z = false;
        }
        return z;
    }

    /**
     * Peeks without consuming; only tokens of type 8 are looked up, and a null from here ends both
     * operator loops.
     */
    private OpInfo peekOperator() {
        Token next = tokens.peek(0);
        if (next.getType() == 8) {
            return OpFactory.lookup(next.getText());
        }
        return null;
    }

    /**
     * Both branches are full operands with their own binary operators, so in c ? x + 1 : y the
     * whole x + 1 becomes the first part.
     */
    private ExprNode parseConditionalPart() throws ParseException {
        ExprNode[] parts = new ExprNode[2];
        parts[0] = parseOperand();
        expectChar(':');
        parts[1] = parseOperand();
        return new BinaryExpression(parts);
    }

    /**
     * The unary operator takes only a primary, so -a * b parses as (-a) * b once the caller's loop
     * sees the *.
     */
    private ExprNode parseUnaryOrPrimary() throws ParseException {
        if (isNextChar('-') || isNextChar('!')) {
            return new UnaryExpression(new ExprNode[]{nextOperator(), parsePrimary()});
        }
        if (isNextKeyword("new")) {
            expectKeyword("new");
            return new NewExpression(new ExprNode[]{parseTypeName(), parseArguments()});
        }
        return parsePrimary();
    }

    /**
     * Each pass wraps the tree built so far as the new left operand, until the next token is not
     * an operator.
     */
    @Override
    protected ExprNode parseOperand() throws ParseException {
        ExprNode result = parseUnaryOrPrimary();
        while (true) {
            OpInfo nextOp = peekOperator();
            if (nextOp == null) {
                return result;
            }
            result = parseBinaryTail(result, nextOp.getPrecedence());
        }
    }
}
