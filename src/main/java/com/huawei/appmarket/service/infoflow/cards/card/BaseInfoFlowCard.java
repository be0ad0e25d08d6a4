package com.huawei.appmarket.service.infoflow.cards.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appmarket.service.infoflow.cards.bean.BaseInfoFlowCardBean;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.huawei.gamebox.R;
import com.tortetia.litegames.ImageUtils2;

/**
 * Base of the info-flow cards. A card's views come from its view holder: initView takes the
 * holder and the common views (container, icon, title), setCardBean binds the bean through
 * bindData, and the views set with setCardClickListener open the card as a tap on the card does.
 *
 * @param <VH> the holder with the card's own views
 */
public abstract class BaseInfoFlowCard<VH extends RecyclerView.ViewHolder> extends BaseCard<ViewDataBinding> {
    /**
     * The holder's root view.
     */
    protected View containerView;

    protected TextView titleView;

    /**
     * The bean last bound, or null before the first bind.
     */
    protected BaseInfoFlowCardBean currentBean;

    /**
     * Width the card lays its media out for: the screen width.
     */
    protected int cardWidth;

    private VH viewHolder;

    private CardDataSource dataSource;

    public BaseInfoFlowCard(Context context) {
        super(context);
        this.cardWidth = ScreenUiHelper.getScreenWidth(context);
    }

    public VH getViewHolder() {
        return viewHolder;
    }

    /**
     * Takes the holder and looks up the views every info-flow card has.
     */
    public void initView(VH holder) {
        this.viewHolder = holder;
        this.containerView = holder.itemView;
        setRootView(containerView);
        this.iconView = containerView.findViewById(R.id.appicon);
        this.titleView = containerView.findViewById(R.id.title);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        bindData(cardBean);
    }

    /**
     * Binds the bean: keeps it as the current bean, loads its icon and shows its name as the title.
     * Subclasses bind their own views after calling this.
     */
    public void bindData(CardBean cardBean) {
        if (!(cardBean instanceof BaseInfoFlowCardBean)) {
            return;
        }
        currentBean = (BaseInfoFlowCardBean) cardBean;
        if (iconView != null) {
            loadDefaultIcon();
        }
        if (titleView != null) {
            titleView.setText(currentBean.getFormattedName());
        }
    }

    /**
     * Loads the current bean's icon into the icon view.
     */
    protected void loadDefaultIcon() {
        ImageUtils2.loadImage(iconView, currentBean.getIcon());
    }

    @Override
    public void bindData(CardDataSource dataSource) {
        this.dataSource = dataSource;
        super.bindData(dataSource);
    }

    /**
     * A tap on view opens the card, as a tap on the card's root view does.
     */
    protected void setCardClickListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (dataSource != null) {
                    dataSource.onLoadResult(getExposurePosition(), BaseInfoFlowCard.this);
                }
            }
        });
    }

    /**
     * The action view (the card's button) opens the card too.
     */
    protected void bindActionView(View actionView) {
        setCardClickListener(actionView);
    }

    /**
     * Lets the text view wrap its text again after a bind changed it.
     */
    protected void adaptLayout(TextView textView) {
        resetTextWidth(textView);
    }
}
