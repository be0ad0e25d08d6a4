package com.tortetia.litegames;

import android.os.Bundle;

/**
 * A list page that its pager adapter can refresh: with changed data (filter switch, spinner
 * item) or again from the tab's cached data.
 */
public interface RefreshableFragment {
    void onDataChanged(Bundle bundle);

    void onRefreshByTabCache();
}
