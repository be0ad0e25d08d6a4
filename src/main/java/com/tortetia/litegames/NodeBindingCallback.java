/*
 * Callback contract for flexible-layout nodes. Implementers are told when a node with its card
 * data and shape data is bound, when its padding in pixels changes, and when it is unbound.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLDNodeData;

public interface NodeBindingCallback {
    void onBindNode(@NonNull FLContext context, @NonNull FLDNodeData nodeData, @NonNull CardData cardData, @NonNull ShapeDataMarker shapeData);

    void onPaddingChanged(@NonNull FLContext context, @NonNull FLDNodeData nodeData, @NonNull CardData cardData, @NonNull ShapeDataMarker shapeData, @Px int padding);

    void onUnbindNode(@NonNull FLContext context, @NonNull FLDNodeData nodeData, @NonNull CardData cardData, @NonNull ShapeDataMarker shapeData);
}
