/*
 * Reads one font-character JSON object from a JsonReader and builds a FontCharacter. selectName
 * returns a field's position in the NAMES list, so each switch case number is the index of its
 * name there. The nested data object is matched the same way against SHAPE_NAMES, and
 * ContentModelParser parses each element of its shapes array with the same composition. Unknown
 * names at either level are skipped with their values. Fields that never appear keep their
 * defaults: zero for character, size and width, null for style and family, and an empty shape
 * list.
 */
package com.tortetia.litegames;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class FontCharacterParser {

   private static final JsonReader.JsonReaderOptions NAMES;
   private static final JsonReader.JsonReaderOptions SHAPE_NAMES;

   static {
      // The order of these names must match the case numbers in parse: ch is 0, size 1, w 2, style
      // 3, fFamily 4 and data 5.
      NAMES = JsonReader.JsonReaderOptions.of("ch", "size", "w", "style", "fFamily", "data");
      SHAPE_NAMES = JsonReader.JsonReaderOptions.of("shapes");
   }

   static FontCharacter parse(JsonReader reader, com.airbnb.lottie.d composition) throws IOException {
      List<ShapeGroup2> shapes = new ArrayList<>();
      String family = null;
      String style = null;
      double width = 0;
      char character = 0;
      double size = 0;
      reader.beginObject();
      while (reader.hasNext()) {
         switch (reader.selectName(NAMES)) {
            case 0:
               // Only the first char of the ch string is kept; an empty string makes charAt(0)
               // throw StringIndexOutOfBoundsException.
               character = reader.nextString().charAt(0);
               break;
            case 1:
               size = reader.nextDouble();
               break;
            case 2:
               width = reader.nextDouble();
               break;
            case 3:
               style = reader.nextString();
               break;
            case 4:
               family = reader.nextString();
               break;
            case 5:
               // The data value is itself an object, and only its shapes array is read.
               reader.beginObject();
               while (reader.hasNext()) {
                  switch (reader.selectName(SHAPE_NAMES)) {
                     case 0:
                        reader.beginArray();
                        while (reader.hasNext()) {
                           // Each parsed model is cast to ShapeGroup2, so any other model type
                           // throws ClassCastException.
                           shapes.add((ShapeGroup2) ContentModelParser.parse(reader, composition));
                        }
                        reader.endArray();
                        break;
                     default:
                        reader.skipName();
                        reader.skipValue();
                  }
               }
               reader.endObject();
               break;
            default:
               // A field outside NAMES is dropped by skipping its name and then its value, so the
               // loop can go on to the next field.
               reader.skipName();
               reader.skipValue();
         }
      }
      // Closing the object leaves the reader after this character, ready for whatever the caller
      // reads next.
      reader.endObject();
      return new FontCharacter(shapes, character, size, width, style, family);
   }
}
