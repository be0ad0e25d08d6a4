/*
 * Steps ShapeData keyframes without interpolating: the start shape holds until progress is exactly
 * 1, then the end shape is used; a null end keeps the start shape.
 */
package com.tortetia.litegames;

import java.util.List;

public class ShapeDataKeyframeAnimation extends AbstractKeyframeAnimation<ShapeData> {
	public ShapeDataKeyframeAnimation(
			List<Keyframe2<ShapeData>> keyframes) {
		super(keyframes);
	}

	@Override
	ShapeData getValue(Keyframe2<ShapeData> keyframe, float keyframeProgress) {
		ShapeData startValue = keyframe.startValue;
		ShapeData endValue = keyframe.endValue;
		if (endValue == null) {
			return startValue;
		}
		if (keyframeProgress == 1) {
			return endValue;
		}
		return startValue;
	}
}
