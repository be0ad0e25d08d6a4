/*
 * Parses one animation keyframe from a streaming JsonReader into a Keyframe2, using one of three
 * layouts. These are a bare static value, a timed keyframe with a single easing curve, or a timed
 * keyframe whose curve may be split into separate x and y easings. Field names are matched by
 * position against KEYFRAME_OPTIONS, and against POINT_OPTIONS for split points, so the case
 * numbers are indices into those selectors. Easing curves come from createInterpolator, which
 * clamps the control points and reuses interpolators through a class-wide cache of weak references
 * keyed by the four coordinates.
 */
package com.tortetia.litegames;

import android.graphics.PointF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;
import java.lang.ref.WeakReference;

class KeyframeParser {
    /**
     * Shared instance used for hold keyframes and whenever no easing curve is given.
     */
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    /**
     * Entry order matters. Cases 0 to 7 in both parsers read, in turn, the start frame, start
     * value, end value, out point, in point, hold flag and the two tangent points.
     */
    static JsonReader.JsonNameSelector KEYFRAME_OPTIONS = JsonReader.JsonNameSelector.of("", "", "", "", "", "", "", "");
    static JsonReader.JsonNameSelector POINT_OPTIONS = JsonReader.JsonNameSelector.of("", "");
    /**
     * Created lazily by getCache. Values are weak references, so an interpolator no longer held
     * elsewhere can be collected; its entry is then rebuilt on the next lookup.
     */
    private static IntSparseCache<WeakReference<Interpolator>> pathInterpolatorCache;
    /**
     * Lookup and store both lock on the class object. putCachedInterpolator reads the field
     * directly, so it depends on this lookup having run first and created the cache.
     */
    @Nullable
    private static WeakReference<Interpolator> getCachedInterpolatorRef(int hash) {
        synchronized (KeyframeParser.class) {
            return getCache().get(hash);
        }
    }

    private static Interpolator createInterpolator(PointF out, PointF inPoint) {
        // Clamping mutates the caller's points in place before hashing, so inputs that differ only
        // beyond the limits share one cache entry. For example, out (1.5, 200) becomes (1, 100).
        out.x = GeometryUtils.clampFloat(out.x, -1f, 1f);
        out.y = GeometryUtils.clampFloat(out.y, -100f, 100f);
        inPoint.x = GeometryUtils.clampFloat(inPoint.x, -1f, 1f);
        inPoint.y = GeometryUtils.clampFloat(inPoint.y, -100f, 100f);

        int hash = ShapeDataFactory.computeKey(out.x, out.y, inPoint.x, inPoint.y);
        WeakReference<Interpolator> interpolatorRef = getCachedInterpolatorRef(hash);
        Interpolator interpolator = null;
        if (interpolatorRef != null) {
            interpolator = interpolatorRef.get();
        }

        // The interpolator is rebuilt when there is no cache entry or when its referent has been
        // collected.
        if (interpolatorRef == null || interpolator == null) {
            try {
                interpolator =
                        InterpolatorFactory.createInterpolator(out.x, out.y, inPoint.x, inPoint.y);
            } catch (IllegalArgumentException e) {
                if ("The Path cannot loop back on itself.".equals(e.getMessage())) {
                    // The control points loop back on themselves: clamp their X values and retry.
                    interpolator =
                            InterpolatorFactory.createInterpolator(
                                    Math.min(out.x, 1f), out.y, Math.max(inPoint.x, 0f), inPoint.y);
                } else {
                    // Any other IllegalArgumentException degrades to a plain linear curve instead
                    // of failing the parse.
                    interpolator = new LinearInterpolator();
                }
            }
            try {
                interpolatorRef = new WeakReference<>(interpolator);
                putCachedInterpolator(hash, interpolatorRef);
            } catch (ArrayIndexOutOfBoundsException e) {
                // Not cached; the interpolator is still returned.
            }
        }
        return interpolator;
    }

    /**
     * isDimension2 and isArray2 choose the layout. Both true parse a keyframe object that allows
     * split x and y easing. Only isDimension2 parses a keyframe object with one easing. Neither
     * reads a bare value with no timing.
     */
    static <T> Keyframe2<T> parseKeyframe(
            JsonReader reader,
            LottieComposition composition,
            float scale,
            ValueParser<T> valueParser,
            boolean isDimension2,
            boolean isArray2)
            throws IOException {
        if (isDimension2 && isArray2) {
            return parseBezierKeyframe(composition, reader, scale, valueParser);
        } else if (isDimension2) {
            return parseSimpleKeyframe(composition, reader, scale, valueParser);
        } else {
            return parseStaticValue(reader, scale, valueParser);
        }
    }

    private static <T> Keyframe2<T> parseSimpleKeyframe(
            LottieComposition composition,
            JsonReader reader,
            float scale,
            ValueParser<T> valueParser)
            throws IOException {
        // Missing fields keep these defaults: start frame 0, no hold, and null values, points and
        // tangents.
        T startValue = null;
        T endValue = null;
        PointF out = null;
        PointF inPoint = null;
        float startFrame = 0f;
        boolean hold = false;
        PointF cp1 = null;
        PointF cp2 = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(KEYFRAME_OPTIONS)) {
                case 0:
                    startFrame = (float) reader.nextDouble();
                    break;
                case 1:
                    startValue = valueParser.parse(reader, scale);
                    break;
                case 2:
                    endValue = valueParser.parse(reader, scale);
                    break;
                case 3:
                    // The out and in easing points are read with scale 1 here, while cp1 and cp2
                    // below use the given scale.
                    out = JsonUtils.jsonToPoint(reader, 1f);
                    break;
                case 4:
                    inPoint = JsonUtils.jsonToPoint(reader, 1f);
                    break;
                case 5:
                    // Hold is true only for the integer 1. Any other number leaves the keyframe
                    // interpolating.
                    hold = reader.nextInt() == 1;
                    break;
                case 6:
                    cp1 = JsonUtils.jsonToPoint(reader, scale);
                    break;
                case 7:
                    cp2 = JsonUtils.jsonToPoint(reader, scale);
                    break;
                default:
                    // Unknown names are skipped so that endObject still finds the reader at the
                    // object's end.
                    reader.skipValue();
            }
        }
        reader.endObject();

        Interpolator interpolator;
        // A hold keyframe keeps its start value for the whole span. The end value is overwritten
        // with the start value, and any parsed curve is ignored.
        if (hold) {
            interpolator = LINEAR_INTERPOLATOR;
            //noinspection unchecked
            endValue = (T) startValue;
        } else if (out != null && inPoint != null) {
            interpolator = createInterpolator(out, inPoint);
        } else {
            interpolator = LINEAR_INTERPOLATOR;
        }
        Keyframe2<T> keyframe = new Keyframe2<>(composition, startValue, endValue, interpolator, startFrame, null);
        // Tangents are set on the public fields after construction, using the scaled cp1 and cp2
        // points.
        keyframe.startTangent = cp1;
        keyframe.endTangent = cp2;
        return keyframe;
    }

    /**
     * Reads the same fields as parseSimpleKeyframe. The difference is that out and in may each be
     * a plain point or an object whose two entries give separate x-axis and y-axis curves.
     */
    private static <T> Keyframe2<T> parseBezierKeyframe(
            LottieComposition composition,
            JsonReader reader,
            float scale,
            ValueParser<T> valueParser)
            throws IOException {
        T startValue = null;
        T endValue = null;

        boolean hold = false;
        float startFrame = 0f;
        PointF out = null;
        PointF inPoint = null;
        PointF outX = null;
        PointF outY = null;
        PointF inX = null;
        PointF inY = null;
        PointF cp1 = null;
        PointF cp2 = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(KEYFRAME_OPTIONS)) {
                case 0:
                    startFrame = (float) reader.nextDouble();
                    break;
                case 1:
                    startValue = valueParser.parse(reader, scale);
                    break;
                case 2:
                    endValue = valueParser.parse(reader, scale);
                    break;
                case 3:
                    // In object form, the first entry gives x coordinates and the second gives y
                    // coordinates, each as a number shared by both curves or an array. Example: a
                    // first entry of [0.2, 0.4] and a second of [0.1, 0.3] give outX (0.2, 0.1)
                    // and outY (0.4, 0.3).
                    if (reader.peek() == JsonReader.JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        float x = 0f;
                        float y = 0f;
                        float x2 = 0f;
                        float y2 = 0f;
                        while (reader.hasNext()) {
                            switch (reader.selectName(POINT_OPTIONS)) {
                                case 0:
                                    if (reader.peek() == JsonReader.JsonToken.NUMBER) {
                                        x = x2 = (float) reader.nextDouble();
                                    } else {
                                        reader.beginArray();
                                        x = (float) reader.nextDouble();
                                        // A one-element array reuses its value for the y-axis
                                        // curve.
                                        if (reader.peek() == JsonReader.JsonToken.NUMBER) {
                                            x2 = (float) reader.nextDouble();
                                        } else {
                                            x2 = x;
                                        }
                                        reader.endArray();
                                    }
                                    break;
                                case 1:
                                    if (reader.peek() == JsonReader.JsonToken.NUMBER) {
                                        y = y2 = (float) reader.nextDouble();
                                    } else {
                                        reader.beginArray();
                                        y = (float) reader.nextDouble();
                                        if (reader.peek() == JsonReader.JsonToken.NUMBER) {
                                            y2 = (float) reader.nextDouble();
                                        } else {
                                            y2 = y;
                                        }
                                        reader.endArray();
                                    }
                                    break;
                                default:
                                    reader.skipValue();
                            }
                        }
                        outX = new PointF(x, y);
                        outY = new PointF(x2, y2);
                        reader.endObject();
                    } else {
                        // Otherwise the field is a plain point read with the given scale, unlike
                        // the unscaled points in parseSimpleKeyframe.
                        out = JsonUtils.jsonToPoint(reader, scale);
                    }
                    break;
                case 4:
                    // Same parsing as the out point above, producing inX and inY.
                    if (reader.peek() == JsonReader.JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        float x = 0f;
                        float y = 0f;
                        float x2 = 0f;
                        float y2 = 0f;
                        while (reader.hasNext()) {
                            switch (reader.selectName(POINT_OPTIONS)) {
                                case 0:
                                    if (reader.peek() == JsonReader.JsonToken.NUMBER) {
                                        x = x2 = (float) reader.nextDouble();
                                    } else {
                                        reader.beginArray();
                                        x = (float) reader.nextDouble();
                                        if (reader.peek() == JsonReader.JsonToken.NUMBER) {
                                            x2 = (float) reader.nextDouble();
                                        } else {
                                            x2 = x;
                                        }
                                        reader.endArray();
                                    }
                                    break;
                                case 1:
                                    if (reader.peek() == JsonReader.JsonToken.NUMBER) {
                                        y = y2 = (float) reader.nextDouble();
                                    } else {
                                        reader.beginArray();
                                        y = (float) reader.nextDouble();
                                        if (reader.peek() == JsonReader.JsonToken.NUMBER) {
                                            y2 = (float) reader.nextDouble();
                                        } else {
                                            y2 = y;
                                        }
                                        reader.endArray();
                                    }
                                    break;
                                default:
                                    reader.skipValue();
                            }
                        }
                        inX = new PointF(x, y);
                        inY = new PointF(x2, y2);
                        reader.endObject();
                    } else {
                        inPoint = JsonUtils.jsonToPoint(reader, scale);
                    }
                    break;
                case 5:
                    hold = reader.nextInt() == 1;
                    break;
                case 6:
                    cp1 = JsonUtils.jsonToPoint(reader, scale);
                    break;
                case 7:
                    cp2 = JsonUtils.jsonToPoint(reader, scale);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        Interpolator interpolator = null;
        Interpolator xInterpolator = null;
        Interpolator yInterpolator = null;
        if (hold) {
            interpolator = LINEAR_INTERPOLATOR;
            endValue = startValue;
        } else {
            // The plain out/in pair is used when both exist. Otherwise the split curves need all
            // four axis points, and any partial set falls back to linear.
            if (out != null && inPoint != null) {
                interpolator = createInterpolator(out, inPoint);
            } else if (outX != null && outY != null && inX != null && inY != null) {
                // The x curve pairs outX with inX and the y curve pairs outY with inY. Each is
                // clamped and cached like a single curve.
                xInterpolator = createInterpolator(outX, inX);
                yInterpolator = createInterpolator(outY, inY);
            }

            if (interpolator == null && xInterpolator == null && yInterpolator == null) {
                interpolator = LINEAR_INTERPOLATOR;
            }
        }

        Keyframe2<T> keyframe;
        // Both axis curves present selects the two-interpolator constructor. Otherwise the single
        // curve is used.
        if (xInterpolator != null && yInterpolator != null) {
            keyframe =
                    new Keyframe2<>(
                            composition, startValue, endValue, xInterpolator, yInterpolator, startFrame, null);
        } else {
            keyframe = new Keyframe2<>(composition, startValue, endValue, interpolator, startFrame, null);
        }
        keyframe.startTangent = cp1;
        keyframe.endTangent = cp2;
        return keyframe;
    }

    private static <T> Keyframe2<T> parseStaticValue(
            JsonReader reader,
            float scale,
            ValueParser<T> valueParser) throws IOException {
        // With no timing fields, the whole current JSON value is parsed as one value and wrapped
        // in a keyframe built from it alone.
        T value = valueParser.parse(reader, scale);
        return new Keyframe2<>(value);
    }

    private static IntSparseCache<WeakReference<Interpolator>> getCache() {
        // Not synchronized itself. In this class it is reached only inside
        // getCachedInterpolatorRef's lock.
        if (pathInterpolatorCache == null) {
            pathInterpolatorCache = new IntSparseCache<>();
        }
        return pathInterpolatorCache;
    }

    private static void putCachedInterpolator(int hash, WeakReference<Interpolator> interpolator) {
        synchronized (KeyframeParser.class) {
            pathInterpolatorCache.put(hash, interpolator);
        }
    }

}
