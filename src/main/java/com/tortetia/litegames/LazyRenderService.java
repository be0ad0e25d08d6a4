package com.tortetia.litegames;

import androidx.annotation.NonNull;

/**
 * Defers rendering work of a layout while its list scrolls, and does it once the list rests.
 */
public interface LazyRenderService {
    /**
     * Whether the list is scrolling now; the list sets it.
     */
    interface RenderState {
        boolean isScrolling();

        void setScrolling(boolean scrolling);
    }

    @NonNull
    RenderState getRenderState();

    /**
     * Runs the work now, or once the list rests when it is scrolling.
     */
    void render(@NonNull Runnable work);

    /**
     * Runs the work deferred while the list scrolled, in the order it came.
     */
    void renderPending();
}
