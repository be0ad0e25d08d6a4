/*
 * Named mutable value cell: evaluate returns the last assigned value and assignValue replaces it,
 * and both ignore the evaluation context.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;

public class ValueHolder implements BohrValueAccessor {
  private Object value;
  
  private final String name;
  
  public ValueHolder(Object value, String name) {
    this.value = value;
    this.name = name;
  }
  
  @Override
  public void assignValue(Object value, EvalContext evalContext) throws EvalException {
    this.value = value;
  }
  
  @Override
  public Object evaluate(EvalContext evalContext) throws EvalException {
    return this.value;
  }
  
  /**
   * The copy refers to the same value object, but later assignments to either holder do not affect
   * the other.
   */
  public ValueHolder copy() {
    return new ValueHolder(this.value, this.name);
  }
  
  @Override
  public String toString() {
    return String.valueOf(this.value);
  }
}
