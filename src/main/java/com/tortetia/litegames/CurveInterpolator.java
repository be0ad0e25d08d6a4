package com.tortetia.litegames;

import java.util.Arrays;

/**
 * Piecewise curve through the points in dArr2 at the times in dArr. Each span is either a straight
 * line or a quarter ellipse traversed at constant speed along its arc.
 */
public class CurveInterpolator extends Spline {
    private final double[] timePoints;
    CurveSegment[] segments;
    private boolean extrapolate = true;

    /**
     * One span between two control points. For arcs, setPoint stores the sin and cos of the
     * current angle, and getX, getY, getDX and getDY read them back, so setPoint must run first
     * for the same time.
     */
    private static class CurveSegment {
        // Normalized cumulative arc length over a quarter ellipse, shared by all segments
        private static double[] percentTable = new double[91];
        double sin;
        double cos;
        boolean linear = false;
        boolean vertical;
        double startTime;
        double endTime;
        double oneOverDeltaTime;
        double[] lut;
        double ellipseA;
        double ellipseB;
        double centerX;
        double centerY;
        double arcVelocity;
        double x1;
        double x2;
        double y1;
        double y2;
        double arcDistance;

        /**
         * Mode 1 is a vertical arc, 3 is a line, and any other value is a horizontal arc. Equal
         * start and end times make oneOverDeltaTime infinite.
         */
        CurveSegment(int mode, double startTime, double endTime, double x1, double y1, double x2, double y2) {
            this.vertical = mode == 1;
            this.startTime = startTime;
            this.endTime = endTime;
            this.oneOverDeltaTime = 1.0d / (endTime - startTime);
            if (3 == mode) {
                this.linear = true;
            }
            double dx = x2 - x1;
            double dy = y2 - y1;
            // An ellipse with a semi-axis under 0.001 would be degenerate, so such spans also
            // become lines.
            if (this.linear || Math.abs(dx) < 0.001d || Math.abs(dy) < 0.001d) {
                this.linear = true;
                this.x1 = x1;
                this.x2 = x2;
                this.y1 = y1;
                this.y2 = y2;
                this.arcDistance = Math.hypot(dy, dx);
                this.arcVelocity = this.arcDistance * this.oneOverDeltaTime;
                // in linear mode the center fields hold the constant velocity
                this.centerX = dx / (this.endTime - this.startTime);
                this.centerY = dy / (this.endTime - this.startTime);
                return;
            }
            // Vertical arcs are centred on (x2, y1) and run from 90° at (x1, y1) down to 0° at
            // (x2, y2). Horizontal arcs are centred on (x1, y2) and run from 0° at (x1, y1) up to
            // 90° at (x2, y2).
            this.lut = new double[101];
            boolean z = this.vertical;
            this.ellipseA = dx * (z ? -1 : 1);
            this.ellipseB = dy * (z ? 1 : -1);
            this.centerX = z ? x2 : x1;
            this.centerY = z ? y1 : y2;
            buildTable(x1, y1, x2, y2);
            // Total arc length per unit time, the speed held along the whole arc.
            this.arcVelocity = this.arcDistance * this.oneOverDeltaTime;
        }

        /**
         * Samples the quarter ellipse at 1° steps and stores the cumulative chord length,
         * normalized to 0..1, in the shared percentTable. It then inverts that table into lut,
         * where lut[k] is the angle fraction at which k percent of the arc length is reached.
         * percentTable only holds this segment's values while this method runs.
         */
        private void buildTable(double x1, double y1, double x2, double y2) {
            int i = 0;
            double dist = 0.0d;
            double lastX = 0.0d;
            double lastY = 0.0d;
            while (true) {
                double[] table = percentTable;
                if (i >= table.length) {
                    break;
                }
                double radians = Math.toRadians((i * 90.0d) / (table.length - 1));
                double px = Math.sin(radians) * (x2 - x1);
                double py = Math.cos(radians) * (y1 - y2);
                if (i > 0) {
                    dist += Math.hypot(px - lastX, py - lastY);
                    // Entry 0 is never written and stays 0, so after normalization the table runs
                    // from 0 to 1.
                    percentTable[i] = dist;
                }
                i++;
                lastX = px;
                lastY = py;
            }
            this.arcDistance = dist;
            int i2 = 0;
            while (true) {
                double[] table = percentTable;
                if (i2 >= table.length) {
                    break;
                }
                table[i2] = table[i2] / this.arcDistance;
                i2++;
            }
            int i3 = 0;
            while (true) {
                double[] table = this.lut;
                if (i3 >= table.length) {
                    return;
                }
                double pos = (double) i3 / (table.length - 1);
                // On a miss binarySearch returns -(insertion point) - 1. That makes
                // percentTable[insertion - 1] the first entry above pos and percentTable[below]
                // the entry before it. Example: pos 0.5 between entries 44 (0.49) and 45 (0.51)
                // gives (44 + 0.5) / 90 ≈ 0.494.
                int index = Arrays.binarySearch(percentTable, pos);
                if (index >= 0) {
                    this.lut[i3] = (double) index / (percentTable.length - 1);
                } else if (index == -1) {
                    this.lut[i3] = 0.0d;
                } else {
                    int insertion = -index;
                    int below = insertion - 2;
                    this.lut[i3] = (below + ((pos - percentTable[below]) / (percentTable[insertion - 1] - percentTable[below]))) / (percentTable.length - 1);
                }
                i3++;
            }
        }

        /**
         * Velocity is constant along a line, so the time argument is ignored.
         */
        public double getLinearDX(double d) {
            return this.centerX;
        }

        public double getLinearDY(double d) {
            return this.centerY;
        }

        public double getLinearX(double d) {
            return this.x1 + (((d - this.startTime) * this.oneOverDeltaTime) * (this.x2 - this.x1));
        }

        public double getLinearY(double d) {
            return this.y1 + (((d - this.startTime) * this.oneOverDeltaTime) * (this.y2 - this.y1));
        }

        double getX() {
            return this.centerX + (this.ellipseA * this.sin);
        }

        double getY() {
            return this.centerY + (this.ellipseB * this.cos);
        }

        /**
         * Takes the ellipse tangent (ellipseA·cos, -ellipseB·sin) and rescales it to length
         * arcVelocity. Vertical arcs run toward smaller angles, so their direction is negated.
         */
        double getDX() {
            double d = this.ellipseA * this.cos;
            double d2 = -this.ellipseB * this.sin;
            double hypot = this.arcVelocity / Math.hypot(d, d2);
            return (this.vertical ? -d : d) * hypot;
        }

        double getDY() {
            double d = this.ellipseA * this.cos;
            double d2 = -this.ellipseB * this.sin;
            double hypot = this.arcVelocity / Math.hypot(d, d2);
            return this.vertical ? (-d2) * hypot : d2 * hypot;
        }

        /**
         * Maps an arc length fraction to an angle fraction. Inputs outside (0, 1) are clamped
         * first, which also keeps i + 1 within the 101 entries. Example: 0.505 gives length 50.5,
         * halfway between lut[50] and lut[51].
         */
        double lookup(double d) {
            if (d <= 0.0d) {
                return 0.0d;
            }
            if (d >= 1.0d) {
                return 1.0d;
            }
            double[] dArr = this.lut;
            double length = d * (dArr.length - 1);
            int i = (int) length;
            return dArr[i] + ((length - i) * (dArr[i + 1] - dArr[i]));
        }

        void setPoint(double d) {
            // Vertical arcs measure time back from endTime, so their angle falls from a quarter
            // turn to 0. Times past the span are clamped in lookup and land on its end point.
            double angle = lookup((this.vertical ? this.endTime - d : d - this.startTime) * this.oneOverDeltaTime) * 1.5707963267948966d;
            this.sin = Math.sin(angle);
            this.cos = Math.cos(angle);
        }
    }

    /**
     * iArr gives one type per span: 0 is a line, 1 and 2 are the two arc directions, and 3 is the
     * opposite of the previous arc direction. Any other value reuses the previous span's type.
     * dArr needs at least two entries, and each dArr2 row needs at least x and y.
     */
    public CurveInterpolator(int[] iArr, double[] dArr, double[][] dArr2) {
        this.timePoints = dArr;
        this.segments = new CurveSegment[dArr.length - 1];
        int lastMode = 1;
        int segmentMode = 1;
        for (int i4 = 0; i4 < this.segments.length; i4++) {
            int i5 = iArr[i4];
            if (i5 == 0) {
                segmentMode = 3;
            } else if (i5 == 1) {
                lastMode = 1;
                segmentMode = lastMode;
            } else if (i5 == 2) {
                lastMode = 2;
                segmentMode = lastMode;
            } else if (i5 == 3) {
                // flip between the two arc directions
                if (lastMode != 1) {
                    lastMode = 1;
                } else {
                    lastMode = 2;
                }
                segmentMode = lastMode;
            }
            int i6 = i4 + 1;
            this.segments[i4] = new CurveSegment(segmentMode, dArr[i4], dArr[i6], dArr2[i4][0], dArr2[i4][1], dArr2[i6][0], dArr2[i6][1]);
        }
    }

    @Override // com.tortetia.litegames.Spline
    public double[] getKnots() {
        return this.timePoints;
    }

    @Override // com.tortetia.litegames.Spline
    public void fillValues(double d, double[] dArr) {
        if (this.extrapolate) {
            CurveSegment curveSegment = this.segments[0];
            if (d < curveSegment.startTime) {
                double d2 = curveSegment.startTime;
                double d3 = d - curveSegment.startTime;
                if (curveSegment.linear) {
                    dArr[0] = curveSegment.getLinearX(d2) + (this.segments[0].getLinearDX(d2) * d3);
                    dArr[1] = this.segments[0].getLinearY(d2) + (d3 * this.segments[0].getLinearDY(d2));
                    return;
                }
                curveSegment.setPoint(d2);
                dArr[0] = this.segments[0].getX() + (this.segments[0].getDX() * d3);
                dArr[1] = this.segments[0].getY() + (d3 * this.segments[0].getDY());
                return;
            }
            CurveSegment[] curveSegmentArr = this.segments;
            if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
                double d4 = curveSegmentArr[curveSegmentArr.length - 1].endTime;
                double d5 = d - d4;
                CurveSegment curveSegment2 = curveSegmentArr[curveSegmentArr.length - 1];
                if (curveSegment2.linear) {
                    dArr[0] = curveSegment2.getLinearX(d4) + (this.segments[this.segments.length - 1].getLinearDX(d4) * d5);
                    dArr[1] = this.segments[this.segments.length - 1].getLinearY(d4) + (d5 * this.segments[this.segments.length - 1].getLinearDY(d4));
                    return;
                }
                // A time past the end still yields the end point here, because lookup clamps the
                // fraction.
                curveSegment2.setPoint(d);
                dArr[0] = this.segments[this.segments.length - 1].getX() + (this.segments[this.segments.length - 1].getDX() * d5);
                dArr[1] = this.segments[this.segments.length - 1].getY() + (d5 * this.segments[this.segments.length - 1].getDY());
                return;
            }
        } else {
            CurveSegment[] curveSegmentArr = this.segments;
            if (d < curveSegmentArr[0].startTime) {
                d = curveSegmentArr[0].startTime;
            }
            if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
                d = curveSegmentArr[curveSegmentArr.length - 1].endTime;
            }
        }
        // Spans are searched in order and the first whose endTime is not below d is used, so dArr
        // must ascend. Only a NaN time passes every span, and then dArr is left unchanged.
        int i3 = 0;
        while (true) {
            CurveSegment[] curveSegmentArr2 = this.segments;
            if (i3 >= curveSegmentArr2.length) {
                return;
            }
            CurveSegment curveSegment3 = curveSegmentArr2[i3];
            if (d <= curveSegment3.endTime) {
                if (curveSegment3.linear) {
                    dArr[0] = curveSegment3.getLinearX(d);
                    dArr[1] = this.segments[i3].getLinearY(d);
                    return;
                } else {
                    curveSegment3.setPoint(d);
                    dArr[0] = this.segments[i3].getX();
                    dArr[1] = this.segments[i3].getY();
                    return;
                }
            }
            i3++;
        }
    }

    @Override // com.tortetia.litegames.Spline
    public void fillFloatValues(double d, float[] fArr) {
        if (this.extrapolate) {
            CurveSegment curveSegment = this.segments[0];
            if (d < curveSegment.startTime) {
                double d2 = curveSegment.startTime;
                double d3 = d - curveSegment.startTime;
                if (curveSegment.linear) {
                    fArr[0] = (float) (curveSegment.getLinearX(d2) + (this.segments[0].getLinearDX(d2) * d3));
                    fArr[1] = (float) (this.segments[0].getLinearY(d2) + (d3 * this.segments[0].getLinearDY(d2)));
                    return;
                }
                curveSegment.setPoint(d2);
                fArr[0] = (float) (this.segments[0].getX() + (this.segments[0].getDX() * d3));
                fArr[1] = (float) (this.segments[0].getY() + (d3 * this.segments[0].getDY()));
                return;
            }
            CurveSegment[] curveSegmentArr = this.segments;
            if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
                double d4 = curveSegmentArr[curveSegmentArr.length - 1].endTime;
                double d5 = d - d4;
                CurveSegment curveSegment2 = curveSegmentArr[curveSegmentArr.length - 1];
                if (curveSegment2.linear) {
                    fArr[0] = (float) (curveSegment2.getLinearX(d4) + (this.segments[this.segments.length - 1].getLinearDX(d4) * d5));
                    fArr[1] = (float) (this.segments[this.segments.length - 1].getLinearY(d4) + (d5 * this.segments[this.segments.length - 1].getLinearDY(d4)));
                    return;
                }
                // Past the end of an arc, this variant returns the end point plus the tangent
                // offset, as the double[] variant does.
                curveSegment2.setPoint(d);
                fArr[0] = (float) (this.segments[this.segments.length - 1].getX() + (this.segments[this.segments.length - 1].getDX() * d5));
                fArr[1] = (float) (this.segments[this.segments.length - 1].getY() + (d5 * this.segments[this.segments.length - 1].getDY()));
                return;
            }
        } else {
            CurveSegment[] curveSegmentArr = this.segments;
            if (d < curveSegmentArr[0].startTime) {
                d = curveSegmentArr[0].startTime;
            } else if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
                d = curveSegmentArr[curveSegmentArr.length - 1].endTime;
            }
        }
        int i3 = 0;
        while (true) {
            CurveSegment[] curveSegmentArr2 = this.segments;
            if (i3 >= curveSegmentArr2.length) {
                return;
            }
            CurveSegment curveSegment3 = curveSegmentArr2[i3];
            if (d <= curveSegment3.endTime) {
                if (curveSegment3.linear) {
                    fArr[0] = (float) curveSegment3.getLinearX(d);
                    fArr[1] = (float) this.segments[i3].getLinearY(d);
                    return;
                } else {
                    curveSegment3.setPoint(d);
                    fArr[0] = (float) this.segments[i3].getX();
                    fArr[1] = (float) this.segments[i3].getY();
                    return;
                }
            }
            i3++;
        }
    }

    @Override // com.tortetia.litegames.Spline
    public void fillDerivatives(double d, double[] dArr) {
        // Slopes are never extrapolated: times outside the curve are clamped to its ends.
        CurveSegment[] curveSegmentArr2 = this.segments;
        if (d < curveSegmentArr2[0].startTime) {
            d = curveSegmentArr2[0].startTime;
        } else if (d > curveSegmentArr2[curveSegmentArr2.length - 1].endTime) {
            d = curveSegmentArr2[curveSegmentArr2.length - 1].endTime;
        }
        int i = 0;
        while (true) {
            CurveSegment[] curveSegmentArr = this.segments;
            if (i >= curveSegmentArr.length) {
                return;
            }
            CurveSegment curveSegment = curveSegmentArr[i];
            if (d <= curveSegment.endTime) {
                if (curveSegment.linear) {
                    dArr[0] = curveSegment.getLinearDX(d);
                    dArr[1] = this.segments[i].getLinearDY(d);
                    return;
                } else {
                    curveSegment.setPoint(d);
                    dArr[0] = this.segments[i].getDX();
                    dArr[1] = this.segments[i].getDY();
                    return;
                }
            }
            i++;
        }
    }

    @Override // com.tortetia.litegames.Spline
    public double getDerivative(double d, int i) {
        CurveSegment[] curveSegmentArr = this.segments;
        if (d < curveSegmentArr[0].startTime) {
            d = curveSegmentArr[0].startTime;
        }
        if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
            d = curveSegmentArr[curveSegmentArr.length - 1].endTime;
        }
        int i4 = 0;
        while (true) {
            CurveSegment[] curveSegmentArr2 = this.segments;
            if (i4 >= curveSegmentArr2.length) {
                // Reached only for a NaN time.
                return Double.NaN;
            }
            CurveSegment curveSegment2 = curveSegmentArr2[i4];
            if (d <= curveSegment2.endTime) {
                if (curveSegment2.linear) {
                    return i == 0 ? curveSegmentArr2[i4].getLinearDX(d) : curveSegmentArr2[i4].getLinearDY(d);
                }
                curveSegment2.setPoint(d);
                return i == 0 ? this.segments[i4].getDX() : this.segments[i4].getDY();
            }
            i4++;
        }
    }

    @Override // com.tortetia.litegames.Spline
    public double getValue(double d, int i) {
        double value;
        if (this.extrapolate) {
            CurveSegment curveSegment = this.segments[0];
            if (d < curveSegment.startTime) {
                double d3 = curveSegment.startTime;
                double d4 = d - curveSegment.startTime;
                if (curveSegment.linear) {
                    if (i == 0) {
                        value = curveSegment.getLinearX(d3) + (d4 * this.segments[0].getLinearDX(d3));
                    } else {
                        value = curveSegment.getLinearY(d3) + (d4 * this.segments[0].getLinearDY(d3));
                    }
                    return value;
                }
                curveSegment.setPoint(d3);
                if (i == 0) {
                    value = this.segments[0].getX() + (d4 * this.segments[0].getDX());
                } else {
                    value = this.segments[0].getY() + (d4 * this.segments[0].getDY());
                }
                return value;
            }
            CurveSegment[] curveSegmentArr = this.segments;
            if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
                double d5 = curveSegmentArr[curveSegmentArr.length - 1].endTime;
                double d6 = d - d5;
                CurveSegment curveSegment2 = curveSegmentArr[curveSegmentArr.length - 1];
                // past the last segment the value continues along the end tangent
                if (curveSegment2.linear) {
                    return i == 0 ? curveSegment2.getLinearX(d5) + (d6 * this.segments[this.segments.length - 1].getLinearDX(d5)) : curveSegment2.getLinearY(d5) + (d6 * this.segments[this.segments.length - 1].getLinearDY(d5));
                }
                curveSegment2.setPoint(d);
                return i == 0 ? curveSegment2.getX() + (d6 * curveSegment2.getDX()) : curveSegment2.getY() + (d6 * curveSegment2.getDY());
            }
        } else {
            CurveSegment[] curveSegmentArr = this.segments;
            if (d < curveSegmentArr[0].startTime) {
                d = curveSegmentArr[0].startTime;
            } else if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
                d = curveSegmentArr[curveSegmentArr.length - 1].endTime;
            }
        }
        int i3 = 0;
        while (true) {
            CurveSegment[] curveSegmentArr2 = this.segments;
            if (i3 >= curveSegmentArr2.length) {
                return Double.NaN;
            }
            CurveSegment curveSegment3 = curveSegmentArr2[i3];
            if (d <= curveSegment3.endTime) {
                if (curveSegment3.linear) {
                    return i == 0 ? curveSegmentArr2[i3].getLinearX(d) : curveSegmentArr2[i3].getLinearY(d);
                }
                curveSegment3.setPoint(d);
                return i == 0 ? this.segments[i3].getX() : this.segments[i3].getY();
            }
            i3++;
        }
    }
}
