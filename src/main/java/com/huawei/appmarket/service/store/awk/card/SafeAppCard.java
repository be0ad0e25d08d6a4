/*
 * App card with an extra media block under the standard app row. bindCard and setCardBean extend
 * NormalCard. bindData and setPosition store the data source and the row index so that bindBigCard
 * can pass them, with the bean, to the media card's initCard. createBigCard picks the media card
 * type from the bean. bindBigCard reuses the current media card when the type matches and
 * otherwise replaces the container's contents.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.store.awk.bean.SafeAppCardBean;
import com.tortetia.litegames.R;

import java.util.Locale;

/**
 * 安全应用卡片：应用信息下方是一张大卡（视频、三图、双图、动图或单图）。大卡的种类由卡片数据里的视频与
 * 图片字段决定：有视频编号时是视频卡，否则按图片地址的个数选图片卡，单图地址是 gif 时选动图卡。
 */
public class SafeAppCard extends NormalCard {
    /**
     * Null when the layout lacks big_card_container, and then no media block is bound.
     */
    private ViewGroup bigCardContainer;

    private View bottomLine;

    /**
     * Media card whose view is currently in the container; null when none is shown.
     */
    private AbstractBigCard bigCard;

    /**
     * The data source and the position are kept because initCard needs them and setCardBean does
     * not receive them. If setCardBean runs before bindData or setPosition, initCard gets null and
     * 0.
     */
    private CardDataSource cardDataSource;

    private int cardPosition;

    public SafeAppCard(Context context) {
        super(context);
    }

    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        bigCardContainer = view.findViewById(R.id.big_card_container);
        bottomLine = view.findViewById(R.id.bottom_line);
        return this;
    }

    @Override
    public void bindData(CardDataSource dataSource) {
        super.bindData(dataSource);
        this.cardDataSource = dataSource;
    }

    @Override
    public void setPosition(int rowIndex) {
        super.setPosition(rowIndex);
        this.cardPosition = rowIndex;
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        // Beans of other types leave the media block untouched, so it shows whatever was bound
        // before.
        if (bigCardContainer != null && cardBean instanceof SafeAppCardBean) {
            bindBigCard((SafeAppCardBean) cardBean);
        }
    }

    /**
     * 分隔线，嵌在其他卡片里时由外层卡片隐藏
     */
    public View getBottomLine() {
        return bottomLine;
    }

    /**
     * The big card is kept while the same kind is shown again, so its views are inflated once.
     */
    private void bindBigCard(SafeAppCardBean bean) {
        AbstractBigCard card = createBigCard(bean);
        if (card == null) {
            bigCard = null;
            bigCardContainer.removeAllViews();
            bigCardContainer.setVisibility(View.GONE);
            return;
        }
        // The comparison is by class. A new instance of the same type is dropped, and the existing
        // card with its views is initialised again instead.
        if (bigCard == null || bigCard.getClass() != card.getClass()) {
            bigCard = card;
            bigCardContainer.removeAllViews();
            bigCardContainer.addView(bigCard.createView(LayoutInflater.from(context)));
        }
        bigCardContainer.setVisibility(View.VISIBLE);
        // initCard runs on every bind, reused card or not, so the kept views get the new bean's
        // content.
        bigCard.initCard(this, bean, cardDataSource, context, cardPosition);
    }

    /**
     * The big card for the bean, or null when it has neither a video nor a picture.
     */
    static AbstractBigCard createBigCard(SafeAppCardBean bean) {
        // The checks run in priority order. A video id wins even when picture URLs are present,
        // and a third picture URL means three pictures whatever the other fields hold.
        if (!TextUtils.isEmpty(bean.getVideoId_())) {
            return new VideoCard();
        }
        if (!TextUtils.isEmpty(bean.getSearchBigCardThdUrl_())) {
            return new ThreePictureCard();
        }
        if (!TextUtils.isEmpty(bean.getSearchBigCardSecUrl_())) {
            return new TwoPictureCard();
        }
        String url = bean.getSearchBigCardUrl_();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The suffix test ignores case through Locale.ROOT. For example, banner.GIF gives the
        // animated card, while banner.gif?size=2 does not end in .gif and gives the single-picture
        // card.
        return url.toLowerCase(Locale.ROOT).endsWith(".gif") ? new GifPicBigCard() : new OnePicBigCard();
    }
}
