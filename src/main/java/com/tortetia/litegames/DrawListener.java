package com.tortetia.litegames;

import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Told when a drawing pass reaches the point (x, y) inside rect.
 */
interface DrawListener {
    void onDraw(float x, float y, @NonNull RectF rect);
}
