/*
 * Carousel adapter that keeps HorizontalCardAdapter's construction and view holder creation as
 * they are, but marks every holder it creates as not recyclable.
 */
package com.huawei.appmarket.service.store.awk.widget.carouse;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.horizontalcard.api.bean.ExposurePercents;
import com.huawei.appmarket.service.store.awk.widget.horizon.HorizontalCardAdapter;
import com.tortetia.litegames.CardListHolder2;
import com.tortetia.litegames.HorizontalModuleCardAdapter;

public class CarouselCardAdapter extends HorizontalCardAdapter {

    public CarouselCardAdapter(Context context, CardListHolder2<? extends NormalCardBean> data, ExposurePercents exposurePercents, HorizontalModuleCardAdapter.LoadingStateProvider loadingStateProvider, boolean enableAttachedTracking) {
        // Passes all arguments unchanged to HorizontalCardAdapter.
        super(context, data, exposurePercents, loadingStateProvider, enableAttachedTracking);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder comes from the parent adapter as is; with setIsRecyclable(false),
        // RecyclerView does not return it to its pool when it goes off screen, so it is dropped
        // instead of being rebound to another position.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        //CarouselCard不对复用做处理
        holder.setIsRecyclable(false);
        return holder;
    }
}
