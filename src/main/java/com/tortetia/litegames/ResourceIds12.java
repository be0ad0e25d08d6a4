/*
 * Holds four fixed int constants, firstId to fourthId, with no other members.
 */
package com.tortetia.litegames;

public final class ResourceIds12 {
    public static final int firstId = 2131099799;
    public static final int secondId = 2131099826;
    public static final int thirdId = 2131100733;
    public static final int fourthId = 2131101874;
}
