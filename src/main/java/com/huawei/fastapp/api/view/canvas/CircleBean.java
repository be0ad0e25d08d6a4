package com.huawei.fastapp.api.view.canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * CircleBean
 *
 */
public class CircleBean {
    private float radius;
    private double arcAngle;
    private double baseAngle;
    private float intersectX;
    private float intersectY;

    /**
     * calculate negativeReciprocal
     *
     * @param intersectX intersectX
     * @param intersectY intersectY
     * @return the result of negativeReciprocal
     */
    private float negativeReciprocal(float intersectX, float intersectY) {
        float reciprocal;
        // Returns -y/x for the pair passed. With a line's (B, C) coefficients that is the
        // intercept -C/B; Float.MAX_VALUE marks a vertical line, where B is 0.
        if (intersectX == 0.0f) {
            reciprocal = Float.MAX_VALUE;
        } else {
            reciprocal = -1.0f * intersectY / intersectX;
        }
        return reciprocal;
    }

    /**
     * calculate slopeAngle offset Positive
     *
     * @param intersectX intersectX
     * @param intersectY intersectY
     * @return the result of slopeAngle
     */
    private double slopeAngleOffsetPositive(float intersectX, float intersectY) {
        // Used when the point has greater y than the center. The first argument is the line slope
        // and the second the perpendicular slope. The result is atan of the perpendicular in whole
        // degrees, shifted by 180 when the line slope is positive, e.g. slope 1 gives atan(-1) =
        // -45, then 135.
        double slopeAngle;
        if (intersectX == Float.MAX_VALUE) {
            slopeAngle = 180.0f;
        } else if (intersectX == 0.0f) {
            slopeAngle = 90.0f;
        } else if (intersectX > 0.0f) {
            slopeAngle = Math.round(Math.toDegrees(Math.atan(intersectY))) + 180.0f;
        } else {
            slopeAngle = Math.round(Math.toDegrees(Math.atan(intersectY)));
        }
        return slopeAngle;
    }

    /**
     * calculate angle
     *
     * @param x x
     * @param y y
     * @param intersectX intersectX
     * @param intersectY intersectY
     * @return the result of angle
     */
    private double resolveAngle(float x, float y, float intersectX, float intersectY) {
        double angle;
        // The fields hold the center and are compared with the point; the same-named parameters
        // carry slopes. A point level with the center gets exactly 0 or 180.
        if (y > this.intersectY) {
            angle = slopeAngleOffsetPositive(intersectX, intersectY);
        } else if (CanvasUtil.isEqualFloat(this.intersectY, y)) {
            if (x > this.intersectX) {
                angle = 0.0;
            } else {
                angle = 180.0;
            }
        } else {
            angle = slopeAngleOffsetNegative(intersectX, intersectY);
        }

        // Brings every result into [0, 360).
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /**
     * calculate the ratio of float
     *
     * @param intersectX intersectX
     * @param intersectY intersectY
     * @return the result of ratio
     */
    private float negativeReciprocalOfRatio(float intersectX, float intersectY) {
        float ratio;
        // Returns -x/y. Called with a line's (A, B), this is its slope -A/B, e.g. (0, -1) gives 0;
        // Float.MAX_VALUE stands for a vertical line.
        if (intersectY == 0.0f) {
            ratio = Float.MAX_VALUE;
        } else {
            ratio = -1.0f * intersectX / intersectY;
        }
        return ratio;
    }

    /**
     * slopeAngle offset Negative
     *
     * @param intersectX intersectX
     * @param intersectY intersectY
     * @return the result of angle
     */
    private double slopeAngleOffsetNegative(float intersectX, float intersectY) {
        // Counterpart for points with smaller y than the center. A horizontal line gives 270, and
        // a negative line slope subtracts 180, e.g. slope -1: atan(1) = 45 becomes -135, which
        // resolveAngle lifts to 225.
        double angle;
        if (intersectX == Float.MAX_VALUE) {
            angle = 180.0f;
        } else if (intersectX == 0.0f) {
            angle = 270.0f;
        } else if (intersectX > 0.0f) {
            angle = Math.round(Math.toDegrees(Math.atan(intersectY)));
        } else {
            angle = Math.round(Math.toDegrees(Math.atan(intersectY)))
                    - 180.0f;
        }
        return angle;
    }

    /**
     * isValidIntersection
     *
     * @param intersectX intersectX
     * @param intersectY intersectY
     * @param x x
     * @param y y
     * @param x1 x1
     * @param y1 y1
     * @param x2 x2
     * @param y2 y2
     * @return the result of isValid
     */
    private boolean isValidIntersection(float intersectX, float intersectY, float x, float y, float x1, float y1,
                                        float x2, float y2) {
        // (x, y) is the vertex P0, and (x1, y1) and (x2, y2) are the other two points. The six
        // distances feed the law of cosines.
        double firstSide = Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1));
        double secondSide = Math.sqrt((x - x2) * (x - x2) + (y - y2) * (y - y2));
        double thirdSide = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        double fourthSide = Math.sqrt((x - intersectX) * (x - intersectX) + (y - intersectY) * (y - intersectY));
        double fifthSide = Math.sqrt((x1 - intersectX) * (x1 - intersectX) + (y1 - intersectY) * (y1 - intersectY));
        double sixthSide = Math.sqrt((x2 - intersectX) * (x2 - intersectX) + (y2 - intersectY) * (y2 - intersectY));

        // This is the vertex angle at P0 between P0-P1 and P0-P2. baseAngle is set as a side
        // effect on every call; it depends only on the three points, so every call gives the same
        // value, e.g. a right angle gives 90.
        double firstSecondAngle = Math.toDegrees(Math.acos((firstSide * firstSide + secondSide * secondSide
                - thirdSide * thirdSide) / (2 * firstSide * secondSide)));
        baseAngle = 180f - firstSecondAngle;
        double denominator = 2 * firstSide * fourthSide;
        double twoFirstAngle = Math.toDegrees(Math.acos((secondSide * secondSide + fourthSide * fourthSide
                - sixthSide * sixthSide) / (2 * secondSide * fourthSide)));
        double intersectFirstAngle = Math.toDegrees(Math.acos((firstSide * firstSide + fourthSide * fourthSide
                - fifthSide * fifthSide) / denominator));
        // A candidate center passes when twice each computed angle is within 3 degrees of the
        // vertex angle. An acos argument outside [-1, 1] gives NaN, which fails both comparisons.
        return Math.abs(firstSecondAngle - 2 * intersectFirstAngle) < 3.0f
                && Math.abs(firstSecondAngle - 2 * twoFirstAngle) < 3.0f;
    }

    /**
     * updateArcAngles
     *
     * @param x1 x1
     * @param y1 y1
     * @param x2 x2
     * @param y2 y2
     * @param secondSlope secondSlope
     * @param secondIntercept secondIntercept
     * @param thirdSlope thirdSlope
     * @param thirdIntercept thirdIntercept
     * @param firstArcAngle firstArcAngle
     * @param secondArcAngle secondArcAngle
     */
    private void updateArcAngles(float x1, float y1, float x2, float y2, float secondSlope, float secondIntercept,
            float thirdSlope, float thirdIntercept, float firstArcAngle, float secondArcAngle) {
        float firstX;
        float firstY;
        float secondX;
        float secondY;
        // Finds the foot of the perpendicular from the center to each line. Float.MAX_VALUE marks
        // a vertical line, met at the point's x and the center's y; a horizontal line is met at
        // the center's x and the point's y.
        if (secondSlope == Float.MAX_VALUE) {
            firstX = x1;
            firstY = this.intersectY;
        } else if (secondSlope == 0.0f) {
            firstX = this.intersectX;
            firstY = y1;
        } else {
            // The last two parameters act as locals: a non-axis branch overwrites them with the
            // perpendicular slope -1/m, and resolveAngle reads them afterwards. Axis-aligned lines
            // keep the 0 passed in. Results are truncated to int.
            firstArcAngle = -1.0f / secondSlope;
            float firstIntercept = this.intersectY - firstArcAngle * this.intersectX;
            firstX = (int) ((secondIntercept - firstIntercept) / (firstArcAngle - secondSlope));
            firstY = (int) (firstArcAngle * firstX + firstIntercept);
        }
        if (thirdSlope == Float.MAX_VALUE) {
            secondX = x2;
            secondY = this.intersectY;
        } else if (thirdSlope == 0.0f) {
            secondX = this.intersectX;
            secondY = y2;
        } else {
            secondArcAngle = -1.0f / thirdSlope;
            float perpendicularIntercept = this.intersectY - secondArcAngle * this.intersectX;
            secondX = (int) ((thirdIntercept - perpendicularIntercept) / (secondArcAngle - thirdSlope));
            secondY = (int) (secondArcAngle * secondX + perpendicularIntercept);
        }
        // Example: center (2, 2) with feet (2, 0) and (0, 2) gives 270 and 180.
        double firstAngle = resolveAngle(firstX, firstY, secondSlope, firstArcAngle);
        double secondAngle = resolveAngle(secondX, secondY, thirdSlope, secondArcAngle);
        computeArcAngle(firstAngle, secondAngle);
    }

    /**
     * calculate arc angle
     *
     * @param firstAngle firstAngle
     * @param secondAngle secondAngle
     */
    private void computeArcAngle(double firstAngle, double secondAngle) {
        // arcAngle becomes the lower angle, e.g. 270 and 180 give 180. When the two are more than
        // 180 apart the pair wraps through 0, and the larger is taken as a negative angle, e.g.
        // 350 and 10 give -10.
        if (Math.abs(firstAngle - secondAngle) > 180) {
            if (firstAngle > secondAngle) {
                arcAngle = (360 - firstAngle) * -1;
            } else {
                arcAngle = (360 - secondAngle) * -1;
            }
        } else {
            if (firstAngle > secondAngle) {
                arcAngle = secondAngle;
            } else {
                arcAngle = firstAngle;
            }
        }
    }

    /**
     * get the radius
     *
     * @return the radius
     */
    public float getRadius() {
        return radius;
    }

    /**
     * get the arc Angle
     *
     * @return the arc angle
     */
    public double getArcAngle() {
        return arcAngle;
    }

    /**
     * get base Angle
     *
     * @return baseAngle
     */
    public double getBaseAngle() {
        return baseAngle;
    }

    /**
     * get Intersection X
     *
     * @return Intersection X
     */
    public float getIntersectX() {
        return intersectX;
    }

    /**
     * get Intersection Y
     *
     * @return Intersection Y
     */
    public float getIntersectY() {
        return intersectY;
    }

    /**
     * calculate intersection point
     *
     * @param firstSlope x of the first point
     * @param firstIntercept y of the first point
     * @param secondSlope x of the second point
     * @param secondIntercept y of the second point
     * @param thirdSlope x of the third point
     * @param thirdIntercept y of the third point
     */
    public void computeIntersections(float firstSlope, float firstIntercept, float secondSlope, float secondIntercept,
                                     float thirdSlope, float thirdIntercept) {
        float firstArcAngle;
        float secondArcAngle;
        float firstA;
        float firstB;
        float secondA;
        float secondB;
        // The six arguments are three points, P0 (firstSlope, firstIntercept), P1 and P2, as
        // isValidIntersection reads them. Each line is kept as A*x + B*y + C = 0: P0-P1 as
        // (firstArcAngle, firstA, firstB) and P0-P2 as (secondArcAngle, secondA, secondB). A
        // non-vertical line is (slope, -1, intercept) and a vertical one is (-1, 0, x0), e.g. P0
        // (0, 0) and P1 (10, 0) give (0, -1, 0).
        if (secondSlope - firstSlope == 0.0f) {
            firstArcAngle = -1.0f;
        } else {
            firstArcAngle = (secondIntercept - firstIntercept) / (secondSlope - firstSlope);
        }
        if (secondSlope - firstSlope == 0.0f) {
            firstA = 0.0f;
        } else {
            firstA = -1.0f;
        }
        if (secondSlope - firstSlope == 0.0f) {
            firstB = firstSlope;
        } else {
            firstB = firstIntercept - firstSlope * (secondIntercept - firstIntercept) / (secondSlope - firstSlope);
        }
        if (thirdSlope - firstSlope == 0.0f) {
            secondArcAngle = -1.0f;
        } else {
            secondArcAngle = (thirdIntercept - firstIntercept) / (thirdSlope - firstSlope);
        }
        if (thirdSlope - firstSlope == 0.0f) {
            secondA = 0.0f;
        } else {
            secondA = -1.0f;
        }
        if (thirdSlope - firstSlope == 0.0f) {
            secondB = firstSlope;
        } else {
            secondB = firstIntercept - firstSlope * (thirdIntercept - firstIntercept) / (thirdSlope - firstSlope);
        }
        // A center at distance radius from both lines satisfies A*x + B*y + C = ±radius*sqrt(A*A +
        // B*B) for each line. The four sign choices give the four candidates below. Collinear
        // points make denominator 0.
        List<Point> rangePoints = new ArrayList<>();
        double firstSquareSum = secondArcAngle * secondArcAngle + secondA * secondA;
        double secondSquareSum = firstArcAngle * firstArcAngle + firstA * firstA;
        double firstDouble = radius * firstA * Math.sqrt(firstSquareSum);
        double secondDouble = secondA * firstB;
        double thirdDouble = firstA * secondB;
        double fourthDouble = radius * secondA * Math.sqrt(secondSquareSum);
        double denominator = firstA * secondArcAngle - firstArcAngle * secondA;
        // the first line is vertical when the first two points share the same x
        boolean firstVertical = firstA == 0.0f;
        // Coordinates are truncated to int, so centers sit on whole units, e.g. 2.9 becomes 2.
        intersectX = (int) ((firstDouble + secondDouble - thirdDouble - fourthDouble) / denominator);
        double pointY;
        // A vertical first line has B = 0 and fixes no y, so y comes from the second line.
        if (firstVertical) {
            pointY = (radius * Math.sqrt(firstSquareSum) - secondB - intersectX * secondArcAngle) / secondA;
        } else {
            pointY = (radius * Math.sqrt(secondSquareSum) - firstB - intersectX * firstArcAngle) / firstA;
        }
        intersectY = (int) pointY;
        rangePoints.add(new Point(intersectX, intersectY));
        intersectX = (int) ((secondDouble - radius * firstA * Math.sqrt(firstSquareSum) - thirdDouble
                - radius * secondA * Math.sqrt(secondSquareSum)) / denominator);
        if (firstVertical) {
            pointY = (radius * Math.sqrt(firstSquareSum) + secondB + intersectX * secondArcAngle) * -1 / secondA;
        } else {
            pointY = (radius * Math.sqrt(secondSquareSum) - firstB - intersectX * firstArcAngle) / firstA;
        }
        intersectY = (int) pointY;
        rangePoints.add(new Point(intersectX, intersectY));
        intersectX = (int) ((radius * firstA * Math.sqrt(firstSquareSum) + secondDouble - thirdDouble
                + radius * secondA * Math.sqrt(secondSquareSum)) / denominator);
        if (firstVertical) {
            pointY = (radius * Math.sqrt(firstSquareSum) - secondB - intersectX * secondArcAngle) / secondA;
        } else {
            pointY = (radius * Math.sqrt(secondSquareSum) + firstB + intersectX * firstArcAngle) * -1 / firstA;
        }
        intersectY = (int) pointY;
        rangePoints.add(new Point(intersectX, intersectY));
        intersectX = (int) ((secondDouble - radius * firstA * Math.sqrt(firstSquareSum) - thirdDouble
                + radius * secondA * Math.sqrt(secondSquareSum)) / denominator);
        if (firstVertical) {
            pointY = (radius * Math.sqrt(firstSquareSum) + secondB + intersectX * secondArcAngle) * -1 / secondA;
        } else {
            pointY = (radius * Math.sqrt(secondSquareSum) + firstB + intersectX * firstArcAngle) * -1 / firstA;
        }
        intersectY = (int) pointY;
        rangePoints.add(new Point(intersectX, intersectY));
        // The first candidate to pass the angle test wins; if none passes, the fields keep the
        // fourth candidate. Example: P0 (0, 0), P1 (10, 0), P2 (0, 10) and radius 2 give (-2, -2),
        // (2, -2), (-2, 2) and (2, 2), and only (2, 2) passes.
        for (Point point : rangePoints) {
            if (isValidIntersection(point.getPointX(), point.getPointY(), firstSlope, firstIntercept, secondSlope,
                    secondIntercept, thirdSlope, thirdIntercept)) {
                intersectX = point.getPointX();
                intersectY = point.getPointY();
                break;
            }
        }
        float firstTemp;
        if (secondA == 0.0f) {
            firstTemp = Float.MAX_VALUE;
        } else {
            firstTemp = secondArcAngle * -1.0f / secondA;
        }
        float secondTemp;
        if (secondA == 0.0f) {
            secondTemp = Float.MAX_VALUE;
        } else {
            secondTemp = secondB * -1.0f / secondA;
        }
        // Converts both lines to slope and intercept for updateArcAngles. P1 and P2 supply the
        // point coordinates used when a line is vertical or horizontal.
        updateArcAngles(secondSlope, secondIntercept, thirdSlope, thirdIntercept, negativeReciprocalOfRatio(
                firstArcAngle, firstA), negativeReciprocal(firstA, firstB),
                firstTemp, secondTemp, 0.0f, 0.0f);
    }

    /**
     * set the radius
     *
     * @param radius the radius
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * set the arcAngle
     *
     * @param arcAngle the arcAngle
     */
    public void setArcAngle(double arcAngle) {
        this.arcAngle = arcAngle;
    }

    /**
     * set the baseAngle
     *
     * @param baseAngle the baseAngle
     */
    public void setBaseAngle(double baseAngle) {
        this.baseAngle = baseAngle;
    }

    /**
     * set the intersectX
     *
     * @param intersectX the intersectX
     */
    public void setIntersectX(int intersectX) {
        this.intersectX = intersectX;
    }

    /**
     * set the intersectY
     *
     * @param intersectY the intersectY
     */
    public void setIntersectY(int intersectY) {
        this.intersectY = intersectY;
    }

    private static class Point {
        private float pointX;
        private float pointY;

        /**
         * constructor method
         *
         * @param pointX point X
         * @param pointY point Y
         */
        public Point(float pointX, float pointY) {
            this.pointX = pointX;
            this.pointY = pointY;
        }

        /**
         * get Point Y
         *
         * @return Y
         */
        public float getPointY() {
            return pointY;
        }

        /**
         * get point X
         *
         * @return X
         */
        public float getPointX() {
            return pointX;
        }
    }
}
