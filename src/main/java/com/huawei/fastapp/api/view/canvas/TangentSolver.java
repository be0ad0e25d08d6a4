/*
 * Finds a circle of the radius given to setRadius that touches two lines meeting at (left, leftY)
 * and sits inside the corner between them. One line runs through (right, rightY) and the other
 * through (middleX, middleY). computeTangents writes the centre to pointX/pointY, the supplement
 * of the corner angle to innerAngle, and an arc start angle to angleDelta. The getters only read
 * these fields, so setRadius must come first, and results hold until the next call. Centre and
 * tangent-point coordinates are truncated to whole numbers.
 */
package com.huawei.fastapp.api.view.canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算两条线的切线方向的工具类。
 *
 */
public class TangentSolver {
    private float radius;
    /**
     * Centre of the chosen circle; computeTangents also overwrites these with each candidate while
     * building the list.
     */
    private float pointX;
    private float pointY;
    /**
     * Start angle, in degrees, of the shorter arc between the two tangent points; it can be
     * negative.
     */
    private double angleDelta;
    /**
     * 180 minus the angle between the two lines at their shared vertex.
     */
    private double innerAngle;

    /**
     * Direction in degrees, within [0, 360), from the centre to tangent point (x, y), measured
     * from the positive x axis turning toward positive y. k1 is the line's slope and k2 the slope
     * of the radius to (x, y), with Float.MAX_VALUE marking a vertical line. A point level with
     * the centre gives 0 or 180 depending on its side.
     */
    private double computeAngle(float x, float y, float k1, float k2) {
        double delta;

        if (y > pointY) {
            delta = positiveSlopeAngle(k1, k2);
        } else if (CanvasUtils.isFloatEqual(pointY, y)) {
            delta = x > pointX ? 0 : 180;
        } else {
            delta = negativeSlopeAngle(k1, k2);
        }

        return delta < 0 ? delta + 360 : delta;
    }

    /**
     * The tangent point has larger y than the centre, so the result lies in 0..180. It is 90 for a
     * horizontal line; otherwise it is atan of the radius slope, shifted by 180 when the line
     * rises, because the radius then slopes negatively.
     */
    private double positiveSlopeAngle(float k1, float k2) {
        return k1 == Float.MAX_VALUE ? 180 : k1 == 0 ? 90 : k1 > 0 ? 180 + Math.round(Math.toDegrees(Math.atan(k2)))
                : Math.round(Math.toDegrees(Math.atan(k2)));
    }

    /**
     * The tangent point has smaller y, so the result lies in -180..0, later normalised, except for
     * 270 on a horizontal line. A rising line gives atan of the radius slope and a falling line
     * that value minus 180.
     */
    private double negativeSlopeAngle(float k1, float k2) {
        return k1 == Float.MAX_VALUE ? 180
                : k1 == 0 ? 270 : k1 > 0 ? Math.round(Math.toDegrees(Math.atan(k2)))
                        : Math.round(Math.toDegrees(Math.atan(k2))) - 180;
    }

    private float perpendicularSlopeX(float k, float b) {
        return k == 0 ? Float.MAX_VALUE : -1 * b / k;
    }

    private float perpendicularSlopeY(float b, float k) {
        return k == 0 ? Float.MAX_VALUE : -1 * b / k;
    }

    /**
     * 判断候选点是否为有效的切点。
     *
     * @param twoPointx twoPointx
     * @param twoPointY twoPointY
     * @param left      left
     * @param leftY     leftY
     * @param right     right
     * @param rightY    rightY
     * @param middleX   middleX
     * @param middleY   middleY
     * @return true:是 false:否
     */
    private boolean isValidTangent(float twoPointx, float twoPointY, float left, float leftY, float right,
            float rightY, float middleX, float middleY) {
        // Law of cosines on the triangle formed by the vertex, the two line points and the
        // candidate.
        float x = left - right;
        float y = leftY - rightY;
        double distLR = Math.sqrt((x * x) + (y * y));
        x = left - middleX;
        y = leftY - middleY;
        double distLM = Math.sqrt((x * x) + (y * y));
        x = middleX - right;
        y = middleY - rightY;
        double distMR = Math.sqrt((x * x) + (y * y));
        x = left - twoPointx;
        y = leftY - twoPointY;
        double distLT = Math.sqrt((x * x) + (y * y));
        x = right - twoPointx;
        y = rightY - twoPointY;
        double distRT = Math.sqrt((x * x) + (y * y));
        x = middleX - twoPointx;
        y = middleY - twoPointY;
        double distMT = Math.sqrt((x * x) + (y * y));
        // Angle between the two lines at the vertex; innerAngle is set on every call, but it does
        // not depend on the candidate.
        double cornerAngle = Math
                .toDegrees(Math.acos((distLR * distLR + distLM * distLM - distMR * distMR) / (2 * distLR * distLM)));
        innerAngle = 180 - cornerAngle;
        double angleL = Math
                .toDegrees(Math.acos((distLM * distLM + distLT * distLT - distMT * distMT) / (2 * distLM * distLT)));
        double angleMT = Math.toDegrees(Math.acos((distLR * distLR + distLT * distLT - distRT * distRT) / (2 * distLR * distLT)));
        // A candidate passes when its direction from the vertex makes about half the corner angle
        // with each line, within 3 degrees, which puts it on the bisector inside the corner.
        // Example: with vertex (0,0) and lines to (10,0) and (0,10), the corner is 90; (2,2) makes
        // 45 and 45 and passes, while (2,-2) makes 45 and 135 and fails.
        return Math.abs(cornerAngle - 2 * angleMT) < 3 && Math.abs(cornerAngle - 2 * angleL) < 3;
    }

    /**
     * Takes each tangent point as the foot of the perpendicular from the centre and hands both
     * directions to storeShortestAngle. k1, b1 are the slope and intercept (y = k*x + b) of the
     * line through (left, leftY), and k2, b2 of the line through (right, rightY), with
     * Float.MAX_VALUE marking vertical. k3 and b3 are overwritten with perpendicular slopes.
     */
    private void computeTangentAngles(float left, float leftY, float right, float rightY, float k1, float b1, float k2,
            float b2, float k3, float b3) {
        float lastLeftX, lastLeftY, lastRightX, lastRightY;

        // A vertical line x = left is touched level with the centre; a horizontal line y = leftY
        // is touched straight above or below it.
        if (k1 == Float.MAX_VALUE) {
            lastLeftX = left;
            lastLeftY = pointY;
        } else if (k1 == 0) {
            lastLeftX = pointX;
            lastLeftY = leftY;
        } else {
            k3 = -1f / k1;
            float intercept = pointY - pointX * k3;

            // Solves k1*x + b1 = k3*x + intercept, the meeting point of the line and the
            // perpendicular through the centre.
            lastLeftX = (int) ((b1 - intercept) / (k3 - k1));
            lastLeftY = (int) (k3 * lastLeftX + intercept);
        }

        if (k2 == Float.MAX_VALUE) {
            lastRightX = right;
            lastRightY = pointY;
        } else if (k2 == 0) {
            lastRightX = pointX;
            lastRightY = rightY;
        } else {
            // b3 is reused as the perpendicular slope of the second line; it keeps its passed
            // value when that line is vertical or horizontal.
            b3 = -1f / k2;
            float intercept = pointY - pointX * b3;

            lastRightX = (int) ((b2 - intercept) / (b3 - k2));
            lastRightY = (int) (b3 * lastRightX + intercept);
        }

        double leftAngle = computeAngle(lastLeftX, lastLeftY, k1, k3);
        double rightAngle = computeAngle(lastRightX, lastRightY, k2, b3);
        storeShortestAngle(leftAngle, rightAngle);
    }

    /**
     * Sets angleDelta to the start of the shorter arc: the smaller angle when the two are within
     * 180 degrees, otherwise the larger one taken minus 360. Example: 270 and 180 give 180; 350
     * and 10 give -10, so the arc runs from -10 to 10.
     */
    private void storeShortestAngle(double angle1, double angle2) {
        if (Math.abs(angle1 - angle2) > 180.0) {
            if (angle1 > angle2) {
                angleDelta = (360 - angle1) * -1.0;
            } else {
                angleDelta = (360 - angle2) * -1.0;
            }
        } else {
            if (angle1 > angle2) {
                angleDelta = angle2;
            } else {
                angleDelta = angle1;
            }
        }
    }

    public float getRadius() {
        return radius;
    }

    public double getAngleDelta() {
        return angleDelta;
    }

    public double getInnerAngle() {
        return innerAngle;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }

    /**
     * 计算切线。
     *
     * @param left            left
     * @param leftY           leftY
     * @param right           right
     * @param rightY          rightY
     * @param middleX         middleX
     * @param middleY         middleY
     */
    public void computeTangents(float left, float leftY, float right, float rightY, float middleX,
            float middleY) {

        // 直线以 k*x + b*y + c = 0 的系数表示
        float k1 = right - left == 0 ? -1 : (rightY - leftY) / (right - left);
        // A vertical line is encoded as k = -1, b = 0, c = left, meaning x = left; any other line
        // gets b = -1, k its slope and c its y-intercept.
        float b1 = right - left == 0 ? 0 : -1;
        float c1;

        if (right - left == 0) {
            c1 = left;
        } else {
            c1 = leftY - (rightY - leftY) * left / (right - left);
        }

        // The second line runs from the shared vertex to (middleX, middleY) and is encoded the
        // same way.
        float k2 = middleX - left == 0 ? -1 : (middleY - leftY) / (middleX - left);
        float b2 = middleX - left == 0 ? 0 : -1;
        float c2;

        if (middleX - left == 0) {
            c2 = left;
        } else {
            c2 = leftY - (middleY - leftY) * left / (middleX - left);
        }

        List<CandidatePoint> candidates = new ArrayList<CandidatePoint>();

        // The four candidates solve k1*x + b1*y + c1 = ±r*|n1| and k2*x + b2*y + c2 = ±r*|n2|,
        // where |n| is each line's coefficient norm. Cramer's rule with denominator b1*k2 - k1*b2
        // gives the four centres of circles of this radius touching both lines.
        pointX = (int) ((radius * b1 * Math.sqrt((k2 * k2) + (b2 * b2)) + (b2 * c1) - (b1 * c2)
                - (radius * b2 * Math.sqrt((k1 * k1) + (b1 * b1)))) / (b1 * k2 - k1 * b2));
        int swap = Float.compare(b1, 0);

        pointY = swap == 0 ? (int) ((radius * Math.sqrt((k2 * k2) + (b2 * b2)) - c2 - (pointX * k2)) / b2)
                : (int) ((radius * Math.sqrt((k1 * k1) + (b1 * b1)) - c1 - (pointX * k1)) / b1);
        candidates.add(new CandidatePoint(pointX, pointY));

        pointX = (int) (((b2 * c1) - (radius * b1 * Math.sqrt((k2 * k2) + (b2 * b2))) - (b1 * c2)
                - (radius * b2 * Math.sqrt((k1 * k1) + (b1 * b1)))) / (b1 * k2 - k1 * b2));
        pointY = swap == 0
                ? (int) ((radius * Math.sqrt((k2 * k2) + (b2 * b2)) + c2 + (pointX * k2)) * -1 / b2)
                : (int) ((radius * Math.sqrt((k1 * k1) + (b1 * b1)) - c1 - (pointX * k1)) / b1);
        candidates.add(new CandidatePoint(pointX, pointY));

        pointX = (int) ((radius * b1 * Math.sqrt((k2 * k2) + (b2 * b2)) + (b2 * c1) - (b1 * c2)
                + (radius * b2 * Math.sqrt((k1 * k1) + (b1 * b1)))) / (b1 * k2 - k1 * b2));
        pointY = swap == 0 ? (int) ((radius * Math.sqrt((k2 * k2) + (b2 * b2)) - c2 - (pointX * k2)) / b2)
                : (int) ((radius * Math.sqrt((k1 * k1) + (b1 * b1)) + c1 + (pointX * k1)) * -1 / b1);
        candidates.add(new CandidatePoint(pointX, pointY));

        pointX = (int) (((b2 * c1) - (radius * b1 * Math.sqrt((k2 * k2) + (b2 * b2))) - (b1 * c2)
                + (radius * b2 * Math.sqrt((k1 * k1) + (b1 * b1)))) / (b1 * k2 - k1 * b2));
        pointY = swap == 0
                ? (int) ((radius * Math.sqrt((k2 * k2) + (b2 * b2)) + c2 + (pointX * k2)) * -1 / b2)
                : (int) ((radius * Math.sqrt((k1 * k1) + (b1 * b1)) + c1 + (pointX * k1)) * -1 / b1);
        candidates.add(new CandidatePoint(pointX, pointY));

        // Keeps the first candidate that passes isValidTangent; if none passes, pointX and pointY
        // keep the fourth candidate. Example: vertex (0,0), lines to (10,0) and (0,10) and radius
        // 2 give (-2,-2), (2,-2), (-2,2) and (2,2), and only (2,2) passes.
        for (CandidatePoint candidate : candidates) {
            if (isValidTangent(candidate.getX(), candidate.getY(), left,
                    leftY, right, rightY, middleX, middleY)) {
                pointX = candidate.getX();
                pointY = candidate.getY();
                break;
            }
        }

        float k3, b3;
        if (b2 == 0) {
            k3 = Float.MAX_VALUE;
        } else {
            k3 = -1 * k2 / b2;
        }

        if (b2 == 0) {
            b3 = Float.MAX_VALUE;
        } else {
            b3 = -1 * c2 / b2;
        }

        computeTangentAngles(right, rightY, middleX, middleY, perpendicularSlopeY(k1, b1),
                perpendicularSlopeX(b1, c1), k3, b3, 0, 0);
    }

    /**
     * Must be called before computeTangents, which reads radius for every candidate.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    private static class CandidatePoint {
        private float x;
        private float y;

        public CandidatePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
