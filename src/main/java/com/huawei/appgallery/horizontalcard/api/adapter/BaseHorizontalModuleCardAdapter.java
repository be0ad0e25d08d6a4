/*
 * RecyclerView adapter that lays a provider's card beans out as horizontal pages, one page per
 * bean or per group of subCardNum beans, and tracks when each page's card is exposed.
 * onCreateViewHolder builds a card reflectively from the class CardFactory registers for the
 * provider's card type, or a loading spinner for view type 1. When creation fails, it falls back
 * to an empty placeholder. onBindViewHolder hands the card its slice of provider data and sets
 * margins by position. Window attach and detach callbacks drive CardViewHolder, which marks the
 * bean attached or detached and starts or stops card exposure, using the adapter's show time and
 * vertical percent as defaults.
 */
package com.huawei.appgallery.horizontalcard.api.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.foundation.ui.css.CSSView;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.horizontalcard.HorizontalCardLog;
import com.huawei.appgallery.horizontalcard.R;
import com.huawei.appgallery.horizontalcard.api.bean.BaseHorizontalMarginConfig;
import com.huawei.appgallery.horizontalcard.api.card.BaseHorizontalItemCard;
import com.huawei.appgallery.horizontalcard.api.provider.BaseHorizontalDataProvider;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.LayoutCache;
import com.tortetia.litegames.ListUtils;
import com.huawei.appmarket.support.util.LocalRuleAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseHorizontalModuleCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BaseHorizontalModuleCardAdapter";

    protected Context context;

    protected CardDataSource cardEventListener;

    /**
     * Show time of the enclosing horizontal card. Above zero, it lets attach start exposure even
     * when the card is not flagged visible, and it fills in missing show times on detach.
     */
    protected long horizonCardShowTime = 0;

    protected BaseHorizontalDataProvider<? extends NormalCardBean> provider;

    protected int serviceType;

    /**
     * Supplies the outer edge margin and the gap between pages, used by setParams and by the
     * loading spinner.
     */
    private BaseHorizontalMarginConfig dataHolder;

    private RecyclerViewStatusListener recyclerViewStatusListener;

    /**
     * When true, getItemId returns the position itself as the item ID.
     */
    private boolean isNeedItemPosition = false;

    private boolean isHorizonCardVisibility;

    /**
     * Stays -1 until it is set. It is the default exposure area and vertical percent for cards and
     * beans that have none.
     */
    private int verticalPercent = -1;

    /**
     * Overwritten by each card bind, and read later by the loading spinner to centre itself
     * vertically.
     */
    private int bannerHeight;

    public BaseHorizontalModuleCardAdapter(Context context, BaseHorizontalDataProvider<? extends NormalCardBean> provider,
                                           BaseHorizontalMarginConfig dataHolder,
                                           RecyclerViewStatusListener recyclerViewStatusListener, boolean isNeedItemPosition) {
        this.context = context;
        this.provider = provider;
        this.dataHolder = dataHolder;
        this.recyclerViewStatusListener = recyclerViewStatusListener;
        this.isNeedItemPosition = isNeedItemPosition;
    }

    /**
     * Instantiates the card class through its public one-argument Context constructor; a
     * registered class without one makes this throw. An unknown card type returns null. An object
     * that is not a BaseHorizontalItemCard gets a blank view and a base card.
     */
    private CardViewHolder createItemCard(ViewGroup parent)
            throws Exception {
        int cardType = this.provider.getCardType();
        Class<?> itemCardClass = CardFactory.getItemCardClass(provider.getCardType());

        if (itemCardClass == null) {
            HorizontalCardLog.LOG.e("CardViewHolder", "Don't support card type:" + cardType);
            return null;
        }

        Constructor<?> cstr = itemCardClass.getConstructor(new Class<?>[]{Context.class});
        Object object = cstr.newInstance(new Object[]{context});

        View view = null;
        BaseHorizontalItemCard card;

        if (object instanceof BaseHorizontalItemCard) {
            card = (BaseHorizontalItemCard) object;
            view = LayoutInflater.from(parent.getContext()).inflate(card.getLayoutId(), parent, false);
            // The layout direction is forced to RTL when the application context is right-to-left,
            // before the card binds its views.
            if (LocalRuleAdapter.isRTL(ApplicationWrapper.getInstance().getContext())) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            card.bindCard(view);
            card.setCreatedFromHorizonCard(true);
            card.getView().setClickable(true);
            // The card is given the listener held at creation time, so setCardEventListener must
            // be called before holders are created.
            card.bindData(getCardEventListener());
        } else {
            card = new BaseHorizontalItemCard(context);
            view = new View(context);
            HorizontalCardLog.LOG.e("CardViewHolder", "not instance of BaseHorizontalItemCard " + object.toString());
        }

        return new CardViewHolder(view, card);
    }

    public void setCardEventListener(CardDataSource cardEventListener) {
        this.cardEventListener = cardEventListener;
    }

    /**
     * Margins are only adjusted when the view already has layout params. They are set back on the
     * view so the new values are applied.
     */
    private void setMargin(int position, CardViewHolder holder) {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (params != null) {
            setParams(position, params);
            holder.itemView.setLayoutParams(params);
        }
    }

    /**
     * The end margin is reset first on every call because holders are recycled across positions.
     * Example with 5 pages: page 0 starts with getMargin and pages 1 to 4 start with
     * getWidthSpace. Page 4 ends with getMargin, and page 3 also ends with getMargin while the
     * listener reports loading.
     */
    private void setParams(int position, ViewGroup.MarginLayoutParams params) {
        if (recyclerViewStatusListener != null
                && recyclerViewStatusListener.isLoading()
                && position == this.getItemCount() - 2) {
            params.setMarginEnd(dataHolder.getMargin());
        } else {
            params.setMarginEnd(0);
        }

        if (position == 0) {
            params.setMarginStart(dataHolder.getMargin());
        } else {
            if (position == this.getItemCount() - 1) {
                params.setMarginEnd(dataHolder.getMargin());
            }
            params.setMarginStart(dataHolder.getWidthSpace());
        }
    }

    public CardDataSource getCardEventListener() {
        return cardEventListener;
    }

    @Override
    public int getItemCount() {
        if (provider == null || provider.getData() == null) {
            return 0;
        }

        // Float division keeps the remainder so that ceil rounds a partial page up. For example, 7
        // beans with subCardNum 3 give ceil(2.33) = 3 pages.
        float count = (float) provider.getData().size() / provider.getSubCardNum();
        return (int) Math.ceil(count);
    }

    @Override
    public long getItemId(int position) {
        if (isNeedItemPosition) {
            return position;
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (provider == null || provider.getData() == null) {
            return 0;
        }
        // A page's type comes from its first bean, at index position * subCardNum. A null bean
        // counts as type 0, the card type.
        NormalCardBean itemBean = provider.getData().get(position * provider.getSubCardNum());
        if (itemBean == null) {
            return 0;
        }
        return itemBean.getItemViewType();
    }

    public boolean isHorizonCardVisibility() {
        return isHorizonCardVisibility;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;

            // 当有banner的时候，底部的缩略图高度需要变化
            bannerHeight = cardViewHolder.card.getBannerHeight();

            // 绑定组件信息
            cardViewHolder.card.setComponentData(provider
                    .getComponentData());

            // 一页多卡处理
            int subCardNum = provider.getSubCardNum();
            if (subCardNum > 1) {
                int dataSize = provider.getData().size();
                List<CardBean> list = new ArrayList<>();
                for (int subPosi = 0; subPosi < subCardNum; subPosi++) {
                    // Page position covers data indices position*subCardNum onward: with subCardNum 3, page 2
                    // reads 6, 7, 8, stopping early when the data size is reached.
                    int posi = position * subCardNum + subPosi;
                    // Stopping at dataSize lets the last page hold fewer than subCardNum beans.
                    if (posi == dataSize) {
                        break;
                    }
                    list.add(provider.getData().get(posi));
                }
                // The list is passed both as card data and as item data. The attach and detach
                // logic reads the first item's show time from the item data.
                cardViewHolder.card.setData(list);
                cardViewHolder.card.setItemData(list);
                cardViewHolder.card.setProvider(provider);
                cardViewHolder.card.setPosition(position);
            } else {
                // Single-card mode reads data index position directly.
                CardBean bean = provider.getData().get(position);
                cardViewHolder.card.setData(bean);
                cardViewHolder.card.setProvider(provider);
                cardViewHolder.card.setPosition(position);
                // 对象复用，此数据要一直刷新
                if (bean != null) {
                    // Restoring the flags from the bean stops a recycled holder from repeating
                    // attach or detach handling that this bean already had.
                    cardViewHolder.setAlreadyAttached(bean.isAlreadyAttached());
                    cardViewHolder.setAlreadyDetached(bean.isAlreadyDetached());
                }

            }

            // Margins are recomputed on every bind because a recycled holder may now sit at a
            // different position.
            setMargin(position, cardViewHolder);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadingViewHolder.progressBar.getLayoutParams();
            // The spinner gets the outer end margin. When a card reported a banner height, gravity
            // is cleared and the top margin centres the spinner: a banner of 300 with a spinner
            // height of 60 gives a topMargin of 120.
            params.setMarginEnd(dataHolder.getMargin());
            // 当有banner的时候，底部的加载缩略图高度需要变化
            if (bannerHeight > 0) {
                params.gravity = -1;
                params.topMargin = (bannerHeight - params.height) / 2;
            }
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // View type 0 builds a card and type 1 builds the loading spinner. Any other type, or a
        // card that failed to build, gets a blank placeholder, so this never returns null.
        if (viewType == 0) {
            try {
                viewHolder = createItemCard(viewGroup);

                if (viewHolder != null) {
                    View view = viewHolder.itemView;
                    // The CSS rule is rendered onto the new view once, at creation, not on each
                    // bind.
                    if (provider.getCssRule() != null) {
                        CSSView cssView = CSSView.wrap(view, provider.getCssRule());
                        cssView.render();
                    }
                }
            } catch (Exception e) {
                // Reflection and inflation exceptions are logged and swallowed, and the
                // placeholder below is used instead.
                HorizontalCardLog.LOG.e("CardViewHolder", e.toString());
            }
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.horizoncard_horizon_loading, viewGroup, false);
            viewHolder = new LoadingViewHolder(view);
        }
        if (viewHolder == null) {
            viewHolder = new CardViewHolder(new View(context), new BaseHorizontalItemCard(context));
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof CardViewHolder) {
            // Attach starts exposure only once the horizontal card is visible or has a show time;
            // otherwise attach is ignored. Detach, below, is always forwarded to the holder.
            if (isHorizonCardVisibility || horizonCardShowTime > 0) {
                ((CardViewHolder) holder).onViewAttachedToWindow();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CardViewHolder) {
            ((CardViewHolder) holder).onViewDetachedFromWindow();
        }
    }

    public void setHorizonCardShowTime(long horizonCardShowTime) {
        this.horizonCardShowTime = horizonCardShowTime;
    }

    public void setHorizonCardVisibility(boolean visibility) {
        this.isHorizonCardVisibility = visibility;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setVerticalPercent(int verticalPercent) {
        this.verticalPercent = verticalPercent;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Pairs a view with its card and tracks attached and detached state, mirrored on the card's
     * bean, so that exposure start and stop are not repeated.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        protected BaseHorizontalItemCard card = null;
        protected View itemView;
        private boolean isAlreadyAttached = false;
        private boolean isAlreadyDetached = false;

        public CardViewHolder(View view, BaseHorizontalItemCard card) {
            super(view);
            itemView = view;
            this.card = card;
        }

        /**
         * Calls RecyclerView.ViewHolder's non-public isAdapterPositionUnknown through reflection.
         * If that call fails, it logs the error and returns false, so attach and detach handling
         * goes ahead.
         */
        private boolean isAdapterPositionUndefine() {
            try {
                Method method = RecyclerView.ViewHolder.class.getDeclaredMethod("isAdapterPositionUnknown", new Class[]{});
                method.setAccessible(true);
                return (Boolean) method.invoke(this);
            } catch (NoSuchMethodException e) {
                HorizontalCardLog.LOG.e(TAG, "NoSuchMethodException: " + e.toString());
            } catch (IllegalAccessException e) {
                HorizontalCardLog.LOG.e(TAG, "IllegalAccessException:" + e.toString());
            } catch (InvocationTargetException e) {
                HorizontalCardLog.LOG.e(TAG, "InvocationTargetException: " + e.toString());
            }
            return false;
        }

        /**
         * Fills in horizonCardShowTime wherever a show time is zero or below: on the card, on its
         * bean and on its first item bean. Positive times are kept. With no card or no positive
         * adapter time, it only logs.
         */
        private void refreshShowTimeIfNeed() {
            if (!(card == null || horizonCardShowTime <= 0)) {
                if (card.getShowTime() <= 0) {
                    card.setShowTime(horizonCardShowTime);
                }
                CardBean cardBean = card.getCardBean();
                if (cardBean != null && cardBean.getCardShowTime() <= 0) {
                    cardBean.setCardShowTime(horizonCardShowTime);
                }
                if (!ListUtils.isEmpty(card.getItemData())) {
                    CardBean itemBean = card.getItemData().get(0);
                    if (itemBean != null && itemBean.getCardShowTime() <= 0) {
                        itemBean.setCardShowTime(horizonCardShowTime);
                    }
                }
            } else {
                HorizontalCardLog.LOG.d(TAG,
                        "refreshShowTimeIfNeed horizonCardShowTime: " + horizonCardShowTime);
            }
        }

        /**
         * Fills unset (-1) exposure fields from verticalPercent. The area becomes verticalPercent
         * when the horizontal percent is unset. Otherwise it is horizontal × vertical / 100 in
         * integer math, so horizontal 50 and vertical 80 give an area of 40.
         */
        private void setCardBeanExposureArea(CardBean mChildBean) {
            if (mChildBean.getExposureVerticalPercent() == -1) {
                mChildBean.setExposureVerticalPercent(verticalPercent);
            }

            if (mChildBean.getExposureAreaPercent() == -1) {
                if (mChildBean.getExposureHorizonPercent() == -1) {
                    mChildBean.setExposureAreaPercent(verticalPercent);
                } else {
                    int total = mChildBean.getExposureHorizonPercent() * verticalPercent / 100;
                    mChildBean.setExposureAreaPercent(total);
                }
            }
        }

        /**
         * 设置曝光开始时间
         */
        private void setExposureBeginTime(BaseHorizontalItemCard baseHorizontalItemCard, long cardShowTime) {
            long exposureBeginTime = baseHorizontalItemCard.getShowTime();
            if (exposureBeginTime == 0) { // 0表示没有赋值
                baseHorizontalItemCard.setShowTime(cardShowTime);
            }
        }

        public BaseHorizontalItemCard getCard() {
            return card;
        }

        /**
         * Lets the owner start or stop exposure directly, skipping the state and position checks
         * that the window callbacks apply.
         */
        public void horizonNotifyItemAttachView(boolean attachToWindow) {
            if (attachToWindow) {
                onViewAttachedToWindow2();
            } else {
                onViewDetachedFromWindow2();
            }
        }

        /**
         * A positive show time on the bean, or on the first item bean, means the card already
         * counts as shown. In that case it sets the card's begin time if unset and marks the card
         * attached without starting exposure again. Exposure starts only when the holder is not
         * already attached, including from bean flags restored at bind, and the adapter position
         * is known.
         */
        public void onViewAttachedToWindow() {
            if (card == null) {
                return;
            }

            CardBean bean = card.getCardBean();
            if (bean != null) {
                long cardShowTime = bean.getCardShowTime();
                if (cardShowTime > 0) {
                    setExposureBeginTime(card, cardShowTime);
                    isAlreadyAttached = true;
                    bean.setAlreadyAttached(true);
                }
            }

            List<CardBean> list = card.getItemData();
            if (!ListUtils.isEmpty(list)) {
                long cardShowTime = list.get(0).getCardShowTime();
                if (cardShowTime > 0) {
                    setExposureBeginTime(card, cardShowTime);
                    isAlreadyAttached = true;
                    if (card.getCardBean() != null) {
                        card.getCardBean().setAlreadyAttached(true);
                    }
                }
            }

            if (!isAlreadyAttached && !isAdapterPositionUndefine()) {
                onViewAttachedToWindow2();
            }
        }

        /**
         * Clearing the detached flag here lets the next detach be processed.
         */
        public void onViewAttachedToWindow2() {
            if (card == null) {
                HorizontalCardLog.LOG.d(TAG, "onViewAttachedToWindow card is null ");
                return;
            }
            isAlreadyAttached = true;
            isAlreadyDetached = false;
            if (card.getCardBean() != null) {
                card.getCardBean().setAlreadyAttached(true);
                card.getCardBean().setAlreadyDetached(false);
            }
            card.onExposureStart();
        }

        /**
         * Skips the call when the holder is already detached or its position is unknown, so
         * repeated detaches report the stop only once.
         */
        public void onViewDetachedFromWindow() {
            if (!isAlreadyDetached && !isAdapterPositionUndefine()) {
                onViewDetachedFromWindow2();
            }
        }

        /**
         * Marks the holder and bean detached, then ends exposure unless the card was shown for
         * under 100 ms.
         */
        public void onViewDetachedFromWindow2() {
            isAlreadyDetached = true;
            isAlreadyAttached = false;
            if (card.getCardBean() != null) {
                card.getCardBean().setAlreadyDetached(true);
                card.getCardBean().setAlreadyAttached(false);
            }

            // Under 100 ms since the card's show time counts as no exposure; for example, a show
            // time of 1000 and a current time of 1050 give 50. If the layout cache says the card's
            // column needs scrolling, the attached state is restored. In both cases no stop is
            // reported.
            if (System.currentTimeMillis() - card.getShowTime() < 100) {
                // 未发生曝光，需要判断是否滑动经过了该卡片
                if (getCard() != null && getCard().getCardBean() != null) {
                    String columnId = getCard().getCardBean().getLayoutID();

                    if (LayoutCache.getInstance().isNeedScroll(columnId)) {
                        isAlreadyDetached = false;
                        isAlreadyAttached = true;
                        if (card.getCardBean() != null) {
                            card.getCardBean().setAlreadyDetached(false);
                            card.getCardBean().setAlreadyAttached(true);
                        }
                    }
                }
                return;
            }

            // Missing show times and exposure areas are filled in before stopping, so the stop
            // carries complete data. The card's own bean takes priority over its first item bean.
            refreshShowTimeIfNeed();

            // 设置卡的曝光面积
            if (card.getCardBean() != null) {
                setCardBeanExposureArea(card.getCardBean());
            } else if (!ListUtils.isEmpty(card.getItemData())) {
                setCardBeanExposureArea(card.getItemData().get(0));
            }

            // When the card has no exposure area of its own, it falls back to verticalPercent.
            if (card.getExposureArea() == -1) {
                card.setExposureArea(verticalPercent);
            }
            card.onExposureStop();
        }

        public void setAlreadyAttached(boolean alreadyAttached) {
            isAlreadyAttached = alreadyAttached;
        }

        public void setAlreadyDetached(boolean alreadyDetached) {
            isAlreadyDetached = alreadyDetached;
        }
    }

    /**
     * Tells setParams whether more data is loading, which changes the end margin of the
     * second-to-last page.
     */
    public interface RecyclerViewStatusListener {
        boolean isLoading();
    }
}
