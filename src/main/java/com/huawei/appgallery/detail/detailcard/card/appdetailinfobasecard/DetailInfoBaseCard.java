/*
 * Base card that fills one EnterLayout row with a title and a memo, then sets its divider, arrow
 * and memo from a flag and two overridable hooks. bindCard must run first: it looks up the
 * EnterLayout and applies the line limit, and every update method below does nothing while
 * enterLayout is null. setTitleAndMemo is the only place that turns the expanded flag and the
 * isClickable and shouldShowMemo hooks into view state.
 */
package com.huawei.appgallery.detail.detailcard.card.appdetailinfobasecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.detail.detailbase.common.EnterLayout;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.support.widget.SingleClickProxy;
import com.tortetia.litegames.R;

public class DetailInfoBaseCard extends BaseDistCard implements View.OnClickListener {
    protected static final int defaultMaxLines = 2;
    protected EnterLayout enterLayout;
    private boolean expanded = false;
    /**
     * Evaluates to 2 / 2 = 1, so the row shows one line unless setMaxLines2 is called before
     * bindCard reads this value.
     */
    private int maxLines = defaultMaxLines / defaultMaxLines;

    public DetailInfoBaseCard(Context context) {
        super(context);
    }

    /**
     * Uses 0 (View.VISIBLE) for clickable cards and 8 (View.GONE) otherwise; with the default
     * isClickable the arrow stays gone.
     */
    private void updateArrowVisibility() {
        if (this.enterLayout != null) {
            if (isClickable()) {
                this.enterLayout.setArrorVisibility(0);
            } else {
                this.enterLayout.setArrorVisibility(8);
            }
        }
    }

    private void updateExpandState() {
        EnterLayout enterLayout2 = this.enterLayout;
        if (enterLayout2 == null) {
            return;
        }
        if (this.expanded) {
            enterLayout2.showDivider();
        } else {
            enterLayout2.hideDivider();
        }
    }

    private void updateMemoVisibility() {
        if (this.enterLayout != null) {
            if (shouldShowMemo()) {
                this.enterLayout.setMemoVisibility(0);
            } else {
                this.enterLayout.setMemoVisibility(8);
            }
        }
    }

    @Override
    public BaseCard bindCard(View view) {
        this.enterLayout = (EnterLayout) view.findViewById(R.id.enter_layout);
        // The limit is copied into the view only here, so a setMaxLines2 call after binding
        // changes nothing on screen.
        this.enterLayout.setMaxLines(this.maxLines);
        // The listener is attached only if isClickable is already true at bind time.
        if (isClickable()) {
            this.enterLayout.setOnClickListener(new SingleClickProxy(this));
        }
        setRootView(view);
        return this;
    }

    public boolean isClickable() {
        return false;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }

    public boolean shouldShowMemo() {
        return true;
    }

    protected void setMaxLines2(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * Only stores the flag; the divider changes on the next setTitleAndMemo call.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setTitleAndMemo(String title, String memo) {
        if (this.enterLayout != null) {
            // Both texts are required: if either is null or empty the whole row is hidden and none
            // of the flags or hooks are applied.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(memo)) {
                this.enterLayout.setVisibility(View.GONE);
                return;
            }
            this.enterLayout.setTitle(title);
            this.enterLayout.setMemo(memo);
            updateExpandState();
            updateArrowVisibility();
            updateMemoVisibility();
        }
    }
}
