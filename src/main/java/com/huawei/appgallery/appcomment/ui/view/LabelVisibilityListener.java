package com.huawei.appgallery.appcomment.ui.view;

import android.view.View;

/**
 * Shows the expand control only when the label layout holds more labels than it shows.
 */
class LabelVisibilityListener extends CommentLabelView.OnceLayoutListener {

    final CommentLabelView labelView;

    /**
     * OnceLayoutListener is an inner class of CommentLabelView, so it is created with the given
     * view as its enclosing instance.
     */
    LabelVisibilityListener(final CommentLabelView view) {
        view.super();
        this.labelView = view;
    }

    @Override
    public void onLinesMeasured(int lines) {
        if (labelView.labelCount > lines) {
            labelView.moreContainer.setVisibility(View.VISIBLE);
        } else {
            labelView.moreContainer.setVisibility(View.GONE);
        }
        // Assumes the layout has at least one label child.
        labelView.labelLayout.getChildAt(0).requestLayout();
    }

}
