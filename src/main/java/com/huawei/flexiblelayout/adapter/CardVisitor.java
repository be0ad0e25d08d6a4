package com.huawei.flexiblelayout.adapter;

import androidx.annotation.NonNull;

import com.tortetia.litegames.BaseNodeView;
import com.tortetia.litegames.FlexNodeView;

/**
 * Called for each card and each layout reached through CardVisitable.accept.
 */
public interface CardVisitor {
    boolean visitCard(@NonNull BaseNodeView<?> card);

    boolean visitLayout(@NonNull FlexNodeView<?> layout);
}
