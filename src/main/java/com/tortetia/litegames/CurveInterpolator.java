/*
 * Evaluates a 2D path over time. The constructor builds one CurveSegment for each pair of
 * neighbouring times and points; a segment is either a line with constant velocity or a quarter
 * ellipse whose lookup table turns a time fraction into an angle, so the arc is run at even speed.
 * Each query finds the first segment that ends at or after the time, calls setPoint to store that
 * angle's sine and cosine in the segment, and then reads position or velocity from those fields.
 * Value queries outside the knot range follow the edge tangent while extrapolate is true;
 * derivative queries always clamp.
 */
package com.tortetia.litegames;

import java.util.Arrays;

/**
 * Piecewise curve through the given points at the given times. Each span is either a straight
 * line or a quarter ellipse traversed at constant speed along its arc.
 */
public class CurveInterpolator extends Spline {
    /**
     * The caller's times array itself, returned by getKnots. Later changes to it do not reach the
     * segments, which hold their own copies of the start and end times.
     */
    private final double[] timePoints;
    CurveSegment[] segments;
    /**
     * Starts true. When true, value queries outside the range follow the edge tangent; when false,
     * the time is clamped to the first start time or the last end time.
     */
    private boolean extrapolate = true;

    /**
     * One span from (x1, y1) at startTime to (x2, y2) at endTime. A line keeps its end points and
     * its velocity; an arc keeps a center, the signed semi-axes ellipseA and ellipseB, and lut.
     */
    private static class CurveSegment {
        // Normalized cumulative arc length over a quarter ellipse, shared by all segments
        private static double[] percentTable = new double[91];
        /**
         * Scratch sine and cosine of the angle set by setPoint. getX, getY, getDX and getDY read
         * them, so these getters describe whatever time setPoint was last given.
         */
        double sin;
        double cos;
        boolean linear = false;
        /**
         * Mode 1: the angle runs from a quarter turn down to 0 as time rises, because setPoint
         * measures time back from endTime.
         */
        boolean vertical;
        double startTime;
        double endTime;
        /**
         * Turns elapsed time into a 0..1 fraction of the span.
         */
        double oneOverDeltaTime;
        /**
         * 101 entries; entry k is the angle fraction at which the arc has covered k/100 of its
         * length.
         */
        double[] lut;
        double ellipseA;
        double ellipseB;
        double centerX;
        double centerY;
        /**
         * Arc length divided by duration: the constant speed to which getDX and getDY scale the
         * tangent.
         */
        double arcVelocity;
        double x1;
        double x2;
        double y1;
        double y2;
        double arcDistance;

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
            // A width or height under 0.001 forces a line even for arc modes, which also keeps
            // both ellipse axes non-zero for getDX and getDY.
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
            this.lut = new double[101];
            boolean isVertical = this.vertical;
            // Position is the center plus (ellipseA sin, ellipseB cos). Example from (0,0) to
            // (2,1): mode 2 has center (0,1) and axes 2 and -1, so angle 0 gives (0,0) and a
            // quarter turn gives (2,1). Mode 1 has center (2,0) and axes -2 and 1, so a quarter
            // turn gives (0,0) and angle 0 gives (2,1); with its reversed angle, it also starts at
            // (0,0).
            this.ellipseA = dx * (isVertical ? -1 : 1);
            this.ellipseB = dy * (isVertical ? 1 : -1);
            this.centerX = isVertical ? x2 : x1;
            this.centerY = isVertical ? y1 : y2;
            // buildTable sets arcDistance, which arcVelocity needs, so it must run first.
            buildTable(x1, y1, x2, y2);
            this.arcVelocity = this.arcDistance * this.oneOverDeltaTime;
        }

        /**
         * Makes three passes: it sums the chord lengths of 91 samples one degree apart into the
         * shared percentTable, scales them to 0..1, and then inverts them into lut. Each arc
         * segment refills percentTable, and it is read only here.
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
                // The sample ellipse has the same axis lengths as the segment, so its chord
                // lengths match the real arc even though it is not placed at the center.
                double px = Math.sin(radians) * (x2 - x1);
                double py = Math.cos(radians) * (y1 - y2);
                if (i > 0) {
                    // Entry 0 is never written and stays 0, and later entries only grow, as
                    // binarySearch below requires.
                    dist += Math.hypot(px - lastX, py - lastY);
                    percentTable[i] = dist;
                }
                i++;
                lastX = px;
                lastY = py;
            }
            this.arcDistance = dist;
            int j = 0;
            while (true) {
                double[] table = percentTable;
                if (j >= table.length) {
                    break;
                }
                // Dividing by the total makes the last entry exactly 1, so pos 1.0 is found
                // exactly.
                table[j] = table[j] / this.arcDistance;
                j++;
            }
            int k = 0;
            while (true) {
                double[] table = this.lut;
                if (k >= table.length) {
                    return;
                }
                double pos = (double) k / (table.length - 1);
                int index = Arrays.binarySearch(percentTable, pos);
                if (index >= 0) {
                    this.lut[k] = (double) index / (percentTable.length - 1);
                } else if (index == -1) {
                    this.lut[k] = 0.0d;
                } else {
                    // binarySearch returned -(insertion point) - 1, so insertion - 1 is the first
                    // entry above pos and below is the entry before it. Example: pos 0.5 between
                    // entry 44 (0.49) and entry 45 (0.51) gives index -46, so lut = (44 + 0.01 /
                    // 0.02) / 90 = 44.5 / 90.
                    int insertion = -index;
                    int below = insertion - 2;
                    this.lut[k] = (below + ((pos - percentTable[below]) / (percentTable[insertion - 1] - percentTable[below]))) / (percentTable.length - 1);
                }
                k++;
            }
        }

        /**
         * A line has constant velocity, so the argument is ignored and the value stored in centerX
         * is returned.
         */
        public double getLinearDX(double d) {
            return this.centerX;
        }

        public double getLinearDY(double d) {
            return this.centerY;
        }

        /**
         * Not clamped to the span. Example: with x1 0, x2 2, startTime 0 and endTime 1, d 0.25
         * gives 0.5 and d -0.5 gives -1.
         */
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
         * The tangent of (A sin, B cos) is (A cos, -B sin). It is rescaled to length arcVelocity
         * and negated in mode 1, where the angle falls as time rises.
         */
        double getDX() {
            double tangentX = this.ellipseA * this.cos;
            double tangentY = -this.ellipseB * this.sin;
            double scale = this.arcVelocity / Math.hypot(tangentX, tangentY);
            return (this.vertical ? -tangentX : tangentX) * scale;
        }

        double getDY() {
            double tangentX = this.ellipseA * this.cos;
            double tangentY = -this.ellipseB * this.sin;
            double scale = this.arcVelocity / Math.hypot(tangentX, tangentY);
            return this.vertical ? (-tangentY) * scale : tangentY * scale;
        }

        /**
         * Interpolates lut linearly, and fractions outside 0..1 are clamped. Example: 0.255 gives
         * lut[25] + 0.5 * (lut[26] - lut[25]). Because 1.0 returns early, i + 1 never passes 100.
         */
        double lookup(double fraction) {
            if (fraction <= 0.0d) {
                return 0.0d;
            }
            if (fraction >= 1.0d) {
                return 1.0d;
            }
            double[] table = this.lut;
            double length = fraction * (table.length - 1);
            int i = (int) length;
            return table[i] + ((length - i) * (table[i + 1] - table[i]));
        }

        void setPoint(double d) {
            // In mode 1 the fraction is measured from endTime, otherwise from startTime. It is
            // looked up in lut and scaled to an angle between 0 and a quarter turn, and times
            // outside the span clamp to its ends.
            double angle = lookup((this.vertical ? this.endTime - d : d - this.startTime) * this.oneOverDeltaTime) * 1.5707963267948966d;
            this.sin = Math.sin(angle);
            this.cos = Math.cos(angle);
        }
    }

    /**
     * modes gives one type per span: 0 is a line, 1 and 2 are the two arc directions, and 3 is the
     * opposite of the previous arc direction. Any other value reuses the previous span's type.
     * times needs at least two entries, and each points row needs at least x and y.
     */
    public CurveInterpolator(int[] modes, double[] times, double[][] points) {
        this.timePoints = times;
        // Span i runs from times[i] and points[i] to times[i + 1] and points[i + 1], and modes
        // needs one entry per span.
        this.segments = new CurveSegment[times.length - 1];
        // lastMode holds the last arc direction, which mode 3 flips; a line leaves it unchanged.
        // Example: modes {1, 0, 3} give an arc in mode 1, then a line, then an arc in mode 2.
        int lastMode = 1;
        int segmentMode = 1;
        for (int i = 0; i < this.segments.length; i++) {
            int mode = modes[i];
            if (mode == 0) {
                segmentMode = 3;
            } else if (mode == 1) {
                lastMode = 1;
                segmentMode = lastMode;
            } else if (mode == 2) {
                lastMode = 2;
                segmentMode = lastMode;
            } else if (mode == 3) {
                // flip between the two arc directions
                if (lastMode != 1) {
                    lastMode = 1;
                } else {
                    lastMode = 2;
                }
                segmentMode = lastMode;
            }
            int next = i + 1;
            // Neighbouring spans share a point, so the path is continuous at each knot.
            this.segments[i] = new CurveSegment(segmentMode, times[i], times[next], points[i][0], points[i][1], points[next][0], points[next][1]);
        }
    }

    @Override // com.tortetia.litegames.Spline
    public double[] getKnots() {
        return this.timePoints;
    }

    @Override // com.tortetia.litegames.Spline
    public void fillValues(double d, double[] value) {
        // Before the first start time, the value is the start point plus velocity times the
        // negative offset. Example: a line from (0,0) to (2,4) over times 0..1 gives (-1,-2) at d
        // -0.5.
        if (this.extrapolate) {
            CurveSegment curveSegment = this.segments[0];
            if (d < curveSegment.startTime) {
                double edgeTime = curveSegment.startTime;
                double offset = d - curveSegment.startTime;
                if (curveSegment.linear) {
                    value[0] = curveSegment.getLinearX(edgeTime) + (this.segments[0].getLinearDX(edgeTime) * offset);
                    value[1] = this.segments[0].getLinearY(edgeTime) + (offset * this.segments[0].getLinearDY(edgeTime));
                    return;
                }
                // At startTime the angle of either arc mode lands on (x1, y1), so this gives the
                // start point and the tangent there.
                curveSegment.setPoint(edgeTime);
                value[0] = this.segments[0].getX() + (this.segments[0].getDX() * offset);
                value[1] = this.segments[0].getY() + (offset * this.segments[0].getDY());
                return;
            }
            CurveSegment[] curveSegmentArr = this.segments;
            if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
                double edgeTime = curveSegmentArr[curveSegmentArr.length - 1].endTime;
                double offset = d - edgeTime;
                CurveSegment lastSegment = curveSegmentArr[curveSegmentArr.length - 1];
                if (lastSegment.linear) {
                    value[0] = lastSegment.getLinearX(edgeTime) + (this.segments[this.segments.length - 1].getLinearDX(edgeTime) * offset);
                    value[1] = this.segments[this.segments.length - 1].getLinearY(edgeTime) + (offset * this.segments[this.segments.length - 1].getLinearDY(edgeTime));
                    return;
                }
                // d is past endTime and lookup clamps, so setPoint still gives the end point and
                // the tangent there.
                lastSegment.setPoint(d);
                value[0] = this.segments[this.segments.length - 1].getX() + (this.segments[this.segments.length - 1].getDX() * offset);
                value[1] = this.segments[this.segments.length - 1].getY() + (offset * this.segments[this.segments.length - 1].getDY());
                return;
            }
        } else {
            // Clamping makes out-of-range times return the first start point or the last end
            // point.
            CurveSegment[] curveSegmentArr = this.segments;
            if (d < curveSegmentArr[0].startTime) {
                d = curveSegmentArr[0].startTime;
            }
            if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
                d = curveSegmentArr[curveSegmentArr.length - 1].endTime;
            }
        }
        // Spans are searched in order and the first whose endTime is not below d is used, so times
        // must ascend. Only a NaN time passes every span, and then value is left unchanged.
        int i = 0;
        while (true) {
            CurveSegment[] curveSegmentArr2 = this.segments;
            if (i >= curveSegmentArr2.length) {
                return;
            }
            CurveSegment segment = curveSegmentArr2[i];
            if (d <= segment.endTime) {
                if (segment.linear) {
                    value[0] = segment.getLinearX(d);
                    value[1] = this.segments[i].getLinearY(d);
                    return;
                } else {
                    segment.setPoint(d);
                    value[0] = this.segments[i].getX();
                    value[1] = this.segments[i].getY();
                    return;
                }
            }
            i++;
        }
    }

    @Override // com.tortetia.litegames.Spline
    public void fillFloatValues(double d, float[] value) {
        // Works like fillValues but stores floats; every sum is done in double and cast once.
        if (this.extrapolate) {
            CurveSegment curveSegment = this.segments[0];
            if (d < curveSegment.startTime) {
                double edgeTime = curveSegment.startTime;
                double offset = d - curveSegment.startTime;
                if (curveSegment.linear) {
                    value[0] = (float) (curveSegment.getLinearX(edgeTime) + (this.segments[0].getLinearDX(edgeTime) * offset));
                    value[1] = (float) (this.segments[0].getLinearY(edgeTime) + (offset * this.segments[0].getLinearDY(edgeTime)));
                    return;
                }
                curveSegment.setPoint(edgeTime);
                value[0] = (float) (this.segments[0].getX() + (this.segments[0].getDX() * offset));
                value[1] = (float) (this.segments[0].getY() + (offset * this.segments[0].getDY()));
                return;
            }
            CurveSegment[] curveSegmentArr = this.segments;
            if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
                double edgeTime = curveSegmentArr[curveSegmentArr.length - 1].endTime;
                double offset = d - edgeTime;
                CurveSegment lastSegment = curveSegmentArr[curveSegmentArr.length - 1];
                if (lastSegment.linear) {
                    value[0] = (float) (lastSegment.getLinearX(edgeTime) + (this.segments[this.segments.length - 1].getLinearDX(edgeTime) * offset));
                    value[1] = (float) (this.segments[this.segments.length - 1].getLinearY(edgeTime) + (offset * this.segments[this.segments.length - 1].getLinearDY(edgeTime)));
                    return;
                }
                // Past the end of an arc, this variant returns the end point plus the tangent
                // offset, as the double[] variant does.
                lastSegment.setPoint(d);
                value[0] = (float) (this.segments[this.segments.length - 1].getX() + (this.segments[this.segments.length - 1].getDX() * offset));
                value[1] = (float) (this.segments[this.segments.length - 1].getY() + (offset * this.segments[this.segments.length - 1].getDY()));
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
        // Same search as in fillValues.
        int i = 0;
        while (true) {
            CurveSegment[] curveSegmentArr2 = this.segments;
            if (i >= curveSegmentArr2.length) {
                return;
            }
            CurveSegment segment = curveSegmentArr2[i];
            if (d <= segment.endTime) {
                if (segment.linear) {
                    value[0] = (float) segment.getLinearX(d);
                    value[1] = (float) this.segments[i].getLinearY(d);
                    return;
                } else {
                    segment.setPoint(d);
                    value[0] = (float) this.segments[i].getX();
                    value[1] = (float) this.segments[i].getY();
                    return;
                }
            }
            i++;
        }
    }

    @Override // com.tortetia.litegames.Spline
    public void fillDerivatives(double d, double[] value) {
        // Derivatives never extrapolate: outside the range they return the edge velocity, which is
        // the slope that extrapolated values follow.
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
                    value[0] = curveSegment.getLinearDX(d);
                    value[1] = this.segments[i].getLinearDY(d);
                    return;
                } else {
                    curveSegment.setPoint(d);
                    value[0] = this.segments[i].getDX();
                    value[1] = this.segments[i].getDY();
                    return;
                }
            }
            i++;
        }
    }

    @Override // com.tortetia.litegames.Spline
    public double getDerivative(double d, int n) {
        CurveSegment[] curveSegmentArr = this.segments;
        if (d < curveSegmentArr[0].startTime) {
            d = curveSegmentArr[0].startTime;
        }
        if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
            d = curveSegmentArr[curveSegmentArr.length - 1].endTime;
        }
        int i = 0;
        while (true) {
            CurveSegment[] curveSegmentArr2 = this.segments;
            if (i >= curveSegmentArr2.length) {
                // Reached only when no span matched, as for a NaN time.
                return Double.NaN;
            }
            CurveSegment segment = curveSegmentArr2[i];
            if (d <= segment.endTime) {
                if (segment.linear) {
                    return n == 0 ? curveSegmentArr2[i].getLinearDX(d) : curveSegmentArr2[i].getLinearDY(d);
                }
                segment.setPoint(d);
                return n == 0 ? this.segments[i].getDX() : this.segments[i].getDY();
            }
            i++;
        }
    }

    @Override // com.tortetia.litegames.Spline
    public double getValue(double d, int n) {
        double value;
        if (this.extrapolate) {
            CurveSegment curveSegment = this.segments[0];
            if (d < curveSegment.startTime) {
                double edgeTime = curveSegment.startTime;
                double offset = d - curveSegment.startTime;
                if (curveSegment.linear) {
                    if (n == 0) {
                        value = curveSegment.getLinearX(edgeTime) + (offset * this.segments[0].getLinearDX(edgeTime));
                    } else {
                        value = curveSegment.getLinearY(edgeTime) + (offset * this.segments[0].getLinearDY(edgeTime));
                    }
                    return value;
                }
                curveSegment.setPoint(edgeTime);
                if (n == 0) {
                    value = this.segments[0].getX() + (offset * this.segments[0].getDX());
                } else {
                    value = this.segments[0].getY() + (offset * this.segments[0].getDY());
                }
                return value;
            }
            CurveSegment[] curveSegmentArr = this.segments;
            if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
                double edgeTime = curveSegmentArr[curveSegmentArr.length - 1].endTime;
                double offset = d - edgeTime;
                CurveSegment lastSegment = curveSegmentArr[curveSegmentArr.length - 1];
                // past the last segment the value continues along the end tangent
                if (lastSegment.linear) {
                    return n == 0 ? lastSegment.getLinearX(edgeTime) + (offset * this.segments[this.segments.length - 1].getLinearDX(edgeTime)) : lastSegment.getLinearY(edgeTime) + (offset * this.segments[this.segments.length - 1].getLinearDY(edgeTime));
                }
                lastSegment.setPoint(d);
                return n == 0 ? lastSegment.getX() + (offset * lastSegment.getDX()) : lastSegment.getY() + (offset * lastSegment.getDY());
            }
        } else {
            CurveSegment[] curveSegmentArr = this.segments;
            if (d < curveSegmentArr[0].startTime) {
                d = curveSegmentArr[0].startTime;
            } else if (d > curveSegmentArr[curveSegmentArr.length - 1].endTime) {
                d = curveSegmentArr[curveSegmentArr.length - 1].endTime;
            }
        }
        int i = 0;
        while (true) {
            CurveSegment[] curveSegmentArr2 = this.segments;
            if (i >= curveSegmentArr2.length) {
                // NaN when no span matched, as for a NaN time.
                return Double.NaN;
            }
            CurveSegment segment = curveSegmentArr2[i];
            if (d <= segment.endTime) {
                if (segment.linear) {
                    return n == 0 ? curveSegmentArr2[i].getLinearX(d) : curveSegmentArr2[i].getLinearY(d);
                }
                segment.setPoint(d);
                return n == 0 ? this.segments[i].getX() : this.segments[i].getY();
            }
            i++;
        }
    }
}
