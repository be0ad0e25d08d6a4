package com.caverock.androidsvg;

import android.graphics.Canvas;

import java.lang.reflect.Method;

// Calls Canvas.save(int flags) through reflection.

class Hwws {
    // Rethrows any throwable unchecked; the return type only lets callers write "throw".
    private static RuntimeException Hwdc(Throwable t) {
        if (t == null) {
            throw new NullPointerException("t");
        }

        return Hwws(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T Hwws(Throwable t) throws T {
        // The cast is unchecked under erasure, so any Throwable, checked ones included, is
        // rethrown unwrapped.
        throw (T) t;
    }

    // Load static stuff
    private static final Method Hwdc;
    static final int Hwed;

    static {
        try {
            // Load Canvas.MATRIX_SAVE_FLAG and Canvas.save(int)
            Hwed = (Integer) Canvas.class.getField("MATRIX_SAVE_FLAG").get(null);
            Hwdc = Canvas.class.getMethod("save", Integer.TYPE);
        } catch (Throwable x) {
            // A failed lookup makes initialization of this class fail.
            throw Hwdc(x);
        }
    }

    static void Hwed(Canvas c, int flags) {
        try {
            // Exceptions thrown by save() arrive wrapped in InvocationTargetException and are
            // rethrown in that form.
            Hwdc.invoke(c, flags);
        } catch (Throwable x) {
            throw Hwdc(x);
        }
    }
}
