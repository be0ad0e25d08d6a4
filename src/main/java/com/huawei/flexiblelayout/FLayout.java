package com.huawei.flexiblelayout;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.flexiblelayout.adapter.AdapterFactory;
import com.huawei.flexiblelayout.adapter.FLLinearLayoutManager;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.changed.FLAddedDataRequest;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;
import com.huawei.flexiblelayout.data.changed.FLModifyDataRequest;
import com.huawei.flexiblelayout.data.changed.FLRemovedDataRequest;
import com.huawei.flexiblelayout.services.ServiceToken;
import com.huawei.flexiblelayout.services.ServiceTokenProvider;
import com.tortetia.litegames.FLayoutHost;

/**
 * A layout shows the cards of one data source in one host view. The data source tells the layout
 * what changed, and the layout passes it on to the host, which updates its views.
 */
public class FLayout implements ServiceTokenProvider {

    private final ServiceRegistry engine;

    private final ServiceToken serviceToken;

    private FLayoutHost host;

    private DataSource2 dataSource;

    private LayoutDelegate layoutDelegate;

    private boolean destroyed = false;

    public FLayout(@NonNull ServiceRegistry engine) {
        this(engine, null);
    }

    private FLayout(@NonNull ServiceRegistry engine, @Nullable FLayout parent) {
        this.engine = engine;
        // A child layout's scope lies inside its parent's, so scoped services are looked up in the
        // child first and then outwards.
        serviceToken = new ServiceToken(Integer.toHexString(System.identityHashCode(this)),
                parent != null ? parent.getServiceToken() : null);
    }

    /**
     * A host that shows the layout in a RecyclerView, through an adapter the factory makes for
     * the data source. A view without a layout manager gets a vertical linear one.
     */
    public static FLayoutHost recyclerView(@NonNull RecyclerView view, @NonNull AdapterFactory factory) {
        return new RecyclerViewHost(view, factory);
    }

    /**
     * A layout for a card that holds a list of its own, in this layout's service scope.
     */
    public FLayout createChildFLayout() {
        return new FLayout(engine, this);
    }

    public ServiceRegistry getEngine() {
        return engine;
    }

    @Override
    public ServiceToken getServiceToken() {
        return serviceToken;
    }

    /**
     * Shows the layout in the host. A host that showed the layout before is let go first.
     */
    public void bind(@NonNull FLayoutHost newHost) {
        if (host != null) {
            host.detachLayout();
        }
        host = newHost;
        host.attachLayout(this);
    }

    public void unbind() {
        if (host != null) {
            host.detachLayout();
            host = null;
        }
    }

    @Nullable
    public FLayoutHost getLayoutView() {
        return host;
    }

    @Nullable
    public View getView() {
        return host != null ? host.getView() : null;
    }

    /**
     * Vertical while no host is bound.
     */
    public FLayoutHost.Orientation getScrollDirection() {
        return host != null ? host.getOrientation() : FLayoutHost.Orientation.VERTICAL;
    }

    @Nullable
    public DataSource2 getDataSource() {
        return dataSource;
    }

    /**
     * The old source is let go and the new one taken before the host is told, so the host builds
     * its views over the new source in one pass. Changes reported while switching are dropped.
     */
    public void setDataSource(@Nullable DataSource2 newSource) {
        DataSource2 oldSource = dataSource;
        if (oldSource == newSource) {
            return;
        }
        dataSource = null;
        if (oldSource != null) {
            oldSource.setFLayout(null);
        }
        if (newSource != null) {
            newSource.setFLayout(this);
        }
        dataSource = newSource;
        if (host != null) {
            host.attachLayout(this);
        }
    }

    /**
     * Called by the data source's groups. Nothing happens without a host or a source.
     */
    public void requestDataChanged(@NonNull FLDataChangedRequest request) {
        if (host != null && dataSource != null) {
            host.requestDataChanged(request);
        }
    }

    public void registerLayoutDelegate(@Nullable LayoutDelegate delegate) {
        layoutDelegate = delegate;
    }

    @Nullable
    public LayoutDelegate getLayoutDelegate() {
        return layoutDelegate;
    }

    /**
     * Cards that size themselves by the screen are measured again with the new configuration.
     */
    public void resize(@NonNull Configuration configuration) {
        engine.getCardSpecHelper().onConfigurationUpdated(configuration);
    }

    /**
     * The layout destroys itself when the owner is destroyed.
     */
    public void enableAutoManage(@Nullable LifecycleOwner owner) {
        if (owner == null) {
            return;
        }
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    destroy();
                }
            }
        });
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    private void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        unbind();
        setDataSource(null);
    }

    /**
     * Told about each card as it is bound, before the card shows its data.
     */
    public interface LayoutDelegate {
        void onCardBind(@NonNull FLContext context, @NonNull FLCell<?> cell, CardData data);
    }

    /**
     * Shows the positions of the data source as the items of a RecyclerView.
     */
    private static class RecyclerViewHost implements FLayoutHost {

        private final RecyclerView view;

        private final AdapterFactory factory;

        private FLayout layout;

        private RecyclerView.Adapter adapter;

        RecyclerViewHost(RecyclerView view, AdapterFactory factory) {
            this.view = view;
            this.factory = factory;
            if (view.getLayoutManager() == null) {
                view.setLayoutManager(new FLLinearLayoutManager(view.getContext()));
            }
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public Orientation getOrientation() {
            RecyclerView.LayoutManager manager = view.getLayoutManager();
            int orientation = RecyclerView.VERTICAL;
            if (manager instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) manager).getOrientation();
            } else if (manager instanceof StaggeredGridLayoutManager) {
                orientation = ((StaggeredGridLayoutManager) manager).getOrientation();
            }
            return orientation == RecyclerView.HORIZONTAL ? Orientation.HORIZONTAL : Orientation.VERTICAL;
        }

        /**
         * A new adapter is made for each data source; without a source the view shows nothing.
         */
        @Override
        public void attachLayout(FLayout newLayout) {
            layout = newLayout;
            DataSource2 source = newLayout != null ? newLayout.getDataSource() : null;
            adapter = source != null ? factory.create(view.getContext(), source) : null;
            view.setAdapter(adapter);
        }

        @Override
        public void detachLayout() {
            layout = null;
            adapter = null;
            view.setAdapter(null);
        }

        /**
         * Group positions become adapter positions by adding the place of the group in the source.
         */
        @Override
        public void requestDataChanged(FLDataChangedRequest request) {
            if (adapter == null || layout == null || layout.getDataSource() == null) {
                return;
            }
            int start = layout.getDataSource().getGroupPosition(request.getGroup());
            if (start < 0) {
                adapter.notifyDataSetChanged();
                return;
            }
            start += request.getPosition();
            int count = request.getAffectedCount();
            if (request instanceof FLAddedDataRequest) {
                adapter.notifyItemRangeInserted(start, count);
            } else if (request instanceof FLRemovedDataRequest) {
                adapter.notifyItemRangeRemoved(start, count);
            } else if (request instanceof FLModifyDataRequest) {
                adapter.notifyItemRangeChanged(start, count);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
