package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListPageListener;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickInfo;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TabClickReporter;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TaskFragment;
import com.huawei.appgallery.foundation.ui.framework.fragment.AppListFragment;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.framework.app.ServiceTypeUtil;
import com.huawei.gamebox.CollectionsKt;
import com.huawei.gamebox.DefaultConstructorMarker;
import com.huawei.gamebox.Function0;
import com.huawei.gamebox.ITabPageListener;
import com.huawei.gamebox.Intrinsics;
import com.huawei.gamebox.Logger3;
import com.huawei.gamebox.MultiTabPage;
import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.Nullable2;
import com.huawei.gamebox.ResourceIds9;
import com.huawei.gamebox.SearchBarAnimationListener;
import com.huawei.gamebox.TabItem;
import com.huawei.gamebox.TopAwareFragment;
import com.huawei.gamebox.VisibilityFragment;
import com.huawei.secure.android.common.intent.d;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u008e\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\u0000 Y2\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00030\u00020\u00012\u00020\u0004:\u0001YB\u0005¢\u0006\u0002\u0010\u0005J\u0010\u0010\"\u001a\u00020#2\u0006\u0010$\u001a\u00020%H&J\b\u0010&\u001a\u00020\u0007H\u0014J\n\u0010'\u001a\u0004\u0018\u00010(H\u0014J\u0016\u0010)\u001a\u00020#2\f\u0010*\u001a\b\u0012\u0002\b\u0003\u0018\u00010+H\u0014J\b\u0010,\u001a\u00020#H\u0014J\u0014\u0010-\u001a\u00020#2\n\u0010.\u001a\u0006\u0012\u0002\b\u00030+H\u0014J\u0010\u0010/\u001a\u00020#2\u0006\u0010$\u001a\u00020\u001dH\u0002J\b\u00100\u001a\u00020#H\u0014J\b\u00101\u001a\u00020\u001bH\u0016J\b\u00102\u001a\u00020\u001bH\u0016J\"\u00103\u001a\u00020#2\u0006\u00104\u001a\u00020\u00072\u0006\u00105\u001a\u00020\u00072\b\u00106\u001a\u0004\u0018\u000107H\u0016J\b\u00108\u001a\u00020#H\u0016J\u0010\u00109\u001a\u00020#2\u0006\u0010:\u001a\u00020\u0007H\u0016J\b\u0010;\u001a\u00020#H\u0016J\b\u0010<\u001a\u00020#H\u0016J\b\u0010=\u001a\u00020#H\u0014J\u0012\u0010>\u001a\u00020#2\b\u0010*\u001a\u0004\u0018\u00010(H\u0014J\u0010\u0010?\u001a\u00020#2\u0006\u0010@\u001a\u00020AH\u0016J\u0010\u0010B\u001a\u00020#2\u0006\u0010:\u001a\u00020\u0007H\u0014J\u0012\u0010C\u001a\u00020#2\b\u0010D\u001a\u0004\u0018\u00010EH\u0014J\u0010\u0010F\u001a\u00020#2\u0006\u0010G\u001a\u00020\u0007H\u0016J\u0010\u0010H\u001a\u00020#2\u0006\u0010G\u001a\u00020\u0007H\u0016J\u0010\u0010I\u001a\u00020#2\u0006\u0010G\u001a\u00020\u0007H\u0016J\b\u0010J\u001a\u00020#H\u0014J\u0012\u0010K\u001a\u00020#2\b\u0010L\u001a\u0004\u0018\u00010AH\u0016J\u0010\u0010M\u001a\u00020#2\u0006\u0010:\u001a\u00020\u0007H\u0004J\u0010\u0010N\u001a\u00020#2\u0006\u0010O\u001a\u00020\u0007H\u0014J\u0010\u0010P\u001a\u00020#2\u0006\u0010Q\u001a\u00020RH\u0016J\u0010\u0010S\u001a\u00020#2\u0006\u0010T\u001a\u00020\u0007H\u0014J\u0016\u0010U\u001a\u00020#2\f\u0010V\u001a\b\u0012\u0004\u0012\u00020X0WH&R\u001a\u0010\u0006\u001a\u00020\u0007X\u0084\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001c\u0010\f\u001a\u0004\u0018\u00010\rX\u0084\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001c\u0010\u0012\u001a\u0004\u0018\u00010\u0013X\u0084\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u0010\u0010\u0018\u001a\u0004\u0018\u00010\u0019X\u0082\u000e¢\u0006\u0002\n\u0000R\u000e\u0010\u001a\u001a\u00020\u001bX\u0082\u000e¢\u0006\u0002\n\u0000R\u001c\u0010\u001c\u001a\u0004\u0018\u00010\u001dX\u0084\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u001e\u0010\u001f\"\u0004\b \u0010!¨\u0006Z"}, d2 = {"Lcom/huawei/appgallery/foundation/ui/framework/fragment/multitabs/MultiTabsFragment;", "Lcom/huawei/appgallery/foundation/ui/framework/fragment/AppListFragment;", "Lcom/huawei/appgallery/foundation/service/common/protocol/AppListFragmentProtocol;", "Lcom/huawei/appgallery/foundation/service/common/protocol/request/AppListFragmentRequest;", "Lcom/huawei/appgallery/foundation/ui/framework/fragment/multitabs/MultiTabsSelectListener;", "()V", "defaultSelectedPosition", "", "getDefaultSelectedPosition", "()I", "setDefaultSelectedPosition", "(I)V", "fragmentTabHost", "Landroidx/viewpager2/widget/ViewPager2;", "getFragmentTabHost", "()Landroidx/viewpager2/widget/ViewPager2;", "setFragmentTabHost", "(Landroidx/viewpager2/widget/ViewPager2;)V", "fragmentTabHostAdapter", "Lcom/huawei/appgallery/foundation/ui/framework/fragment/multitabs/MultiTabsFragmentTabHostAdapter;", "getFragmentTabHostAdapter", "()Lcom/huawei/appgallery/foundation/ui/framework/fragment/multitabs/MultiTabsFragmentTabHostAdapter;", "setFragmentTabHostAdapter", "(Lcom/huawei/appgallery/foundation/ui/framework/fragment/multitabs/MultiTabsFragmentTabHostAdapter;)V", "multiTabsPagerCallBack", "Lcom/huawei/appgallery/foundation/ui/framework/fragment/multitabs/MultiTabsPagerCallBack;", "pendingClickReport", "", "tabsContentLayout", "Landroid/view/View;", "getTabsContentLayout", "()Landroid/view/View;", "setTabsContentLayout", "(Landroid/view/View;)V", "createContentLayout", "", "viewParent", "Landroid/view/ViewGroup;", "getLayoutId", "getTabDataCache", "Lcom/huawei/appgallery/foundation/ui/framework/cardframe/fragment/TaskFragment$Response;", "initLayoutBySuccRes", "response", "Lcom/huawei/appgallery/foundation/ui/framework/cardframe/bean/BaseDetailResponse;", "initListDataLayout", "initSubTabData", "res", "initTabHost", "initTitleInfo", "isChildOnTop", "isOnTop", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onColumnReselected", "onColumnSelected", "position", "onColumnUnselected", "onDestroyView", "onRefreshTabPage", "onResponseStart", "onSaveInstanceState", "outState", "Landroid/os/Bundle;", "onSelectedMultiTabPage", "onSetRequestType", "req", "Lcom/huawei/appgallery/foundation/store/bean/detail/DetailRequest;", "onTabReSelect", "index", "onTabSelect", "onTabUnSelect", "onUnSelectedMultiTabPage", "onViewStateRestored", "savedInstanceState", "reportTabClick", "restoreSelectedSubTab", "selectedPosition", "setSearchBarAnimationListener", "searchBarAnimationListener", "Lcom/huawei/appgallery/foundation/ui/framework/listener/ISearchBarAnimationListener;", "setSubFragmentVisibility", "visibility", "updateSubTabData", "list", "", "Lcom/huawei/appmarket/framework/bean/TabItem;", "Companion", "HiAppBase_release"}, k = 1, mv = {1, 1, 15})
public abstract class MultiTabsFragment extends AppListFragment<AppListFragmentProtocol<AppListFragmentRequest>> implements MultiTabsSelectListener {
   private static final String SELECTED_TAB_POSITION_KEY = "SelectedTabPositionKey";
   private static final String TAG = "MultiTabsFragment";
   public static final MultiTabsFragment.Companion Companion = new MultiTabsFragment.Companion((DefaultConstructorMarker)null);
   private int defaultSelectedPosition;
   @Nullable2
   private ViewPager2 fragmentTabHost;
   @Nullable2
   private MultiTabsFragmentTabHostAdapter fragmentTabHostAdapter;
   private LazyFragmentSwitcherAdapter multiTabsPagerCallBack;
   private boolean pendingClickReport;
   @Nullable2
   private View tabsContentLayout;
   private HashMap viewCache;

   public static final WeakReference access$getSearchBarListenerRef$p(MultiTabsFragment fragment) {
      return fragment.scrollListenerRef;
   }

   public static final List access$getTabItemList$p(MultiTabsFragment fragment) {
      return fragment.tabInfos;
   }

   public static final void access$setSearchBarListenerRef$p(MultiTabsFragment fragment, WeakReference reference) {
      fragment.scrollListenerRef = reference;
   }

   public static final void access$setTabItemList$p(MultiTabsFragment fragment, List tabItems) {
      fragment.tabInfos = tabItems;
   }

   private final void initTabHost(View contentView) {
      this.fragmentTabHost = (ViewPager2)contentView.findViewById(ResourceIds9.id.fragment_tab_host);
      ViewPager2 tabHost = this.fragmentTabHost;
      if (tabHost != null) {
         tabHost.setUserInputEnabled(false);
      }

      this.multiTabsPagerCallBack = new LazyFragmentSwitcherAdapter(this.getChildFragmentManager());
      ViewPager2 pager = this.fragmentTabHost;
      if (pager != null) {
         LazyFragmentSwitcherAdapter callBack = this.multiTabsPagerCallBack;
         if (callBack == null) {
            Intrinsics.e();
         }

         pager.registerOnPageChangeCallback(callBack);
      }

      LazyFragmentSwitcherAdapter pagerCallBack = this.multiTabsPagerCallBack;
      if (pagerCallBack != null) {
         pagerCallBack.lazyLoadEnabled = this.isSelected;
      }

      StringBuilder builder = new StringBuilder();
      builder.append("initTabHost tabItemList:");
      List tabItems = this.tabInfos;
      Integer size;
      if (tabItems != null) {
         size = tabItems.size();
      } else {
         size = null;
      }

      builder.append(size);
      Logger3.info("MultiTabsFragment", builder.toString());
      this.fragmentTabHostAdapter = (new Function0<MultiTabsFragmentTabHostAdapter>() {
         @Override
         @NonNull2
         public final MultiTabsFragmentTabHostAdapter B() {
            Object tabItemList = MultiTabsFragment.access$getTabItemList$p(MultiTabsFragment.this);
            if (tabItemList == null) {
               tabItemList = CollectionsKt.b();
            }

            FragmentManager childFragmentManager = MultiTabsFragment.this.getChildFragmentManager();
            Intrinsics.a(childFragmentManager, "childFragmentManager");
            Lifecycle lifecycle = MultiTabsFragment.this.getLifecycle();
            Intrinsics.a(lifecycle, "lifecycle");
            MultiTabsFragmentTabHostAdapter adapter = new MultiTabsFragmentTabHostAdapter((List)tabItemList, childFragmentManager, lifecycle);
            adapter.setITabPageListener(new BaseListPageListener(MultiTabsFragment.this));
            adapter.setFragmentManager(MultiTabsFragment.this.getChildFragmentManager());
            if (MultiTabsFragment.access$getSearchBarListenerRef$p(MultiTabsFragment.this) != null && MultiTabsFragment.access$getSearchBarListenerRef$p(MultiTabsFragment.this).get() != null) {
               Object listener = MultiTabsFragment.access$getSearchBarListenerRef$p(MultiTabsFragment.this).get();
               if (listener == null) {
                  Intrinsics.e();
               }

               Intrinsics.a(listener, "searchBarAnimationListener.get()!!");
               adapter.setSearchBarAnimationListener((SearchBarAnimationListener)listener);
            }

            ViewPager2 currentTabHost = MultiTabsFragment.this.getFragmentTabHost();
            if (currentTabHost != null) {
               currentTabHost.setAdapter(adapter);
            }

            return adapter;
         }
      }).B();
      LazyFragmentSwitcherAdapter switcher = this.multiTabsPagerCallBack;
      if (switcher != null) {
         switcher.setTabAdapter(this.fragmentTabHostAdapter);
      }

   }

   @Override
   protected void initListDataLayout() {
      this.listContainer = (FrameLayout)this.rootView.findViewById(ResourceIds9.id.list_data_layout);
      FrameLayout listDataLayout = this.listContainer;
      Intrinsics.a(listDataLayout, "listDataLayout");
      this.createContentLayout(listDataLayout);
      FrameLayout tabHostParent = this.listContainer;
      Intrinsics.a(tabHostParent, "listDataLayout");
      this.initTabHost(tabHostParent);
      this.tabsContentLayout = this.listContainer.findViewById(ResourceIds9.id.tabs_content_layout);
   }

   @Override
   protected void initTitleInfo() {
   }

   @Override
   public boolean isOnTop() {
      return this.isChildOnTop();
   }

   @Override
   public void onColumnReselected() {
      MultiTabsFragmentTabHostAdapter adapter = this.fragmentTabHostAdapter;
      Fragment fragment;
      if (adapter != null) {
         ViewPager2 tabHost = this.fragmentTabHost;
         fragment = adapter.getFragment(tabHost != null ? Integer.valueOf(tabHost.getCurrentItem()) : null);
      } else {
         fragment = null;
      }

      MultiTabPage page = (MultiTabPage)(!(fragment instanceof MultiTabPage) ? null : fragment);
      if (page != null) {
         page.onColumnReselected();
      }

   }

   @Override
   protected void onRefreshTabPage() {
      Bundle bundle = new Bundle();
      bundle.putSerializable("data_filter_switch", this.dataFilterSwitch);
      bundle.putSerializable("spinner_item", this.spinnerItem);
      MultiTabsFragmentTabHostAdapter adapter = this.fragmentTabHostAdapter;
      if (adapter != null) {
         adapter.refreshTabPage(bundle);
      }

   }

   @Override
   protected void onUnSelectedMultiTabPage() {
      MultiTabsFragmentTabHostAdapter adapter = this.fragmentTabHostAdapter;
      Fragment fragment;
      if (adapter != null) {
         ViewPager2 tabHost = this.fragmentTabHost;
         fragment = adapter.getFragment(tabHost != null ? Integer.valueOf(tabHost.getCurrentItem()) : null);
      } else {
         fragment = null;
      }

      MultiTabPage page = (MultiTabPage)(!(fragment instanceof MultiTabPage) ? null : fragment);
      if (page != null) {
         page.onColumnUnselected();
      }

   }

   protected final void setFragmentTabHost(@Nullable2 ViewPager2 tabHost) {
      this.fragmentTabHost = tabHost;
   }

   @Override
   protected void onSetRequestType(@Nullable2 DetailRequest request) {
   }

   protected final void setFragmentTabHostAdapter(@Nullable2 MultiTabsFragmentTabHostAdapter adapter) {
      this.fragmentTabHostAdapter = adapter;
   }

   @Override
   public void setSearchBarAnimationListener(@NonNull2 SearchBarAnimationListener searchBarAnimationListener) {
      Intrinsics.f(searchBarAnimationListener, "searchBarAnimationListener");
      this.scrollListenerRef = new WeakReference<>(searchBarAnimationListener);
      MultiTabsFragmentTabHostAdapter adapter = this.fragmentTabHostAdapter;
      if (adapter != null) {
         adapter.setSearchBarAnimationListener(searchBarAnimationListener);
      }

   }

   @Override
   public boolean isChildOnTop() {
      MultiTabsFragmentTabHostAdapter adapter = this.fragmentTabHostAdapter;
      Integer currentItem = null;
      Fragment fragment = null;
      if (adapter != null) {
         ViewPager2 tabHost = this.fragmentTabHost;
         if (tabHost != null) {
            currentItem = tabHost.getCurrentItem();
         }

         fragment = adapter.getFragment(currentItem);
      }

      boolean onTop = false;
      if (fragment != null) {
         if (fragment instanceof TopAwareFragment) {
            onTop = ((TopAwareFragment)fragment).isOnTop();
         } else {
            Logger3.warn("MultiTabsFragment", "isChildOnTop(), unknown type, fragment: " + fragment + ", uri:" + this.uri);
         }
      }

      return onTop;
   }

   @Override
   public void onTabUnSelect(int index) {
   }

   @Override
   protected void initLayoutBySuccRes(@Nullable2 BaseDetailResponse<?> response) {
   }

   @Override
   public void onTabReSelect(int index) {
      MultiTabsFragmentTabHostAdapter adapter = this.fragmentTabHostAdapter;
      Fragment fragment;
      if (adapter != null) {
         fragment = adapter.getFragment(Integer.valueOf(index));
      } else {
         fragment = null;
      }

      MultiTabPage page = (MultiTabPage)(!(fragment instanceof MultiTabPage) ? null : fragment);
      if (page != null) {
         page.onColumnReselected();
      }

   }

   protected final void setTabsContentLayout(@Nullable2 View contentLayout) {
      this.tabsContentLayout = contentLayout;
   }

   public abstract void createContentLayout(@NonNull2 ViewGroup viewParent);

   @Override
   public void onTabSelect(int index) {
      ViewPager2 tabHost = this.fragmentTabHost;
      if (tabHost != null) {
         tabHost.setCurrentItem(index, false);
      }

      this.reportTabClick(index);
   }

   @Override
   protected void onResponseStart(@Nullable2 TaskFragment.Response response) {
      super.onResponseStart(response);
      ResponseBean responseBean;
      if (response != null) {
         responseBean = response.responseBean;
      } else {
         responseBean = null;
      }

      DetailResponse detailResponse = (DetailResponse)(!(responseBean instanceof DetailResponse) ? null : responseBean);
      if (detailResponse != null && detailResponse.getRtnCode() == 0 && detailResponse.getResponseCode() == 0) {
         ArrayList tabInfoList = detailResponse.getTabInfo();
         if ((tabInfoList != null ? tabInfoList.size() : 0) <= 1) {
            detailResponse.setResponseCode(1);
         }
      }

   }

   @Override
   protected void initSubTabData(@NonNull2 BaseDetailResponse<?> res) {
      Intrinsics.f(res, "res");
      List<TabItem> tabItems = this.buildTabInfos((ArrayList)(new TabInfoListSupplier(res)).B(), res.getReturnTabId());
      if (tabItems == null) {
         tabItems = CollectionsKt.b();
      }

      this.setTabInfos(tabItems);
      MultiTabsFragmentTabHostAdapter adapter = this.fragmentTabHostAdapter;
      if (adapter != null) {
         adapter.setTabItemList(tabItems);
      }

      RecyclerView.Adapter recyclerAdapter = this.fragmentTabHostAdapter;
      if (recyclerAdapter != null) {
         recyclerAdapter.notifyDataSetChanged();
      }

      ViewPager2 tabHost = this.fragmentTabHost;
      if (tabHost != null) {
         tabHost.setCurrentItem(this.defaultSelectedPosition, false);
      }

      if (this.isSelected) {
         this.reportTabClick(this.defaultSelectedPosition);
      } else {
         this.pendingClickReport = true;
      }

   }

   @Override
   public void onColumnSelected(int position) {
      super.onColumnSelected(position);
      LazyFragmentSwitcherAdapter pagerCallBack = this.multiTabsPagerCallBack;
      if (pagerCallBack != null) {
         pagerCallBack.lazyLoadEnabled = true;
      }

      if (this.pendingClickReport) {
         MultiTabsFragmentTabHostAdapter adapter = this.fragmentTabHostAdapter;
         if ((adapter != null ? adapter.getItemCount() : 0) != 0) {
            this.reportTabClick(this.defaultSelectedPosition);
            this.pendingClickReport = false;
         }
      }

   }

   public abstract void updateSubTabData(@NonNull2 List<? extends TabItem> list);

   @Override
   protected void onSelectedMultiTabPage(int position) {
      ViewPager2 tabHost = this.fragmentTabHost;
      if (tabHost != null) {
         MultiTabsFragmentTabHostAdapter adapter = this.fragmentTabHostAdapter;
         Fragment fragment;
         if (adapter != null) {
            fragment = adapter.getFragment(tabHost != null ? Integer.valueOf(tabHost.getCurrentItem()) : null);
         } else {
            fragment = null;
         }

         MultiTabPage page = (MultiTabPage)(!(fragment instanceof MultiTabPage) ? null : fragment);
         if (page != null) {
            ViewPager2 currentTabHost = this.fragmentTabHost;
            if (currentTabHost == null) {
               Intrinsics.e();
            }

            page.onColumnSelected(currentTabHost.getCurrentItem());
         }
      }

   }

   @Override
   protected void setSubFragmentVisibility(int visibility) {
      MultiTabsFragmentTabHostAdapter adapter = this.fragmentTabHostAdapter;
      Fragment fragment;
      if (adapter != null) {
         ViewPager2 tabHost = this.fragmentTabHost;
         fragment = adapter.getFragment(tabHost != null ? Integer.valueOf(tabHost.getCurrentItem()) : null);
      } else {
         fragment = null;
      }

      VisibilityFragment visibilityFragment = (VisibilityFragment)(!(fragment instanceof VisibilityFragment) ? null : fragment);
      if (visibilityFragment == null || visibilityFragment.getVisibility() != visibility) {
         if (visibilityFragment != null) {
            visibilityFragment.setVisibility(visibility);
         }
      }

   }

   public void clearFindViewByIdCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   protected int getLayoutId() {
      return ResourceIds9.layout.multi_tabs_fragment;
   }

   protected final int getDefaultSelectedPosition() {
      return this.defaultSelectedPosition;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable2 Intent data) {
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      MultiTabsFragmentTabHostAdapter adapter = this.fragmentTabHostAdapter;
      if (adapter != null) {
         adapter.setITabPageListener((ITabPageListener)null);
      }

      MultiTabsFragmentTabHostAdapter tabHostAdapter = this.fragmentTabHostAdapter;
      if (tabHostAdapter != null) {
         tabHostAdapter.setFragmentManager((FragmentManager)null);
      }

      this.fragmentTabHostAdapter = null;
      ViewPager2 tabHost = this.fragmentTabHost;
      if (tabHost != null) {
         tabHost.setAdapter(null);
      }

      this.fragmentTabHost = null;
      this.clearFindViewByIdCache();
   }

   @Override
   public void onSaveInstanceState(@NonNull2 Bundle outState) {
      Intrinsics.f(outState, "outState");
      super.onSaveInstanceState(outState);
      ViewPager2 tabHost = this.fragmentTabHost;
      if (tabHost != null) {
         (new d(outState)).b("SelectedTabPositionKey", tabHost.getCurrentItem());
      }

   }

   @Override
   public void onViewStateRestored(@Nullable2 Bundle savedInstanceState) {
      super.onViewStateRestored(savedInstanceState);
      if (savedInstanceState != null) {
         this.defaultSelectedPosition = (new d(savedInstanceState)).A("SelectedTabPositionKey");
         this.restoreSelectedSubTab(this.defaultSelectedPosition);
      }

   }

   @Nullable2
   protected final ViewPager2 getFragmentTabHost() {
      return this.fragmentTabHost;
   }

   @Nullable2
   protected final MultiTabsFragmentTabHostAdapter getFragmentTabHostAdapter() {
      return this.fragmentTabHostAdapter;
   }

   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View rootView = this.getView();
         if (rootView == null) {
            return null;
         }

         view = rootView.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Nullable2
   protected final View getTabsContentLayout() {
      return this.tabsContentLayout;
   }

   protected final void reportTabClick(int position) {
      List<TabItem> tabItems = this.tabInfos;
      String missingTabId = null;
      TabItem tabItem;
      if (tabItems != null) {
         tabItem = CollectionsKt.f(tabItems, position);
      } else {
         tabItem = null;
      }

      String tabId;
      int length;
      if (tabItem != null && (tabId = tabItem.getTabId()) != null) {
         length = tabId.length();
      } else {
         length = 0;
      }

      if (length > 0) {
         if (tabItem == null) {
            Intrinsics.e();
         }

         this.onTabNameChanged(tabItem.getTabId());
         TabClickInfo clickInfo = (new TabClickInfo.Builder()).setTabId(tabItem.getTabId()).setTabName(tabItem.getTabName()).setServiceType(String.valueOf(ServiceTypeUtil.getServiceType(this.getActivity()))).build();
         Intrinsics.a(clickInfo, "TabClickReportData.Build\u2026                 .build()");
         TabClickReporter.reportTabClick(clickInfo);
         Logger3.info("MultiTabsFragment", "reportTabClick, subtab_click, tabId = " + tabItem.getTabId());
      } else {
         Logger3.warn("MultiTabsFragment", new StringBuilder().append("reportTabClick, tabItem = ").append(tabItem != null ? tabItem.getTabId() : missingTabId).toString());
      }

   }

   @Override
   @Nullable2
   protected TaskFragment.Response getTabDataCache() {
      return null;
   }

   protected void restoreSelectedSubTab(int selectedPosition) {
      RecyclerView.Adapter adapter = this.fragmentTabHostAdapter;
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }

      ViewPager2 tabHost = this.fragmentTabHost;
      if (tabHost != null) {
         tabHost.setCurrentItem(selectedPosition, false);
      }

   }

   protected final void setDefaultSelectedPosition(int position) {
      this.defaultSelectedPosition = position;
   }

   @Override
   public void onColumnUnselected() {
      super.onColumnUnselected();
      LazyFragmentSwitcherAdapter pagerCallBack = this.multiTabsPagerCallBack;
      if (pagerCallBack != null) {
         pagerCallBack.lazyLoadEnabled = false;
      }

   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
