/*
 * Holds a mutable pair of x and y scale values, defaulting to 1 and 1.
 */
package com.tortetia.litegames;

public class ScaleFactor {

  private float scaleX;
  private float scaleY;

  public ScaleFactor() {
    this(1f, 1f);
  }

  public ScaleFactor(float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  public boolean matches(float scaleX, float scaleY) {
    // Uses exact float equality, so values that differ only by rounding do not match.
    return this.scaleX == scaleX && this.scaleY == scaleY;
  }

  public float getScaleX() {
    return scaleX;
  }

  public float getScaleY() {
    return scaleY;
  }

  public void setScale(float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  @Override
  public String toString() {
    // Joins the two numbers with no separator; for example, 1.0 and 2.0 give 1.02.0.
    return getScaleX() + "" + getScaleY();
  }
}
