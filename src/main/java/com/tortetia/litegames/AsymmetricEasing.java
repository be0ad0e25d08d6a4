/*
 * Evaluates a curve built from a shape and a pivot parsed out of a text definition, using one
 * rational formula on each side of the pivot. getValue and getDerivative only forward to the two
 * private methods.
 */
package com.tortetia.litegames;

public class AsymmetricEasing extends EasingCurve
{
  double shape;
  double pivot;

  AsymmetricEasing(String definition)
  {
    this.definition = definition;
    int parenIndex = definition.indexOf('(');
    // Shape is the text between '(' and the next comma, and pivot is the text up to the comma
    // after it, so "f(2.0, 0.5, 1)" gives shape 2.0 and pivot 0.5. Without that second comma,
    // substring throws.
    int commaIndex = definition.indexOf(',', parenIndex);
    String shapeText = definition.substring(parenIndex + 1, commaIndex).trim();
    this.shape = Double.parseDouble(shapeText);
    int pivotStart = commaIndex + 1;
    this.pivot = Double.parseDouble(definition.substring(pivotStart, definition.indexOf(',', pivotStart)).trim());
  }

  // Derivative of the curve at x
  private double easeOutCurve(double x)
  {
    double d = this.pivot;
    // An x below the pivot takes the first formula; an x equal to or above it takes the second.
    if (x < d)
    {
      double d3 = this.shape;
      return d3 * d * d / ((x + d3 * (d - x)) * (x + (d - x) * d3));
    }
    double d1 = this.shape;
    double d2 = (1.0D - x - d1 * (d - x));
    return d1 * (d - 1.0D) * (d - 1.0D) / (d2 * d2);
  }

  // Value of the curve at x
  private double easeInCurve(double x)
  {
    double d = this.pivot;
    if (x < d)
      return d * x / (x + this.shape * (d - x));
    return (1.0D - d) * (x - 1.0D) / (1.0D - x - this.shape * (d - x));
  }

  @Override
  public double getValue(double x)
  {
    return easeInCurve(x);
  }

  @Override
  public double getDerivative(double x)
  {
    return easeOutCurve(x);
  }
}
