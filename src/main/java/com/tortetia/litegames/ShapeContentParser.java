/*
 * Reads a shape keyframe animation from a Lottie JSON reader and wraps it, with the composition,
 * in a ShapeGroupContent.
 */
package com.tortetia.litegames;

import java.io.IOException;

class ShapeContentParser {
  static ShapeGroupContent parse(JsonReader reader, com.airbnb.lottie.d composition)
      throws IOException {
    // The next token is peeked without being consumed, and whether it opens an object is passed to
    // KeyframeParser as a flag.
    boolean isObject = reader.peek() == JsonReader.JsonToken.BEGIN_OBJECT;
    Keyframe2 keyframeAnimation = KeyframeParser.parse(reader, composition,
            ShapeDataFactory.scale(), PointFParser.INSTANCE, isObject, false);
    return new ShapeGroupContent(composition, keyframeAnimation);
  }
}
