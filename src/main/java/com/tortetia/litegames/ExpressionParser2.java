/*
 * Parses infix expressions by precedence climbing on top of BaseParser's token stream and primary
 * parsing. parseExpression reads a unary operand, and while an operator follows it hands the left
 * side to parseOperatorChain. That method consumes one operator, parses its right side and absorbs
 * tighter-binding operators into it. Each step becomes a ConditionalNode of left, operator token
 * and right; for '?' the right side is two ':'-separated branches.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.ParseException;

public class ExpressionParser2 extends BaseParser {

    /**
     * 解析操作符链表达式
     * 处理二元运算符表达式的核心方法，将一个表达式与它右侧的二元运算符及其操作数组合成一个表达式对象。这个方法实现了基于运算符优先级的递归下降解析。
     */
    private Expression parseOperatorChain(Expression left, int precedence) throws ParseException {
        // The caller has only peeked this operator, so it is consumed here and stored as the
        // node's middle child.
        IntValue operator = super.nextToken();
        Expression right = operator.getValue() == '?' ? this.parseTernaryBranches() : this.parseUnary();

        // Example: if '*' has higher precedence than '+', then for a + b * c the peek after b
        // finds '*' and shouldContinue is true. The right side becomes b * c, giving a + (b * c).
        for (OperatorToken next = this.peekOperator(); next != null && this.shouldContinue(precedence, next); next = this.peekOperator()) {
            right = this.parseOperatorChain(right, next.getPrecedence());
        }

        return new ConditionalNode(new Expression[]{left, operator, right});
    }

    private boolean shouldContinue(int precedence, OperatorToken token) {
        int associativity = token.getAssociativity();
        int tokenPrecedence = token.getPrecedence();
        // Associativity 0 nests only strictly higher precedence, so a - b - c groups as (a - b) -
        // c. Any other value also nests equal precedence, grouping as a op (b op c).
        if (associativity == 0) {
            return precedence < tokenPrecedence;
        } else {
            return precedence <= tokenPrecedence;
        }
    }

    private OperatorToken peekOperator() {
        // Peeks without consuming. Only tokens of kind 8 are looked up in OperatorTable, by their
        // getPrecedence value; any other token ends the chain.
        Token2 token = super.tokens.peek(0);
        if (token.getKind() == 8) {
            return OperatorTable.lookup(token.getPrecedence());
        } else {
            return null;
        }
    }

    private Expression parseTernaryBranches() throws ParseException {
        Expression[] branches = new Expression[2];
        // Each branch is a full expression, so it absorbs any operators that follow it; the ':'
        // must come right after the first.
        branches[0] = parseExpression();
        expect(':');
        branches[1] = parseExpression();
        return new RangeNode(branches);
    }

    /**
     * 解析一元表达式
     * @return Expression
     * @throws ParseException the parse exception
     */
    private Expression parseUnary() throws ParseException {
        // A prefix '-' or '!' takes only a primary as its operand, so it binds tighter than any
        // binary operator: -a + b is (-a) + b.
        if (!isNext('-') && !isNext('!')) {
            if (!isNextKeyword("new")) {
                return super.parsePrimary();
            } else {
                super.expectKeyword("new");
                // The type name is parsed before the argument list, and both become the node's
                // children.
                return new NewNode(new Expression[]{super.parseTypeName(), super.parseArguments()});
            }
        } else {
            IntValue operator = super.nextToken();
            Expression[] operands = {operator, super.parsePrimary()};
            return new TwoArgumentBundle(operands);
        }
    }

    @Override
    protected Expression parseExpression() throws ParseException {
        Expression expression = this.parseUnary();

        while (true) {
            OperatorToken operator = this.peekOperator();
            if (operator == null) {
                return expression;
            }

            // Each pass wraps everything built so far as the left side, so operators left over at
            // this level group from the left.
            expression = this.parseOperatorChain(expression, operator.getPrecedence());
        }
    }
}
