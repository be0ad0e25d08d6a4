/*
 * Reads one shape object from a JsonReader into a RectangleShape2 holding a name, position, size,
 * reversed flag and hidden flag. The index matched against jsonNames picks which value to read,
 * and any index outside 0 to 4 goes to the default branch, which calls G and H. reversed starts
 * true only when identifier is 3, and index 4 replaces it with whether z() returns 3.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;

class TrimPathParser2 {
    private static JsonReader.JsonNameSelector jsonNames = JsonReader.JsonNameSelector.of("", "", "", "", "");

    static RectangleShape2 parseTrimPath(JsonReader reader, LottieComposition composition, int identifier) throws IOException {
        String name = null;
        boolean reversed = identifier == 3;
        boolean hidden = false;
        AnimatablePointValue<PointF, PointF> position = null;
        AnimatableIntegerValue size = null;

        while (reader.w()) {
            switch (reader.F(jsonNames)) {
                case 0:
                    name = reader.B();
                    break;
                case 1:
                    position = AnimatablePathParser.parsePosition(reader, composition);
                    break;
                case 2:
                    size = LottieValueParsers.parseSplitPosition(reader, composition);
                    break;
                case 3:
                    hidden = reader.x();
                    break;
                case 4:
                    reversed = reader.z() == 3;
                    break;
                default:
                    reader.G();
                    reader.H();
            }
        }
        return new RectangleShape2(name, position, size, reversed, hidden);
    }
}
