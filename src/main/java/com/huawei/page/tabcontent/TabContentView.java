/*
 * A flexible-layout node that pages through its children with a pager. The pager is either
 * supplied by a TabContentViewProvider service or is a default ViewPager2. buildContainer sets up
 * the provider, a child FLayout that shares the parent's layout delegate, the pager and a binder.
 * bindChild then configures the pager from TabContentData, builds or reuses the data source, binds
 * the child layout and selects the default item. Page events from the pager are forwarded to a
 * TabContentEvents channel looked up by interaction type, and ScrollSync lets this pager follow
 * scrolls published on that channel.
 */
package com.huawei.page.tabcontent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.adapter.AdapterFactory;
import com.huawei.flexiblelayout.adapter.CardVisitor;
import com.huawei.flexiblelayout.adapter.FLAdapter;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.NodeDataFactory;
import com.huawei.flexiblelayout.services.exposure.impl.FLayoutContainer;
import com.tortetia.litegames.DefaultTabContentPager;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.FlexNodeView;
import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.TabContentEvents;
import com.tortetia.litegames.TabContentEventsRegistry;
import com.tortetia.litegames.TabContentLayoutBinder;
import com.tortetia.litegames.TabContentPager;
import com.tortetia.litegames.TabContentViewProvider;
import com.huawei.flexiblelayout.json.Jsons;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TabContentView extends FlexNodeView<TabContentData> implements FLayoutContainer {
    private TabContentLayoutBinder binder;
    private FLayout childFLayout;
    /**
     * Registry for this context; it is used only to look up the provider in buildContainer.
     */
    private ServiceRegistry layoutEngine;
    private com.huawei.flexiblelayout.FLContext parentContext;
    private TabContentPager pager;
    /**
     * Channel for the current interaction type, or null when none is registered. It is set in
     * bindChild and read by the pager's page-change listener.
     */
    private TabContentEvents scrollListener;
    private TabContentViewProvider viewFactory;
    /**
     * When non-empty, this replaces the data's interaction type in bindChild, so it takes effect
     * only if set before binding.
     */
    private String interactionType;

    /**
     * Makes this pager follow events from the shared channel. Scroll offsets pass straight
     * through, while the selected position is applied only once scrolling goes idle, so only the
     * last selection before the scroll settles moves the pager.
     */
    private static class ScrollSync implements TabContentEvents.Listener {

        private final TabContentPager pager;

        private final boolean smoothScroll;

        private int selectedPosition;

        public ScrollSync(@NonNull TabContentPager pager, boolean smoothScroll) {
            this.pager = pager;
            this.smoothScroll = smoothScroll;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            pager.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
        }

        @Override
        public void onScrollStateChanged(int state) {
            // Example: selections 2 then 3 during one drag leave selectedPosition at 3, and the
            // idle state moves this pager to 3 with the configured smoothness.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                pager.setCurrentItem(selectedPosition, smoothScroll);
            }
        }
    }

    /**
     * Adapter factory given to the binder. The weak reference lets the view be collected; once it
     * is, create returns null.
     */
    private static class TabViewFactory implements AdapterFactory {
        private WeakReference<TabContentView> viewRef;

        public TabViewFactory(TabContentView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public RecyclerView.Adapter create(@NonNull Context context, @NonNull DataSource2 dataSource) {
            TabContentView view = viewRef.get();
            if (view == null) {
                return null;
            }
            RecyclerView.Adapter listener = null;
            // An adapter from the provider takes precedence. A plain FLAdapter over the pages is the
            // fallback when there is no provider or it returns null.
            if (view.viewFactory != null) {
                listener = view.viewFactory.createAdapter(view.parentContext, view.childFLayout,
                        view.getData());
            }
            if (listener == null) {
                listener = new FLAdapter(dataSource);
            }
            return listener;
        }
    }

    /**
     * Groups the children into a DataSource2. A child that already belongs to a group keeps that
     * group's id and data; any other child uses its own hashCode as the id and an empty JSON
     * object as data. A group is created only once per id, and each child that is not an
     * FLNodeData is wrapped in a new node, so every page added is a node.
     */
    @NonNull
    private DataSource2 buildDataSource(TabContentData data) {
        DataSource2 dataSource = new DataSource2();
        for (int i = 0; i < data.getSize(); ++i) {
            CardData nodeData = data.getChild(i);
            FLCardDataGroup group = DataSource2.findDataGroup(nodeData);
            int groupId = nodeData.hashCode();
            Object extraData = Jsons.getJsonObj(new JSONObject());
            if (group != null) {
                groupId = group.getId();
                extraData = group.getData();
            }
            // Looking the group up first puts children of the same group into one group in their
            // original order; for example, two children with group id 7 both land in group 7.
            FLCardDataGroup dataGroup = dataSource.getDataGroupById(groupId);
            if (dataGroup == null) {
                dataGroup = FLCardDataGroup.create().id(groupId).data(extraData).build();

                dataSource.addGroup(dataGroup);
            }
            if (nodeData instanceof FLNodeData) {
                dataGroup.addData((FLNodeData) nodeData);
            } else {
                FLNodeData holderData = NodeDataFactory.getInstance().createNodeData();
                holderData.addChild(nodeData);
                dataGroup.addData(holderData);
            }
        }
        return dataSource;
    }

    /**
     * Uses the provider's pager when it supplies one, and a default ViewPager2 wrapper otherwise.
     * Its container becomes this node's root view. Its page events are relayed to whatever channel
     * scrollListener holds when each event arrives, so a later bindChild can switch channels
     * without adding another listener.
     */
    private TabContentPager createPager(com.huawei.flexiblelayout.FLContext context) {
        TabContentPager pager = null;

        if (viewFactory != null) {
            pager = viewFactory.createPager(context);
        }
        if (pager == null) {
            // create default ViewPager2
            pager = new DefaultTabContentPager(new ViewPager2(context.getContext()));
        }
        setRootView(pager.getContainer());
        pager.addPageChangeListener(new TabContentPager.PageChangeListener() {
            @Override
            public void onPageScrolledStateful(int position, float positionOffset, int positionOffsetPixels) {
                if (scrollListener != null) {
                    scrollListener.dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (scrollListener != null) {
                    scrollListener.dispatchPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (scrollListener != null) {
                    scrollListener.dispatchScrollState(state);
                }
            }
        });
        return pager;
    }

    private FLayout createChildFLayout2(com.huawei.flexiblelayout.FLContext context) {
        childFLayout = context.getFLayout().createChildFLayout();
        childFLayout.registerLayoutDelegate(context.getFLayout().getLayoutDelegate());
        return childFLayout;
    }

    @Override
    public BoundFLayout getBoundFLayout() {
        return FLayoutContainer.boundNow(this);
    }

    @Override
    @NonNull
    public FLayout getFLayout() {
        return childFLayout;
    }

    @Override
    public String getType() {
        return "tabcontent";
    }

    @Override
    protected View buildChildView(com.huawei.flexiblelayout.FLContext context, TabContentData data, ViewGroup parent) {
        return null;
    }

    @Override
    protected ViewGroup buildContainer(com.huawei.flexiblelayout.FLContext context, TabContentData data) {
        this.parentContext = context;
        layoutEngine = ServiceRegistry.getInstance(context.getContext());
        viewFactory = layoutEngine.getService(TabContentViewProvider.class);
        childFLayout = createChildFLayout2(context);
        pager = createPager(context);
        binder = new TabContentLayoutBinder(pager, new TabViewFactory(this));
        return pager.getContainer();
    }

    @Override
    public void bindChild(com.huawei.flexiblelayout.FLContext context, FLCardDataGroup dataGroup, TabContentData nodeData) {
        if (nodeData == null) {
            Logger4.error("TabContent",
                    "setData failed, nodeData is null");
            return;
        }
        if (!TextUtils.isEmpty(interactionType)) {
            nodeData.setInteractionType(interactionType);
        }
        // Looked up on every bind. A null result leaves page events unforwarded and subscribes no
        // ScrollSync.
        scrollListener = TabContentEventsRegistry.get(nodeData.getInteractionType());
        if (scrollListener != null) {
            scrollListener.subscribe(this, new ScrollSync(pager, nodeData.isSmoothScroll()));
        }
        pager.setOrientation(nodeData.getOrientation());
        pager.setOffscreenPageLimit(nodeData.getOffscreenPageLimit());
        pager.setScrollable(nodeData.isSupportLoop());
        // 数据适配
        DataSource2 dataSource = nodeData.getDataSource();
        // The data source is built once per data object and cached on it, so rebinding the same
        // data reuses its groups.
        if (dataSource == null) {
            dataSource = buildDataSource(nodeData);
            nodeData.setDataSource(dataSource);
        }
        childFLayout.setDataSource(dataSource);
        childFLayout.bind(binder);
        // Runs last, after the pages are bound, and jumps without animation.
        pager.setCurrentItem(nodeData.getDefaultItem(), false);
    }

    public void setInteractionType(String type) {
        interactionType = type;
    }

    @Override
    public void setVisibility(int visibility) {
        if (getRootView() != null) {
            if (getData() == null || !getData().isVisible()) {
                visibility = View.GONE;
            }
            getRootView().setVisibility(visibility);
        }
    }

    @Override
    public void bindEnvironment(com.huawei.flexiblelayout.FLContext context) {
        super.bindEnvironment(context);
        childFLayout.setDataSource(null);
        childFLayout.unbind();
        if (scrollListener != null) {
            scrollListener.unsubscribe();
        }
    }

    @Override
    public boolean visit(@NonNull CardVisitor visitor) {
        if (!visitor.visitCard(this)) {
            return false;
        }
        return true;
    }
}
