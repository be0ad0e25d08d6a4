/*
 * Operations a caller can invoke on a view: dismiss, refresh, and set mode, title and visibility.
 */
package com.tortetia.litegames;

public interface ViewCallback {
    void onDismiss();

    void onRefresh();

    void setMode(int i);

    void setTitle(String title);

    void setVisibility(int i);
}
