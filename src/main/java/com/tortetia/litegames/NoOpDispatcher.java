/*
 * A DetailDispatcher whose only method does nothing, so dispatch requests have no effect.
 */
package com.tortetia.litegames;

import android.content.Context;

public class NoOpDispatcher implements DetailDispatcher {
    @Override
    public void dispatchByDetailId(Context context, String detailId, int appType) {
        // No-op implementation
    }
}
