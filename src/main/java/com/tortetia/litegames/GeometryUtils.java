/*
 * Static geometry helpers for turning cubic-curve path data into an android.graphics.Path, linear
 * interpolation, clamping, floor modulus and key-path matching.
 */
package com.tortetia.litegames;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.FloatRange;

import java.util.List;

public class GeometryUtils {
    /**
     * Tracks the previous vertex during toPath; because it is static, every call shares it.
     */
    private static PointF scratchPoint = new PointF();

    public static void toPath(PathData path, Path outPath) {
        outPath.reset();
        PointF initialPoint = path.getInitialPoint();
        outPath.moveTo(initialPoint.x, initialPoint.y);
        scratchPoint.set(initialPoint.x, initialPoint.y);
        for (int i = 0; i < path.getCurves().size(); i++) {
            CubicCurveData curveData = (CubicCurveData) path.getCurves().get(i);
            PointF cp1 = curveData.getControlPoint1();
            PointF cp2 = curveData.getControlPoint2();
            PointF vertex = curveData.getVertex();
            // A segment whose first control point sits on the previous vertex and whose second
            // sits on its own vertex is straight, so it is drawn with lineTo; from (0,0) with
            // controls (0,0) and (5,5) to (5,5) gives a line.
            if (!cp1.equals(scratchPoint) || !cp2.equals(vertex)) {
                outPath.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, vertex.x, vertex.y);
            } else {
                outPath.lineTo(vertex.x, vertex.y);
            }
            scratchPoint.set(vertex.x, vertex.y);
        }
        if (path.isClosed()) {
            outPath.close();
        }
    }

    public static double lerpDouble(double a, double b, @FloatRange(from = 0, to = 1) double percentage) {
        return (b - a) * percentage + a;
    }

    public static float lerpFloat(float a, float b, @FloatRange(from = 0, to = 1) float percentage) {
        return (b - a) * percentage + a;
    }

    /**
     * Truncates toward zero, so lerpInt(0, 3, 0.5f) gives 1.
     */
    public static int lerpInt(int a, int b, @FloatRange(from = 0, to = 1) float percentage) {
        return (int) (a + (b - a) * percentage);
    }

    /**
     * If min exceeds max, the result is min.
     */
    public static double clampDouble(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Both arguments are truncated to int first, so floorMod(-1.5f, 4f) works on -1 and 4 and
     * gives 3.
     */
    static int floorMod(float x, float y) {
        return floorMod((int) x, (int) y);
    }

    /**
     * Java division truncates, so -7 / 2 is -3; the signs differ and -3 * 2 is not -7, so the
     * result drops to -4. A zero y throws ArithmeticException.
     */
    private static int floorDiv(int x, int y) {
        int r = x / y;
        // if the signs are different and modulo not zero, round down
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }

    /**
     * Through floorDiv the result takes the sign of y: floorMod(-7, 2) is -7 - (-8) = 1.
     */
    private static int floorMod(int x, int y) {
        return x - floorDiv(x, y) * y;
    }

    public static boolean isInRange(float value, float min, float max) {
        return value >= min && value <= max;
    }

    /**
     * Only when keyPath matches the content's name at this depth does it add nextKeyPath extended
     * by that name and resolved to the content.
     */
    public static void addMatching(KeyPath keyPath, int depth, List<KeyPath> resolvedKeyPaths,
                                   KeyPath nextKeyPath, CompositeListener content) {
        if (keyPath.matches(content.getName(), depth)) {
            resolvedKeyPaths.add(nextKeyPath.append(content.getName()).resolveWith(content));
        }
    }

    public static PointF add(PointF a, PointF b) {
        return new PointF(a.x + b.x, a.y + b.y);
    }
}
