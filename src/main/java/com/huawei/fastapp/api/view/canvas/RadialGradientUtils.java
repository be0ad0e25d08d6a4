package com.huawei.fastapp.api.view.canvas;

import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.tan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Draws a two-point radial gradient on a canvas.
 */
public class RadialGradientUtils {
    private static final String TAG = "RadialGradientUtils";

    /**
     * point x
     */
    private double x = 0;

    /**
     * point y
     */
    private double y = 0;

    /**
     * vertex of convex quadrilateral x1
     */
    private double quadX1 = 0;

    /**
     * vertex of convex quadrilateral y1
     */
    private double quadY1 = 0;

    /**
     * vertex of convex quadrilateral x2
     */
    private double quadX2 = 0;

    /**
     * vertex of convex quadrilateral y2
     */
    private double quadY2 = 0;

    /**
     * vertex of convex quadrilateral x3
     */
    private double farX3 = 0;

    /**
     * vertex of convex quadrilateral y3
     */
    private double farY3 = 0;

    /**
     * vertex of convex quadrilateral x4
     */
    private double farX4 = 0;

    /**
     * vertex of convex quadrilateral y4
     */
    private double farY4 = 0;

    /**
     * vertex of the filling quadrilateral x3
     */
    private double quadX3 = 0;

    /**
     * vertex of the filling quadrilateral y3
     */
    private double quadY3 = 0;

    /**
     * vertex of the filling quadrilateral x4
     */
    private double quadX4 = 0;

    /**
     * vertex of the filling quadrilateral y4
     */
    private double quadY4 = 0;

    /**
     * fill quadrilateral vertex x5
     */
    private double quadX5 = 0;

    /**
     * fill quadrilateral vertex y5
     */
    private double quadY5 = 0;

    /**
     * fill quadrilateral vertex x6
     */
    private double quadX6 = 0;

    /**
     * fill quadrilateral vertex y6
     */
    private double quadY6 = 0;

    /**
     * Slope of the line through the two circle centers
     */
    private double slopeK = 0;

    /**
     * Angle between the center line and the tangent lines
     */
    private double tangentAngle;

    /**
     * Fills the quadrilateral vertex x3
     */
    private double jointX3 = 0;

    /**
     * Fills the quadrilateral vertex y3
     */
    private double jointY3 = 0;

    /**
     * Fills the quadrilateral vertex x4
     */
    private double jointX4 = 0;

    /**
     * Fills the quadrilateral vertex y4
     */
    private double jointY4 = 0;

    /**
     * Radius of the larger circle
     */
    private double R = 80;

    /**
     * Radius of the smaller circle
     */
    private double r = 40;

    /**
     * x coordinate of the end point of the center of the circle
     */
    private double x2 = 0;

    /**
     * The y coordinate of the end point of the center of the circle
     */
    private double y2 = 0;

    /**
     * x coordinate of the start point of the center of the circle
     */
    private double x1 = 0;

    /**
     * The y coordinate of the start point of the center of the circle
     */
    private double y1 = 0;

    /**
     * Y intercept of the line through the two circle centers
     */
    private double yIntercept;

    /**
     * Slope of the first tangent line
     */
    private double slope2;

    /**
     * Slope of the second tangent line
     */
    private double slope3;

    /**
     * drawing a radial gradient
     *
     * @param x1 The x coordinate of the start point of the center of the circle
     * @param y1 The y coordinate of the start point of the center of the circle
     * @param r1 Radius of the start circle
     * @param x2 The x coordinate of the end point of the center of the circle
     * @param y2 The y coordinate of the end point of the center of the circle
     * @param r2 Radius of the end circle
     * @param colors All color arrays of radial gradient
     * @param stops Array of radial gradient positions
     * @param canvas Canvas canvas
     */
    public void drawRadialGradient(double x1, double y1, double r1, double x2, double y2, double r2,
        int[] colors, float[] stops, Canvas canvas) {
        double l;
        double c;
        double i;
        double j;
        double n_radius;
        double m_radius;
        // The larger radius goes to (i, j, n_radius) and the smaller to (l, c, m_radius). On a tie
        // the start circle counts as the larger one.
        if (r1 >= r2) {
            n_radius = r1;
            i = x1;
            j = y1;
            m_radius = r2;
            l = x2;
            c = y2;
        } else {
            m_radius = r1;
            l = x1;
            c = y1;
            n_radius = r2;
            i = x2;
            j = y2;
        }
        // This 1000-pixel-tall linear gradient serves as a color lookup. Row t * 1000 of column 0
        // holds the gradient color at fraction t, so row 0 is the first color and the last row is
        // the last color.
        Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        Paint smallCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        android.graphics.Shader shader = new android.graphics.LinearGradient(0, 0, 0, 1000, colors, stops,
            Shader.TileMode.CLAMP);
        smallCircle.setShader(shader);
        canvas1.drawRect(0, 0, 1000, 1000, smallCircle);

        // Draw a small circle
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(bitmap.getPixel(0, 0));
        canvas.drawCircle((float) l, (float) c, (float) m_radius, paint);

        // Draw the outer big circle
        paint.setColor(bitmap.getPixel(0, bitmap.getHeight() - 1));
        canvas.drawCircle((float) i, (float) j, (float) n_radius, paint);

        // Calculate how many times to fill the circle
        int length = (int) (Math.sqrt(Math.pow(j - c, 2) + Math.pow(i - l, 2)) + (n_radius - m_radius));

        // Calculate the tangent quadrilateral vertices
        drawSan(l, c, m_radius, i, j, n_radius);

        Path path = new Path();
        // This is the area beyond the smaller circle, painted with the smaller circle's color.
        // With unequal radii it is the triangle from the apex to the smaller circle's tangent
        // points.
        drawPath3(path, r2, r1, x1, x2, y1, y2);
        path.close();

        if (r1 <= r2) {
            paint.setColor(colors[0]);
        } else {
            paint.setColor(colors[colors.length - 1]);
        }
        canvas.drawPath(path, paint);

        Path path3 = new Path();
        // The area beyond the larger circle starts at its two tangent points and runs out along
        // the tangents to the vertices set by setYan or setForCodex.
        path3.moveTo((float) quadX3, (float) quadY3);
        path3.lineTo((float) quadX4, (float) quadY4);
        drawPath4(path3, r1, r2, x1, x2, y1, y2);

        if (r1 <= r2) {
            paint.setColor(colors[colors.length - 1]);
        } else {
            paint.setColor(colors[0]);
        }

        // When the large circle completely contains the small circle,
        // the canvas is completely filled with color.
        if (i + n_radius >= l + m_radius && i - n_radius <= l - m_radius && j + n_radius >= c + m_radius
            && j - n_radius < c - m_radius) {
            canvas.drawRect(0, 0, 3000, 3000, paint);
        }
        path3.close();
        canvas.drawPath(path3, paint);

        // Draw the gradient circles
        drawCircle(r1, r2, length, bitmap, paint, canvas, x1, x2, y1, y2, i, l, j, c);
    }

    /**
     * Draws the gradient circles between the two circles.
     *
     * @param R1 radius of the start circle
     * @param R2 radius of the end circle
     * @param length number of circles to draw
     * @param bitmap bitmap holding the gradient colors
     * @param paint paint
     * @param canvas canvas
     * @param x1 x coordinate of the start center
     * @param x2 x coordinate of the end center
     * @param y1 y coordinate of the start center
     * @param y2 y coordinate of the end center
     * @param i x coordinate of the larger circle center
     * @param l x coordinate of the smaller circle center
     * @param j y coordinate of the larger circle center
     * @param c y coordinate of the smaller circle center
     */
    private void drawCircle(double R1, double R2, int length, Bitmap bitmap, Paint paint,
        Canvas canvas, double x1, double x2, double y1, double y2, double i, double l, double j, double c) {
        // R2>=R1是从里向外画，否则是从外向里画
        if (R1 >= R2) {
            // Reverse through all points, fill the circle with color
            for (int point = length - 1; point > 0; point--) {

                // With length 4, point runs 3, 2, 1, giving rate 0.25, 0.5, 0.75 and color rows
                // 250, 500, 750. Since point is always at least 1, the row stays below the bitmap
                // height.
                float rate = (length - point) * 1.0f / length;

                paint.setColor(bitmap.getPixel(0, (length - point) * bitmap.getHeight() / length));
                // For a vertical center line, y is interpolated directly because there is no line
                // equation to evaluate.
                if (CanvasUtil.compareTo(slopeK, Double.MAX_VALUE)) {
                    canvas.drawCircle((float) (x1 + (x2 - x1) * rate), (float) (y1 + (y2 - y1) * rate),
                        (float) (R1 + (R2 - R1) * rate), paint);
                } else {
                    float drawX = (float) (x1 + (x2 - x1) * rate);
                    float drawY = (float) (slopeK * drawX + yIntercept);
                    canvas.drawCircle(drawX, drawY, (float) (R1 + (R2 - R1) * rate), paint);
                }
            }
        } else {
            drawCircle2(R1, R2, length, bitmap, paint, canvas, x1, x2, y1, y2, i, l, j, c);
        }
    }

    /**
     * Draws the gradient circles when the start circle is smaller than the end circle.
     *
     * @param R1 radius of the start circle
     * @param R2 radius of the end circle
     * @param length number of circles to draw
     * @param bitmap bitmap holding the gradient colors
     * @param paint paint
     * @param canvas canvas
     * @param x1 x coordinate of the start center
     * @param x2 x coordinate of the end center
     * @param y1 y coordinate of the start center
     * @param y2 y coordinate of the end center
     * @param i x coordinate of the larger circle center
     * @param l x coordinate of the smaller circle center
     * @param j y coordinate of the larger circle center
     * @param c y coordinate of the smaller circle center
     */
    private void drawCircle2(double R1, double R2, int length, Bitmap bitmap, Paint paint,
        Canvas canvas, double x1, double x2, double y1, double y2, double i, double l, double j, double c) {
        // This uses the fields R and r that drawSan set to the larger and smaller radius, so it
        // repeats the containment test in drawRadialGradient.
        if (i + R >= l + r && i - R <= l - r && j + R >= c + r && j - R < c - r) {
            // For containment, circles are drawn from the largest rate down, so each smaller
            // circle paints over the larger ones before it.
            for (int point = length - 1; point > 0; point--) {
                double rate = point * 1.0 / length;
                paint.setColor(bitmap.getPixel(0, point * bitmap.getHeight() / length));
                if (CanvasUtil.compareTo(slopeK, Double.MAX_VALUE)) {
                    canvas.drawCircle((float) (x1 + (x2 - x1) * rate), (float) (y1 + (y2 - y1) * rate),
                        (float) (R1 + (R2 - R1) * rate), paint);
                } else {
                    float drawX = (float) (x1 + (x2 - x1) * rate);
                    float drawY = (float) (slopeK * drawX + yIntercept);
                    canvas.drawCircle(drawX, drawY, (float) (R1 + (R2 - R1) * rate), paint);
                }
            }
        } else {
            // Otherwise drawing starts at rate 0, the start circle, and later circles paint over
            // earlier ones where they overlap.
            for (int point = 0; point < length; point++) {
                paint.setColor(bitmap.getPixel(0, point * bitmap.getHeight() / length));
                double rate = point * 1.0 / length;
                if (CanvasUtil.compareTo(slopeK, Double.MAX_VALUE)) {
                    canvas.drawCircle((float) (x1 + (x2 - x1) * rate), (float) (y1 + (y2 - y1) * rate),
                        (float) (R1 + (R2 - R1) * rate), paint);
                } else {
                    float drawX = (float) (x1 + (x2 - x1) * rate);
                    float drawY = (float) (slopeK * drawX + yIntercept);
                    canvas.drawCircle(drawX, drawY, (float) (R1 + (R2 - R1) * rate), paint);
                }
            }
        }
    }

    /**
     * Builds the path of the area filled with the start color.
     *
     * @param path3 path to fill
     * @param R2 radius of the end circle
     * @param R1 radius of the start circle
     * @param x1 x coordinate of the start center
     * @param x2 x coordinate of the end center
     * @param y1 y coordinate of the start center
     * @param y2 y coordinate of the end center
     */
    private void drawPath3(Path path3, double R2, double R1, double x1, double x2, double y1,
        double y2) {
        // Equal radii give a band instead of a triangle. It runs from the first drawSan circle's
        // diameter to x = 3000 or 0, or y = 3000 or 0, on the start circle's side.
        if (R2 == R1) {
            if (x1 > x2) {
                path3.moveTo((float) farX4, (float) farY4);
                path3.lineTo((float) farX3, (float) farY3);
                path3.lineTo((float) quadX1, (float) quadY1);
                path3.lineTo((float) quadX2, (float) quadY2);
            } else if (x1 == x2) {
                if (y1 < y2) {
                    path3.moveTo((float) jointX4, (float) jointY4);
                    path3.lineTo((float) jointX3, (float) jointY3);
                    path3.lineTo((float) quadX1, (float) quadY1);
                    path3.lineTo((float) quadX2, (float) quadY2);
                } else {
                    path3.moveTo((float) farX3, (float) farY3);
                    path3.lineTo((float) farX4, (float) farY4);
                    path3.lineTo((float) quadX2, (float) quadY2);
                    path3.lineTo((float) quadX1, (float) quadY1);
                }
            } else {
                path3.moveTo((float) jointX4, (float) jointY4);
                path3.lineTo((float) jointX3, (float) jointY3);
                path3.lineTo((float) quadX1, (float) quadY1);
                path3.lineTo((float) quadX2, (float) quadY2);
            }
        } else {
            path3.moveTo((float) x, (float) y);
            path3.lineTo((float) quadX1, (float) quadY1);
            path3.lineTo((float) quadX2, (float) quadY2);
        }
    }

    /**
     * Completes the path of the area filled with the end color.
     *
     * @param path3 path to fill
     * @param R1 radius of the start circle
     * @param R2 radius of the end circle
     * @param x1 x coordinate of the start center
     * @param x2 x coordinate of the end center
     * @param y1 y coordinate of the start center
     * @param y2 y coordinate of the end center
     */
    private void drawPath4(Path path3, double R1, double R2, double x1, double x2, double y1,
        double y2) {
        // The band for the end color runs to the opposite edge from the band in drawPath3.
        if (R1 == R2) {
            if (x1 > x2) {
                path3.lineTo((float) jointX4, (float) jointY4);
                path3.lineTo((float) jointX3, (float) jointY3);
            } else if (x1 == x2) {
                if (y1 > y2) {
                    path3.lineTo((float) jointX4, (float) jointY4);
                    path3.lineTo((float) jointX3, (float) jointY3);
                } else {
                    path3.lineTo((float) farX4, (float) farY4);
                    path3.lineTo((float) farX3, (float) farY3);
                }
            } else {
                path3.lineTo((float) farX4, (float) farY4);
                path3.lineTo((float) farX3, (float) farY3);
            }
        } else {
            path3.lineTo((float) quadX6, (float) quadY6);
            path3.lineTo((float) quadX5, (float) quadY5);
        }
    }

    /**
     * Sets the outer vertices of the filled quadrilateral for a vertical center line.
     *
     * @param k1 y intercept of the first tangent line
     * @param k2 y intercept of the second tangent line
     */
    private void setForCodex(double k1, double k2) {
        // When vertex x is greater than x, the filled quadrilateral should be on the side of x = 3000,
        // otherwise on the side of x = 0.
        if (quadX1 > x) {
            quadX5 = 3000;
            quadY5 = 3000 * slope2 + k1;
        } else {
            quadX5 = 0;
            quadY5 = k1;
        }
        if (quadX2 > x) {
            quadX6 = 3000;
            quadY6 = 3000 * slope3 + k2;
        } else {
            quadX6 = 0;
            quadY6 = k2;
        }
    }

    /**
     * setForKNotNull
     *
     * @param lengthAO distance from the first center to the intersection point of the tangent lines
     * @param k slope of the line through the two centers
     */
    private void setForKNotNull(double lengthAO, double k) {
        // Draw the parameters of the upper and lower tangent fill quadrilateral,
        // and also find the coordinates of the points A and O',
        // and save them in the global X Y variables.
        // A quadratic equation for finding the coordinates of O'(X Y).
        double a = slopeK * slopeK + 1;
        // These are the coefficients of (k²+1)x² + 2(bk - k*y1 - x1)x + x1² + (b - y1)² - L² = 0.
        // The equation intersects the center line with the circle of radius lengthAO around (x1,
        // y1). Its two roots are the apex candidates on either side of the smaller center.
        double b = 2 * (yIntercept * slopeK - slopeK * y1 - x1);
        double c = x1 * x1 + Math.pow(yIntercept - y1, 2) - lengthAO * lengthAO;

        double kX1 = (-b + Math.sqrt(b * b - 4 * a * c)) / (2 * a);
        double kY1 = slopeK * kX1 + yIntercept;
        double kX2 = (-b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);
        double kY2 = slopeK * kX2 + yIntercept;

        // Pick the point of O' that is farther from the center of the larger circle
        if ((Math.pow(kY2 - y2, 2) + Math.pow(kX2 - x2, 2)) - (Math.pow(kY1 - y2, 2) + Math.pow(kX1 - x2, 2))
            > 0) {
            x = kX2;
            y = kY2;
        } else {
            x = kX1;
            y = kY1;
        }
        // The half-angle of the tangent cone satisfies sin = r / lengthAO, so r / lengthAO equals
        // (R - r) / d. With the example radii 10 and 40 this is asin(0.6) ≈ 36.87°. When R - r
        // exceeds the center distance, asin returns NaN, and every tangent vertex derived from it
        // is NaN.
        tangentAngle = asin(r / lengthAO);

        // Judging that the above tangent line is horizontal, the lower tangent line is vertical,
        // which also leads to the fact that one of the two tangent lines is directly
        // above and the other is directly below.
        double k22;
        double k33;
        // The denominator of slope2 is zero here, so slope2 is not recomputed. The first tangent's
        // vertices are assigned directly, and only slope3 is derived.
        if (1 + tan(tangentAngle) * k == 0) {
            k22 = x1;
            quadX1 = x;
            quadY1 = y1;
            slope3 = (k + tan(tangentAngle)) / (1 - tan(tangentAngle) * k);
            k33 = y - slope3 * x;
            double slopeO1Y1 = -1.0 / slope3;
            double yO1y1 = y1 - x1 * slopeO1Y1;
            quadX2 = (-yO1y1 + k33) / (-slope3 + slopeO1Y1);
            quadY2 = (k33 * slopeO1Y1 - yO1y1 * slope3) / (slopeO1Y1 - slope3);

            double slopeO2Y2 = -1.0 / slope3;
            double yO2y2 = y2 - slopeO2Y2 * x2;

            quadX3 = x;
            quadY3 = y2;
            quadX4 = (-yO2y2 + k33) / (slopeO2Y2 - slope3);
            quadY4 = (k33 * slopeO2Y2 - yO2y2 * slope3) / (slopeO2Y2 - slope3);
        } else if (1 - tan(tangentAngle) * k == 0) {
            k33 = x1;
            quadX2 = x;
            quadY2 = y1;
            quadX4 = x;
            quadY4 = y2;
            this.slope2 = (k - tan(tangentAngle)) / ((tan(tangentAngle) * k) + 1);
            k22 = y - slope2 * x;
            double slopeO1Y1 = -1.0 / slope2;
            double yO1y1 = y1 - x1 * slopeO1Y1;
            quadX1 = (-yO1y1 + k22) / (slopeO1Y1 - slope2);
            quadY1 = (k22 * slopeO1Y1 - yO1y1 * slope2) / (slopeO1Y1 - slope2);

            double slopeO2Y2 = -1.0 / slope2;
            double yO2y2 = y2 - slopeO2Y2 * x2;

            quadX3 = (-yO2y2 + k22) / (slopeO2Y2 - slope2);
            quadY3 = (k22 * slopeO2Y2 - yO2y2 * slope2) / (slopeO2Y2 - slope2);
        } else {
            // These are the slopes of the two tangents, tan(atan(k) - angle) and tan(atan(k) +
            // angle). The branches above catch the cases where one of these denominators is zero,
            // meaning that tangent line is vertical.
            slope2 = (k - tan(tangentAngle)) / (1 + tan(tangentAngle) * k);
            k22 = y - slope2 * x;
            slope3 = (k + tan(tangentAngle)) / (1 - tan(tangentAngle) * k);
            k33 = y - slope3 * x;
            // When a small circle and a large circle are tangent to the left and right sides,
            // and the coordinates of the tangent point y1 = y2, the slope value of the resulting tangent line k = 0,
            // then the vertical line of the two tangent lines is not a straight line.
            // But it is 2 points, so it needs to be treated specially.
            if (slope2 == 0) {
                quadX1 = x1;
                quadY1 = y;
                quadX3 = x2;
                quadY3 = y;
                double slopeO1Y1 = -1.0 / slope3;
                double yO1y1 = y1 - x1 * slopeO1Y1;
                quadX2 = (-yO1y1 + k33) / (-slope3 + slopeO1Y1);
                quadY2 = (k33 * slopeO1Y1 - yO1y1 * slope3) / (slopeO1Y1 - slope3);

                double slopeO2Y2 = -1.0 / slope3;
                double yO2y2 = y2 - slopeO2Y2 * x2;
                quadX4 = (-yO2y2 + k33) / (-slope3 + slopeO2Y2);
                quadY4 = (k33 * slopeO2Y2 - yO2y2 * slope3) / (slopeO2Y2 - slope3);
            } else if (slope3 == 0) {
                quadX2 = x1;
                quadY2 = y;
                quadX4 = x2;
                quadY4 = y;
                double slopeO1Y1 = -1.0 / slope2;
                double yO1y1 = y1 - x1 * slopeO1Y1;
                quadX1 = (-yO1y1 + k22) / (-slope2 + slopeO1Y1);
                quadY1 = (k22 * slopeO1Y1 - yO1y1 * slope2) / (slopeO1Y1 - slope2);
                double slopeO2Y2 = -1.0 / slope2;
                double yO2y2 = y2 - slopeO2Y2 * x2;
                quadX3 = (-yO2y2 + k22) / (-slope2 + slopeO2Y2);
                quadY3 = (k22 * slopeO2Y2 - yO2y2 * slope2) / (slopeO2Y2 - slope2);
            } else {
                double slopeO1Y1 = -1.0 / slope2;
                double slopeO1Y1_tangent = -1.0 / slope3;
                double yO1y1 = y1 - slopeO1Y1 * x1;
                double yO1y1_tangent = y1 - slopeO1Y1_tangent * x1;
                // Each tangent point is the foot of the perpendicular from a center to a tangent
                // line. It solves s*x + k = m*x + b' with m = -1/s, giving x = (k - b') / (m - s).
                quadX1 = (-yO1y1 + k22) / (-slope2 + slopeO1Y1);
                quadY1 = (k22 * slopeO1Y1 - yO1y1 * slope2) / (slopeO1Y1 - slope2);
                quadX2 = (-yO1y1_tangent + k33) / (-slope3 + slopeO1Y1_tangent);
                quadY2 = (k33 * slopeO1Y1_tangent - yO1y1_tangent * slope3) / (slopeO1Y1_tangent - slope3);
                double slopeO2Y2 = -1.0 / slope2;
                double slopeO2Y2_tangent = -1.0 / slope3;
                double yO2y2 = y2 - slopeO2Y2 * x2;
                double yO2y2_tangent = y2 - slopeO2Y2_tangent * x2;
                quadX3 = (-yO2y2 + k22) / (-slope2 + slopeO2Y2);
                quadY3 = (k22 * slopeO2Y2 - yO2y2 * slope2) / (slopeO2Y2 - slope2);
                quadX4 = (-yO2y2_tangent + k33) / (-slope3 + slopeO2Y2_tangent);
                quadY4 = (k33 * slopeO2Y2_tangent - slope3 * yO2y2_tangent) / (slopeO2Y2_tangent - slope3);
            }
        }
        setYan(k22, k33);
    }

    /**
     * setForKNull
     *
     * @param lengthAO distance from the first center to the intersection point of the tangent lines
     * @param pointX x coordinate of the intersection point of the tangent lines
     * @param y2 y coordinate of the end center
     * @param y1 y coordinate of the start center
     * @param x2 x coordinate of the end center
     */
    private void setForKNull(double lengthAO, double pointX, double y2, double y1, double x2) {
        x = pointX;
        double upY = y1 + lengthAO;
        double downY = y1 - lengthAO;

        // Pick the vertical coordinate that is farther from the large circle.
        if (Math.pow(downY - y2, 2) - Math.pow(upY - y2, 2) > 0) {
            y = downY;
        } else {
            y = upY;
        }
        tangentAngle = asin(r / lengthAO);
        double k22;
        double k33;
        // Find two rotation points.
        quadX1 = this.x1 - r * cos(tangentAngle);
        if (y2 < y1) {
            quadY1 = y1 + r * sin(tangentAngle);
            quadY2 = y1 + r * sin(tangentAngle);
        } else {
            quadY1 = y1 - r * sin(tangentAngle);
            quadY2 = y1 - r * sin(tangentAngle);
        }
        quadX2 = this.x1 + r * cos(tangentAngle);

        // The slope is Double.MAX_VALUE when the tangent line is vertical.
        this.slope2 = (x - quadX1 == 0) ? -1d : (y - quadY1) / (x - quadX1);
        this.slope2 = ((x - quadX1) == 0) ? Double.MAX_VALUE : -1 * slope2 / -1;
        this.slope3 = ((x - quadX2) == 0) ? -1d : (y - quadY2) / (x - quadX2);
        this.slope3 = ((x - quadX2) == 0) ? Double.MAX_VALUE : -1 * slope3 / -1;
        k22 = y - slope2 * x;
        k33 = y - slope3 * x;

        // Find two rotation points.
        quadX3 = x2 - R * cos(tangentAngle);
        if (y2 > y1) {
            quadY3 = y2 - R * sin(tangentAngle);
            quadY4 = y2 - R * sin(tangentAngle);
        } else {
            quadY3 = y2 + R * sin(tangentAngle);
            quadY4 = y2 + R * sin(tangentAngle);
        }
        quadX4 = x2 + R * cos(tangentAngle);
        setForCodex(k22, k33);
    }

    /**
     * find four vertex of convex quadrilateral and four vertex of filled quadrilateral
     *
     * @param x1 x coordinate of the smaller circle center
     * @param y1 y coordinate of the smaller circle center
     * @param r1 radius of the smaller circle
     * @param x2 x coordinate of the larger circle center
     * @param y2 y coordinate of the larger circle center
     * @param r2 radius of the larger circle
     */
    public void drawSan(double x1, double y1, double r1, double x2, double y2, double r2) {
        this.x2 = x2;
        this.y2 = y2;
        this.R = r2;
        this.r = r1;
        this.x1 = x1;
        this.y1 = y1;
        double lengthAO;
        if (r2 == r1) {
            tangentAngle = 0;
            if (CanvasUtil.compareTo(y1, y2)) {
                quadX1 = x1;
                quadY1 = y1 - r1;
                quadX2 = x1;
                quadY2 = y1 + r1;
                farX3 = 3000;
                farY3 = y1 - r1;
                farX4 = 3000;
                farY4 = y1 + r1;
                quadX3 = x2;
                quadY3 = y2 - r1;
                quadX4 = x2;
                quadY4 = y2 + r1;
                jointX3 = 0;
                jointY3 = y2 - r1;
                jointX4 = 0;
                jointY4 = y2 + r1;
                // In this branch slopeK is set to Double.MAX_VALUE even though the line is
                // horizontal. That makes drawCircle interpolate both coordinates directly instead
                // of reading yIntercept, which this branch never sets.
                this.slopeK = Double.MAX_VALUE;
                this.slope2 = Double.MAX_VALUE;
                this.slope3 = Double.MAX_VALUE;
                return;
            } else if (CanvasUtil.compareTo(x1, x2)) {
                quadX1 = x1 - r1;
                quadY1 = y1;
                quadX2 = x1 + r1;
                quadY2 = y1;
                farX3 = x1 - r1;
                farY3 = 3000;
                farX4 = x1 + r1;
                farY4 = 3000;
                quadX3 = x2 - r1;
                quadY3 = y2;
                quadX4 = x2 + r1;
                quadY4 = y2;
                jointX3 = x2 - r1;
                jointY3 = 0;
                jointX4 = x2 + r1;
                jointY4 = 0;
                this.slopeK = Double.MAX_VALUE;
                this.slope2 = Double.MAX_VALUE;
                this.slope3 = Double.MAX_VALUE;
                return;
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
            // Equal radii give parallel tangents with no apex, so lengthAO stays 0 and the
            // equal-radius branch below builds the vertices.
            lengthAO = 0;
        } else {
            // Distance from the center of the first circle to the intersection point of the tangent lines
            lengthAO = Math.abs((Math.sqrt(Math.pow((this.y2 - this.y1), 2) + Math.pow((this.x2 - this.x1), 2)) * r1)
                / (r2 - r1));
        }
        // Slope and y intercept of the line through the two centers;
        // both are Double.MAX_VALUE when the line is vertical.
        double k = (x2 - x1 == 0) ? -1d : (y2 - y1) / (x2 - x1);
        double divisor = (x2 - x1 == 0) ? 0 : -1d;
        double b = x1;
        if (x2 - x1 != 0) {
            b = y1 - x1 * ((y2 - y1) / (x2 - x1));
        }
        this.slopeK = (divisor == 0) ? Double.MAX_VALUE : k * -1.0 / divisor;
        this.yIntercept = (divisor == 0) ? Double.MAX_VALUE : b * -1.0 / divisor;
        if (CanvasUtil.compareTo(slopeK, Double.MAX_VALUE)) {
            setForKNull(lengthAO, b, y2, y1, x2);
        } else if (CanvasUtil.compareTo(r2, r1)) {
            // This is the vertical offset of a line parallel to the center line at distance r1.
            // The degree conversion and the division by 180 and multiplication by PI cancel out,
            // so the divisor is sin(atan(k)), and k / sin(atan(k)) equals sqrt(1 + k²). For
            // example, with k = 1 and r1 = 10 the two intercepts lie about 14.14 above and below
            // yIntercept.
            double k22 =
                yIntercept + slopeK * (r1 / Math.sin(Math.toDegrees(Math.atan(slopeK)) / 180 * Math.PI));
            double k33 =
                yIntercept - slopeK * (r1 / Math.sin(Math.toDegrees(Math.atan(slopeK)) / 180 * Math.PI));
            // The tangents of equal circles are parallel to the center line, so both take its
            // slope.
            this.slope3 = this.slope2 = slopeK;
            double slopeO1Y1 = -1.0 / slope2;
            double slopeO1Y1_tangent = -1.0 / slope3;
            double yO1y1 = y1 - slopeO1Y1 * x1;
            double yO1y1_tangent = y1 - slopeO1Y1_tangent * x1;
            quadX1 = (-yO1y1 + k22) / (-slope2 + slopeO1Y1);
            quadY1 = (k22 * slopeO1Y1 - yO1y1 * slope2) / (slopeO1Y1 - slope2);
            quadX2 = (-yO1y1_tangent + k33) / (-slope3 + slopeO1Y1_tangent);
            quadY2 = (k33 * slopeO1Y1_tangent - yO1y1_tangent * slope3) / (slopeO1Y1_tangent - slope3);

            double slopeO2Y2 = -1.0 / slope2;
            double slopeO2Y2_tangent = -1.0 / slope3;
            double yO2y2 = y2 - slopeO2Y2 * x2;
            double yO2y2_tangent = y2 - slopeO2Y2_tangent * x2;
            quadX3 = (-yO2y2 + k22) / (-slope2 + slopeO2Y2);
            quadY3 = (k22 * slopeO2Y2 - yO2y2 * slope2) / (slopeO2Y2 - slope2);
            quadX4 = (-yO2y2_tangent + k33) / (-slope3 + slopeO2Y2_tangent);
            quadY4 = (k33 * slopeO2Y2_tangent - slope3 * yO2y2_tangent) / (slopeO2Y2_tangent - slope3);

            // The far vertices lie on the two tangents at x = 3000 and the joint vertices at x =
            // 0. They bound the bands that drawPath3 and drawPath4 fill on either side.
            farX3 = 3000;
            farY3 = slope2 * 3000 + k22;
            farX4 = 3000;
            farY4 = slope2 * 3000 + k33;

            jointX4 = 0;
            jointY4 = k33;
            jointX3 = 0;
            jointY3 = k22;
        } else {
            setForKNotNull(lengthAO, k);
        }
    }

    /**
     * Sets the outer vertices of the filled quadrilateral.
     *
     * @param k1 y intercept of the first tangent line
     * @param k2 y intercept of the second tangent line
     */
    private void setYan(double k1, double k2) {
        // When vertex x is greater than x, the filled quadrilateral should be on the side of x = 3000,
        // when it is equal it lies on the vertical line through x, otherwise on the side of x = 0.
        if (quadX1 > x) {
            quadX5 = 3000;
            quadY5 = 3000 * slope2 + k1;
        } else if (CanvasUtil.compareTo(quadX1, x)) {
            if (quadY1 > y) {
                quadY5 = 30000;
                quadX5 = x;
            } else {
                quadY5 = 0;
                quadX5 = x;
            }
        } else {
            quadX5 = 0;
            quadY5 = k1;
        }
        if (quadX2 > x) {
            quadX6 = 3000;
            quadY6 = 3000 * slope3 + k2;
        } else if (CanvasUtil.compareTo(quadX2, x)) {
            if (quadY2 > y) {
                quadY6 = 30000;
                quadX6 = x;
            } else {
                quadY6 = 0;
                quadX6 = x;
            }
        } else {
            quadX6 = 0;
            quadY6 = k2;
        }
    }
}
