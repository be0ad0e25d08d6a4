/*
 * One shared Logger tagged "DistReport"; the private constructor keeps INSTANCE the only instance.
 */
package com.tortetia.litegames;

/**
 * 分发上报Logger类.
 *
 *
 */
public class DistReport extends Logger {
    public static final DistReport INSTANCE = new DistReport();

    private DistReport() {
        super("DistReport", 1);
    }
}
