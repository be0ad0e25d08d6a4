/*
 * Drives a horizontally scrolling strip of comment-wall items with a title row and a "more" entry.
 * bindCard finds the title text and the more layout and hides the more layout. setCardBean fills
 * the title, turns off further paging and shows the more entry only when the bean has a detail id.
 * bindData sends clicks on that entry to the card data source. The inner adapter adjusts each
 * item's margins so the first item lines up with the page's start margin and the last item with
 * its end margin.
 */
package com.huawei.appgallery.appcomment.card.commentwallhorozoncard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.horizontalcard.api.bean.ExposurePercents;
import com.huawei.appgallery.horizontalcard.api.bean.HorizontalModuleCardBean;
import com.huawei.appgallery.horizontalcard.api.card.HorizontalModuleCard;
import com.huawei.appgallery.horizontalcard.api.view.BounceHorizontalRecyclerView;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.CardListHolder2;
import com.tortetia.litegames.DimenRes3;
import com.tortetia.litegames.HorizontalModuleCardAdapter;
import com.tortetia.litegames.ResourceIds19;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class CommentWallHorizonCard extends HorizontalModuleCard {
    /**
     * Stored by bindData; the more-entry click handler reports through this reference.
     */
    protected CardDataSource listener;
    private View contentView;

    public CommentWallHorizonCard(Context context) {
        super(context);
    }

    /**
     * Builds the accessibility text as the title name, a space and the localized "more" string. It
     * returns early, keeping the previous description, when the content view, the bean or the name
     * is missing.
     */
    private void updateContentDescription() {
        if (getContentView() == null || getCardBean() == null || TextUtils.isEmpty(getCardBean().getName_())) {
            return;
        }
        String name_ = getCardBean().getName_();
        String moreDescription = context.getResources().getString(AnalyticsEvents.more_description);
        getContentView().setContentDescription(name_ + " " + moreDescription);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        if (cardBean instanceof CommentWallHorizonCardBean) {
            // Paging is switched off, so the strip shows only the items this bean already holds.
            this.dataProvider.setHasNextPage(false);
            CommentWallHorizonCardBean bean = (CommentWallHorizonCardBean) cardBean;
            setModuleCardBean((HorizontalModuleCardBean) cardBean);
            if (StringUtils.isBlank(bean.getName_())) {
                // INVISIBLE rather than GONE keeps the title's space in the layout, so the row
                // height does not change when the name is blank.
                this.nameView.setVisibility(View.INVISIBLE);
            } else {
                this.nameView.setVisibility(View.VISIBLE);
                this.nameView.setText(bean.getName_());
                // Allow a second title line only when the text actually wraps
                this.nameView.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself first, so the line check runs once,
                                // on the first draw after the text is set. That is when layout has
                                // run and getLineCount is meaningful. Returning true in both
                                // branches lets that draw go ahead.
                                CommentWallHorizonCard.this.nameView.getViewTreeObserver().removeOnPreDrawListener(this);
                                if (CommentWallHorizonCard.this.nameView.getLineCount() > 1) {
                                    CommentWallHorizonCard.this.nameView.setMaxLines(2);
                                    return true;
                                } else {
                                    CommentWallHorizonCard.this.nameView.setMaxLines(1);
                                    return true;
                                }
                            }
                        });
            }
            // A blank detail id hides the more entry and returns before the content description is
            // set.
            if (StringUtils.isBlank(bean.getDetailId_())) {
                getContentView().setVisibility(View.GONE);
                return;
            }
            getContentView().setVisibility(View.VISIBLE);
            updateContentDescription();
        }
    }

    @Override
    public void bindData(CardDataSource cardDataSource) {
        this.listener = cardDataSource;
        ThrottledClickListener throttledClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                CommentWallHorizonCard commentWallHorizonCard = CommentWallHorizonCard.this;
                // The click is passed to the data source's onLoadResult with the value 9 and this
                // card. What happens next is up to the data source.
                commentWallHorizonCard.listener.onLoadResult(9, commentWallHorizonCard);
            }
        };
        getContentView().setOnClickListener(throttledClickListener);
    }

    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        // title_layout receives the screen's start and end padding, and the more layout is looked
        // up inside it. The more layout must therefore be a descendant of title_layout for the
        // lookup to succeed.
        int i = ResourceIds19.title_layout;
        ScreenUiHelper.addStartEndPaddingById(view, i);
        View findViewById = view.findViewById(i);
        this.nameView = (TextView) view.findViewById(ResourceIds19.title_text);
        this.contentView = findViewById.findViewById(ResourceIds19.more_layout);
        // The more layout stays hidden until setCardBean finds a non-blank detail id.
        this.contentView.setVisibility(View.GONE);
        return this;
    }

    public View getContentView() {
        return this.contentView;
    }

    @Override
    protected void createAdapter() {
        // The card passes itself as the adapter's LoadingStateProvider, together with the shared
        // data provider and adapter configuration.
        this.adapter = new CommentWallHorizonAdapter(this.context, this.dataProvider, this.adapterConfig, this, isAdapterAutoRefresh());
    }

    /**
     * This override is empty and does not call super, so the base class's card-data initialisation
     * does not run for this card.
     */
    @Override
    protected void initCardData() {
    }

    @Override
    protected void bindBeanData(BaseCardBean baseCardBean) {
        super.bindBeanData(baseCardBean);
    }

    /**
     * Finds the name, the title layout (stored as emptyView) and the recycler view again from the
     * given view.
     */
    @Override
    public void resetViews(View view) {
        this.nameView = (TextView) view.findViewById(ResourceIds19.title_text);
        this.emptyView = view.findViewById(ResourceIds19.title_layout);
        this.recyclerView = (BounceHorizontalRecyclerView) view.findViewById(ResourceIds19.horizontal_recycler_view);
    }

    public class CommentWallHorizonAdapter extends HorizontalModuleCardAdapter {
        public CommentWallHorizonAdapter(Context context, CardListHolder2<? extends BaseCardBean>
                                          cardListHolder, ExposurePercents exposurePercents,
                                         HorizontalModuleCardAdapter.LoadingStateProvider loadingStateProvider, boolean autoRefresh) {
            super(context, cardListHolder, exposurePercents, loadingStateProvider, autoRefresh);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {
            super.onBindViewHolder(holder, position);
            // Margins change only for card view holders, and only while the data source has at
            // least one card. Other holders keep their layout params.
            if ((holder instanceof HorizontalModuleCardAdapter.CardViewHolder) && this.dataSource.getCards() != null && this.dataSource.getCards().size() > 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                if (marginLayoutParams != null) {
                    applyItemMargins(position, marginLayoutParams);
                    holder.itemView.setLayoutParams(marginLayoutParams);
                }
            }
        }

        /**
         * The end margin is reset to 0 first because views are recycled, and a view last bound as
         * the final item would otherwise keep its end margin. With three items, position 0 gets
         * the default start margin, position 1 gets item_spacing, and position 2 gets item_spacing
         * plus the default margin at its end. With a single item, position 0 takes the first
         * branch, so it gets no end margin.
         */
        private void applyItemMargins(int position, ViewGroup.MarginLayoutParams lp) {
            lp.setMarginEnd(0);
            int marginStart;
            if (position == 0) {
                marginStart = ScreenUiHelper.getDefaultStartMargin(CommentWallHorizonCard.this.context);
            } else {
                if (position == getItemCount() - 1) {
                    lp.setMarginEnd(ScreenUiHelper.getDefaultStartMargin(CommentWallHorizonCard.this.context));
                }
                marginStart = CommentWallHorizonCard.this.context.getResources().getDimensionPixelSize(DimenRes3.item_spacing);
            }
            lp.setMarginStart(marginStart);
        }
    }
}
