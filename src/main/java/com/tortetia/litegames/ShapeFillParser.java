/*
 * Reads one gradient fill object from a Lottie JSON stream into a GradientFill. Each name is
 * matched by its position in FILL_NAMES, and names that match no position are skipped together
 * with their values. The nested object in case 1 is read the same way against PATH_NAMES. Fields
 * absent from the JSON keep their starting values: winding fill, not hidden and null for the rest,
 * except color, which gets a single keyframe of 100.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;
import java.util.Collections;

class ShapeFillParser {
  private static final JsonReader.JsonReaderOptions FILL_NAMES =
      JsonReader.JsonReaderOptions.of("", "", "", "", "", "",
          "", "");

  private static final JsonReader.JsonReaderOptions PATH_NAMES =
      JsonReader.JsonReaderOptions.of("", "");

  static GradientFill parseFill(
      JsonReader reader, LottieComposition composition)
      throws IOException {
    Path.FillType fillType = Path.FillType.WINDING;
    AnimatableIntegerValue color = null;
    AnimatableGradientValue opacity = null;
    String name = null;
    GradientType fillColorType = null;
    AnimatablePointValue layout = null;
    AnimatablePointValue quadrant = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(FILL_NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          // The index is passed to parseGradientColor as read so far, so if the gradient key comes
          // before the index key it receives -1.
          int ind = -1;
          reader.beginObject();
          while (reader.hasNext()) {
            int i2 = reader.selectName(PATH_NAMES);
            switch (i2) {
              case 0:
                ind = reader.nextInt();
                break;
              case 1:
                opacity = KeyframeParsers.parseGradientColor(reader, composition, ind);
                break;
              default:
                reader.skipName();
                reader.skipValue();
            }
          }
          // Closing the nested object here lets the outer loop resume at the next top-level name.
          reader.endObject();
          break;
        case 2:
          color = KeyframeParsers.parseInteger(reader, composition);
          break;
        case 3:
          int type = reader.nextInt();
          // Only 1 selects LINEAR; any other number, including 0, selects RADIAL.
          fillColorType =
              type == 1 ? GradientType.LINEAR : GradientType.RADIAL;
          break;
        case 4:
          layout = KeyframeParsers.parsePoint(reader, composition);
          break;
        case 5:
          quadrant = KeyframeParsers.parsePoint(reader, composition);
          break;
        case 6:
          int fillType1 = reader.nextInt();
          // Only 1 keeps WINDING; every other value gives EVEN_ODD.
          fillType = fillType1 == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
          break;
        case 7:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    if (color == null) {
      color = new AnimatableIntegerValue(Collections.singletonList(new Keyframe2<>(100)));
    }
    return new GradientFill(name, fillColorType, fillType, opacity, color,
        layout, quadrant, null, null, hidden);
  }
}
