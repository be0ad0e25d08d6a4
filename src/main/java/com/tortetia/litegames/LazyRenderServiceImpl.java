/*
 * Keeps one scrolling flag and a queue of deferred Runnables. render runs work at once unless the
 * flag is set, and queues it otherwise; renderPending drains the queue in arrival order. Nothing
 * here sets the flag or calls renderPending, so the list must do both when it stops scrolling.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The lazy render service of one layout, registered for it by its flow list.
 */
public class LazyRenderServiceImpl implements LazyRenderService {
    private final List<Runnable> pending = new ArrayList<>();

    private final RenderState renderState = new RenderState() {
        private boolean scrolling;

        @Override
        public boolean isScrolling() {
            return scrolling;
        }

        @Override
        public void setScrolling(boolean scrolling) {
            this.scrolling = scrolling;
        }
    };

    @NonNull
    @Override
    public RenderState getRenderState() {
        return renderState;
    }

    @Override
    public void render(@NonNull Runnable work) {
        if (renderState.isScrolling()) {
            pending.add(work);
        } else {
            work.run();
        }
    }

    @Override
    public void renderPending() {
        // The queue is copied and cleared before anything runs, so work that calls render during
        // the drain is run or queued again without altering the list being iterated.
        List<Runnable> works = new ArrayList<>(pending);
        pending.clear();
        for (Runnable work : works) {
            work.run();
        }
    }
}
