/*
 * Expression list with zero expressions; it prints as an empty string and rejects any visitor with
 * an unexpected-call error.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;
import com.huawei.bohr.api.exception.SystemException;

public class EmptySequence extends ExpressionList {
  public EmptySequence() {
    super(new Expression[0]);
  }
  
  @Override
  public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
    throw SystemException.unexpectedCall();
  }
  
  @Override
  public String toString() {
    return "";
  }
}
