/*
 * Base for keyframe animations whose keyframe values are already the output type, so
 * BaseKeyframeAnimation gets the same type for both parameters.
 */
package com.tortetia.litegames;

import java.util.List;

abstract class AbstractKeyframeAnimation<T> extends BaseKeyframeAnimation<T, T> {
    AbstractKeyframeAnimation(List<? extends Keyframe2<T>> keyframes) {
        super(keyframes);
    }
}
