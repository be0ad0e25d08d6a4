/*
 * RecyclerView adapter for a horizontally scrolling row of cards. When the data source's page
 * index is above 1, each item shows a group of that many beans; otherwise it shows one bean. View
 * type 0 builds a card holder from a card class that is resolved by name and created through
 * reflection, and view type 1 shows a loading spinner. Margins are worked out per position from
 * the item count and the loading state. Attach and detach callbacks drive exposure start and stop
 * through CardViewHolder, and flags and show times are kept on both the holder and the beans so
 * that a recycled view does not report twice.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardframe.component.NormalCardComponentData;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.horizontalcard.api.HorizontalCardRegistry;
import com.huawei.appgallery.horizontalcard.api.bean.ExposurePercents;
import com.huawei.appgallery.horizontalcard.api.card.HorizontalItemCard;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.utils.CollectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HorizontalModuleCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * When present and reporting loading, the second-to-last item gets an extra end margin.
     */
    private LoadingStateProvider loadingState;
    /**
     * Holds the getRowCount value of the card bound most recently; when it is positive, the
     * loading holder uses it to work out the spinner's top margin.
     */
    private int cardHeight;
    /**
     * getArea gives the outer start and end margins, and getVertical gives the start margin
     * between neighbouring items.
     */
    private ExposurePercents marginProvider;
    private boolean stableIds = false;
    /**
     * 横版卡出现时间
     */
    protected long horizonCardShowTime = 0L;
    /**
     * 暴光占比
     */
    private int exposurePercent = -1;
    /**
     * Together with a positive horizonCardShowTime, this gates whether attach events are handled
     * at all.
     */
    private boolean attachedTrackingEnabled;
    /**
     * 卡片数据集合
     */
    protected CardListHolder2<? extends BaseCardBean> dataSource;

    /**
     * 横向偏移量
     */
    protected int horizontalOffset;

    /**
     * Bound to every card created in createCardViewHolder, and read through getCardBean.
     */
    protected CardDataSource cardBean;

    public HorizontalModuleCardAdapter(Context context, CardListHolder2<? extends BaseCardBean> dataSource, ExposurePercents marginProvider, LoadingStateProvider state, boolean stableIds) {
        this.context = context;
        this.dataSource = dataSource;
        this.marginProvider = marginProvider;
        loadingState = state;
        this.stableIds = stableIds;
    }

    /**
     * Resolves the card class in order: the lower-cased next URL through HorizontalCardRegistry,
     * then CardFactory's binder class for the card type named by the URL, or for the layout flags
     * when the URL is empty. Returns null when nothing matches. The class needs a public
     * constructor taking a Context, otherwise reflection throws and onCreateViewHolder catches it.
     */
    private CardViewHolder createCardViewHolder(ViewGroup parent) throws Exception {
        String url = dataSource.getNextUrl();
        Class itemCardClass = null;
        if (!TextUtils.isEmpty(url)) {
            // Locale.US keeps the lookup key the same on every device locale, for example Turkish,
            // where lower-casing 'I' gives a dotless i.
            itemCardClass = HorizontalCardRegistry.getItemCardClass(dataSource.getNextUrl().toLowerCase(Locale.US));
        }
        if (itemCardClass == null) {
            int layoutFlags = dataSource.getLayoutFlags();
            itemCardClass = CardFactory.getBinderClass(!TextUtils.isEmpty(url) ? CardFactory.getCardTypeByName(url) : layoutFlags);
            if (itemCardClass == null) {
                HorizontalCardType.INSTANCE.e("CardViewHolder", "Don't support card name:" + url);
                return null;
            }
        }
        Constructor<?> constructor = itemCardClass.getConstructor(Context.class);
        Object card = constructor.newInstance(this.context);
        if (card instanceof HorizontalItemCard) {
            HorizontalItemCard iModuleCard = (HorizontalItemCard) card;
            // attachToRoot is false because RecyclerView attaches item views itself, while the
            // parent still provides the layout params.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(iModuleCard.getLayoutType(), parent, false);
            if (FormatUtils.isFeatureEnabled(ApplicationWrapper.getInstance().getContext())) {
                itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            // The card gets its root view and the attached mark, its view is made clickable, and
            // then it is bound to the adapter-wide cardBean.
            iModuleCard.setRootView(itemView);
            iModuleCard.setAttached(true);
            iModuleCard.createView().setClickable(true);
            iModuleCard.bindData(getCardBean());
            return new CardViewHolder(itemView, iModuleCard);
        } else {
            // A class that is not a HorizontalItemCard still yields a holder, built on an empty
            // View and a plain card, so that the list keeps a valid item.
            CardViewHolder cardViewHolder = new CardViewHolder(new View(this.context), new HorizontalItemCard(this.context));
            HorizontalCardType.INSTANCE.e("CardViewHolder", "not instance of BaseHorizontalItemCard " + card.toString());
            return cardViewHolder;
        }
    }

    private void applyCardMargins(int position, CardViewHolder holder) {
        // The cast assumes margin-capable layout params. Calling setLayoutParams again makes the
        // new margins take effect in the next layout pass.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams();
        if (null != params) {
            setCardMargins(position, params);
            holder.cardView.setLayoutParams(params);
        }
    }

    /**
     * Example with 5 items while loading: position 0 gets start margin getArea; position 3 gets
     * end margin getArea, as the second-to-last item; position 4 gets end margin getArea, as the
     * last item; every position after 0 gets start margin getVertical. The end margin is reset to
     * 0 first, so a recycled view keeps no old value.
     */
    private void setCardMargins(int position, ViewGroup.MarginLayoutParams params) {
        params.setMarginEnd(0);
        if (null != loadingState && loadingState.isLoading() && position == getItemCount() - 2) {
            params.setMarginEnd(marginProvider.getArea());
        }
        if (position == 0) {
            params.setMarginStart(marginProvider.getArea());
        } else {
            if (position == getItemCount() - 1) {
                params.setMarginEnd(marginProvider.getArea());
            }
            params.setMarginStart(marginProvider.getVertical());
        }
    }

    @Override
    public int getItemCount() {
        if (dataSource == null || dataSource.getCards() == null) {
            return 0;
        }

        // One item per group of getPageIndex cards, rounded up: 7 cards with page index 3 give
        // ceil(7 / 3.0) = 3 items.
        return (int) Math.ceil((float) dataSource.getCards().size() / dataSource.getPageIndex());
    }

    @Override
    public long getItemId(int position) {
        if (stableIds) {
            // With stable ids the id is simply the position, so identity follows position rather
            // than content.
            return position;
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (dataSource == null || dataSource.getCards() == null) {
            return 0;
        }
        int pageIndex = dataSource.getPageIndex();
        // With groups, the view type comes from the group's first card: page index 3 and position
        // 2 read card 6.
        BaseCardBean card = dataSource.getCards().get(pageIndex > 1 ? position * pageIndex : position);
        if (card == null) {
            return 0;
        }
        return card.getItemViewType();
    }

    public CardDataSource getCardBean() {
        return cardBean;
    }

    public void onCardBeanBound(CardDataSource bean) {
    }

    /**
     * 设置横版卡片出现时间
     *
     * @param horizonCardShowTime
     */
    public void setHorizonCardShowTime(long horizonCardShowTime) {
        this.horizonCardShowTime = horizonCardShowTime;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int updatePositionNum;
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            // Saved for the loading holder, which may be bound later in the same pass.
            cardHeight = cardViewHolder.card.getRowCount();

            NormalCardComponentData cacheCardBean = dataSource.getComponentData();
            cardViewHolder.card.setCardComponentData(cacheCardBean);

            // Grouped mode collects the beans at indices position * pageIndex up to the next
            // group. With 7 cards, page index 3 and position 2, only index 6 is taken before
            // reaching index 7 ends the loop, so the last group can be short.
            if ((updatePositionNum = dataSource.getPageIndex()) > 1) {

                int size = dataSource.getCards().size();
                List<CardBean> beanList = new ArrayList<>();
                for (int i = 0; i < updatePositionNum; i++) {
                    if (position * updatePositionNum + i == size) {
                        break;
                    }
                    CardBean bean = (CardBean) dataSource.getCards().get(position * updatePositionNum + i);
                    beanList.add(bean);
                }
                // The same list is passed to both updateCardBeans and setCardBeans.
                cardViewHolder.card.updateCardBeans(beanList);
                cardViewHolder.card.setCardBeans(beanList);
                cardViewHolder.card.setExposureCallback(dataSource);

                cardViewHolder.card.setPosition(position);
            } else {
                CardBean bean = (CardBean) dataSource.getCards().get(position);
                cardViewHolder.card.setCardBean(bean);
                cardViewHolder.card.setExposureCallback(dataSource);
                cardViewHolder.card.setPosition(position);
                // The holder's flags are restored from the bean, so a recycled holder reflects the
                // exposure state of the bean it now shows rather than the previous one.
                if (bean != null) {
                    cardViewHolder.setAlreadyAttached2(bean.isAlreadyAttached());
                    cardViewHolder.setAlreadyDetached2(bean.isAlreadyDetached());
                }
            }
            // Margins are applied on every bind because the same holder can move between the
            // first, middle and last positions.
            applyCardMargins(position, cardViewHolder);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingHolder.progressBar.getLayoutParams();
            params.setMarginEnd(marginProvider.getArea());
            // With a known card height the spinner is offset from the top by half the leftover
            // space: cardHeight 200 and bar height 40 give topMargin 80.
            if (cardHeight > 0) {
                params.gravity = -1;
                params.topMargin = (cardHeight - params.height) / 2;
            }
            loadingHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any exception while creating or styling a card is logged, and a holder with an empty
        // view and a plain card is returned. View types other than 0 and 1 return null.
        if (viewType == 0) {
            CardViewHolder cardViewHolder = null;
            try {
                cardViewHolder = createCardViewHolder(parent);
                if (cardViewHolder != null) {
                    View convertView = cardViewHolder.itemView;
                    // The data source's CSS rule, when one exists, is rendered onto the new item
                    // view.
                    if (dataSource.getCssRule() != null) {
                        CSSView.wrap(convertView, dataSource.getCssRule()).render();
                    }
                }
            } catch (Exception e) {
                HorizontalCardType.INSTANCE.e("CardViewHolder", e.toString());
            }
            if (cardViewHolder == null) {
                cardViewHolder = new CardViewHolder(new View(this.context), new HorizontalItemCard(this.context));
            }
            return cardViewHolder;
        } else if (1 == viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(HorizontalLayouts.LOADING_ITEM, parent, false);
            return new LoadingViewHolder(v);
        }

        return null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attach is handled only when tracking is enabled or a show time has been set, while
        // detach below is always handled.
        if (holder instanceof CardViewHolder && (attachedTrackingEnabled || horizonCardShowTime > 0L)) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            cardViewHolder.handleAttach();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            cardViewHolder.handleDetach();
        }
    }

    public boolean isAttachedTrackingEnabled() {
        return attachedTrackingEnabled;
    }

    public void setAttachedTrackingEnabled(boolean attachedTrackingEnabled) {
        this.attachedTrackingEnabled = attachedTrackingEnabled;
    }

    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public void setExposurePercent(int exposurePercent) {
        this.exposurePercent = exposurePercent;
    }

    public interface LoadingStateProvider {
        boolean isLoading();
    }

    /**
     * Pairs an item view with its card. alreadyAttached and alreadyDetached, mirrored on the card
     * bean, keep exposure start and stop from firing again for the same state.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        protected View cardView;
        protected HorizontalItemCard card = null;
        //曝光是否已发送的标记。
        private boolean alreadyAttached = false;
        private boolean alreadyDetached = false;

        public CardViewHolder(View itemView, HorizontalItemCard card) {
            super(itemView);
            this.cardView = itemView;
            this.card = card;
        }

        /**
         * Calls, through reflection, a no-argument method named o that is declared on
         * RecyclerView.ViewHolder, and returns its Boolean. Any reflection failure is logged and
         * treated as false.
         */
        private boolean isSystemDetached() {
            try {
                Method method = RecyclerView.ViewHolder.class.getDeclaredMethod("o");
                method.setAccessible(true);
                return (Boolean) method.invoke(this);
            } catch (NoSuchMethodException e) {
                HorizontalCardType.INSTANCE.e("HorizontalModuleCardAdapter", "NoSuchMethodException: " + e.toString());
            } catch (IllegalAccessException e) {
                HorizontalCardType.INSTANCE.e("HorizontalModuleCardAdapter", "IllegalAccessException:" + e.toString());
            } catch (InvocationTargetException e) {
                HorizontalCardType.INSTANCE.e("HorizontalModuleCardAdapter", "InvocationTargetException: " + e.toString());
            }
            return false;
        }

        /**
         * Only when horizonCardShowTime is positive, fills a show time that is zero or negative
         * with it, on the card, on its single bean and on the first bean of its bean list.
         */
        private void refreshShowTimeIfNeeded() {
            if (card != null && horizonCardShowTime > 0L) {
                if (card.getShowTime() <= 0L) {
                    card.setShowTime(horizonCardShowTime);
                }
                CardBean bean = card.getCardBean();
                if (bean != null && bean.getCardShowTime() <= 0L) {
                    bean.setCardShowTime(horizonCardShowTime);
                }
                if (!CollectionUtils.isEmpty(card.getCardBeans())) {
                    CardBean bean2 = card.getCardBeans().get(0);
                    if (bean2 != null && bean2.getCardShowTime() <= 0L) {
                        bean2.setCardShowTime(horizonCardShowTime);
                    }
                }

            } else {
                HorizontalCardType.INSTANCE.d("HorizontalModuleCardAdapter", "refreshShowTimeIfNeed horizonCardShowTime: " + horizonCardShowTime);
            }
        }

        /**
         * Only percentages still at -1 are filled in. With exposurePercent 50 and a horizontal
         * percent of 60, the area percent becomes 50 * 60 / 100 = 30. Integer division truncates,
         * so 50 * 33 / 100 gives 16.
         */
        private void applyExposurePercents(CardBean bean) {
            if (bean.getExposureVerticalPercent() == -1) {
                bean.setExposureVerticalPercent(exposurePercent);
            }
            if (bean.getExposureAreaPercent() == -1) {
                if (bean.getExposureHorizonPercent() == -1) {
                    bean.setExposureAreaPercent(exposurePercent);
                } else {
                    bean.setExposureAreaPercent(exposurePercent * bean.getExposureHorizonPercent() / 100);
                }
            }
        }

        /**
         * Only an exact 0 counts as unset here, so a negative show time is kept.
         */
        private void initShowTime(HorizontalItemCard card, long cardShowTime) {
            if (card.getShowTime() == 0L) {
                card.setShowTime(cardShowTime);
            }

        }

        public HorizontalItemCard getCard() {
            return card;
        }

        public void setAttachedState(boolean isNeed) {
            if (isNeed) {
                markAttached();
            } else {
                markDetached();
            }
        }

        /**
         * A null card only logs. Otherwise the holder and bean flags are set to attached before
         * onExposureStart is reported.
         */
        public void markAttached() {
            if (card == null) {
                HorizontalCardType.INSTANCE.d("HorizontalModuleCardAdapter", "onViewAttachedToWindow card is null ");
                return;
            }
            alreadyAttached = true;
            alreadyDetached = false;
            if (card.getCardBean() != null) {
                card.getCardBean().setAlreadyAttached(true);
                card.getCardBean().setAlreadyDetached(false);
            }
            card.onExposureStart();
        }

        /**
         * Marks the card detached and reports exposure stop. When less than 100 ms have passed
         * since the card's show time, nothing is reported. For layout IDs that need scrolling the flags are
         * also set back to attached, so the card still counts as showing.
         */
        public void markDetached() {
            alreadyAttached = false;
            alreadyDetached = true;
            if (card.getCardBean() != null) {
                card.getCardBean().setAlreadyDetached(alreadyDetached);
                card.getCardBean().setAlreadyAttached(alreadyAttached);
            }
            //曝光时长小于100 不处理。
            if (System.currentTimeMillis() - card.getShowTime() < 100L) {
                if (getCard() != null && getCard().getCardBean() != null) {
                    String layoutID = getCard().getCardBean().getLayoutID();
                    if (LayoutCache.getInstance().isNeedScroll(layoutID)) {
                        alreadyDetached = false;
                        alreadyAttached = true;
                        if (card.getCardBean() != null) {
                            card.getCardBean().setAlreadyDetached(alreadyDetached);
                            card.getCardBean().setAlreadyAttached(alreadyAttached);
                        }
                    }
                }
                return;
            }
            //卡片离开屏幕，0暴光的卡片需要从暴光时间填充卡片信息
            refreshShowTimeIfNeeded();
            CardBean cardBean = null;

            // The single bean comes first; the first bean of the list is used only when there is
            // no single bean.
            if (card.getCardBean() != null) {
                cardBean = card.getCardBean();
                applyExposurePercents(cardBean);
            } else if (!CollectionUtils.isEmpty(card.getCardBeans())) {
                cardBean = card.getCardBeans().get(0);
                applyExposurePercents(cardBean);
            }
            // -1 marks an exposure area that was never set, and it falls back to the adapter-wide
            // percentage.
            if (card.getExposureArea() == -1) {
                card.setExposureArea(exposurePercent);
            }
            card.onExposureStop();
        }

        /**
         * Sets only the holder's flag; the bean's flag is left as it is.
         */
        public void setAlreadyAttached2(boolean alreadyAttached) {
            this.alreadyAttached = alreadyAttached;
        }

        public void setAlreadyDetached2(boolean alreadyDetached) {
            this.alreadyDetached = alreadyDetached;
        }

        /**
         * Skipped when this holder is already detached or when the reflected check returns true.
         */
        public void handleDetach() {
            if (!alreadyDetached && !isSystemDetached()) {
                markDetached();
            }
        }

        /**
         * A positive show time on the bean, or on the first bean of the list, means the card was
         * shown before. It seeds the card's show time and marks it attached without calling
         * onExposureStart. Only a card with neither goes on to markAttached, unless the reflected
         * check returns true.
         */
        public void handleAttach() {
            if (card == null) {
                return;
            }
            CardBean cardBean = card.getCardBean();
            if (cardBean != null) {
                long cardShowTime = cardBean.getCardShowTime();
                if (cardShowTime > 0L) {
                    initShowTime(card, cardShowTime);
                    alreadyAttached = true;
                    cardBean.setAlreadyAttached(alreadyAttached);
                }
            }
            List<CardBean> cardBeans = card.getCardBeans();
            if (!CollectionUtils.isEmpty(cardBeans)) {
                CardBean bean = cardBeans.get(0);
                long cardShowTime = bean.getCardShowTime();
                if (cardShowTime > 0L) {
                    initShowTime(card, cardShowTime);
                    alreadyAttached = true;
                    if (card.getCardBean() != null) {
                        card.getCardBean().setAlreadyAttached(alreadyAttached);
                    }
                }
            }
            if (!alreadyAttached && !isSystemDetached()) {
                markAttached();
            }
        }
    }

    /**
     * Holds the spinner used for view type 1, found by SplashResIds.LAYOUT_ID.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(SplashResIds.LAYOUT_ID);
        }
    }
}
