/*
 * Adapts a DataSource2 to RecyclerView: the item count and cursors come from the data source, and
 * each distinct reuse identifier becomes one view type. The group's layout strategy supplies the
 * renderer that builds each holder's view. getItemViewType must run before onCreateViewHolder for
 * a type, because it stores the cursor the holder is built from. Bind, recycle and rebind calls
 * are passed on to the holder's renderer, and attach and detach events are relayed to registered
 * listeners.
 */
package com.huawei.flexiblelayout.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FLAdapter extends RecyclerView.Adapter<CardViewHolder> implements ViewHolderAttachStateOwner<CardViewHolder> {

    private final FLContext layoutContext;
    private DataSource2 data;
    /**
     * Static, so every adapter instance shares the same numbering from identifier to type; a null
     * identifier is a valid HashMap key and gets its own type.
     */
    private static Map<String, Integer> typeIds = new HashMap<>();
    private static AtomicInteger typeIdCounter = new AtomicInteger(0);

    /**
     * Assigns ids from 1 upward in the order identifiers are first seen: identifiers a, b, a yield
     * 1, 2, 1.
     */
    private int typeIdFor(String card) {
        Integer typeId = typeIds.get(card);
        if (typeId == null) {
            typeId = typeIdCounter.incrementAndGet();
            typeIds.put(card, typeId);
        }
        return typeId;
    }

    /**
     * Only the latest cursor per view type is kept; a cursor from any position of that type can
     * build the holder, because binding later supplies the real cursor.
     */
    private SparseArray<FLCardDataGroup.Cursor> cursors = new SparseArray<>();
    private List<ViewHolderAttachStateListener<CardViewHolder>> exposureListeners;

    public FLAdapter(DataSource2 data) {
        this.data = data;

        FLayout layout = data.getFLayout();
        layoutContext = new FLContext(layout, layout.getView().getContext());
    }

    @Override
    public void addViewHolderAttachStateListener(@NonNull ViewHolderAttachStateListener<CardViewHolder> listener) {
        if (exposureListeners == null) {
            exposureListeners = new ArrayList<>();
        }
        exposureListeners.add(listener);
    }

    @Override
    public void removeViewHolderAttachStateListener(@NonNull ViewHolderAttachStateListener<CardViewHolder> listener) {
        if (exposureListeners != null) {
            exposureListeners.remove(listener);
        }
    }

    @Override
    public int getItemCount() {
        return data.getSize();
    }

    @Override
    public int getItemViewType(int position) {
        FLCardDataGroup.Cursor cursor = data.getCursor(position);
        FLNodeData node = cursor != null ? cursor.current() : null;
        String reuseIdentifier = node != null ? node.getReuseIdentifier() : null;
        // one view type per reuse identifier; the cursor is kept for onCreateViewHolder
        int typeId = typeIdFor(reuseIdentifier);
        cursors.put(typeId, cursor);
        return typeId;
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        holder.bind(data.getCursor(position));
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload forces a full rebind framed by detach and attach callbacks, so
        // listeners see the item leave and return with its new data.
        if (payloads.size() != 0) {
            holder.unbind();
            onViewDetachedFromWindow(holder);
            this.onBindViewHolder(holder, position);
            onViewAttachedToWindow(holder);
        } else {
            this.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Relies on getItemViewType having stored a cursor for this view type earlier.
        FLCardDataGroup.Cursor cursor = cursors.get(viewType);

        CardRenderer strategy = cursor.getDataGroup().getGroupLayoutStrategy().createRenderer();
        return new CardViewHolder(layoutContext, strategy.createView(layoutContext, cursor, parent), strategy);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull CardViewHolder holder) {
        // Releases the renderer's state before the superclass decides whether the view may still
        // be recycled.
        unbindHolder(holder);
        return super.onFailedToRecycleView(holder);
    }

    public void unbindHolder(CardViewHolder holder) {
        holder.unbind();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CardViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (exposureListeners != null) {
            // Listeners are called newest first; iterating by index from the end also lets a
            // listener remove itself during the callback without the loop skipping the others.
            for (int i = exposureListeners.size() - 1; i >= 0; i--) {
                exposureListeners.get(i).onViewAttachedToWindow(holder);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CardViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (exposureListeners != null) {
            for (int i = exposureListeners.size() - 1; i >= 0; i--) {
                exposureListeners.get(i).onViewDetachedFromWindow(holder);
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull CardViewHolder holder) {
        // The renderer is released before the superclass recycles the holder, so release always
        // runs before the holder enters the recycled pool.
        unbindHolder(holder);
        super.onViewRecycled(holder);
    }
}
