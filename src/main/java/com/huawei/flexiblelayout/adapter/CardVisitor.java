/*
 * Pair of callbacks invoked for cards and for layout views during a CardVisitable traversal.
 */
package com.huawei.flexiblelayout.adapter;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.card.FLCell;
import com.tortetia.litegames.FlexNodeView;

public interface CardVisitor {
    boolean visitCard(@NonNull FLCell<?> card);

    boolean visitLayout(@NonNull FlexNodeView<?> layout);
}
