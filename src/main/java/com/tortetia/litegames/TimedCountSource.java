/*
 * Extends CompositeCallback with a count and a time in milliseconds for callers to read.
 */
package com.tortetia.litegames;

public interface TimedCountSource extends CompositeCallback {
    int getCount();

    long getTimeMillis();
}
