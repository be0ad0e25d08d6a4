/*
 * Fans one draw callback out to two optional listeners, always first then second, skipping either
 * one that is null.
 */
package com.tortetia.litegames;

import android.graphics.RectF;

import androidx.annotation.NonNull;

class DrawListenerPair {
    private DrawListener firstListener;
    private DrawListener secondListener;

    DrawListenerPair(DrawListener firstListener, DrawListener secondListener) {
        this.firstListener = firstListener;
        this.secondListener = secondListener;
    }

    /**
     * Both listeners receive the same RectF instance, so any change the first makes to it is seen
     * by the second.
     */
    void dispatchDraw(float x, float y, @NonNull RectF rect) {
        DrawListener first = this.firstListener;
        if (first != null) {
            first.onDraw(x, y, rect);
        }
        DrawListener second = this.secondListener;
        if (second != null) {
            second.onDraw(x, y, rect);
        }
    }
}
