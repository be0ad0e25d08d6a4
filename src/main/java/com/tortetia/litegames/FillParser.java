/*
 * Parses one gradient fill object from Lottie JSON into a ShapeFill. Each key is matched against
 * NAMES to pick a switch case. A nested object supplies the color data, and an integer read from
 * it is passed along when its values are parsed. Fields that are not found stay null. Opacity is
 * the exception and defaults to a single keyframe of 100. The fill type defaults to WINDING.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import java.io.IOException;
import java.util.Collections;

class FillParser {
    /**
     * Key positions in this selector are the case numbers of the switch in parseFill; reordering
     * it changes which field each key fills.
     */
    private static final JsonReader.JsonNameSelector NAMES = JsonReader.JsonNameSelector.of("", "", "", "", "", "", "", "");
    private static final JsonReader.JsonNameSelector VALUE_NAMES = JsonReader.JsonNameSelector.of("", "");

    static ShapeFill parseFill(JsonReader reader, com.airbnb.lottie.d composition) throws IOException {
        Path.FillType type = Path.FillType.WINDING;
        boolean z = false;
        String str = null;
        GradientType gradientType = null;
        GradientColorAnimation gradientColorAnimation = null;
        IntegerAnimatable integerAnimatable = null;
        AnimatableIntegerValue animatableIntegerValue = null;
        AnimatableIntegerValue animatableIntegerValue2 = null;
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    str = reader.nextString();
                    break;
                case 1:
                    reader.beginObject();
                    // Stays -1 if the value entry comes before the integer entry, so
                    // parseIndexedValue then receives -1.
                    int i = -1;
                    while (reader.hasNext()) {
                        int nameIndex = reader.selectName(VALUE_NAMES);
                        if (nameIndex == 0) {
                            i = reader.nextInt();
                        } else if (nameIndex != 1) {
                            reader.skipName();
                            reader.skipValue();
                        } else {
                            gradientColorAnimation = LottieValueParsers.parseIndexedValue(reader, composition, i);
                        }
                    }
                    reader.endObject();
                    break;
                case 2:
                    integerAnimatable = LottieValueParsers.parseOpacity(reader, composition);
                    break;
                case 3:
                    // Only 1 selects LINEAR; any other integer, such as 2, selects RADIAL.
                    gradientType = reader.nextInt() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
                    break;
                case 4:
                    animatableIntegerValue = LottieValueParsers.parseSplitPosition(reader, composition);
                    break;
                case 5:
                    animatableIntegerValue2 = LottieValueParsers.parseSplitPosition(reader, composition);
                    break;
                case 6:
                    // Only 1 keeps WINDING; any other integer selects EVEN_ODD.
                    type = reader.nextInt() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
                    break;
                case 7:
                    z = reader.nextBoolean();
                    break;
                default:
                    // Unrecognised keys are skipped together with their values so the reader stays
                    // aligned on the next key.
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        if (integerAnimatable == null) {
            integerAnimatable = new IntegerAnimatable(Collections.singletonList(new Keyframe2<>(100)));
        }
        return new ShapeFill(str, gradientType, type, gradientColorAnimation, integerAnimatable, animatableIntegerValue, animatableIntegerValue2, null, null, z);
    }
}
