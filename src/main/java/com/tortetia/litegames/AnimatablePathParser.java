/*
 * Parses animated point values from a JSON reader into keyframe objects for a LottieComposition.
 * parseKeyframes reads either an array of keyframes, which it then links together, or one static
 * value wrapped in a single keyframe. parsePosition reads an object holding either a keyframed
 * path or separate x and y float animations. A string in either of the x/y slots is skipped and
 * produces one warning on the composition. A path result takes precedence over the split x/y pair.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AnimatablePathParser {

  private static final JsonReader.Options NAMES = JsonReader.Options.of("", "", "");

  public static PointKeyframesValue parseKeyframes(JsonReader reader, LottieComposition composition)
      throws IOException {
    List keyframes = new ArrayList<>();
    // An array means animated keyframes; anything else is read as one static value, parsed with a
    // default shape data, in a single keyframe.
    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
      reader.beginArray();
      while (reader.hasNext()) {
        keyframes.add(ShapeContentParser.parse(reader, composition));
      }
      reader.endArray();
      // Called only after the whole array is read, so every keyframe in the list is present when
      // the ends are set up.
      KeyframeParser2.setupKeyframeEnds(keyframes);
    } else {
      keyframes.add(
          new Keyframe2<>(KeyframeValueParser.parseValue(reader, ShapeDataFactory.createDefault())));
    }
    return new PointKeyframesValue(keyframes);
  }

  static AnimatablePointValue<PointF, PointF> parsePosition(JsonReader reader, LottieComposition composition) throws IOException {
    boolean hasExpression = false;
    PointKeyframesValue animatablePathValue = null;
    FloatAnimatableValue xAnimatableFloatValue = null;
    FloatAnimatableValue yAnimatableFloatValue = null;

    reader.beginObject();
    while (reader.peek() != JsonReader.Token.END_OBJECT) {
      switch (reader.selectName(NAMES)) {
        case 0:
          animatablePathValue = parseKeyframes(reader, composition);
          break;
        case 1:
          // A string here is counted as an expression: it is skipped instead of parsed, and only
          // the flag records it.
          if (reader.peek() == JsonReader.Token.STRING) {
            reader.skipValue();
            hasExpression = true;
          } else {
            xAnimatableFloatValue = LottieValueParsers.parsePosition(reader, composition);
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.STRING) {
            reader.skipValue();
            hasExpression = true;
          } else {
            yAnimatableFloatValue = LottieValueParsers.parsePosition(reader, composition);
          }
          break;
        default:
          // Unknown names are skipped together with their values so the reader stays positioned on
          // the next name.
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    // At most one warning is added, however many string values were seen.
    if (hasExpression) {
      composition.addWarning("Lottie doesn't support expressions.");
    }

    // If both a path and x/y values appear, the x/y values are dropped; if neither appears, a
    // SplitPositionValue with two null parts is returned.
    if (animatablePathValue != null) {
      return animatablePathValue;
    } else {
      return new SplitPositionValue(xAnimatableFloatValue, yAnimatableFloatValue);
    }
  }

}
