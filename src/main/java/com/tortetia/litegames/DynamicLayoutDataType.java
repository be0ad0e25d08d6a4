/*
 * Single shared Logger built with "DynamicLayoutData" and 1; the private constructor allows only
 * INSTANCE.
 */
package com.tortetia.litegames;

public class DynamicLayoutDataType extends Logger {
    public static final DynamicLayoutDataType INSTANCE = new DynamicLayoutDataType();
    private DynamicLayoutDataType() {
        super("DynamicLayoutData", 1);
    }
}
