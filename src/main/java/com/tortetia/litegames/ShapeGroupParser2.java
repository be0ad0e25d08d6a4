/*
 * Parses one font character object from Lottie-style JSON into a FontCharacter. The top-level keys
 * ch, size, w, style and fFamily fill the scalar fields, while data is an object whose shapes
 * array is parsed shape by shape through ShapeParser2. Other keys at either level are skipped.
 * Fields missing from the JSON keep their defaults: char 0, size and width 0, null style and
 * family, and an empty shape list.
 */
package com.tortetia.litegames;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ShapeGroupParser2 {
    /**
     * The case numbers in parse are positions in this list, so "w" is case 2 and "data" is case 5.
     */
    private static final JsonReader.JsonNameSelector KEY_NAMES = JsonReader.JsonNameSelector.of("ch", "size", "w", "style", "fFamily", "data");
    private static final JsonReader.JsonNameSelector SHAPES_KEY_NAMES = JsonReader.JsonNameSelector.of("shapes");

    static FontCharacter parse(JsonReader reader, LottieComposition composition) throws IOException {
        char c = 0;
        List<ShapeGroup2>  shapes = new ArrayList<>();
        String style = null;
        String family = null;
        double size = 0;
        double width = 0;
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.selectName(KEY_NAMES)) {
                case 0:
                    // Only the first char of the ch string is kept.
                    c = reader.nextString().charAt(0);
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
                    // Inside data, only the shapes key is read; its array elements are parsed in
                    // order and appended to shapes.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        switch (reader.selectName(SHAPES_KEY_NAMES)) {
                            case 0:
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    // Each parsed shape is cast to ShapeGroup2, so a shape of any
                                    // other type throws ClassCastException.
                                    shapes.add((ShapeGroup2) ShapeParser2.parseShape(reader, composition));
                                }
                                reader.endArray();
                                break;
                            default:
                                // An unknown key needs both skipName and skipValue, so the reader
                                // moves past the whole name-value pair.
                                reader.skipName();
                                reader.skipValue();
                        }
                    }
                    reader.endObject();
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return new FontCharacter(shapes, c, size, width, style, family);
    }


}
