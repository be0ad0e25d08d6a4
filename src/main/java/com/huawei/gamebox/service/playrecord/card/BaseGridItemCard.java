/*
 * Base for the cells shown inside the record grid. Subclasses give their layout resource through
 * describeCard, and findChildCard binds the inflated root and attaches a CardClickListener built
 * around this card. The grid's adapter registers itself as the change listener. updateVisibility
 * asks it to rebind the grid when a cell is hidden and the loaded flag is false.
 */
package com.huawei.gamebox.service.playrecord.card;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.gamebox.BaseCard;
import com.huawei.gamebox.CardClickListener;

public abstract class BaseGridItemCard extends BaseCard implements View.OnClickListener {

    /**
     * Set by RecordGridCard's adapter when the cell is created; it stays null if no one calls
     * setListener.
     */
    private RecordGridCard.ChangeListener listener;
    private boolean show = true;
    private boolean loaded = true;

    public BaseGridItemCard(Context context) {
        super(context);
    }

    public abstract int describeCard();

    /**
     * Returns the shown flag, which the grid adapter sets to false for cells in the last row and
     * true otherwise.
     */
    public boolean getLayoutId() {
        return this.show;
    }

    protected void getLayoutName() {
        this.loaded = true;
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
    }

    public void setListener(RecordGridCard.ChangeListener changeListener) {
        this.listener = changeListener;
    }

    @Override
    public BaseCard findChildCard(View cardRoot) {
        setCardView(cardRoot);
        cardRoot.setOnClickListener(new CardClickListener(this));
        return this;
    }

    public void setShown(boolean shown) {
        this.show = shown;
    }

    public void updateVisibility(boolean visible) {
        // Only hiding can report a change, and only once a listener has been attached.
        if (!visible && !this.loaded && this.listener != null) {
            this.listener.onCardChanged((BaseCardBean) cardBean);
        }
    }
}
