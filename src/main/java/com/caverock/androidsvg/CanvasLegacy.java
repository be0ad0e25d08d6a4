package com.caverock.androidsvg;

import android.graphics.Canvas;

import java.lang.reflect.Method;

// Calls Canvas.save(int flags) through reflection.

class CanvasLegacy {
    // Rethrows any throwable unchecked; the return type only lets callers write "throw".
    private static RuntimeException sneakyThrow(Throwable t) {
        if (t == null) {
            throw new NullPointerException("t");
        }

        return sneakyThrow0(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow0(Throwable t) throws T {
        // The cast is unchecked under erasure, so any Throwable, checked ones included, is
        // rethrown unwrapped.
        throw (T) t;
    }

    // Load static stuff
    private static final Method SAVE;
    static final int MATRIX_SAVE_FLAG;

    static {
        try {
            // Load Canvas.MATRIX_SAVE_FLAG and Canvas.save(int)
            MATRIX_SAVE_FLAG = (Integer) Canvas.class.getField("MATRIX_SAVE_FLAG").get(null);
            SAVE = Canvas.class.getMethod("save", Integer.TYPE);
        } catch (Throwable x) {
            // A failed lookup makes initialization of this class fail.
            throw sneakyThrow(x);
        }
    }

    static void save(Canvas c, int flags) {
        try {
            // Exceptions thrown by save() arrive wrapped in InvocationTargetException and are
            // rethrown in that form.
            SAVE.invoke(c, flags);
        } catch (Throwable x) {
            throw sneakyThrow(x);
        }
    }
}
