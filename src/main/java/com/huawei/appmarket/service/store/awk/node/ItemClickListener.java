/*
 * Click handler, built on SingleClickListener, that reports a tap on one card by passing the card
 * and its fixed position to the CardDataSource's onLoadResult.
 */
package com.huawei.appmarket.service.store.awk.node;

import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;

public class ItemClickListener extends SingleClickListener {
    final private int position;
    final private BaseCard card;
    final private CardDataSource listener;

    public ItemClickListener(CardDataSource listener, BaseCard card, int position) {
        this.listener = listener;
        this.card = card;
        this.position = position;
    }

    @Override
    public void onSingleClick(View view) {
        // A null source or a null card turns the click into a no-op instead of a crash.
        if (listener != null && card != null) {
            listener.onLoadResult(position, card);
        }
    }

}
