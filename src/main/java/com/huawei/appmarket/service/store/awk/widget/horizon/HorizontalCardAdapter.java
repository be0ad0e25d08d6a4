/*
 * Horizontal module adapter that keeps construction unchanged and, when a card bean is bound,
 * stores a DelegatingCardCallback around the bound data source in the inherited cardBean field.
 */
package com.huawei.appmarket.service.store.awk.widget.horizon;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.horizontalcard.api.bean.ExposurePercents;
import com.tortetia.litegames.CardListHolder2;
import com.tortetia.litegames.HorizontalModuleCardAdapter;

public class HorizontalCardAdapter extends HorizontalModuleCardAdapter {

        public HorizontalCardAdapter(Context context, CardListHolder2<? extends NormalCardBean> cardBeans, ExposurePercents exposurePercents, LoadingStateProvider loadingStateProvider, boolean enableAttachedTracking) {
            super(context, cardBeans, exposurePercents, loadingStateProvider, enableAttachedTracking);
        }

        /**
         * 设置 CardDataSource 的代理回调
         */
        @Override
        public void onCardBeanBound(CardDataSource node) {
            // Each call replaces the previous wrapper; a null node still produces a wrapper, and
            // that wrapper's onLoadResult does nothing.
            cardBean = new DelegatingCardCallback(node);
        }
}
