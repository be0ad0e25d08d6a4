/*
 * Extends the general description card so its body text folds and unfolds on click. bindCard
 * registers the card as the body view's content listener, updateBodyText applies the folding limit
 * and sets the content, and a click toggles folding. onContentChanged then shows the arrow, points
 * it up when the text is fully expanded, and shows or hides subContainer to match.
 */
package com.huawei.appgallery.detail.detailbase.basecard.detailprize;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.detail.detailbase.basecard.detaildesc.DetailDescGeneralCard;
import com.huawei.appgallery.detail.detailbase.common.FoldingTextView;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DetailBaseLogger;

public class DetailDescGeneralCardEx extends DetailDescGeneralCard
        implements FoldingTextView.OnContentChangedListener {

    /**
     * 抽奖详情中的描述介绍Card类
     * @param context 上下文
     */
    public DetailDescGeneralCardEx(Context context) {
        super(context);
    }

    @Override
    protected void updateBodyText() {
        //需要折叠
        if (detailBean.isFolding()) {
            // The bean's max line count caps the folded body; for a DetailPrizeBean this is 3
            // unless it is changed later.
            bodyView.setMaxLine(detailBean.getBodyMaxLine_());
            bodyView.setResize(true);
        } else {
            bodyView.setResize(false);
        }
        bodyView.setContent(detailBean.getBody_());
        // Folding is forced only when a sub container exists, and onContentChanged shows that
        // container only in the fully expanded state.
        if (subContainer != null) {
            bodyView.setForceFolding(true);
        }
        setClickListeners();
    }

    @Override
    public DetailDescGeneralCardEx bindCard(View view) {
        super.bindCard(view);
        bodyView.setOnContentChangedListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        // The click is reported before folding toggles, and toggling leads to onContentChanged,
        // which updates the arrow.
        reportIntroClick();
        bodyView.toggleFolding();
    }

    @Override
    public void onContentChanged(boolean hasFoldingContent, FoldingTextView.FoldState contentType,
                                 String foldedContent, String fullContent) {
        if (AppLogger2.isEnabled()) {
            DetailBaseLogger.instance.d("DetailDescCardEx", "onContentChanged, hasFoldingContent:" + hasFoldingContent + ", contentType:" + contentType);
        }
        // Without foldable content, the arrow and the sub container keep their current state.
        if (!hasFoldingContent) {
            return;
        }
        if (arrowView.getVisibility() == View.GONE) {
            arrowView.setVisibility(View.VISIBLE);
        }

        if (contentType == FoldingTextView.FoldState.All) {
            arrowView.setArrowUp(true);
            // Exposure is reported on each change to the fully expanded state, not just the first
            // one.
            reportExposure2();
            if (subContainer != null) {
                subContainer.setVisibility(View.VISIBLE);
            }
        } else {
            arrowView.setArrowUp(false);
            if (subContainer != null) {
                subContainer.setVisibility(View.GONE);
            }
        }
    }
}
