package com.tortetia.litegames;

import java.util.List;

/**
 * Keyframe animation whose keyframe type and value type are the same.
 */
abstract class KeyframeListBase<T> extends BaseKeyframeAnimation<T, T> {

    /**
     * Constructor method.
     *
     * @param keyframes the key frame
     */
    KeyframeListBase(List<? extends Keyframe2<T>> keyframes) {
        // The list goes straight to BaseKeyframeAnimation, with T used as both the keyframe type
        // and the value type.
        super(keyframes);
    }
}
