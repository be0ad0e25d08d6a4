/*
 * Builds nodes, their data and their view holders for the one node class given at construction,
 * all through reflection. create instantiates the node class with its no-argument constructor.
 * createData resolves the data class once from the node class through GenericTypeReflector, falls
 * back to FLNodeData, and builds it with the type string. createViewHolder gets a container from
 * the cursor's group layout strategy, and that container creates the node's view.
 */
package com.huawei.flexiblelayout.creator;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.adapter.ViewContainer;
import com.huawei.flexiblelayout.adapter.ViewHolder;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.common.GenericTypeReflector;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;

public class FLDefaultNodeResolver implements NodeResolver {

    private final Class<? extends FLNode> mNodeClazz;

    /**
     * Resolved on the first createData call and cached for later calls.
     */
    private Class mDataClazz;

    public FLDefaultNodeResolver(Class<? extends FLNode> nodeClazz) {
        mNodeClazz = nodeClazz;
    }

    @Override
    public <T extends FLNode> T create() {
        // Yields null when instantiation fails, since ObjectCreator logs the error instead of
        // throwing.
        return (T) ObjectCreator.create(mNodeClazz);
    }

    @Override
    public <T extends FLNodeData> T createData(String type) {
        if (mDataClazz == null) {
            mDataClazz = GenericTypeReflector.getType(mNodeClazz);
        }
        // When reflection finds no class, FLNodeData is cached, so later calls skip both lookups.
        if (mDataClazz == null) {
            mDataClazz = FLNodeData.class;
        }
        // The data class needs a constructor taking exactly a String, or ObjectCreator throws
        // IllegalArgumentException; a null type throws NullPointerException.
        return (T) ObjectCreator.create(mDataClazz, type);
    }

    @Override
    public ViewHolder createViewHolder(FLContext flContext, FLCardDataGroup.Cursor cursor, ViewGroup parent) {
        FLNodeData data = cursor.current();
        // The container comes from the cursor's current data group.
        ViewContainer container = cursor.getDataGroup().getGroupLayoutStrategy().createContainer();
        View view = container.createView(flContext, data, parent, mNodeClazz);
        return new ViewHolder(flContext, view, container);
    }
}
