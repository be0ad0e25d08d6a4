/*
 * Callbacks for a walk over rendered content, with separate hooks for node views and for cards.
 */
package com.huawei.flexiblelayout.adapter;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.card.FLCell;
import com.tortetia.litegames.FlexNodeView;

public interface Visitor {

    void onVisitNode(@NonNull FlexNodeView<?> node);

    void onVisitCard(@NonNull FLCell<?> card);
}
