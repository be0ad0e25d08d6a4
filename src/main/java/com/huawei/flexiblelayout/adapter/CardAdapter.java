/*
 * Feeds card data to a RecyclerView. Each position's cursor is read from the data source, and the
 * reuse identifier of its current node is mapped to a view type. That type later picks the
 * resolver that builds the holder. getItemViewType must run for a type before onCreateViewHolder
 * asks for it, because it records the cursor used as the build template. Attach and detach events
 * are passed on to registered listeners.
 */
package com.huawei.flexiblelayout.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLCardDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CardAdapter extends RecyclerView.Adapter<ViewHolder> implements ViewHolderAttachStateOwner {
    /**
     * Shared by every adapter instance, so one reuse identifier yields the same view type across
     * adapters. Types start at 1 because the counter is incremented before use.
     */
    private static Map<String,Integer> id2Type = new HashMap<>();
    private static AtomicInteger mTypeId = new AtomicInteger(0);
    private FLCardDataSource mDataSource;
    private final FLContext mFlContext;
    /**
     * Holds the last cursor seen for each view type, used as the template when RecyclerView needs
     * a new holder of that type.
     */
    private SparseArray<FLCardDataGroup.Cursor> mType2BuildMap = new SparseArray<>();
    private List<ViewHolderAttachStateListener<ViewHolder>> mVHAttachStateListeners;

    private int getItemType(String id) {
        Integer type = id2Type.get(id);
        // A first-seen identifier, including null, gets the next counter value; for example ids
        // "a", "b", "a" give types 1, 2, 1.
        if (type == null) {
            type = mTypeId.incrementAndGet();
            id2Type.put(id, type);
        }
        return type.intValue();
    }

    public CardAdapter(FLCardDataSource dataSource) {
        mDataSource = dataSource;
        FLayout layout = mDataSource.getFLayout();
        mFlContext = new FLContext(layout, layout.getView().getContext());
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Relies on getItemViewType having stored a cursor for viewType; the resolver is chosen by
        // the node type of that cursor's current node.
        FLCardDataGroup.Cursor cursor = mType2BuildMap.get(viewType);
        return FLResolverRegistry.getNodeResolver(cursor.current().getType())
                .createViewHolder(mFlContext, cursor, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mDataSource.getCursor(position));
    }

    @Override
    public int getItemViewType(int position) {
        FLCardDataGroup.Cursor cursor = mDataSource.getCursor(position);
        FLNodeData current;
        if (cursor != null) {
            current = cursor.current();
        } else {
            current = null;
        }
        int type = getItemType(current != null ? current.getReuseIdentifier() : null);
        // Overwrites any earlier cursor of the same type, so new holders are built from the most
        // recently queried position.
        mType2BuildMap.put(type, cursor);
        return type;
    }

    @Override
    public int getItemCount() {
        return mDataSource.getSize();
    }

    @Override
    public void addViewHolderAttachStateListener(@NonNull ViewHolderAttachStateListener<ViewHolder> listener) {
        if (mVHAttachStateListeners == null) {
            mVHAttachStateListeners = new ArrayList<>();
        }
        mVHAttachStateListeners.add(listener);
    }

    @Override
    public void removeViewHolderAttachStateListener(@NonNull ViewHolderAttachStateListener<ViewHolder> listener) {
        if (mVHAttachStateListeners == null) {
            return;
        }
        mVHAttachStateListeners.remove(listener);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (mVHAttachStateListeners != null) {
            // Iterating from the end means the most recently added listener hears first, and a
            // listener that removes itself mid-loop does not shift the ones still to be called.
            for (int i = mVHAttachStateListeners.size() - 1; i >= 0; i--) {
                mVHAttachStateListeners.get(i).onViewAttachedToWindow(holder);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (mVHAttachStateListeners != null) {
            for (int i = mVHAttachStateListeners.size() - 1; i >= 0; i--) {
                mVHAttachStateListeners.get(i).onViewDetachedFromWindow(holder);
            }
        }
    }
}
