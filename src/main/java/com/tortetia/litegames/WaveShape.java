/*
 * Holds a piecewise-linear amplitude curve over normalized time 0..1 and turns it into a waveform.
 * Points are inserted in time order by addPoint; normalize then rescales the amplitudes and fills
 * the running integrals that integrateTo reads, so it must run after the last addPoint. valueAt
 * and derivativeAt use the integrated amplitude plus an offset as the phase and feed it to the
 * shape chosen by setWaveType.
 */
package com.tortetia.litegames;

import java.util.Arrays;

/**
 * controls the wave shape
 */
public class WaveShape {
    /**
     * Running integral of the amplitude up to each point.
     */
    double[] integrals;
    /**
     * Selects the shape in valueAt and derivativeAt; 7 delegates to customWave, and any unlisted
     * value gives a sine.
     */
    int waveType;
    String typeName;
    WaveFunctionLookup customWave;
    double twoPi = 2.0 * Math.PI;
    /**
     * Amplitude of each point.
     */
    float[] mY = new float[0];
    /**
     * Time stamp for each amplitude point each normalized between 0 and 1.f.
     */
    double[] mTime = new double[0];
    private boolean mNormalized = false;

    /**
     * Binary search gives the sorted insertion slot for pos, so mTime stays ascending; integrals
     * is replaced with a zeroed array of the new length, which leaves it unusable until normalize
     * runs again.
     */
    public void addPoint(double pos, float amp) {
        int len = mY.length + 1;
        int index = Arrays.binarySearch(mTime, pos);
        if (index < 0) {
            index = -index - 1;
        }

        mTime = Arrays.copyOf(mTime, len);
        mY = Arrays.copyOf(mY, len);
        integrals = new double[len];
        System.arraycopy(mTime, index, mTime, index + 1, len - index - 1);
        mTime[index] = pos;
        mY[index] = amp;
        mNormalized = false;
    }

    /**
     * Linear interpolation between the two points around time, after clamping time strictly inside
     * 0..1; points (0,0) and (1,2) at time 0.5 give slope 2 and amplitude 1.
     */
    double interpolateAmplitude(double time) {

        double ret = 0;
        if (time <= 0) {
            time = 0.00001;
        } else if (time >= 1) {
            time = 0.999999;
        }

        int index = Arrays.binarySearch(mTime, time);
        if (index > 0) {
            ret = 0;
        } else if (index != 0) {
            index = -index - 1;
            double m = (mY[index] - mY[index - 1]) / (mTime[index] - mTime[index - 1]);
            ret = mY[index - 1] - m * mTime[index - 1] + time * m;

        }
        return ret;
    }

    /**
     * Adds the exact integral of the linear segment from its left point up to time onto that
     * point's running integral; with normalized points (0,2),(1,2), integrals is {0,2} and time
     * 0.5 gives 0 + 2*0.5 = 1.
     */
    double integrateTo(double time) {
        double ret = 0;

        if (time < 0) {
            time = 0;
        } else if (time > 1) {
            time = 1;
        }

        int index = Arrays.binarySearch(mTime, time);
        if (index > 0) {
            ret = 1;
        } else if (index != 0) {
            index = -index - 1;
            double m = (mY[index] - mY[index - 1]) / (mTime[index] - mTime[index - 1]);
            ret = integrals[index - 1] + (mY[index - 1] - m * mTime[index - 1]) * (time - mTime[index - 1])
                    + m * (time * time - mTime[index - 1] * mTime[index - 1]) / 2;
        }

        return ret;
    }

    /**
     * Slope of the chosen shape at the phase valueAt would use, with mLastPathTime added to the
     * interpolated amplitude first.
     */
    public double derivativeAt(double time, double pathProgress, double mLastPathTime) {
        double position = integrateTo(time) + pathProgress;
        double amplitude = interpolateAmplitude(time) + mLastPathTime;

        switch (waveType) {
            default:
                return twoPi * amplitude * Math.cos(twoPi * position);
            case 1:
                return 0;
            case 2:
                return amplitude * 4 * Math.signum((position * 4 + 3) % 4 - 2);
            case 3:
                return 2 * amplitude;
            case 4:
                return -2 * amplitude;
            case 5:
                return -twoPi * amplitude * Math.sin(twoPi * position);
            case 6:
                return amplitude * 4 * ((position * 4 + 2) % 4 - 2);
            case 7:
                return customWave.getSlope(position % 1, 0);
        }
    }

    /**
     * For type 2 the phase maps to a triangle: p = 0 gives 1 - |1 - 2| = 0 and p = 0.25 gives 1 -
     * |2 - 2| = 1.
     */
    public double valueAt(double time, double pathProgress) {
        double p = integrateTo(time) + pathProgress;
        switch (waveType) {
            default:
                return Math.sin(twoPi * p);
            case 1:
                return Math.signum(0.5 - (p % 1));
            case 2:
                return 1 - Math.abs((p * 4 + 1) % 4 - 2);
            case 3:
                return ((p * 2 + 1) % 2) - 1;
            case 4:
                return 1 - (p * 2 + 1) % 2;
            case 5:
                return Math.cos(twoPi * (pathProgress + p));
            case 6:
                p = 1 - Math.abs(((p * 4) % 4) - 2);
                return 1 - p * p;
            case 7:
                return customWave.getValue(p % 1, 0);

        }
    }

    /**
     * Scales amplitudes by their plain sum over the trapezoid area under the curve, then rebuilds
     * running integrals by the trapezoid rule; points (0,1),(1,1) have sum 2 and area 1, so they
     * become 2 and integrals becomes {0,2}.
     */
    public void normalize() {
        int i;
        double pathAreaAboveCenter = 0;
        for (i = 0; i < mY.length; i++) {
            pathAreaAboveCenter += mY[i];
        }
        double totalIntegratedArea = 0;
        for (i = 1; i < mY.length; i++) {
            float h = (mY[i - 1] + mY[i]) / 2;
            double w = mTime[i] - mTime[i - 1];
            totalIntegratedArea += h * w;

        }
        for (i = 0; i < mY.length; i++) {
            mY[i] *= pathAreaAboveCenter / totalIntegratedArea;
        }
        integrals[0] = 0;
        for (i = 1; i < mY.length; i++) {
            float h = (mY[i - 1] + mY[i]) / 2;
            double w = (mTime[i] - mTime[i - 1]);
            integrals[i] = integrals[i - 1] + w * h;
        }

        mNormalized = true;
    }

    /**
     * customWave is parsed only when customType is non-null, and type 7 reads it.
     */
    public void setWaveType(int waveType, String customType) {
        this.waveType = waveType;
        this.typeName = customType;
        if (customType != null) {
            customWave = WaveFunctionLookup.parse(customType);
        }
    }

    @Override
    public String toString() {
        return "pos =" + Arrays.toString(mTime) + " period=" + Arrays.toString(mY);
    }
}
