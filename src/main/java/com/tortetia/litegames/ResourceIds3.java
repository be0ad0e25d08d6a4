/*
 * Holds two fixed style resource ids, one primary and one secondary.
 */
package com.tortetia.litegames;

public final class ResourceIds3 {
    public static final int primaryStyleRes = 2131624947;
    public static final int secondaryStyleRes = 2131624952;
}
