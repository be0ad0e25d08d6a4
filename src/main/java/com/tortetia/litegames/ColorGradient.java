/*
 * Holds a float array and a parallel int array by reference, and can overwrite both in place with
 * a blend of two other gradients.
 */
package com.tortetia.litegames;

public class ColorGradient {
  private final float[] colors;
  private final int[] positions;

  public ColorGradient(float[] colors, int[] positions) {
    this.colors = colors;
    this.positions = positions;
  }

  public int[] getPositions() {
    return positions;
  }

  public float[] getColors() {
    return colors;
  }

  public int getCount() {
    return positions.length;
  }

  /**
   * Writes into this object's own arrays, so they must be at least as long as the inputs; fraction
   * 0 gives endColor's values, e.g. floats 0.2 and 0.6 at fraction 0.5 give 0.4.
   */
  public void interpolate(ColorGradient endColor, ColorGradient startColor, float fraction) {
    if (endColor.positions.length != startColor.positions.length) {
      throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary ("
          + endColor.positions.length + "" + startColor.positions.length + ")");
    }
    for (int i = 0; i < endColor.positions.length; i++) {
      colors[i] = GeometryUtils.lerpFloat(endColor.colors[i], startColor.colors[i], fraction);
      positions[i] = ColorUtils3.interpolateColor(fraction, endColor.positions[i], startColor.positions[i]);
    }
  }
}
