/*
 * Shows a user's comment lists in a view pager driven by a row of sub tabs: comments, replies and,
 * only on one's own profile, collections. onCreate builds the sub tabs before the pager, because
 * the pager adapter takes its page count from the tab widget. Selecting a sub tab moves the pager,
 * and the pager's page listener moves the tab highlight back, so the two stay in step. Card data
 * providers that list fragments report are kept in a map keyed by tab index and retained across
 * configuration changes, so recreated fragments can fetch them again through getTabProvider.
 */
package com.huawei.appgallery.appcomment.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.appcomment.api.UserCommentListActivityProtocol;
import com.huawei.appgallery.appcomment.widget.LabelItem;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListFragment;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwFragmentStatePagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.HostEnvironment;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.Colors;
import com.tortetia.litegames.Layouts;
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;
import com.tortetia.litegames.TabInfoHolder;
import com.tortetia.litegames.TimeCostLogger;
import com.tortetia.litegames.ViewIds;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UserCommentListActivity extends BaseActivity<UserCommentListActivityProtocol> implements HwSubTabListener,
        BaseListFragment.ListFragmentHost {
    /**
     * sub tabs
     */
    private HwSubTabWidget subTabWidget;

    /**
     * tab content
     */
    private HwViewPager viewPager;

    /**
     * Values are CardDataProvider instances keyed by tab index; the map is typed with Object so it
     * can pass through the non-configuration instance and be cast back in onCreate.
     */
    private Map<Integer, Object> cardProviders = new HashMap<>();

    /**
     * Static and holding only a weak reference, so the listener registered on the pager keeps no
     * strong reference to the tab widget; each callback skips the widget once it has been
     * collected.
     */
    private static class TabPageChangeListener implements HwViewPager.OnPageChangeListener {
        private WeakReference<HwSubTabWidget> widgetRef;
        /**
         * Set by the first selection of a page other than 0, after which every selection is
         * logged. Example: select 0 first, no log; select 1, the flag is set and logged; select 0
         * again, logged.
         */
        private boolean pageSelectedOnce = false;

        public TabPageChangeListener(HwSubTabWidget widget) {
            widgetRef = new WeakReference<>(widget);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (widgetRef != null) {
                HwSubTabWidget widget = widgetRef.get();
                if (widget != null) {
                    // Passes drag progress to the tab widget so its indicator follows the page
                    // while it scrolls.
                    widget.setSubTabScrollingOffsets(position, positionOffset);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (widgetRef != null) {
                HwSubTabWidget widget = widgetRef.get();
                if (widget != null) {
                    widget.setSubTabSelected(position);
                }
            }
            if (position > 0 || pageSelectedOnce) {
                pageSelectedOnce = true;
                TimeCostLogger.logTimeCost("UserCommentListActivity", "onPageSelected");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Inner rather than static because getCount reads the activity's subTabWidget; it also records
     * the shown fragment for onSubTabReselected.
     */
    private class TabPagerAdapter extends HwFragmentStatePagerAdapter {

        Fragment currentFragment;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {
            // Two pages for another user's profile, three for one's own; subTabWidget must already
            // be filled by initSubTabs before this adapter is attached.
            return subTabWidget.getSubTabCount();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Position 1 gives replies and 2 collections; any other position, including 0, falls
            // to the comment list.
            switch (position) {
                case 1:
                    fragment = createReplyFragment();
                    break;
                case 2:
                    fragment = UserCollectionListFragment.newInstance();
                    break;
                default:
                    fragment = createCommentFragment();
                    break;
            }
            AppCommentType.INSTANCE.i("UserCommentActivity", "getItem, position:" + position + ", Fragment:" + fragment);
            return fragment;
        }

        @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            Fragment fragment = (Fragment) object;
            // setPrimaryItem runs on every layout pass, so only the fragment reference is updated;
            // it is what onSubTabReselected later forwards to.
            if (fragment != currentFragment) {
                currentFragment = fragment;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(Layouts.user_comment_list_layout);
        getWindow().getDecorView().setBackgroundColor((getResources().getColor(Colors.page_background)));
        // Restores the map handed out by onRetainCustomNonConfigurationInstance; on a first launch
        // this is null and the instanceof check keeps the fresh empty map.
        Object object = getLastCustomNonConfigurationInstance();
        if (object instanceof HashMap) {
            cardProviders = (HashMap<Integer, Object>) object;
        }
        // Runs after setContentView because the init steps look up views from that layout.
        initContent();
    }

    @Override
    public void onTabDataReady(int index, CardDataProvider provider) {
        // Null providers are dropped, so an earlier provider stored for the same index stays in
        // place.
        if (provider != null) {
            cardProviders.put(index, provider);
        }
    }

    @Override
    public CardDataProvider getTabProvider(int index) {
        Object object = cardProviders.get(index);
        // Returns null when nothing was stored for the index.
        return object instanceof CardDataProvider ? (CardDataProvider) object : null;
    }

    private void initContent() {
        initTitle(getString(AnalyticsEvents.user_comments_title));
        initSubTabs();
        initViewPager();
    }

    private void initSubTabs() {
        subTabWidget = (HwSubTabWidget) findViewById(ViewIds.user_comment_sub_tab);
        String[] subTabList;
        // The collections tab is added only when the viewed account is the signed-in user.
        if (isOwnProfile()) {
            subTabList = new String[] {
                    getResources().getString(AnalyticsEvents.user_comments_title),
                    getString(AnalyticsEvents.user_replies_title),
                    getString(AnalyticsEvents.user_collections_title)
            };
        } else {
            subTabList = new String[] {
                    getResources().getString(AnalyticsEvents.user_comments_title),
                    getString(AnalyticsEvents.user_replies_title)
            };
        }
        int cnt = subTabList.length;
        for (int i = 0; i < cnt; i++) {
            TabInfoHolder tabInfo = new LabelItem(subTabList[i], String.valueOf(i));
            HwSubTab subTab = new HwSubTab(subTabWidget, tabInfo.getLabel(), this);
            subTab.setPosition(i);
            // Only the tab at position 0 is added as selected.
            subTabWidget.addSubTab(subTab, (i == 0));
        }
    }

    private void initViewPager() {
        viewPager = (HwViewPager) findViewById(ViewIds.user_comment_pager);
        UserCommentListActivity.TabPagerAdapter adapter = new UserCommentListActivity.TabPagerAdapter
                (getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new UserCommentListActivity.TabPageChangeListener(subTabWidget));

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }

    private boolean isOwnProfile() {
        String accountId = null;
        UserCommentListActivityProtocol.Request req = (getProtocol() == null) ? null : getProtocol().getRequest();
        if (req != null) {
            accountId = req.getAccountId();
        }
        // A missing or empty account id counts as the own profile; for example a request with an
        // empty id returns true without checking the session.
        return TextUtils.isEmpty(accountId) || TextUtils.equals(UserSession.getInstance().getUserId(), accountId);
    }

    private Fragment createCommentFragment() {
        String accountId = null;
        // If there is no protocol or request, a null account id is passed to the fragment.
        UserCommentListActivityProtocol.Request req = (getProtocol() == null) ? null : getProtocol().getRequest();
        if (req != null) {
            accountId = req.getAccountId();
        }
        return MyCommentListFragment.newInstance2(accountId);
    }

    private Fragment createReplyFragment() {
        String accountId = null;
        UserCommentListActivityProtocol.Request req = (getProtocol() == null) ? null : getProtocol().getRequest();
        if (req != null) {
            accountId = req.getAccountId();
        }
        return UserReplyListFragment.newInstance4(accountId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // This map comes back through getLastCustomNonConfigurationInstance in the next onCreate,
        // keeping loaded tab data across rotation.
        return cardProviders;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSubTabSelected(HwSubTab subTab, FragmentTransaction ft) {
        if (null == subTabWidget) {
            return;
        }
        int subTabPosition = subTabWidget.getSelectedSubTabPostion();
        // Position 1 is the replies tab; its analytics value has the form "04|userId|appTag".
        if (1 == subTabPosition) {
            String detailId = HostEnvironment.getAppTag();
            String userId = UserSession.getInstance().getUserId();
            int eventId = AnalyticsEvents.reply_tab_event;
            String eventValue = "04|" + userId + "|" + detailId;
            String eventId2 = getString(eventId);
            AnalyticsApi.logEventWithContext(this, eventId2, eventValue);
        }
        if (viewPager != null) {
            // Moving the pager fires onPageSelected, which marks the same sub tab selected again.
            viewPager.setCurrentItem(subTabPosition);
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab subTab, FragmentTransaction ft) {}

    @Override
    public void onSubTabReselected(HwSubTab subTab, FragmentTransaction ft) {
        if (viewPager != null) {
            UserCommentListActivity.TabPagerAdapter adapter = (UserCommentListActivity.TabPagerAdapter) viewPager
                    .getAdapter();
            if (adapter != null) {
                // Null until the pager has set a primary page.
                Fragment fragment = adapter.getCurrentFragment();
                // Only fragments implementing OnColumnChangeListener react to a reselect; others are
                // left alone.
                if (fragment != null && fragment instanceof OnColumnChangeListener) {
                    ((OnColumnChangeListener) fragment).onColumnReselected();
                }
            }
        }
    }
}
