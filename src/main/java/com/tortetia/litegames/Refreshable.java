package com.tortetia.litegames;

/**
 * Declares one no-argument refresh operation for implementers.
 */
public interface Refreshable {

    public void refresh();
}
