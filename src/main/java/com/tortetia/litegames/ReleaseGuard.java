/*
 * Flag that turns use after release into an IllegalStateException. The constructor is private, so
 * only the nested Impl can subclass it, and create is the way to get an instance.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {
    private ReleaseGuard() {
    }

    @NonNull
    public static ReleaseGuard create() {
        return new Impl();
    }

    public abstract void ensureNotReleased();

    abstract void setReleased(boolean released);

    private static class Impl extends ReleaseGuard {
        /**
         * Marked volatile so that a release set on one thread is seen by checks on another.
         */
        private volatile boolean released;

        Impl() {
            super();
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void ensureNotReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
