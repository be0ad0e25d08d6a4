/*
 * Contract for a page presenter: bind a listener, refresh, reset state and release.
 */
package com.tortetia.litegames;

public interface Presenter {
    void bindListener(PageListener pageListener);

    void refresh();

    void release();

    void resetState();
}
