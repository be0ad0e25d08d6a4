/*
 * Passes the stored static value and the current progress to the value callback instead of
 * interpolating between keyframes, so the callback alone shapes the output.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import java.util.Collections;

/**
 * Animation without keyframes whose value always comes from the value callback.
 */
public class StaticValueAnimation<K, A> extends KeyframeAnimationBase<K, A> {

  private final A staticValue;
  private final FrameInfo<A> frameInfo = new FrameInfo<>();

  public StaticValueAnimation(KeyframeValue<A> valueCallback) {
    this(valueCallback, null);
  }

  public StaticValueAnimation(KeyframeValue<A> valueCallback, @Nullable A staticValue) {
    super(Collections.<Keyframe<K>>emptyList());
    setValueCallback(valueCallback);
    this.staticValue = staticValue;
  }

  @Override public void setProgress(float progress) {
    // Only stores the progress, without calling the base implementation.
    this.progress = progress;
  }

  @Override public A getValue() {
    // Both frame numbers are 0, and the same progress fills all three progress arguments.
    return valueCallback.interpolate(0, 0, staticValue, staticValue, getProgress(), getProgress(), getProgress());
  }


  @Override A getValueAtProgress(Keyframe<K> keyframe, float keyframeProgress) {
    return getValue();
  }

  @Override public void initialize() {
    // Initialization is skipped while no callback is set.
    if (valueCallback != null) {
      super.initialize();
    }
  }

  @Override float getEndProgress() {
    return 1;
  }

}
