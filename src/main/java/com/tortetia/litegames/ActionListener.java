/*
 * Declares a two-method callback interface, with one hook for hiding and one for showing.
 */
package com.tortetia.litegames;

public interface ActionListener {
    void onHide();

    void onShow();
}
