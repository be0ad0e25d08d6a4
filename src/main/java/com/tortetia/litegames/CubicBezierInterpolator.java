/*
 * Maps an animation fraction to a value by following a path sampled into parallel x and y tables,
 * then blending linearly between the two samples around the given x.
 */
package com.tortetia.litegames;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * Interpolator following a path (by default a cubic bezier curve from (0,0) to (1,1)),
 * sampled at fixed steps along the path length.
 */
class CubicBezierInterpolator implements Interpolator {

	private final float[] xValues;

	private final float[] yValues;

	CubicBezierInterpolator(float cX1, float cY1, float cX2, float cY2) {
		this(createCubicPath(cX1, cY1, cX2, cY2));
	}

	CubicBezierInterpolator(Path path) {
		PathMeasure pathMeasure = new PathMeasure(path, false);

		float pathLength = pathMeasure.getLength();

		final float precision = 0.002f;
		// One sample per 0.002 of path length plus the endpoint; a straight path from (0,0) to
		// (1,1), length about 1.414, gives 707 + 1 = 708 samples.
		int numPoints = (int) (pathLength / precision) + 1;

		xValues = new float[numPoints];
		yValues = new float[numPoints];
		float[] coords = new float[2];
		for (int i = 0; i < numPoints; i++) {
			final float distance = (i * pathLength) / (numPoints - 1);
			pathMeasure.getPosTan(distance, coords, null);
			xValues[i] = coords[0];
			yValues[i] = coords[1];
		}
	}

	private static Path createCubicPath(final float cX1, final float cY1, final float cX2, final float cY2) {
		Path path = new Path();
		path.moveTo(0.0f, 0.0f);
		path.cubicTo(cX1, cY1, cX2, cY2, 1.0f, 1.0f);

		return path;
	}

	@Override
	public float getInterpolation(final float x) {
		if (x <= 0.0f) {
			return 0.0f;
		}

		if (x >= 1.0f) {
			return 1.0f;
		}

		int lo = 0;
		int hi = xValues.length - 1;

		// Relies on x values rising along the path; keeps xValues[lo] <= x < xValues[hi] and
		// halves the gap until the two indexes are adjacent.
		while (hi - lo > 1) {
			// binary search for the sampled segment containing x
			int mid = (lo + hi) / 2;
			if (x < xValues[mid]) {
				hi = mid;
			} else {
				lo = mid;
			}
		}

		float xRange = xValues[hi] - xValues[lo];

		if (xRange == 0) {
			return yValues[lo];
		}

		// With x 0.45 between samples at 0.4 and 0.6 whose y values are 0.3 and 0.5, this fraction
		// is 0.25 and the result 0.35.
		float interpolationValue = (x - xValues[lo]) / xRange;

		float startValue = yValues[lo];
		float endValue = yValues[hi];
		return startValue + (interpolationValue * (endValue - startValue));
	}
}
