package com.tortetia.litegames;

/**
 * A list page that the tab pager adapters hand the search bar's visibility listener to.
 */
public interface ListenerFragment {
    VisibilityListener2 getSearchBarListener();

    void setSearchBarListener(VisibilityListener2 listener);

    void setSearchBarAnimEnabled(boolean enabled);
}
