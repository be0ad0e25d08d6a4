package com.huawei.quickcard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The view a quick card is shown in: it holds the card's root view, which QuickCardInflater puts
 * in, and the card's context, which its views find through the quick_card_context tag. The
 * objects queued on the context for release are released when the view leaves the window.
 */
public class QuickCardView extends FrameLayout implements QuickCardRoot {
    private Cleanable releasable;

    public QuickCardView(Context context) {
        super(context);
    }

    /**
     * Sets the card's context: views of the card find it through the quick_card_context tag.
     */
    public void setCardContext(CardContext cardContext) {
        setTag(com.huawei.quickcard.core.R.id.quick_card_context, cardContext);
        releasable = cardContext instanceof Cleanable ? (Cleanable) cardContext : null;
    }

    @Override
    public ViewGroup getRootViewGroup() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releasable != null) {
            releasable.release();
        }
    }
}
