/*
 * Hosts a single list fragment, created through Launcher2 under the "about.fragment" key, that
 * shows the page addressed by the URI in the activity's protocol request. onCreate inflates the
 * layout, hides the action bar and restores any card data providers retained across a
 * configuration change. It then builds the fragment and attaches it. If there is no protocol
 * request, the activity finishes. As the fragment's ListFragmentHost, it caches each tab's
 * CardDataProvider by index, so data that is already loaded can be handed back after recreation.
 */
package com.huawei.appgallery.detail.detailbase.view;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.detail.detailbase.DetailBaseLog;
import com.huawei.appgallery.detail.detailbase.R;
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.tortetia.litegames.TabType;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListFragment;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;

import java.util.HashMap;
import java.util.Map;

public class AppAboutActivity extends BaseActivity<AppAboutActivityProtocol>
        implements BaseListFragment.ListFragmentHost {

    private static final String TAG = "AppAboutActivity";

    private static final String FRAGMENT_TAG = "AppRecommend";

    /**
     * Keyed by tab index; filled by onTabDataReady and read by getTabProvider. It is also returned
     * from onRetainCustomNonConfigurationInstance, so it outlives a configuration change.
     */
    private Map<Integer, CardDataProvider> cacheDataProvider = new HashMap<>();

    private void startFragment() {
        AppListFragmentProtocol fragmentProtocol = new AppListFragmentProtocol<>();
        AppListFragmentRequest fragmentRequest = new AppListFragmentRequest();
        fragmentProtocol.setRequest(fragmentRequest);

        AppAboutActivityProtocol protocol = getProtocol();
        // The fragment's URI comes from this request, so a missing protocol or request ends the
        // activity instead.
        if (null == protocol || null == protocol.getRequest()) {
            finish();
            return;
        }
        AppAboutActivityProtocol.Request protocolRequest = protocol.getRequest();

        fragmentRequest.setNeedShowTitle(true);
        fragmentRequest.setUri(protocolRequest.getUri());
        fragmentRequest.setSingleFragment(true);
        fragmentRequest.setShowDefaultTitle(true);
        fragmentRequest.setTabStyle(TabType.HOME_TAB);
        LaunchRequest offer = new LaunchRequest("about.fragment", fragmentProtocol);
        Fragment fragment = Launcher2.getInstance().createFragment(offer);
        FragmentTransaction transaction = null;

        // commitAllowingStateLoss lets the replace go through even after state has been saved; an
        // ArrayIndexOutOfBoundsException from the transaction is only logged.
        try {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.root_layout, fragment, FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
        } catch (ArrayIndexOutOfBoundsException e) {
            DetailBaseLog.LOG.w(TAG, e.toString());
        }

    }

    @Override
    public CardDataProvider getTabProvider(int i) {
        // Returns null for any index that has not yet been reported through onTabDataReady.
        return this.cacheDataProvider.get(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_detail);
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        // The retained object is the map from onRetainCustomNonConfigurationInstance. The
        // instanceof check skips a null or other retained object, which leaves the fresh empty map
        // in place.
        final Object lastNonObject = getLastCustomNonConfigurationInstance();
        if (lastNonObject instanceof Map) {
            cacheDataProvider = (Map<Integer, CardDataProvider>) lastNonObject;
        }
        startFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return cacheDataProvider;
    }

    @Override
    public void onTabDataReady(int i, CardDataProvider provider) {
        // A later report for the same index replaces the earlier provider.
        cacheDataProvider.put(i, provider);
    }
}
