/*
 * Hides the head image and tips image inside the head view on its first layout only. Later layouts
 * leave their visibility alone, so showing them afterwards is not overridden.
 */
package com.huawei.appgallery.detail.detailbase.animator.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tortetia.litegames.ResIds3;

public class DetailHeadViewBehavior extends CoordinatorLayout.Behavior {
    private boolean headInitialized = false;

    public DetailHeadViewBehavior() {
        super();
    }

    public DetailHeadViewBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Both ids must exist under the child, since the found views are used without null checks.
        if (null != child && !headInitialized) {
            headInitialized = true;
            ImageView view = child.findViewById(ResIds3.head_image);
            ImageView tips = child.findViewById(ResIds3.head_tips_image);
            view.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
