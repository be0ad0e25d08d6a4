package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.vertival;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.CenterSmoothScroller;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.MultiTabsFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.multitabs.MultiTabsFragmentTabHostAdapter;
import com.huawei.gamebox.AppLog;
import com.huawei.gamebox.BaseR;
import com.huawei.gamebox.CollectionUtils;
import com.huawei.gamebox.ConstructorMarker;
import com.huawei.gamebox.FunctionBase;
import com.huawei.gamebox.FunctionFactory;
import com.huawei.gamebox.ISearchBarAnimationListener;
import com.huawei.gamebox.ISelectTabListener;
import com.huawei.gamebox.NonNullType;
import com.huawei.gamebox.NullChecks;
import com.huawei.gamebox.NullableType;
import com.huawei.gamebox.Producer;
import com.huawei.gamebox.PropertyDescriptor;
import com.huawei.gamebox.PropertyReference;
import com.huawei.gamebox.TabItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

public final class VerticalMultiTabsFragment
        extends MultiTabsFragment
        implements ISelectTabListener {

    private static final String TAG = "VerticalMultiTabsFragment";

    private HashMap viewCache;

    public static final Companion companion = new Companion(null);

    private final Lazy tabsRecyclerViewAdapterDelegate;
    static final PropertyDescriptor[] delegates = {FunctionFactory.property1(
            new PropertyReference(FunctionFactory.classOf(VerticalMultiTabsFragment.class),
                    "tabsRecyclerViewAdapter",
                    "getTabsRecyclerViewAdapter()Lcom/huawei/appgallery/foundation/ui/framework/fragment/multitabs/vertival/VerticalTabsAdapter;"))};
	
    private View tabsDivider;

    private RecyclerView tabsRecyclerView;
	
    private View tabsRecyclerViewContainer;

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }

        public final int getTabsWidth(@NonNullType Context context) {
            NullChecks.checkParameterNotNull(context, "context");
            return ((int) context.getResources().getDimension(BaseR.dimen.vertical_tabs_width)) + ScreenUiHelper.getScreenPaddingStart(context);
        }

        public final int getListWidth(@NonNullType Context context) {
            NullChecks.checkParameterNotNull(context, "context");
            return getTabsWidth(context) - ScreenUiHelper.getScreenPaddingEnd(context) -
                    ((int) context.getResources().getDimension(BaseR.dimen.vertical_tabs_list_margin));
        }
    }

    public VerticalMultiTabsFragment() {
        @Metadata(bv = {1, 0, 3}, d1 = {"\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u0004\u0018\u00010\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "Lcom/huawei/appgallery/foundation/ui/framework/fragment/multitabs/vertival/VerticalTabsAdapter;", "invoke"}, k = 3, mv = {1, 1, 15})
        final class TabsAdapterFactory extends FunctionBase<VerticalTabsAdapter> implements Producer<VerticalTabsAdapter> {
            TabsAdapterFactory() {
                super(0);
            }

           @Override
           @NullableType
           public final VerticalTabsAdapter invoke() {
               Context context = VerticalMultiTabsFragment.this.getContext();
               if (context != null) {
                   NullChecks.checkValueNotNull(context, "context ?: return@lazy null");
                   VerticalTabsAdapter adapter = new VerticalTabsAdapter(context);
                   adapter.setOnTabClickListener(new VerticalTabsAdapter.OnTabClickListener() {

                       @Override
                       public void onTabClick(int position) {
                           ViewPager2 pager2 = VerticalMultiTabsFragment.getViewPager(VerticalMultiTabsFragment.this);
                           if (pager2 != null) {
                               pager2.setCurrentItem(position, false);
                           }
                           VerticalMultiTabsFragment.selectTabFromAdapter(VerticalMultiTabsFragment.this, position);
                       }
                   });
                   adapter.setTabSelectionListener(VerticalMultiTabsFragment.this);

                   return adapter;
               }
               return null;
           }
       }

        this.tabsRecyclerViewAdapterDelegate = LazyKt.lazy(new TabsAdapterFactory());
    }
	
    private final VerticalTabsAdapter getTabsRecyclerViewAdapter() {
        Lazy lazy = this.tabsRecyclerViewAdapterDelegate;
        PropertyDescriptor property = delegates[0];
        return (VerticalTabsAdapter) lazy.getValue();
    }

    @Override
    public void setSearchBarAnimationListener(@NonNullType ISearchBarAnimationListener searchBarAnimationListener) {
        NullChecks.checkParameterNotNull(searchBarAnimationListener, "searchBarAnimationListener");
        MultiTabsFragmentTabHostAdapter fragmentTabHost = getTabHost();
        if (fragmentTabHost != null) {
            fragmentTabHost.setOnlyFirstTabSearchAnimation(true);
        }
        super.setSearchBarAnimationListener(searchBarAnimationListener);
    }
	
    @Override
    public boolean onFirstTab() {
        VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
        if (adapter != null) {
            Number selectedPosition = adapter.getSelectedPosition();
            if (selectedPosition != null) {
                return selectedPosition.intValue() == 0;
            }
        }
        AppLog.i(TAG, "onFirstTab failed, tabsRecyclerViewAdapter = " + getTabsRecyclerViewAdapter());
        return false;
    }
	
    @Override
    public boolean onLastTab() {
        VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
        if (adapter != null) {
            Number selectedPosition = adapter.getSelectedPosition();
            if (selectedPosition != null) {
                return selectedPosition.intValue() + 1 == adapter.getItemCount();
            }
        }
        AppLog.i(TAG, "onLastTab failed, tabsRecyclerViewAdapter = " + getTabsRecyclerViewAdapter());
        return false;
    }

    private final void scrollTabToCenter(int position) {
        RecyclerView tabsRecyclerView2 = this.tabsRecyclerView;
        if (tabsRecyclerView2 != null) {
            Context context = getContext();
            if (context != null) {
                NullChecks.checkValueNotNull(context, "context ?: return");
                CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(context);
                centerSmoothScroller.setTargetPosition(position);
                RecyclerView.LayoutManager layoutManager = tabsRecyclerView2.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.startSmoothScroll(centerSmoothScroller);
                }
                tabsRecyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(@NonNullType RecyclerView recyclerView, int newState) {
                        RecyclerView.ViewHolder viewHolder;
                        View itemView;
                        NullChecks.checkParameterNotNull(recyclerView, "recyclerView");
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == 0) {
                            VerticalTabsAdapter adapter = adapterOf(VerticalMultiTabsFragment.this);
                            Number selectedPosition = adapter != null ? adapter.getSelectedPosition() : null;
                            if (selectedPosition != null) {
                                viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition.intValue());
                            } else {
                                viewHolder = null;
                            }
                            if (!(viewHolder instanceof VerticalTabsAdapter.TabViewHolder)) {
                                viewHolder = null;
                            }
                            VerticalTabsAdapter.TabViewHolder tabViewHolder = (VerticalTabsAdapter.TabViewHolder) viewHolder;
                            if (!(tabViewHolder == null || (itemView = tabViewHolder.itemView) == null)) {
                                itemView.sendAccessibilityEvent(8);
                            }
                            recyclerView.removeOnScrollListener(this);
                        }
                    }
                });
            }
        }
    }

    public final void switchToPreviousTab() {
        VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
        Number selectedPosition = adapter != null ? adapter.getSelectedPosition() : null;
        if (selectedPosition != null) {
            int intValue = selectedPosition.intValue();
            if (intValue > 0) {
                switchToTabAt(intValue - 1);
            }
        }
    }

    @Override
    public void onSelectNextTab() {
        switchToNextTab();
    }

    @Override
    public void onSelectPreviousTab() {
        switchToPreviousTab();
    }

    @Override
    public void onTabSelect(int position) {
        super.onTabSelect(position);
        boolean z = this.hidden;
        if (z) {
            WeakReference<ISearchBarAnimationListener> weakReference = scrollListenerRef;
            if (weakReference != null && weakReference.get() != null && position > 0) {
                ISearchBarAnimationListener listener = scrollListenerRef.get();
                if (listener == null) {
                    NullChecks.throwNullPointer();
                }
                listener.setAnimationEnabled(false);
            }
        }
    }

    @Override
    protected void initListDataLayout() {
        super.initListDataLayout();
        Context context = getContext();
        if (context != null) {
            NullChecks.checkValueNotNull(context, "context ?: return");
            this.tabsRecyclerView = (RecyclerView) this.rootView.findViewById(BaseR.id.vertical_tabs_recycler_view);
            this.tabsDivider = this.rootView.findViewById(BaseR.id.vertical_tabs_divider);
            View view = this.tabsDivider;
            ViewGroup.LayoutParams layoutParams = null;
            if (view != null) {
                layoutParams = view.getLayoutParams();
            }
            if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
                layoutParams = null;
            }
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
            if (layoutParams2 != null) {
                layoutParams2.width = VerticalMultiTabsFragment.companion.getTabsWidth(context);
                View view2 = this.tabsDivider;
                if (view2 != null) {
                    view2.setLayoutParams(layoutParams2);
                }
            }
            this.tabsRecyclerViewContainer = this.rootView.findViewById(BaseR.id.vertical_tabs_container);
            List<TabItem> list = this.tabInfos;
            if (list == null) {
                list = CollectionUtils.emptyList();
            }
            updateItemList(list, startPullDownRefresh());
            RecyclerView recyclerView = this.tabsRecyclerView;
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
            }
            RecyclerView recyclerView2 = this.tabsRecyclerView;
            if (recyclerView2 != null) {
                recyclerView2.setAdapter(getTabsRecyclerViewAdapter());
            }
            VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
            Number selectedPosition = adapter != null ? adapter.getSelectedPosition() : null;
            if (selectedPosition != null) {
                scrollTabToCenter(selectedPosition.intValue());
            }
            VerticalTabsAdapter adapter2 = getTabsRecyclerViewAdapter();
            if (adapter2 != null) {
                adapter2.setTabSelectionListener(this);
            }
            if (isTabHostReady()) {
                MultiTabsFragmentTabHostAdapter fragmentTabHost = getTabHost();
                if (fragmentTabHost != null) {
                    fragmentTabHost.setOnlyFirstTabSearchAnimation(true);
                }
            }
        }
    }

    @Override
    @NullableType
    public String onNextTabName() {
        VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
        if (adapter != null) {
            Number selectedPosition = adapter.getSelectedPosition();
            if (selectedPosition != null) {
                int intValue = selectedPosition.intValue() + 1;
                if (intValue < adapter.getItemCount()) {
                    List<TabItem> list = this.tabInfos;
                    TabItem tabItem = list != null ? (TabItem) list.get(intValue) : null;
                    if (tabItem != null) {
                        return tabItem.getName();
                    }
                }
            }
        }
        return null;
    }

    public final void switchToNextTab() {
        VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
        Number selectedPosition = adapter != null ? adapter.getSelectedPosition() : null;
        if (selectedPosition != null) {
            int intValue = selectedPosition.intValue() + 1;
            VerticalTabsAdapter adapter2 = getTabsRecyclerViewAdapter();
            selectedPosition = adapter2 != null ? Integer.valueOf(adapter2.getItemCount()) : null;
            if (selectedPosition != null && intValue < selectedPosition.intValue()) {
                switchToTabAt(intValue);
            }
        }
    }

    @Override
    public void updateSubTabData(@NonNullType List<? extends TabItem> list) {
        NullChecks.checkParameterNotNull(list, "list");
        VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
        if (adapter != null) {
            updateItemList(list, startPullDownRefresh());
            adapter.notifyDataSetChanged();
            Number selectedPosition = adapter.getSelectedPosition();
            if (selectedPosition != null) {
                scrollTabToCenter(selectedPosition.intValue());
            }
        }
    }

    @Override
    public void createContentLayout(@NonNullType ViewGroup viewParent) {
        NullChecks.checkParameterNotNull(viewParent, "viewParent");
        this.layoutInflater.inflate(BaseR.layout.vertical_multi_tabs_fragment, viewParent);
    }

    public final void switchToTabAt(int position) {
        VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
        if (adapter != null) {
            adapter.selectTab(position);
        }
    }

    @Override
    @NullableType
    public String onPreviousTabName() {
        VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
        Number selectedPosition = adapter != null ? adapter.getSelectedPosition() : null;
        if (selectedPosition != null) {
            int intValue = selectedPosition.intValue();
            if (intValue > 0) {
                List<TabItem> list = this.tabInfos;
                TabItem tabItem = list != null ? (TabItem) list.get(intValue - 1) : null;
                if (tabItem != null) {
                    return tabItem.getName();
                }
                return null;
            }
        }
        return null;
    }

    @Override
    protected void initSubTabData(@NonNullType BaseDetailResponse<?> res) {
        NullChecks.checkParameterNotNull(res, "res");
        super.initSubTabData(res);
        List<TabItem> list = this.tabInfos;
        if (list == null) {
            list = CollectionUtils.emptyList();
        }
        updateSubTabData(list);
    }

    private final void updateItemList(List<? extends TabItem> list, int preferredSelectedPosition) {
        VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
        if (adapter != null) {
            adapter.updateItems(list, preferredSelectedPosition);
        }
        View view = this.tabsDivider;
        int i = 4;
        if (view != null) {
            view.setVisibility(list.isEmpty() ? 4 : 0);
        }
        View view2 = this.tabsRecyclerViewContainer;
        if (view2 != null) {
            if (!list.isEmpty()) {
                i = 0;
            }
            view2.setVisibility(i);
        }
    }

    @Override
    protected void restoreSelectedSubTab(int position) {
        super.restoreSelectedSubTab(position);
        VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
        if (adapter != null) {
            adapter.setSelectedPosition(Integer.valueOf(position));
            adapter.notifyDataSetChanged();
            Number selectedPosition = adapter.getSelectedPosition();
            if (selectedPosition != null) {
                scrollTabToCenter(selectedPosition.intValue());
            }
        }
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VerticalTabsAdapter adapter = getTabsRecyclerViewAdapter();
        if (adapter != null) {
            adapter.setTabSelectionListener(null);
        }
        RecyclerView recyclerView = this.tabsRecyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        this.tabsRecyclerView = null;
        clearFindViewByIdCache();
    }

    public static final ViewPager2 getViewPager(VerticalMultiTabsFragment $this) {
        return $this.refreshFilterState();
    }

    public static final VerticalTabsAdapter adapterOf(VerticalMultiTabsFragment $this) {
        return $this.getTabsRecyclerViewAdapter();
    }

    public static final void selectTabFromAdapter(VerticalMultiTabsFragment $this, int position) {
        $this.scrollTabToCenter(position);
    }

    public static final void bindPager(VerticalMultiTabsFragment $this, ViewPager2 pager) {
        $this.setFragmentTabHost(pager);
    }
}
