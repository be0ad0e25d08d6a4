/*
 * Saves a translucent canvas layer, choosing the saveLayerAlpha overload by platform version.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasCompat {
    public static int saveLayerAlphaCompat(@NonNull Canvas canvas, float left, float top, float right,
                                           float bottom, int alpha) {
        // Above Lollipop (API 22 and later) the overload without save flags is used; on Lollipop
        // and earlier ALL_SAVE_FLAG is passed explicitly. Either way the returned save count is
        // what a caller hands to restoreToCount.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        } else {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }
}
