/*
 * Holds a keyframe list and two lists derived from it: for each index i, pathKeyframes holds
 * b().a() and intKeyframes holds c().a() of keyframes.get(i). All three lists therefore share
 * indices.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapeKeyframeGroup {
    private final List<ea> keyframes;
    private final List<j8<ja, Path>> pathKeyframes;
    private final List<j8<Integer, Integer>> intKeyframes;

    public ShapeKeyframeGroup(List<ea> keyframes) {
        // The given list is stored as is, so later changes to it are not reflected in the two
        // derived lists.
        this.keyframes = keyframes;
        pathKeyframes = new ArrayList<>(keyframes.size());
        intKeyframes = new ArrayList<>(keyframes.size());
        for (int i = 0; i < keyframes.size(); i++) {
            pathKeyframes.add(keyframes.get(i).b().a());
            intKeyframes.add(keyframes.get(i).c().a());
        }
    }

    public List<j8<ja, Path>> getPathKeyframes() {
        return pathKeyframes;
    }

    public List<ea> getKeyframes() {
        return keyframes;
    }

    public List<j8<Integer, Integer>> getIntKeyframes() {
        return intKeyframes;
    }
}
