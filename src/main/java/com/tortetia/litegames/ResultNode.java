/*
 * Syntax node for a result that dispatches to the visitor's visitResult and exposes its inherited
 * node as operator info.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class ResultNode extends BaseNode2 {

  public ResultNode(Token2 token) {
    super(token);
  }

  @Override
  public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
    return visitor.visitResult(this);
  }

  public OperatorInfo getOperatorInfo() {
    return node.asOperator();
  }
}
