/*
 * Expression operator whose symbol text is "greater equals" and which yields true when the left
 * number is at least the right one, compared through NumberMath.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.NumberMath;
import com.huawei.flexiblelayout.parser.expr.ExprException;

public class GreaterEqualsOperator extends BaseOperator {
  @Override
  public String getSymbol(ExprContext2 ExperienceSandboxManger) throws ExprException {
    return "greater equals";
  }

  @Override
  protected boolean compareValues(Object left, Object right) throws ExprException {
    // Any operand that is not a Number, null included, fails this test and raises ExprException
    // rather than yielding false.
    if (!(left instanceof Number)
        || !(right instanceof Number)) {
      throw new ExprException("Expected Number to the left and right of '>=' operator.");
    }

    Number ln = (Number) left;
    Number rn = (Number) right;
    return NumberMath.compare(ln, rn) >= 0;
  }
}
