/*
 * Parses a scale from JSON into a ScaleXY. It reads two numbers, with or without array brackets,
 * and skips any extra values. Each number is divided by 100 and then multiplied by the given
 * scale.
 */
package com.tortetia.litegames;

import java.io.IOException;

public class ScaleXyParser implements ValueParser<ScaleXY> {
  public static final ScaleXyParser INSTANCE = new ScaleXyParser();

  private ScaleXyParser() {}

  @Override
  public ScaleXY parse(JsonReader reader, float scale)
      throws IOException {
    boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
    
    if (isArray) {
      reader.beginArray();
    }

    float sx = (float) reader.nextDouble();
    float sy = (float) reader.nextDouble();
    while (reader.hasNext()) {
      reader.skipValue();
    }

    if (isArray) {
      reader.endArray();
    }

    // Example: [50, 200] with scale 2 gives (1.0, 4.0).
    return new ScaleXY(sx / 100 * scale, sy / 100 * scale);
  }
}
