/*
 * Reads a Lottie transform from a JSON stream into an AnimatableTransform. parseLayer walks each
 * name and sends it to a value parser chosen by its index in nameOptions. It then drops the
 * anchor, position, scale, rotation and skew values that are static and equal the identity. That
 * identity is a zero anchor, position, rotation and skew, and a scale of 1 by 1.
 */
package com.tortetia.litegames;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;

/**
 * 解析图层的变换属性
 *
 */
public class LayerParser {
    /**
     * A name's index in these selectors is the case number in parseLayer's switches, so their
     * order must stay in step with the cases.
     */
    private static final JsonReader.JsonNameSelector nameOptions = JsonReader.JsonNameSelector.of("",
            "", "", "", "", "", "", "", "", "");
    private static final JsonReader.JsonNameSelector transformNameOptions =
            JsonReader.JsonNameSelector.of("");

    /**
     * A single static keyframe at (0, 0) counts as the default; any animation or any nonzero start
     * keeps the anchor.
     */
    private static boolean isDefaultAnchor(PointKeyframesValue anchor) {
        return anchor == null || (anchor.isStatic() && ((PointF) anchor.getKeyframes().get(0).startValue).equals(0f, 0f));
    }

    /**
     * A SplitPointValue is always kept, whatever its values.
     */
    private static boolean isDefaultPosition(AnimatablePointValue<PointF, PointF> position) {
        return position == null || (!(position instanceof SplitPointValue) && position.isStatic() && ((PointF) position.getKeyframes()
                .get(0).startValue).equals(0f, 0f));
    }

    private static boolean isZeroFloat(FloatAnimatableValue v) {
        return v == null || (v.isStatic() && (v.getKeyframes().get(0)).startValue == 0f);
    }

    /**
     * Only a static scale whose first value matches 1 by 1 counts as the default.
     */
    private static boolean isDefaultScale(ScaleAnimatableValue scale) {
        return scale == null
                || (scale.isStatic() && (scale.getKeyframes().get(0)).startValue.matches(1, 1));
    }

    private static boolean isZeroSkew(FloatAnimatableValue v) {
        return v == null || (v.isStatic() && (v.getKeyframes().get(0)).startValue == 0f);
    }

    private static boolean isZeroSkewAngle(FloatAnimatableValue v) {
        return v == null || (v.isStatic() && (v.getKeyframes().get(0)).startValue == 0f);
    }

    public static AnimatableTransform parseLayer(JsonReader reader, LottieComposition composition) throws
            IOException {
        // The transform is either an object that is opened here, or it is read from the reader's
        // current position. Only an object opened here is closed at the end.
        boolean isNamed = reader.peek() == JsonReader.JsonToken.BEGIN_OBJECT;
        if (isNamed) {
            reader.beginObject();
        }
        PointKeyframesValue anchor = null;
        AnimatablePointValue<PointF, PointF> position = null;
        ScaleAnimatableValue scale = null;
        FloatAnimatableValue rotation = null;
        FloatAnimatableValue opacity = null;
        FloatAnimatableValue startOpacity = null;
        FloatAnimatableValue endOpacity = null;
        FloatAnimatableValue skew = null;
        FloatAnimatableValue skewAngle = null;

        while (reader.hasNext()) {
            switch (reader.selectName(nameOptions)) {
                case 0:
                    // Index 0 is a nested object. Inside it, only the first transform name is
                    // read, as anchor keyframes, and every other key is skipped with its value.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        switch (reader.selectName(transformNameOptions)) {
                            case 0:
                                anchor = AnimatablePathParser.parseKeyframes(reader, composition);
                                break;
                            default:
                                reader.skipName();
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                    break;
                case 1:
                    position = AnimatablePathParser.parsePosition(reader, composition);
                    break;
                case 2:
                    scale = LottieValueParsers.parseTextRange(reader, composition);
                    break;
                case 3:
                    // There is no break here: index 3 records a warning and then falls through to
                    // be parsed as rotation, just like index 4.
                    composition.addWarning("Lottie doesn't support 3D layers.");
                case 4:
                    rotation = LottieValueParsers.parseScaledPosition(reader, composition, false);
                    // After this step, the first rotation keyframe always has a start value. An
                    // empty list gets a static 0 keyframe, and a null first value is replaced by
                    // one. isZeroFloat relies on this, because it unboxes startValue.
                    if (rotation.getKeyframes().isEmpty()) {
                        rotation.getKeyframes().add(new Keyframe2<>(composition, 0f, 0f,
                                null, 0f, composition.f()));
                    } else if ((rotation.getKeyframes().get(0)).startValue == null) {
                        rotation.getKeyframes().set(0, new Keyframe2<>(composition, 0f, 0f,
                                null, 0f, composition.f()));
                    }
                    break;
                case 5:
                    opacity = LottieValueParsers.parseOpacity(reader, composition);
                    break;
                case 6:
                    startOpacity = LottieValueParsers.parseScaledPosition(reader, composition, false);
                    break;
                case 7:
                    endOpacity = LottieValueParsers.parseScaledPosition(reader, composition, false);
                    break;
                case 8:
                    skew = LottieValueParsers.parseScaledPosition(reader, composition, false);
                    break;
                case 9:
                    skewAngle = LottieValueParsers.parseScaledPosition(reader, composition, false);
                    break;
                // Unknown names are skipped together with their values, so the loop stays in step
                // with the stream.
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        if (isNamed) {
            reader.endObject();
        }
        // Opacity and the start and end opacities are passed on exactly as parsed; no pruning
        // applies to them.
        if (isDefaultAnchor(anchor)) {
            anchor = null;
        }
        if (isDefaultPosition(position)) {
            position = null;
        }
        if (isZeroFloat(rotation)) {
            rotation = null;
        }
        if (isDefaultScale(scale)) {
            scale = null;
        }
        if (isZeroSkewAngle(skew)) {
            skew = null;
        }
        if (isZeroSkew(skewAngle)) {
            skewAngle = null;
        }
        return new AnimatableTransform(anchor, position, scale, rotation, opacity, startOpacity,
                endOpacity, skew, skewAngle);
    }
}
