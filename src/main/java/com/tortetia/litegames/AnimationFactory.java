/*
 * Factory that builds a DependencyNode2 from a LottieDrawable and BaseLayer, and may return null.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public interface AnimationFactory {
    @Nullable
    DependencyNode2 createDrawable(LottieDrawable drawable, BaseLayer layer);
}
