/*
 * Re-exposes eight AnalyticsEvents values under constant names; as interface fields they are
 * implicitly public, static and final.
 */
package com.tortetia.litegames;

public interface ValueConstants {
    int firstValue = AnalyticsEvents.FIRST_VALUE;
    int secondValue = AnalyticsEvents.SECOND_VALUE;
    int thirdValue = AnalyticsEvents.THIRD_VALUE;
    int fourthValue = AnalyticsEvents.FOURTH_VALUE;
    int fifthValue = AnalyticsEvents.FIFTH_VALUE;
    int sixthValue = AnalyticsEvents.SIXTH_VALUE;
    int seventhValue = AnalyticsEvents.SEVENTH_VALUE;
    int rtnCode400023Value = AnalyticsEvents.rtn_code_400023;
}
