/*
 * Draws a solid-color fill for one shape layer. It collects the PathContents that follow it,
 * merges their paths under the parent matrix, and paints the result with the animated color and
 * opacity. Color and opacity come from keyframe animations added to the layer with this object as
 * listener, so every value change invalidates the LottieDrawable. addValueCallback lets callers
 * override color or opacity, or attach a color-filter animation. A fill that lacks a color or an
 * opacity builds no animations and draws nothing.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a path with a solid color.
 */
public class LottieFillContent implements DrawableContent, BaseKeyframeAnimation.AnimationListener, KeyPathElementContent {
	private final Path path = new Path();
	private final Paint paint = new ContentPaint(1);
	private final boolean hidden;

	private final BaseLayer layer;
	private final String name;
	/**
	 * Filled by setContents; getBounds and draw rebuild the shared path from these entries on
	 * every call.
	 */
	private final List<PathContent> paths = new ArrayList<>();
	private final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
	private final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
	@Nullable
	private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
	private final LottieDrawable drawable;

	public LottieFillContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeFill fill) {
		this.layer = layer;
		name = fill.getName();
		hidden = fill.isHidden();
		this.drawable = lottieDrawable;

		// Both values must be present; otherwise both animations stay null, and draw returns
		// before painting.
		if (fill.getColor() == null || fill.getOpacity() == null) {
			colorAnimation = null;
			opacityAnimation = null;
			return;
		}

		path.setFillType(fill.getFillType());

		colorAnimation = fill.getColor().createAnimation();
		colorAnimation.addUpdateListener(this);
		layer.addAnimation(colorAnimation);

		opacityAnimation = fill.getOpacity().createAnimation();
		opacityAnimation.addUpdateListener(this);
		layer.addAnimation(opacityAnimation);
	}

	@Override
	public void onValueChanged() {
		drawable.invalidateSelf();
	}

	@Override
	public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
		// Only contents after this fill are collected, and only those that are paths; the list is
		// not cleared first, so each call appends.
		for (int i = 0; i < contentsAfter.size(); i++) {
			Content content = contentsAfter.get(i);
			if (content instanceof PathContent) {
				paths.add((PathContent) content);
			}
		}
	}

	@Override public String getName() {
		return name;
	}

	@Override
	public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
		// The path object is shared with draw, so it is reset before being rebuilt from the
		// collected paths.
		path.reset();
		for (int i = 0; i < paths.size(); i++) {
			path.addPath(paths.get(i).getPath(), parentMatrix);
		}
		path.computeBounds(outBounds, false);
		// Pad the bounds by one on every side.
		outBounds.set(
				outBounds.left - 1,
				outBounds.top - 1,
				outBounds.right + 1,
				outBounds.bottom + 1);
	}

	@Override
	public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
		if (hidden || colorAnimation == null || opacityAnimation == null) {
			return;
		}
		com.airbnb.lottie.L.beginSection("FillContent#draw");
		paint.setColor(((IntegerKeyframeAnimation) colorAnimation).getValue());
		// Opacity is scaled as 0 to 100. Example: parentAlpha 255 and opacity 50 give 1 × 0.5 ×
		// 255 = 127.5, which truncates to 127.
		int alpha = (int) ((parentAlpha / 255f * opacityAnimation.getCurrentValue() / 100f) * 255);
		// The clamp keeps alpha within 0..255 if the opacity value falls outside 0 to 100.
		paint.setAlpha(ClampUtils.clamp(alpha, 0, 255));

		if (colorFilterAnimation != null) {
			paint.setColorFilter(colorFilterAnimation.getCurrentValue());
		}

		path.reset();
		for (int i = 0; i < paths.size(); i++) {
			path.addPath(paths.get(i).getPath(), parentMatrix);
		}

		canvas.drawPath(path, paint);
		com.airbnb.lottie.L.endSection("FillContent#draw");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void addValueCallback(T property, @Nullable ValueInterpolator<T> callback) {
		// Properties are matched by identity against the LottieProperty constants; any other
		// property is ignored.
		if (property == LottieProperty.COLOR) {
			colorAnimation.setValueCallback((ValueInterpolator<Integer>) callback);
		} else if (property == LottieProperty.OPACITY) {
			opacityAnimation.setValueCallback((ValueInterpolator<Integer>) callback);
		} else if (property == LottieProperty.COLOR_FILTER) {
			// A previous filter animation is detached from the layer first, so that only one is
			// ever attached; a null callback just clears it.
			if (colorFilterAnimation != null) {
				layer.removeAnimation(colorFilterAnimation);
			}

			if (callback == null) {
				colorFilterAnimation = null;
				return;
			}

			colorFilterAnimation = new CallbackKeyframeAnimation<>((ValueInterpolator<ColorFilter>) callback);
			colorFilterAnimation.addUpdateListener(this);
			layer.addAnimation(colorFilterAnimation);
		}
	}

	@Override
	public void resolveKeyPath(ContentKeyPath keyPath, int depth, List<ContentKeyPath> accumulator,
	    ContentKeyPath currentPartialKeyPath) {
		ClampUtils.matchKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
	}
}
