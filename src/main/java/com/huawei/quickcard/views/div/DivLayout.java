package com.huawei.quickcard.views.div;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.huawei.quickcard.core.R;

public class DivLayout extends CardYogaLayout {

    public DivLayout(Context context) {
        super(context);
    }

    /**
     * The parent that a view of this layout answers to: its parent in the view tree. A list item
     * answers with the list that holds it instead (QListItemView).
     */
    public ViewParent getViewParent(@NonNull View view) {
        return view.getParent();
    }

    /**
     * The card root calculates its own layout with an exact width and an unspecified height, so
     * its height follows the content rather than its bounds. Other DivLayouts use
     * CardYogaLayout.onLayout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getId() == R.id.quick_card_root) {
            int widthMeasureSpec = View.MeasureSpec
                .makeMeasureSpec(r - l, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec
                .makeMeasureSpec(b - t, View.MeasureSpec.UNSPECIFIED);
            createLayout(widthMeasureSpec, heightMeasureSpec);
            applyLayoutRecursive(getYogaNode(), 0, 0);
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }
}
