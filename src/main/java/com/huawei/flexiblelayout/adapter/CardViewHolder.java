/*
 * Holds one item view together with the renderer that built it. Bind and unbind calls go to that
 * renderer with a shared layout context, and visitors are forwarded to it when it supports
 * visiting.
 */
package com.huawei.flexiblelayout.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardDataGroup;

public class CardViewHolder extends RecyclerView.ViewHolder implements CardVisitable {
    private CardRenderer strategy;
    private final FLContext layoutContext;

    public CardViewHolder(FLContext flContext, @NonNull View itemView, CardRenderer renderer) {
        super(itemView);
        strategy = renderer;
        layoutContext = flContext;
    }

    public void bind(FLCardDataGroup.Cursor cursor) {
        strategy.bindView(layoutContext, cursor);
    }

    public void unbind() {
        if (strategy != null) {
            strategy.release(layoutContext);
        }
    }

    @Override
    public void accept(@NonNull CardVisitor visitor) {
        // Visitors reach the card only through the renderer, so a renderer that is not
        // CardVisitable makes this call do nothing.
        if (strategy instanceof CardVisitable) {
            final CardVisitable visitable = (CardVisitable) this.strategy;
            visitable.accept(visitor);
        }
    }
}
