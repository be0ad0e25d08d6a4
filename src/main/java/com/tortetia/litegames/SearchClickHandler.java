package com.tortetia.litegames;

import com.huawei.appgallery.search.ui.widget.NormalSearchView;

/**
 * A search card whose click starts a search: it hands its own keyword and detail id to the
 * search listener.
 */
public interface SearchClickHandler {
    void onSearchClick(NormalSearchView.SearchActionListener listener, Object... params);
}
