/*
 * Shows a paged list of card data in a RecyclerView held by a FrameLayout, with an optional
 * sibling "stateful" cell for loading, empty and error states and an optional sibling "loadmore"
 * cell. buildContainer creates the child FLayout, the container and the FlowListLoader, and
 * bindChild then wires up the RecyclerView, the state views and the scroll saver. bindChild either
 * shows data already in FlowListData or starts a first-page request. Loader results come back
 * through LoaderListener, which applies each page to the shared DataSource2, moves the page index
 * on and appends a load-more group. Nested helpers hold the list only through weak references, and
 * the page index and has-more flag are mirrored into FlowListData so a later bind resumes from
 * them.
 */
package com.huawei.page.flowlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.FLAdapter;
import com.huawei.flexiblelayout.adapter.FLLinearLayoutManager;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.NodeDataFactory;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.flexiblelayout.services.ServiceToken;
import com.huawei.flexiblelayout.services.ServiceTokenProvider;
import com.huawei.flexiblelayout.services.exposure.impl.FLayoutContainer;
import com.huawei.flexiblelayout.services.loadmore.LoadMoreTaskHandler;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.page.exception.FLPageException;
import com.huawei.page.FlowListLoader;
import com.huawei.page.ListPositionHelper;
import com.tortetia.litegames.LazyRenderService;
import com.tortetia.litegames.LazyRenderServiceImpl;
import com.huawei.flexiblelayout.services.loadmore.impl.LoadMoreServiceImpl;
import com.tortetia.litegames.FlexNodeView;
import com.tortetia.litegames.StatefulController;
import com.tortetia.litegames.FLayoutHost;
import com.tortetia.litegames.FlowViewCreator;
import com.tortetia.litegames.Logger4;
import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.CellFinder;
import com.tortetia.litegames.LayoutDataResponse;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class FlowList extends FlexNodeView<FlowListData> implements FLayoutContainer, ServiceTokenProvider {
   public static final String TYPE = "flowlist";
   private FlowViewCreator adapterProvider;
   private FlowListLoader dataLoader;
   private FrameLayout container;
   private com.huawei.flexiblelayout.data.FLCardDataGroup dataGroup;
   private FlowListData data;
   private String dataId;
   private com.huawei.flexiblelayout.data.DataSource2 dataSource;
   private com.huawei.flexiblelayout.FLContext flowContext;
   private FLayout layout;
   private RecyclerView recyclerView;
   private com.huawei.flexiblelayout.ServiceRegistry serviceManager;
   private StatefulHelper statefulHelper;
   private FLCell<?> statefulView;
   private ScrollPositionSaver scrollListener;
   private ListPositionHelper scrollHelper;
   private Context context;
   /**
    * Next page number to request, starting at 1; setPageIndex keeps it in step with the data's
    * page number.
    */
   private int pageIndex = DEFAULT_PAGE_NUMBER;
   private boolean supportPreload;
   /**
    * A value of 1 means more pages exist (see hasMore()); any other value means none. It comes
    * from the data on bind and from the response's layout type after each load.
    */
   private int hasMoreState;
   private FLCell<?> loadMoreView;
   private static final int DEFAULT_PAGE_NUMBER = 1;

   @Override
   public void bindEnvironment(com.huawei.flexiblelayout.FLContext context) {
      // Clears the list before it binds to a new context. It drops the loader cache, detaches the
      // data source and binding from the child layout, empties the container, and removes the
      // services that bindChild registered for this layout. The view fields are then set to null
      // so the next bindChild builds a new RecyclerView and looks up the stateful and loadmore
      // cells again.
      super.bindEnvironment(context);
      dataLoader.clearCache();
      layout.setDataSource(null);
      layout.unbind();

      container.removeAllViews();
      // Unregistered only when the current data asked for lazy rendering, which matches the
      // condition in registerLazyRender.
      if (data != null && data.lazyRender())
         serviceManager.unregisterServiceFor(LazyRenderService.class, layout);

      if (loadMoreView != null) {
         serviceManager.unregisterServiceFor(com.huawei.flexiblelayout.services.loadmore.LoadMoreService.class, layout);
      }

      recyclerView = null;
      statefulView = null;
      loadMoreView = null;
      statefulHelper = null;
   }

   @NonNull
   @Override
   public FLayout getFLayout() {
      return layout;
   }

   @NonNull
   @Override
   public FLayoutContainer.BoundFLayout getBoundFLayout() {
      return FLayoutContainer.boundNow(this);
   }

   @Override
   public ServiceToken getServiceToken() {
      return layout.getServiceToken();
   }

   public String getType() {
      return TYPE;
   }

   public void refresh(com.huawei.flexiblelayout.data.DataSource2 dataSource) {
      // A null source becomes an empty one. bindChild then takes the non-null, size-0 branch, so
      // the empty state is shown (resetData has cleared the error) and no request is sent.
      resetData(dataSource == null ? new com.huawei.flexiblelayout.data.DataSource2() : dataSource);
   }

   public void setVisibility(int visibility) {
      // Nothing happens until both the root view and the data exist, and data marked invisible
      // always forces GONE whatever value is passed.
      if (getRootView() != null && data != null) {
         if (!data.isVisible()) {
            visibility = View.GONE;
         }
         getRootView().setVisibility(visibility);
      }
   }

   public FlowListData getData() {
      return data;
   }

   @Override
   protected void bindChild(com.huawei.flexiblelayout.FLContext fLayoutContext, com.huawei.flexiblelayout.data.FLCardDataGroup group, FlowListData data) {
      // Copies the list state from the data into fields before any helper reads it, because
      // requestData and reportExposure use these fields rather than the data.
      this.data = data;
      this.dataGroup = group;
      this.pageIndex = data.getPageNumber();
      this.dataId = data.getDataId();
      this.hasMoreState = data.getHasMore();
      this.supportPreload = data.isSupportPreload();
      dataLoader.setFlowListData(data);
      // Must run before initRecyclerView, because LazyRenderHelper looks up this layout's
      // LazyRenderService once in its constructor, so the service has to be registered by then.
      registerLazyRender(data);
      initRecyclerView(fLayoutContext, layout, data);
      initStateViews();
      // Needs the scrollHelper created by initRecyclerView, so it must come after it.
      bindScrollListener(data);

      // There are three cases: a source with items shows content and restores the scroll position;
      // an empty source shows the stored error or the empty state; no source at all starts a fresh
      // first-page load.
      dataSource = data.getDataSource();
      if (dataSource != null) {
         layout.setDataSource(dataSource);

         if (dataSource.getSize() > 0) {
            setContainerVisibility(View.VISIBLE);
            if (statefulHelper != null) {
               statefulHelper.showContent();
            }
            restorePosition(data);
            // Runs only the first time inline data is bound. Example: page number 1 becomes
            // pageIndex 2, the load-more group is appended once, and cacheData keeps later binds
            // from appending it again.
            if (!this.data.isCacheData()) {
               addLoadMoreGroup(dataSource);
               setPageIndex(++pageIndex);
               this.data.setCacheData(true);
            }
            // Passes the next page number, so with preload enabled and more pages, page 2 is
            // prefetched in the example above.
            reportExposure(dataId, pageIndex);
         } else if (statefulHelper != null) {
            if (this.data.getError() != null) {
               statefulHelper.showError(this.data.getError());
            } else {
               statefulHelper.showEmpty();
            }
         }
      } else {
         resetAndLoad(data);
      }
   }

   @Override
   protected View buildChildView(com.huawei.flexiblelayout.FLContext fLayoutContext, FlowListData data, ViewGroup parent) {
      // No separate child view is built; the RecyclerView and stateful cell go into the container
      // that buildContainer returns.
      return null;
   }

   @Override
   protected ViewGroup buildContainer(com.huawei.flexiblelayout.FLContext fLayoutContext, FlowListData data) {
      // Runs before bindChild and sets up the context, service registry, optional FlowViewCreator,
      // child layout, container and loader that bindChild depends on.
      flowContext = fLayoutContext;
      context = fLayoutContext.getContext();
      serviceManager = com.huawei.flexiblelayout.ServiceRegistry.getInstance(context);
      adapterProvider = serviceManager.getService(FlowViewCreator.class);
      createChildLayout(fLayoutContext);
      createContainer(this.context);
      dataLoader = new FlowListLoader(flowContext, layout, new LoaderListener(this));
      return container;
   }

   @Override
   protected int getLayoutWidth(FLayout fLayout) {
      return ViewGroup.LayoutParams.MATCH_PARENT;
   }

   @Override
   protected int getLayoutHeight(FLayout fLayout) {
      // A horizontal list wraps its height so the row is only as tall as its content, while a
      // vertical list fills its parent.
      if (fLayout.getScrollDirection() == FLayoutHost.Orientation.VERTICAL) {
         return ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
         return ViewGroup.LayoutParams.WRAP_CONTENT;
      }
   }

   private void createContainer(Context context) {
      container = new FrameLayout(context);
      container.setVisibility(View.VISIBLE);
      container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
   }

   private void createChildLayout(com.huawei.flexiblelayout.FLContext fLayoutContext) {
      // The child layout reuses the parent layout's delegate.
      layout = fLayoutContext.getFLayout().createChildFLayout();
      layout.registerLayoutDelegate(fLayoutContext.getFLayout().getLayoutDelegate());
   }

   private void initRecyclerView(com.huawei.flexiblelayout.FLContext fLayoutContext, FLayout fLayout, FlowListData flowListData) {
      // The RecyclerView is built once per bind environment; bindEnvironment sets it to null to
      // force a rebuild.
      if (recyclerView == null) {
         // A registered creator may supply its own RecyclerView
         if (adapterProvider != null) {
            recyclerView = adapterProvider.createRecyclerView(fLayoutContext, this);
         }

         // Default case
         if (recyclerView == null) {
            recyclerView = new RecyclerView(fLayoutContext.getContext());
            recyclerView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
         }

         // The helper captures the lazy-render service at construction; if none was registered,
         // its enable and disable calls do nothing.
         LazyRenderHelper lazyRenderHelper = new LazyRenderHelper(context, layout);
         recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
               super.onScrollStateChanged(recyclerView, newState);
               FlowListData data = FlowList.this.data;
               // Reads the current data on each event because data can change across binds. Lazy
               // rendering is marked as scrolling while the list moves, and pending renders are
               // flushed once it goes idle.
               if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                  if (data != null && FlowList.this.data.lazyRender()) {
                     lazyRenderHelper.disableLazyRender();
                  }
               } else {
                  if (data != null && FlowList.this.data.lazyRender()) {
                     lazyRenderHelper.enableLazyRender();
                  }
               }
            }
         });

         // Added before initStateViews adds the stateful cell, so in the FrameLayout the stateful
         // cell is drawn above the list.
         container.addView(recyclerView);

         FlowListBinder binding = new FlowListBinder(recyclerView, new AdapterFactory(flowContext, this));
         // How far ahead of the end load-more fires comes from the data's loadmoreAdvance, which
         // defaults to 3.
         binding.setLoadMoreAdvance(flowListData.getLoadMoreAdvance());
         layout.bind(binding);
      }

      // A layout manager is set only if the creator did not supply one. RTL direction is applied
      // only together with this default manager.
      if (recyclerView.getLayoutManager() == null) {
         recyclerView.setLayoutManager(new FLLinearLayoutManager(fLayoutContext.getContext()));
         if (isRtl()) {
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
         }
      }

      // A new helper is made on every bind; bindScrollListener compares against it so a changed
      // helper gets a new ScrollPositionSaver.
      scrollHelper = new ListPositionHelper(recyclerView);
      applyLayoutParams(flowListData);
      if (adapterProvider != null) {
         adapterProvider.onViewAttached(fLayoutContext, fLayout, recyclerView);
      }
   }

   /**
    * Builds the list's adapter: the creator's adapter if one is registered and returns one,
    * otherwise an FLAdapter over the given source. It logs and returns null when the list, its
    * data or its layout is missing.
    */
   private static class AdapterFactory implements com.huawei.flexiblelayout.adapter.AdapterFactory {
      private com.huawei.flexiblelayout.FLContext bindingContext;
      private WeakReference<FlowList> flowListRef;

      private AdapterFactory(com.huawei.flexiblelayout.FLContext bindingContext, FlowList flowList) {
         flowListRef = new WeakReference<>(flowList);
         this.bindingContext = bindingContext;
      }

      @Override
      public RecyclerView.Adapter create(@NonNull Context context
          , @NonNull com.huawei.flexiblelayout.data.DataSource2 dataSource) {
         String errorTag = "FlowList";
         FlowList outer = flowListRef.get();
         String errorMsg;
         if (outer == null) {
            errorMsg = "flowList == null";
         } else {
            FlowListData nodeData = outer.data;
            if (nodeData == null) {
               errorMsg = "nodeData == null";
            } else if (outer.layout != null) {
               FLAdapter adapter;
               // A registered creator may supply its own adapter
               if (outer.adapterProvider != null) {
                  adapter = outer.adapterProvider.createAdapter(bindingContext, outer.layout, nodeData);
               } else {
                  adapter = null;
               }

               // Default case
               if (adapter == null) {
                  adapter = new FLAdapter(dataSource);
               }
               return adapter;
            } else {
               errorMsg = "fLayout == null";
            }
         }
         Logger4.error(errorTag, errorMsg);
         return null;
      }
   }

   private void applyLayoutParams(FlowListData data) {
      // Orientation comes from the data's orientation string, while the height comes from the
      // child layout's scroll direction; width is always MATCH_PARENT.
      scrollHelper.setOrientation(data.isVertical() ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
      ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
      if (layoutParams != null) {
         layoutParams.width = getLayoutWidth(layout);
         layoutParams.height = getLayoutHeight(layout);
      } else {
         layoutParams = new ViewGroup.LayoutParams(getLayoutWidth(layout), getLayoutHeight(layout));
      }
      recyclerView.setLayoutParams(layoutParams);
   }

   private void initStateViews() {
      if (loadMoreView == null) {
         // Looks up a sibling cell with id "loadmore". If one is found, a load-more service is
         // registered for the child layout only, and its listener calls back into this list. The
         // lookup runs once per environment because bindEnvironment resets the field.
         loadMoreView = new CellFinder(this).find("../*[@id='loadmore']");
         if (loadMoreView != null) {
            serviceManager.registerServiceFor(com.huawei.flexiblelayout.services.loadmore.LoadMoreService.class, new LoadMoreServiceImpl(), layout);
            serviceManager
                .getServiceFor(com.huawei.flexiblelayout.services.loadmore.LoadMoreService.class, layout)
                .registerLoadMoreListener(new LoadMoreListener(this));
         }
      }

      if (statefulView == null) {
         statefulView = new CellFinder(this).find("../*[@id='stateful']");
         // The stateful cell's root view is moved into the container. StatefulHelper exists only
         // when that root exists, so a null statefulHelper means every state callback is skipped.
         if (statefulView != null && statefulView.getRootView() != null) {
            container.addView(statefulView.getRootView());
            statefulHelper = new StatefulHelper(this);
         }
      }
   }

   private void bindScrollListener(FlowListData data) {
      // The saver is replaced when the data or position helper changed, so positions are always
      // written to the current data. The old one is removed first, leaving a single saver on the
      // RecyclerView.
      if (scrollListener == null || scrollListener.getData2() != data
          || scrollListener.positionHelper != scrollHelper) {
         removeScrollListener(scrollListener);

         scrollListener = new ScrollPositionSaver(data, scrollHelper);
         recyclerView.addOnScrollListener(scrollListener);
      }
   }

   private Task<Void> requestData() {
      // Relies on pageIndex already pointing at the next page after each applied load, so
      // load-more and retry both fetch the right page.
      return requestPage(dataId, supportPreload, pageIndex);
   }

   private Task<Void> requestPage(String dataId, boolean supportPreload, int pageNumber) {
      // An empty dataId fails at once with code 4 without touching the loader, and load-more
      // callers receive that failure through the task.
      if (TextUtils.isEmpty(dataId)) {
         String errMsg = "request error, dataId is empty";
         Logger4.warn("FlowList", errMsg);
         return Tasks.fromException(new FLPageException(4, errMsg));
      }
      return dataLoader.loadPage(dataId, pageNumber, supportPreload);
   }

   private void resetData(com.huawei.flexiblelayout.data.DataSource2 dataSource) {
      // Assumes an earlier bind left dataSource set. The data fields are reset before bindChild
      // because bindChild reads them; with cacheData false, a non-empty new source gets a
      // load-more group and page 2 as the next page.
      this.dataSource.clear();
      layout.unbind();
      if (dataLoader != null) {
         dataLoader.clearCache();
      }
      this.pageIndex = DEFAULT_PAGE_NUMBER;
      data.setError(null);
      data.setDataSource(dataSource);
      data.setScrollPosition(0);
      data.setPageNumber(pageIndex);
      data.setCacheData(false);
      bindChild(flowContext, dataGroup, data);
   }

   private void resetAndLoad(FlowListData data) {
      setPageIndex(DEFAULT_PAGE_NUMBER);
      // The new empty source is shared with both the layout and the data before the request, so
      // onDataApplied applies the first page into it. The returned task is ignored; progress
      // arrives through LoaderListener.
      dataSource = new com.huawei.flexiblelayout.data.DataSource2();
      layout.setDataSource(dataSource);
      data.setDataSource(dataSource);
      requestPage(dataId, supportPreload, pageIndex);
   }

   private void removeScrollListener(RecyclerView.OnScrollListener listener) {
      if (listener != null) {
         recyclerView.removeOnScrollListener(listener);
      }
   }

   private void registerLazyRender(FlowListData flowListData) {
      if (flowListData.lazyRender()) {
         // Any existing registration is removed and a fresh service is registered, both only when
         // the data enables lazy rendering.
         serviceManager.unregisterServiceFor(LazyRenderService.class, layout);
      }
      if (flowListData.lazyRender()) {
         LazyRenderServiceImpl renderComponent = new LazyRenderServiceImpl();
         serviceManager.registerServiceFor(LazyRenderService.class, renderComponent, layout);
      }
   }

   private static boolean isRtl() {
      return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
   }

   private void setContainerVisibility(int visibility) {
      // Only the RecyclerView is hidden or shown, not the container, so the stateful cell in the
      // same container stays visible.
      ViewGroup view = recyclerView;
      if (view != null) {
         view.setVisibility(visibility);
      }
   }

   private static boolean isFirstPage(int pageNumber) {
      // Only page 1 drives the state UI, so loading or failing later pages leaves the visible list
      // as it is.
      return pageNumber == DEFAULT_PAGE_NUMBER;
   }

   private boolean hasMore() {
      return hasMoreState == 1;
   }

   private void setPageIndex(int pageIndex) {
      this.pageIndex = pageIndex;
      data.setPageNumber(pageIndex);
   }

   private void updateHasMore(int hasMore) {
      this.hasMoreState = hasMore;
      data.setHasMore(hasMore);
   }

   /**
    * Switches the lazy-render service's scrolling flag as scroll state changes, and flushes
    * pending renders when scrolling stops.
    */
   private static class LazyRenderHelper {
      private LazyRenderService lazyRenderController;
      private LazyRenderService.RenderState renderToken;

      public LazyRenderHelper(Context context, FLayout layout) {
         lazyRenderController = com.huawei.flexiblelayout.ServiceRegistry.getInstance(context).getServiceFor(LazyRenderService.class, layout);
         if (lazyRenderController != null) {
            renderToken = lazyRenderController.getRenderState();
         }
      }

      public void enableLazyRender() {
         if (lazyRenderController == null) {
             return;
         }
         renderToken.setScrolling(true);
      }

      public void disableLazyRender() {
         if (lazyRenderController == null) {
             return;
         }
         renderToken.setScrolling(false);
         lazyRenderController.renderPending();
      }
   }

   /**
    * Retry hook for the stateful cell: it requests the current page with the list's current
    * settings.
    */
   private static class RefreshListener implements StatefulController.OnRefreshListener {
      private final WeakReference<FlowList> flowListRef;

      public RefreshListener(FlowList flowList) {
         flowListRef = new WeakReference<>(flowList);
      }

      @Override
      public void onRefresh() {
         FlowList outer = flowListRef.get();
         if (outer != null) {
            outer.requestData();
         }
      }
   }

   private static class LoadMoreListener implements com.huawei.flexiblelayout.services.loadmore.LoadMoreListener {
      private final WeakReference<FlowList> flowListRef;

      public LoadMoreListener(FlowList flowList) {
         flowListRef = new WeakReference<>(flowList);
      }

      @Override
      public void onLoad(FLayout cardLayout, JsonObj data
          , FLNodeData nodeData, com.huawei.flexiblelayout.services.loadmore.LoadedCallback callback) {
         FlowList outer = flowListRef.get();
         if (outer == null) {
            return;
         }
         // With no more pages, the callback fails with code 8 and no request is sent.
         if (!outer.hasMore()) {
            callback.fail(new FLPageException(8, "load more: not has more"));
            return;
         }
         Task<Void> task = outer.requestData();
         if (task != null) {
            // The load-more callback is resolved by the request task's outcome.
            task.addOnSuccessListener(unused -> notifySuccess(callback, unused))
                .addOnFailureListener(exception -> notifyFailure(callback, exception));
         }
      }

      private static void notifySuccess(com.huawei.flexiblelayout.services.loadmore.LoadedCallback callback, Void unused) {
         callback.success();
      }

      private static void notifyFailure(com.huawei.flexiblelayout.services.loadmore.LoadedCallback callback, Exception exception) {
         callback.fail(exception);
      }
   }

   /**
    * Records where the list stopped, each time scrolling goes idle, into the data so
    * restorePosition can return there after a rebind.
    */
   private static class ScrollPositionSaver extends RecyclerView.OnScrollListener {
      private final FlowListData data;
      private final ListPositionHelper positionHelper;

      private ScrollPositionSaver(FlowListData data, ListPositionHelper positionHelper) {
         this.data = data;
         this.positionHelper = positionHelper;
      }

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
         if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            savePosition(data);
         }
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      }

      private void savePosition(FlowListData data) {
         if (positionHelper == null) {
            Logger4.warn("FlowList", "savePosition, recyclerview created by developers sets a non LayoutManager");
            return;
         }
         int first = positionHelper.findFirstVisibleItemPosition();
         int last = positionHelper.findLastVisibleItemPosition();
         // Keep the last item when the list is scrolled to its end
         if (positionHelper.getItemCount() > 0 && last == positionHelper.getItemCount() - 1) {
            data.setScrollPosition(last);
         } else {
            data.setScrollPosition(first);
         }
         // The saved offset is zeroed, so restorePosition scrolls to the start of the saved item.
         data.setSavedPosition(0);
      }

      public FlowListData getData2() {
         return data;
      }
   }

   private void reportExposure(String dataId, int pageNumber) {
      // Prefetches the page after the current one only when preload is enabled and more pages
      // exist.
      if (supportPreload && hasMore()) {
         dataLoader.prefetchPage(dataId, pageNumber);
      }
   }

   private void addLoadMoreGroup(com.huawei.flexiblelayout.data.DataSource2 dataSource) {
      if (loadMoreView != null) {
         // Load-more data that is already an FLNodeData is used as is. Other card data is wrapped in a new
         // node that carries a LoadMoreTaskHandler.
         com.huawei.flexiblelayout.data.FLCardDataGroup group = com.huawei.flexiblelayout.data.FLCardDataGroup.create().build();
         Object data = loadMoreView.getData();
         FLNodeData nodeData = null;
         if (data instanceof FLNodeData) {
            nodeData = (FLNodeData) data;
         } else if (data instanceof com.huawei.flexiblelayout.data.CardData) {
            nodeData = NodeDataFactory.getInstance().createNodeData();
            nodeData.setTaskHandler(new LoadMoreTaskHandler(new JSONObject()));
            nodeData.addChild((com.huawei.flexiblelayout.data.CardData) data);
         }
         // The group holds only the load-more node and is added after the page's groups, so it
         // stays last in the source.
         group.addData(nodeData);
         dataSource.addGroup(group);
      }
   }

   private void onDataApplied(FLDataStream stream, LayoutDataResponse headDataGroup, int pageIndex) {
      // The first page's arrival switches to content before it is applied.
      if (isFirstPage(pageIndex) && statefulHelper != null) {
         statefulHelper.showContent();
      }
      // A destroyed layout stops the apply before the data source is touched.
      if (layout.isDestroyed()) {
         Logger4.warn("FlowList", "flowlist apply error, layout is destroyed");
         return;
      }
      // Creates a source lazily if none exists and shares it with both the data and the layout.
      if (dataSource == null) {
         dataSource = new com.huawei.flexiblelayout.data.DataSource2();
         data.setDataSource(dataSource);
         layout.setDataSource(dataSource);
      }
      stream.apply(dataSource);
      // The head group's layout type becomes the new has-more value. Example: after page 1 with
      // value 1, the next page is 2; with 0 the index stays at 1 and LoadMoreListener rejects
      // further loads.
      updateHasMore(headDataGroup.getLayoutType());
      setPageIndex(hasMore() ? pageIndex + 1 : pageIndex);
      addLoadMoreGroup(dataSource);
      data.setCacheData(true);
   }

   private void onLoadCancel(int pageIndex) {
      // Reached from LoaderListener.onPageStart and shows the loading state for page 1.
      if (isFirstPage(pageIndex) && statefulHelper != null) {
         statefulHelper.showLoading();
      }
   }

   private void onLoadingStart(int pageIndex) {
      // Reached from LoaderListener.onPageEmpty and shows the empty state for page 1.
      if (isFirstPage(pageIndex) && statefulHelper != null) {
         statefulHelper.showEmpty();
      }
   }

   private void onLoadFailed(FLPageException exception, int pageIndex) {
      // The error is also stored in the data by showError, so a later bind with an empty source
      // shows it again.
      if (isFirstPage(pageIndex) && statefulHelper != null) {
         statefulHelper.showError(exception);
      }
   }

   private void onLoadingComplete(int pageIndex) {
      // Reached from LoaderListener.onPageCancelled; shows the success state for page 1 and hides
      // the list.
      if (isFirstPage(pageIndex) && statefulHelper != null) {
         statefulHelper.showSuccess();
      }
   }

   private void restorePosition(FlowListData data) {
      if (data != null) {
         scrollHelper.scrollToPosition(data.getScrollPosition(), data.getSavedPosition());
      }
   }

   /**
    * Forwards loader callbacks to the list's handlers by the pairing shown below, and does nothing
    * once the list has been collected.
    */
   private static class LoaderListener implements FlowListLoader.PageCallback {
      private final WeakReference<FlowList> flowListRef;

      public LoaderListener(FlowList flowList) {
         this.flowListRef = new WeakReference<>(flowList);
      }

      @Override
      public void onPageStart(int pageNumber) {
         FlowList outer = flowListRef.get();
         if (outer != null) {
            outer.onLoadCancel(pageNumber);
         }
      }

      @Override
      public void onPageCancelled(int pageNumber) {
         FlowList outer = flowListRef.get();
         if (outer != null) {
            outer.onLoadingComplete(pageNumber);
         }
      }

      @Override
      public void onPageEmpty(int pageNumber) {
         FlowList outer = flowListRef.get();
         if (outer != null) {
            outer.onLoadingStart(pageNumber);
         }
      }

      @Override
      public void onPageError(FLPageException exception, int pageNumber) {
         FlowList outer = flowListRef.get();
         if (outer != null) {
            outer.onLoadFailed(exception, pageNumber);
         }
      }

      @Override
      public void onDataLoaded(FLDataStream stream, LayoutDataResponse headDataGroup, int pageNumber) {
         FlowList outer = flowListRef.get();
         if (outer != null) {
            outer.onDataApplied(stream, headDataGroup, pageNumber);
         }
      }
   }

   /**
    * Each show method registers an on-ready callback on the stateful cell that passes the matching
    * state to StatefulController. It also sets the list's visibility: INVISIBLE for loading,
    * error, empty and success, and VISIBLE for content.
    */
   private static class StatefulHelper {
      private final WeakReference<FlowList> flowListRef;
      private final StatefulController refreshController;
      private final FLCell statefulView;

      public StatefulHelper(@NonNull FlowList flowList) {
         flowListRef = new WeakReference<>(flowList);
         refreshController = new StatefulController(new RefreshListener(flowList));
         statefulView = flowList.statefulView;
      }

      private void showLoading() {
         FlowList outer = flowListRef.get();
         if (outer != null && statefulView != null) {
            statefulView.addOnReadyListener(this::onLoadingReady);
            outer.setContainerVisibility(View.INVISIBLE);
         }
      }

      private void onLoadingReady(FLCell dataHolder) {
         refreshController.showLoading(statefulView);
      }

      private void showError(@NonNull FLPageException exception) {
         FlowList outer = flowListRef.get();
         if (outer != null && statefulView != null) {
            statefulView.addOnReadyListener((dataHolder) -> onErrorReady(exception, dataHolder));
            outer.setContainerVisibility(View.INVISIBLE);
            // Keeping the error on the data lets bindChild show it again when it rebinds with an
            // empty source.
            outer.data.setError(exception);
         }
      }

      private void onErrorReady(FLPageException exception, FLCell dataHolder) {
         refreshController.showError(statefulView, exception.getErrorCode(), exception.getResponseCode());
      }

      private void showEmpty() {
         FlowList outer = flowListRef.get();
         if (outer != null && statefulView != null) {
            statefulView.addOnReadyListener(this::onEmptyReady);
            outer.setContainerVisibility(View.INVISIBLE);
         }
      }

      private void onEmptyReady(FLCell dataHolder) {
         refreshController.showEmpty(statefulView);
      }

      private void showSuccess() {
         FlowList outer = flowListRef.get();
         if (outer != null && statefulView != null) {
            statefulView.addOnReadyListener(this::onSuccessReady);
            outer.setContainerVisibility(View.INVISIBLE);
         }
      }

      private void onSuccessReady(FLCell dataHolder) {
         refreshController.showSuccess(statefulView);
      }

      private void showContent() {
         FlowList outer = flowListRef.get();
         if (outer != null && statefulView != null) {
            statefulView.addOnReadyListener(this::onContentReady);
            outer.setContainerVisibility(View.VISIBLE);
            // Clears any stored error so a later bind does not show it again.
            outer.data.setError(null);
         }
      }

      private void onContentReady(FLCell dataHolder) {
         refreshController.showContent(statefulView);
      }
   }
}
