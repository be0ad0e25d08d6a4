/*
 * Renders a banner item with a title, an icon and an ad tag. A tap on the item is reported to the
 * data source with the card's exposure position. The item view is registered for exposure
 * tracking, keyed by the bean's detail id. A "more" indicator shows only while the bean says
 * further pages follow.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.IdRes;
import com.tortetia.litegames.ImageUtils2;

public class SearchBannerCard extends BaseCard {

    private TextView titleView;
    private ImageView bannerIconView;
    private View moreView;
    private View itemView;
    private TextView adTagView;

    public SearchBannerCard(Context context) {
        super(context);
    }

    /**
     * The listener keeps the data source passed here, so a null source makes taps do nothing.
     * bindCard must have run first; otherwise itemView is null and no listener is set.
     */
    @Override
    public void bindData(final CardDataSource dataSource) {
        if (itemView != null) {
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (dataSource != null) {
                        dataSource.onLoadResult(getExposurePosition(), SearchBannerCard.this);
                    }
                }
            });
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        // The layout must contain the arrow view, which is hidden for every banner.
        view.findViewById(IdRes.ARROW).setVisibility(View.GONE);
        titleView = (TextView) view.findViewById(IdRes.NAME);
        bannerIconView = (ImageView) view.findViewById(IdRes.ICON);
        moreView = view.findViewById(IdRes.MORE);
        itemView = view.findViewById(IdRes.ITEM);
        adTagView = (TextView) view.findViewById(IdRes.AD_TAG);

        setRootView(view);
        return this;
    }

    /**
     * With no bean, there are no more chunks.
     */
    @Override
    protected boolean hasMoreChunks() {
        if (cardBean != null) {
            return !cardBean.isPageLast();
        }
        return false;
    }

    @Override
    public boolean isExposureEnabled() {
        return true;
    }

    /**
     * titleView, bannerIconView and moreView are used without null checks, so bindCard must have
     * found them. The detail id is stored as a tag on the item view. Exposure is then resumed, the
     * item view added and exposure refreshed, in that order.
     */
    @Override
    protected void bindBeanData(BaseCardBean bean) {
        super.bindBeanData(bean);
        if (bean != null) {
            titleView.setText(bean.getName_());
            ImageUtils2.loadImageWithIconName(bannerIconView, bean.getIcon_(), "image_default_icon");
            bindText(adTagView, bean.getAdTagInfo_());

            if (itemView != null) {
                itemView.setTag(IdRes.DETAIL_ID_KEY, bean.getDetailId_());

                resumeExposure();
                addExposureView(itemView);
                refreshExposure();
            }
        }
        moreView.setVisibility(hasMoreChunks() ? View.VISIBLE : View.GONE);
    }
}
