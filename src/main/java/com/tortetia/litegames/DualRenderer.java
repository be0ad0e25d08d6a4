/*
 * Forwards one snap call, with the same two floats and rectangle, to up to two EdgeAnchor objects,
 * skipping any that are null.
 */
package com.tortetia.litegames;

import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Dual Renderer
 *
 */
class DualRenderer {
    private EdgeAnchor edgeAnchor;

    private EdgeAnchor edgeAnchor2;

    DualRenderer(EdgeAnchor edgeAnchor, EdgeAnchor edgeAnchor2) {
        this.edgeAnchor = edgeAnchor;
        this.edgeAnchor2 = edgeAnchor2;
    }

    /**
     * The order is fixed: edgeAnchor first, then edgeAnchor2. Both receive identical arguments.
     */
    void applyToBoth(float f, float f2, @NonNull RectF rectF) {
        if (edgeAnchor != null) {
            edgeAnchor.snapToEdge(f, f2, rectF);
        }
        if (edgeAnchor2 != null) {
            edgeAnchor2.snapToEdge(f, f2, rectF);
        }
    }
}
