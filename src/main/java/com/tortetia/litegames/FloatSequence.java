/*
 * Drives a row of FloatAnim items whose targets depend on each item's distance from a selected
 * index. A ValueMapper turns the base value and a distance into a target. setIndex retargets every
 * item, and getValue reads one item's value at an animation fraction.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class FloatSequence {
    private int index;
    private float base;
    private List<FloatAnim> items;
    private ValueMapper<Float> transfer;

    private FloatSequence(ValueMapper<Float> paramTransfer) {
        this.index = 0;
        this.transfer = paramTransfer;
        this.items = new ArrayList();
    }

    /**
     * Items start as if index 0 were selected, so the target for item i is transfer(base, i).
     * count must be positive and the mapper non-null, otherwise IllegalArgumentException is
     * thrown.
     */
    public static FloatSequence create(int count, int animDuration, float base, ValueMapper<Float> paramTransfer) {
        if ((count > 0) && (paramTransfer != null)) {
            FloatAnim anim;
            FloatSequence sequence = new FloatSequence(paramTransfer);
            sequence.transfer = paramTransfer;
            sequence.base = base;
            for(int i = 0; i < count; ++i) {
                anim = new FloatAnim(animDuration, paramTransfer.apply(Float.valueOf(sequence.base), Integer.valueOf(i)).floatValue());
                sequence.items.add(anim);
            }
            return sequence;
        } else {
            throw new IllegalArgumentException("should >0 || paramTransfer cannt be null");
        }
    }

    public float getValue(int itemIndex, float fraction) {
        if ((itemIndex < this.items.size()) && (this.items.get(itemIndex) != null)) {
            return this.items.get(itemIndex).getValue(fraction);
        }
        throw new IllegalArgumentException("index cannt >= " + this.items.size());
    }

    public void setIndex(int newIndex) {
        // Because index starts at 0, calling setIndex(0) right after create changes nothing, which
        // matches the initial targets.
        if (newIndex == this.index) {
            return;
        }
        this.index = newIndex;
        for(int i = 0; i < this.items.size(); ++i) {
            FloatAnim anim = this.items.get(i);
            if (anim != null) {
                // The distance is absolute: with 3 items and newIndex 1, the mapper receives 1, 0
                // and 1.
                anim.setTargetValue(this.transfer.apply(Float.valueOf(this.base), Integer.valueOf(Math.abs(i - newIndex))).floatValue());
            }
        }
    }
}
