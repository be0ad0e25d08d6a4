/*
 * Holds one glyph's shape groups, size and width, identified by character, font family and style.
 * The hash mixes those three keys with the multiply-by-31 scheme, so callers can get the same
 * value from the keys alone without building an instance.
 */
package com.tortetia.litegames;

import androidx.annotation.RestrictTo;

import java.util.List;

/**
 * Represents an individual character in a font.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FontCharacter {
  private final List<ShapeGroup2> shapes;
  private final char character;
  private final double size;
  private final double width;
  private final String fontFamily;
  private final String style;

  public FontCharacter(List<ShapeGroup2> shapes, char character, double size, double width, String style,
                       String fontFamily) {
    this.shapes = shapes;
    this.character = character;
    this.size = size;
    this.width = width;
    this.fontFamily = fontFamily;
    this.style = style;
  }

  /**
   * Throws NullPointerException if fontFamily or style is null. Shapes, size and width play no
   * part in the result.
   */
  public static int computeHash(char character, String fontFamily, String style) {
    int result = 0;
    result = 31 * result + character;
    result = 31 * result + fontFamily.hashCode();
    result = 31 * result + style.hashCode();
    return result;
  }

  public List<ShapeGroup2> getShapes() {
    return shapes;
  }

  public double getWidth() {
    return width;
  }

  @Override public int hashCode() {
    return computeHash(character, fontFamily, style);
  }

}
