/*
 * Expression list that stores pairs flat: pair i sits in slot 2i (left expression) and slot 2i+1
 * (right identifier). Tags, left value types and right accessors are kept in parallel arrays
 * filled in through setters.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.BohrException;

public class PairSequence extends ExpressionList {
    private int[] tags;
    private ValueType[] lefts;
    private BohrValueAccessor[] rights;

    public PairSequence(Expression[] expressionArgs) {
        super(expressionArgs);
    }

    @Override
    public <R, E extends BohrException> R accept(ExpressionVisitor<R, E> visitor) throws E {
        return visitor.visitPairSequence(this);
    }

    public void setTags(int[] tags) {
        this.tags = tags;
    }

    public void setRights(BohrValueAccessor[] rights) {
        this.rights = rights;
    }

    public void setLefts(ValueType[] lefts) {
        this.lefts = lefts;
    }

    public ExpressionNode getLeft(int i) {
        // i << 1 is 2i, so pair 3 reads slot 6 and getRight reads slot 7.
        return (ExpressionNode) get(i << 1);
    }

    public IdentifierNode getRight(int i) {
        return (IdentifierNode) get((i << 1) + 1);
    }

    public int[] getTags() {
        return tags;
    }

    public ValueType[] getLefts() {
        return lefts;
    }

    public BohrValueAccessor[] getRights() {
        return rights;
    }

    @Override public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("(");
      String comma = "";
      // size() >> 1 counts whole pairs; a size of 5 prints 2 pairs.
      for (int i = 0; i < size() >> 1; i++) {
        sb.append(comma);
        sb.append(getLeft(i));
        // Left and right are joined with no separator; commas appear only between pairs.
        sb.append(getRight(i));
        comma = ",";
      }
      return sb.append(")").toString();

    }
}
