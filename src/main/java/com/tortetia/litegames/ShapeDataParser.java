/*
 * Parses one shape path from a JSON object into ShapeData, made of a start vertex, a closed flag
 * and a list of cubic curves. The object may be wrapped in an array, which is entered before it
 * and left after it. Vertices, in-tangents and out-tangents are read with JsonUtils.readPoints at
 * the given scale. Each curve runs from vertex i-1 to vertex i, with control points at vertex i-1
 * plus its out-tangent and at vertex i plus its in-tangent.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeDataParser implements ValueParser<ShapeData> {

    /**
     * A stateless shared instance; the private constructor prevents other instances.
     */
    public static final ShapeDataParser INSTANCE = new ShapeDataParser();

    private static final JsonReader.JsonNameSelector NAMES =
            JsonReader.JsonNameSelector.of("", "", "", "");

    private ShapeDataParser() {
    }

    @Override
    public ShapeData parse(JsonReader reader, float scale) throws IOException {
        if (reader.peek() == JsonReader.JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
        }

        reader.beginObject();
        boolean closed = false;
        List<PointF> pointsArray = null;
        List<PointF> inTangents = null;
        List<PointF> outTangents = null;
        while (reader.hasNext()) {
            // The index follows the order of NAMES: 0 is the closed flag, 1 the vertices, 2 the
            // in-tangents and 3 the out-tangents.
            switch (reader.selectName(NAMES)) {
                case 0:
                    closed = reader.nextBoolean();
                    break;
                case 1:
                    pointsArray = JsonUtils.readPoints(reader, scale);
                    break;
                case 2:
                    inTangents = JsonUtils.readPoints(reader, scale);
                    break;
                case 3:
                    outTangents = JsonUtils.readPoints(reader, scale);
                    break;
                default:
                    // An unknown name is skipped along with its value, so extra fields do not
                    // break parsing.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        if (reader.peek() == JsonReader.JsonToken.END_ARRAY) {
            reader.endArray();
        }

        // All three point lists are required, while a missing closed flag leaves it false.
        if (pointsArray == null || inTangents == null || outTangents == null) {
            throw new IllegalArgumentException("Shape data was missing information.");
        }

        if (pointsArray.isEmpty()) {
            // An empty vertex list gives an open shape at the origin with no curves, whatever the
            // closed flag says.
            return new ShapeData(new PointF(), false, Collections.emptyList());
        }

        int length = pointsArray.size();
        PointF vertex = pointsArray.get(0);
        List<CubicCurveData> curves = new ArrayList<>(length);
        // n vertices give n-1 curves; for example 3 vertices give curves 0 to 1 and 1 to 2. Each
        // tangent list must be at least as long as the vertex list, or get throws
        // IndexOutOfBoundsException.
        for (int i = 1; i < length; i++) {
            PointF vertex2 = pointsArray.get(i);
            PointF vertex1 = pointsArray.get(i - 1);

            PointF cp1 = outTangents.get(i - 1);
            PointF cp2 = inTangents.get(i);

            PointF shapeCp1 = GeometryUtils.add(vertex1, cp1);
            PointF shapeCp2 = GeometryUtils.add(vertex2, cp2);

            curves.add(new CubicCurveData(shapeCp1, shapeCp2, vertex2));
        }

        // A closed shape adds one curve from the last vertex back to the first, so a closed shape
        // with 3 vertices has 3 curves.
        if (closed) {
            PointF vertex2 = pointsArray.get(0);
            PointF vertex1 = pointsArray.get(length - 1);

            PointF cp1 = outTangents.get(length - 1);
            PointF cp2 = inTangents.get(0);

            PointF shapeCp1 = GeometryUtils.add(vertex1, cp1);
            PointF shapeCp2 = GeometryUtils.add(vertex2, cp2);
            curves.add(new CubicCurveData(shapeCp1, shapeCp2, vertex2));
        }

        return new ShapeData(vertex, closed, curves);
    }
}
