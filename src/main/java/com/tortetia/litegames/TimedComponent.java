/*
 * A ValueWriter that also gives a duration in milliseconds and a repeat count.
 */
package com.tortetia.litegames;

public interface TimedComponent extends ValueWriter {
    long getDurationMillis();

    int getRepeatCount();
}
