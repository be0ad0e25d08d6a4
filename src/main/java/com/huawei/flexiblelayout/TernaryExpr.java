/*
 * Evaluates the conditional operator: the then-branch is fixed at construction, while the
 * condition arrives through setLeft and the else-branch through setRight.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;

public class TernaryExpr extends AbstractNamedExpr implements BinaryExprTarget {

    private Evaluable condition;
    private final Evaluable thenBranch;
    private Evaluable elseBranch;

    public TernaryExpr(Evaluable then) {
        this.thenBranch = then;
    }

    @Override
    public Object evaluate(ExprContext2 ctx) throws ExprException {
        Object result = condition.evaluate(ctx);
        // Only the chosen branch is evaluated; the choice follows Truthiness, so 0, "" or an empty
        // list picks the else-branch.
        Evaluable action = Truthiness.isTruthy(result) ? thenBranch : elseBranch;
        return action.evaluate(ctx);
    }

    @Override
    public boolean isCacheable(){
        // thenBranch is final but can still be null, so it is checked as well.
        return null != this.condition && null != this.thenBranch && null != this.elseBranch;
    }

    @Override
    public void setLeft(Evaluable left) {
        condition = left;
    }

    @Override
    public void setRight(Evaluable right) {
        elseBranch = right;
    }

    @Override
    public String getSymbol(ExprContext2 ctx) throws ExprException {
        return "ternary";
    }
}
