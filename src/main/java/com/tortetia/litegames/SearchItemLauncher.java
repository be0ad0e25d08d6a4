package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.search.SearchLog;
import com.huawei.appgallery.search.ui.widget.NormalSearchView;

/**
 * Opens a clicked search entry. On the search page (an activity that is a
 * NormalSearchView.SearchActionListener) the entry's name is searched with its detail id, as
 * SearchResultFragment does for a hot word; elsewhere the card is handed to the card dispatcher.
 */
public class SearchItemLauncher {
    private static final String TAG = "SearchItemLauncher";

    private static final SearchItemLauncher INSTANCE = new SearchItemLauncher();

    private SearchItemLauncher() {
    }

    public static SearchItemLauncher getInstance() {
        return INSTANCE;
    }

    public void open(Context context, BaseCardBean bean) {
        if (context == null || bean == null) {
            SearchLog.LOG.w(TAG, "open, context or bean is null");
            return;
        }
        Activity activity = ActivityUtil.findActivity(context);
        if (activity instanceof NormalSearchView.SearchActionListener) {
            ((NormalSearchView.SearchActionListener) activity).onSearch(bean.getName_(), bean.getDetailId_(),
                false, false);
            return;
        }
        if (!CardActionDispatcher.getInstance().handleCard(context, bean)) {
            SearchLog.LOG.w(TAG, "open, no handler for " + bean.getDetailId_());
        }
    }
}
