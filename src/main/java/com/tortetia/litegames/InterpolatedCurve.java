/*
 * Evaluates a piecewise-linear curve through sample points, where each entry of xValues has a row
 * in yValues holding one value per dimension. Between samples a value is blended linearly from the
 * two neighbouring rows; outside the range it either continues along the end segment's slope or is
 * held at the end value, depending on the extrapolate flag, which starts true and is not changed
 * here. Slopes come from the segment containing x, and the array-filling methods reuse the shared
 * derivatives buffer. Segment search scans from the first sample, so it relies on xValues being
 * ascending.
 */
package com.tortetia.litegames;

/**
 * This is a simple class to calculate points on a multi variable curve from a set of points.
 *
 */
public class InterpolatedCurve extends CurveBase {

  /**
   * One slot per dimension, reused by the extrapolating paths of valuesAt and valuesAsFloat
   * instead of allocating on each call.
   */
  double[] derivatives;
  private double lastDerivative = Double.NaN;
  private boolean extrapolate = true;
  private double[] xValues; // one dimension
  private double[][] yValues; // other axis

  /**
   * Extrapolation will be a continuation of the line using the derivative at the nearest end.
   */
  public InterpolatedCurve(double[] xValues, double[][] yValues) {
    int nValues = xValues.length;
    // The dimension count is taken from the first row, so every row must hold at least that many
    // values.
    int dim = yValues[0].length;
    derivatives = new double[dim];
    this.xValues = xValues;
    this.yValues = yValues;
    if (dim > 2) {
      double lastX = 0;
      double lastY = 0;
      for (int i = 0; i < xValues.length; i++) {
        double px = yValues[i][0];
        double py = yValues[i][0];
        if (i > 0) {
          Math.hypot(px - lastX, py - lastY);
        }
        lastX = px;
        lastY = py;
      }
      lastDerivative = 0;
    }
  }

  @Override
  public double valueAt(double x, int dim) {

    int nValues = xValues.length;
    if (extrapolate) {
      if (x <= xValues[0]) {
        // Below the first sample the value follows the first segment's slope: with xs 0,10 and ys
        // 0,20 the slope is 2, so x=-5 gives 0 + (-5)*2 = -10.
        return yValues[0][dim] + (x - xValues[0]) * derivativeAt(xValues[0], dim);
      }
      if (x >= xValues[nValues - 1]) {
        return yValues[nValues - 1][dim]
            + (x - xValues[nValues - 1]) * derivativeAt(xValues[nValues - 1], dim);
      }
    } else {
      // With extrapolation off, x outside the range is clamped to the end samples.
      if (x <= xValues[0]) {
        return yValues[0][dim];
      }
      if (x >= xValues[nValues - 1]) {
        return yValues[nValues - 1][dim];
      }
    }

    for (int i = 0; i < nValues - 1; i++) {
      if (x == xValues[i]) {
        return yValues[i][dim];
      }

      // With xs 0,10 and ys 0,20, x=4 gives ratio 0.4 and 0*0.6 + 20*0.4 = 8.
      if (x < xValues[i + 1]) {
        // linear distance
        double len = xValues[i + 1] - xValues[i];
        double pos = x - xValues[i];
        double ratio = pos / len;
        return (yValues[i][dim] * (1 - ratio)) + (yValues[i + 1][dim] * ratio);
      }
    }
    // Reached only for an x that fails every comparison, such as NaN, which then yields 0.
    return 0;
  }

  @Override
  public void valuesAt(double x, double[] v) {
    int nValues = xValues.length;
    int dim = yValues[0].length;
    if (extrapolate) {
      if (x <= xValues[0]) {
        derivativesAt(xValues[0], derivatives);
        for (int i = 0; i < dim; i++) {
          v[i] = yValues[0][i] + (x - xValues[0]) * derivatives[i];
        }
        return;
      }
      if (x >= xValues[nValues - 1]) {
        derivativesAt(xValues[nValues - 1], derivatives);
        for (int i = 0; i < dim; i++) {
          v[i] = yValues[nValues - 1][i] + (x - xValues[nValues - 1]) * derivatives[i];
        }
        return;
      }
    } else {
      if (x <= xValues[0]) {
        for (int i = 0; i < dim; i++) {
          v[i] = yValues[0][i];
        }
        return;
      }
      if (x >= xValues[nValues - 1]) {

        for (int i = 0; i < dim; i++) {
          v[i] = yValues[nValues - 1][i];
        }
        return;
      }
    }

    for (int i = 0; i < nValues - 1; i++) {
      // An exact match fills v but does not return; the next check then interpolates with ratio 0,
      // which writes the same values.
      if (x == xValues[i]) {
        for (int d = 0; d < dim; d++) {
          v[d] = yValues[i][d];
        }
      }

      // If no segment matches, as with a NaN x, the method returns with v unchanged.
      if (x < xValues[i + 1]) {
        // linear distance
        double len = xValues[i + 1] - xValues[i];
        double pos = x - xValues[i];
        double ratio = pos / len;
        for (int d = 0; d < dim; d++) {
          v[d] = (yValues[i][d] * (1 - ratio)) + (yValues[i + 1][d] * ratio);
        }
        return;
      }
    }
  }

  /**
   * Same lookup as valuesAt, computed in double and narrowed to float only as each element is
   * stored.
   */
  @Override
  public void valuesAsFloat(double x, float[] v) {
    int nValues = xValues.length;
    int dim = yValues[0].length;
    if (extrapolate) {
      if (x <= xValues[0]) {
        derivativesAt(xValues[0], derivatives);
        for (int i = 0; i < dim; i++) {
          v[i] = (float) (yValues[0][i] + (x - xValues[0]) * derivatives[i]);
        }
        return;
      }
      if (x >= xValues[nValues - 1]) {
        derivativesAt(xValues[nValues - 1], derivatives);
        for (int i = 0; i < dim; i++) {
          v[i] = (float) (yValues[nValues - 1][i] + (x - xValues[nValues - 1]) * derivatives[i]);
        }
        return;
      }
    } else {
      if (x <= xValues[0]) {
        for (int i = 0; i < dim; i++) {
          v[i] = (float) yValues[0][i];
        }
        return;
      }
      if (x >= xValues[nValues - 1]) {

        for (int i = 0; i < dim; i++) {
          v[i] = (float) yValues[nValues - 1][i];
        }
        return;
      }
    }

    for (int i = 0; i < nValues - 1; i++) {
      if (x == xValues[i]) {
        for (int d = 0; d < dim; d++) {
          v[d] = (float) yValues[i][d];
        }
      }

      if (x < xValues[i + 1]) {
        double len = xValues[i + 1] - xValues[i];
        double pos = x - xValues[i];
        double ratio = pos / len;
        for (int d = 0; d < dim; d++) {
          v[d] = (float) ((yValues[i][d] * (1 - ratio)) + (yValues[i + 1][d] * ratio));
        }
        return;
      }
    }
  }

  @Override
  public double derivativeAt(double x, int dim) {

    int nValues = xValues.length;
    double len, pos;

    // Clamping makes any x outside the range report the end segment's slope, which valueAt uses
    // for linear extrapolation.
    if (x < xValues[0]) {
      // extrapolation x below lowest X values
      x = xValues[0]; // simple solution (it will be a plateau)
    } else if (x >= xValues[nValues - 1]) {
      // extrapolation above highest X values
      x = xValues[nValues - 1]; // simple solution (it will be a plateau)
    }
    for (int i = 0; i < nValues - 1; i++) {
      // The first segment whose right end reaches x is chosen, so at an interior sample the left
      // segment's slope is returned: with xs 0,10,20 and ys 0,20,20, x=10 gives 2, not 0.
      if (x <= xValues[i + 1]) {
        len = xValues[i + 1] - xValues[i];
        pos = x - xValues[i];
        return (yValues[i + 1][dim] - yValues[i][dim]) / len;
      }
    }
    // Reached for a NaN x or a curve with a single sample, giving a slope of 0.
    return 0;
  }

  @Override
  public void derivativesAt(double x, double[] v) {

    int nValues = xValues.length;
    double len, pos;
    int dim = yValues[0].length;
    if (x <= xValues[0]) {
      // extrapolation x below lowest X values
      x = xValues[0]; // simple solution (it will be a plateau)
    } else if (x >= xValues[nValues - 1]) {
      // extrapolation above highest X values
      x = xValues[nValues - 1]; // simple solution (it will be a plateau)
    }
    // Fills v with the per-dimension slopes of the first segment reaching x; when no segment is
    // found, v keeps its previous contents.
    for (int i = 0; i < nValues - 1; i++) {
      if (x <= xValues[i + 1]) {
        len = xValues[i + 1] - xValues[i];
        pos = x - xValues[i];
        for (int k = 0; k < dim; k++) {
          v[k] = (yValues[i + 1][k] - yValues[i][k]) / len;
        }
        break;
      }
    }
  }

  @Override
  public double[] getXValues() {
    // Returns the array given to the constructor itself, so changes made by a caller alter the
    // curve.
    return xValues;
  }
}
