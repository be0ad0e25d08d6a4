/*
 * Two layout resource ids kept as fixed integer constants.
 */
package com.tortetia.litegames;

public final class ResourceIds13 {
    public static final int firstLayoutId = 2131427465;

    public static final int secondLayoutId = 2131427466;
}
