/*
 * Holds one shared string constant used as the detail card's name.
 */
package com.tortetia.litegames;

public final class DetailCardConstants
{
    public static final String detailCardName = "DetailCard";
}
