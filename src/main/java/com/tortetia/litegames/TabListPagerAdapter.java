/*
 * Turns each PageParams into a TabNodeParams and a fragment. If that gives nothing, it tries a
 * launch request, and as a last resort it uses an empty Fragment, so the pager never receives
 * null. A fragment created away from pendingPosition starts INVISIBLE. On each primary change,
 * setPrimaryItem shows the new fragment only while the host page is visible or unknown, and hides
 * the old one. setListener and bindListener hand a weakly held listener to ListenerFragment pages.
 * refreshTabPage pushes a Bundle to the fragment manager's fragments, matching a null slot to the
 * tab item at the same index.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.SecondaryTabRegister;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;
import com.huawei.appgallery.foundation.ui.framework.uikit.TabRegistry;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.uikit.hwviewpager.widget.HwFragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Pager adapter for the secondary tabs of a tab list page. Each tab item is turned into a fragment, and the
 * visibility and listeners of the fragments are updated when the primary item changes.
 */
public class TabListPagerAdapter extends HwFragmentStatePagerAdapter
{

    private static final String TAG = "TabListPagerAdapter";

    /**
     * The list is held by reference, so getCount and getItem see later changes made by the caller.
     */
    private List<PageParams> tabItems;

    /**
     * -1 means no pending position. getItem consumes the value once, leaving that fragment visible
     * and resetting the field.
     */
    private int pendingPosition = -1;

    private FragmentManager fragmentManager;

    /**
     * Gates bindListener; setListener sets it even when it is given a null listener.
     */
    private boolean dispatchEnabled = false;

    private BundleCallback tabPageListener;

    /**
     * Both references are weak, so the adapter does not keep the host page or the listener alive.
     * A cleared reference behaves like an unset one.
     */
    private WeakReference<VisibleItem> pageRef;

    private WeakReference<VisibilityListener2> listenerRef;

    /**
     * The fragment currently shown as the primary item.
     */
    protected Fragment primaryFragment = null;

    public TabListPagerAdapter(Activity activity, FragmentManager fm,
        List<PageParams> tabItemList)
    {
        super(fm);
        tabItems = tabItemList;
        fragmentManager = fm;
        // The list must be non-null here, since its size is read for the log.
        AppLogger2.logInfo(TAG, "TabListPagerAdapter, tabItemList.size: " + tabItemList.size());
    }

    /**
     * Only a host page that is still referenced and not VISIBLE blocks the change. A null or
     * cleared pageRef counts as ready.
     */
    private void makeVisibleIfReady(Fragment target)
    {
        boolean visibilityReady = true;
        if (pageRef != null)
        {
            VisibleItem page = pageRef.get();

            if (page != null)
            {
                int status = page.getVisibility();

                if (status != View.VISIBLE)
                {
                    visibilityReady = false;
                }
            }
        }
        if (visibilityReady && target instanceof VisibleItem)
        {
            VisibleItem fi = (VisibleItem) target;
            if (fi.getVisibility() != View.VISIBLE)
            {
                fi.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * getFragments can contain null slots. Index j is assumed to line up with tabItems, so a null
     * slot j hands tab item j to tabPageListener. A non-null fragment that is not refreshable is
     * only logged.
     */
    private void notifyPagesChanged(Bundle bundle)
    {

        if (fragmentManager == null)
        {
            return;
        }
        List<Fragment> frags = fragmentManager.getFragments();
        Fragment fragment = null;
        for (int j = 0; j < frags.size(); ++j)
        {
            fragment = frags.get(j);
            if (fragment instanceof RefreshableFragment)
            {
                RefreshableFragment rft = (RefreshableFragment) fragment;
                rft.onDataChanged(bundle);
            }
            else if (fragment == null && tabPageListener != null
                && j < tabItems.size())
            {
                PageParams params = tabItems.get(j);
                if (params != null)
                {
                    tabPageListener.onResult(params, bundle);
                }
            }
            else
            {
                AppLogger2.logError(TAG,
                    new StringBuilder(64).append("notifyChanged, fragment = ").append(fragment).append(
                        ", iTabPageListener = ").append(tabPageListener).toString());
            }
        }

    }

    /**
     * The listener is set only when the fragment has none, so one already bound is never
     * overwritten here, unlike in setListener.
     */
    private void bindListener(Fragment target)
    {
        if (dispatchEnabled && listenerRef != null)
        {
            if (target instanceof ListenerFragment)
            {
                VisibilityListener2 listener = listenerRef.get();

                if (listener != null)
                {
                    ListenerFragment rft = (ListenerFragment) target;
                    if (rft.getSearchBarListener() == null)
                    {
                        rft.setSearchBarListener(listener);
                        rft.setSearchBarAnimEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Subclasses can override this to supply their own parameter type for createFragment.
     */
    protected TabNodeParams createTabParams()
    {
        return new TabNodeParams();
    }

    /**
     * Creates the fragment for a tab.
     *
     * @param params tab parameters
     */
    protected Fragment createFragment(TabNodeParams params)
    {
        return SecondaryTabRegister.getTabFragment(params.getTabIndex(), params);
    }

    @Override
    public int getCount()
    {
        if (tabItems != null)
        {
            return tabItems.size();
        }
        return 0;
    }

    /**
     * position must lie in [0, getCount()), as the pager guarantees; tabItems.get throws
     * otherwise.
     */
    @Override
    public Fragment getItem(int position)
    {
        Fragment ft = null;

        if (!CollectionUtils.isEmpty(tabItems))
        {
            PageParams tabItem = tabItems.get(position);
            if (tabItem != null)
            {
                TabNodeParams tabParams = createTabParams();
                tabParams.setEnabled(true);
                tabParams.setTitle(tabItem.getTitle());
                tabParams.setPosition(tabItem.getPosition());
                tabParams.setCount(tabItem.getCount());
                tabParams.setName(tabItem.getName());
                // Badge-hidden is the inverse of isShowBadge, and the same flag picks the tab type
                // below.
                tabParams.setBadgeHidden(!tabItem.isShowBadge());
                tabParams.setSelectable(false);
                tabParams.setMoreUrl(tabItem.getMoreUrl());
                tabParams.setSpinnerItem(tabItem.getSpinner());
                tabParams.setFilterSwitch(tabItem.getFilterSwitch());
                tabParams.setHighlighted(false);
                tabParams.setTabIndex(tabItem.getTabIndex());
                tabParams.setPageType(tabItem.getPageType());
                tabParams.setDescription(tabItem.getDescription());
                tabParams.setTabOffset(tabItem.getTabOffset());
                tabParams.setUri(tabItem.getUrl());
                tabParams.setTabType(tabItem.isShowBadge() ? TabType.SECONDARY_MULTI_TAB : TabType.SECONDARY_LIST_TAB);
                tabParams.setExtraData(tabItem.getExtraData());
                tabParams.setTotalCount(tabItem.getTotalCount());
                ft = createFragment(tabParams);

                // Fall back to creating the fragment through an offer.
                if (ft == null)
                {
                    LaunchRequest request = TabRegistry.createTabFragmentOffer(tabItem.getTitle(), tabParams);
                    if (request != null)
                    {
                        ft = Launcher2.getInstance().createFragment(request);
                    }
                    else
                    {
                        AppLogger2.logError(TAG, "getItem, offer == null, position: " + position);
                    }
                }
                if (ft != null)
                {
                    if (ft instanceof VisibleItem)
                    {
                        // For example, with pendingPosition 2, getItem(2) stays visible and resets
                        // the field to -1, while getItem(1) starts invisible.
                        if (pendingPosition != position)
                        {
                            VisibleItem fi = (VisibleItem) ft;
                            fi.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Reset only once a fragment actually exists, so a failed creation leaves the
                    // position pending.
                    if (pendingPosition == position)
                    {
                        pendingPosition = -1;
                    }
                }
                
            }
            else
            {
                AppLogger2.logError(TAG, "getItem, tabItem == null, position: " + position);
            }
        }
        else
        {
            AppLogger2.logError(TAG,
                "getItem, tabItemList: " + (tabItems == null ? "null" : tabItems.size()));
        }
        // A bare Fragment keeps the pager working when every creation path returned null.
        if (ft == null)
        {
            ft = new Fragment();
            AppLogger2.logError(TAG, "getItem, ft == null, position: " + position);
        }

        // Binding at creation covers fragments built after setListener has already run.
        bindListener(ft);

        return ft;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // The super result is discarded; -2 is the value of PagerAdapter.POSITION_NONE.
        super.getItemPosition(object);
        // Always report the item as changed so that pages are recreated.
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String title = null;
        if (!CollectionUtils.isEmpty(tabItems))
        {
            PageParams tabItem = tabItems.get(position);
            if (tabItem != null)
            {
                title = tabItem.getName();
            }
        }
        // An empty or missing name gives no title rather than an empty string.
        if (!TextUtils.isEmpty(title))
        {
            return title;
        }
        return null;
    }

    /**
     * After clearing, makeVisibleIfReady treats the host page as visible.
     */
    public void clearPageRef()
    {
        pageRef = null;
    }

    public Fragment getPrimaryFragment()
    {
        return primaryFragment;
    }

    /**
     * Gets the fragment at the given index from the fragment manager.
     *
     * @param position position
     * @return Fragment
     */
    public Fragment getFragmentAt(int position)
    {
        if (fragmentManager == null)
        {
            return null;
        }

        // This indexes the fragment manager's list, which can hold null slots and need not follow
        // tab order.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments.size() > position && position >= 0)
        {
            return fragments.get(position);
        }
        return null;
    }

    public void refreshTabPage(Bundle bundle)
    {
        // A null bundle is only logged, so no fragment or listener is notified.
        if (bundle != null)
            notifyPagesChanged(bundle);
        else
            AppLogger2.logError(TAG, "refreshTabPage, bundle == null");
    }

    public void setPageRef(VisibleItem pageRef)
    {
        // Held weakly; once the page is collected, visibility checks pass as if no page were set.
        this.pageRef = new WeakReference<>(pageRef);
    }

    public void setListener(boolean enable, VisibilityListener2 listener)
    {
        dispatchEnabled = enable;
        // With a null listener, the previous listenerRef stays in place and the new enable flag
        // still applies to it.
        if(listener == null)
        {
            return;
        }
        listenerRef = new WeakReference<>(listener);
        if (dispatchEnabled && fragmentManager != null)
        {
            List<Fragment> fragments = fragmentManager.getFragments();
            // Unlike bindListener, this replaces any listener already set on each
            // ListenerFragment.
            for (Fragment target : fragments)
            {
                if (target instanceof ListenerFragment)
                {
                    ListenerFragment rft = (ListenerFragment) target;
                    rft.setSearchBarAnimEnabled(true);
                    rft.setSearchBarListener(listener);
                }
            }
        }
    }

    public void setPendingPosition(int pendingPosition)
    {
        this.pendingPosition = pendingPosition;
    }

    public void setTabPageListener(BundleCallback listener)
    {
        this.tabPageListener = listener;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        // ViewPager calls this repeatedly with the same object, so the block below runs only when
        // the primary fragment actually changes.
        Fragment ft = (Fragment) object;

        // The steps run in this order: select the new fragment, show it, unselect the old one,
        // then hide it. On the first call primaryFragment is null, so the two old-fragment steps
        // are skipped.
        if (ft != primaryFragment)
        {
            if (ft instanceof OnColumnChangeListener)
            {
                OnColumnChangeListener rft = (OnColumnChangeListener) ft;
                rft.onColumnSelected(position);
            }
            makeVisibleIfReady(ft);

            if (primaryFragment instanceof OnColumnChangeListener)
            {
                OnColumnChangeListener plf = (OnColumnChangeListener) primaryFragment;
                plf.onColumnUnselected();
            }

            if (primaryFragment instanceof VisibleItem)
            {
                VisibleItem fi = (VisibleItem) primaryFragment;
                fi.setVisibility(View.INVISIBLE);
            }
        }
        primaryFragment = ft;

        // Runs on every call, so a listener enabled after creation still reaches the current
        // primary fragment.
        bindListener(ft);

        super.setPrimaryItem(container, position, object);
    }
}
