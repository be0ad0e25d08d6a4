/*
 * Holds three public static int constants in a final class that declares no methods of its own.
 */
package com.tortetia.litegames;

public final class ResourceIds30 {
    public static final int statusBarStyleRes = 2131820635;
    public static final int titleBarStyleRes = 2131820636;
    public static final int navigationBarStyleRes = 2131820637;
}
