/*
 * Carousel variant of HorizonCard whose only change is in view-holder creation: each holder the
 * parent builds is marked non-recyclable before RecyclerView gets it, so it stays bound to its own
 * item rather than being rebound to another position. The constructor passes all five arguments to
 * the parent unchanged.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.horizontalcard.api.bean.HorizontalCardConfig;
import com.huawei.appmarket.service.store.awk.widget.horizon.HorizonCard;
import com.tortetia.litegames.CardListProvider;
import com.tortetia.litegames.HorizontalCardAdapter;

public class CarouselCard extends HorizonCard {
    public CarouselCard(Context context, CardListProvider<? extends NormalCardBean> adapterDelegate, HorizontalCardConfig intent, HorizontalCardAdapter.CardEventListener cardEventListener, boolean forbidGetStartTime) {
        super(context, adapterDelegate, intent, cardEventListener, forbidGetStartTime);
    }

    // Carousel item views are never recycled
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }
}
