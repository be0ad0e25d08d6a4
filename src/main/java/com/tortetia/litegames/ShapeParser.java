/*
 * Reads one polystar shape from a JsonReader positioned inside its object. Each field name is
 * mapped through NAMES to an index from 0 to 9, and its value is handed to the matching reader or
 * value parser along with the shared composition. Unknown fields are skipped, name and value
 * together. Fields that never appear stay null, or false for hidden, and the collected values go
 * straight into the PolystarShape constructor.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import java.io.IOException;

class ShapeParser {
  /**
   * Each entry's position is the case number selectName returns, so reordering this list changes
   * which branch handles each field.
   */
  private static final JsonReader.Options NAMES = JsonReader.Options.of(
      "","","","","","","","","",""
  );

  static PolystarShape parse(
      JsonReader reader, com.airbnb.lottie.d composition) throws IOException {
    String name = null;
    PolystarShape.Type type = null;
    FloatAnimatableValue points = null;
    AnimatablePointValue<PointF, PointF> position = null;
    FloatAnimatableValue rotation = null;
    FloatAnimatableValue innerRadius = null;
    FloatAnimatableValue outerRadius = null;
    FloatAnimatableValue innerRoundedness = null;
    FloatAnimatableValue outerRoundedness = null;
    boolean hidden = false;

    // No beginObject or endObject call is made here, so the caller must open and close the
    // enclosing object.
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          type = PolystarShape.Type.fromValue(reader.nextInt());
          break;
        case 2:
          points = LottieValueParsers.parseScaledPosition(reader, composition, false);
          break;
        case 3:
          position = AnimatablePathParser.parsePosition(reader, composition);
          break;
        case 4:
          rotation = LottieValueParsers.parseScaledPosition(reader, composition, false);
          break;
        case 5:
          outerRadius = LottieValueParsers.parsePosition(reader, composition);
          break;
        case 6:
          outerRoundedness = LottieValueParsers.parseScaledPosition(reader, composition, false);
          break;
        case 7:
          innerRadius = LottieValueParsers.parsePosition(reader, composition);
          break;
        case 8:
          innerRoundedness = LottieValueParsers.parseScaledPosition(reader, composition, false);
          break;
        case 9:
          hidden = reader.nextBoolean();
          break;
        // The name is skipped before the value, which keeps the reader aligned for the next field.
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    // The constructor takes innerRadius before outerRadius, unlike the order in which the cases
    // above read them.
    return new PolystarShape(
        name, type, points, position, rotation, innerRadius, outerRadius, innerRoundedness, outerRoundedness, hidden);
  }
}
