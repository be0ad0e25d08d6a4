/*
 * Drives the detail action bar from the vertical translation of a CustomNestedScrollView sibling.
 * Once the translation drops below startOffset, the icons and status bar turn black and the bar
 * fades in, reaching full opacity below fadeStartOffset. At or above startOffset, the bar goes
 * transparent with white icons. All three thresholds come from DetailLayoutSizes when the behavior
 * is constructed. The listener is told only when alpha moves into or out of full opacity.
 */
package com.huawei.appgallery.detail.detailbase.animator.behavior;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.appgallery.detail.detailbase.animator.CustomNestedScrollView;
import com.huawei.appgallery.detail.detailbase.animator.DetailLayoutSizes;
import com.huawei.appgallery.detail.detailbase.widget.DetailActionBar;

/*
 * behavior for ActionBar
 */
public class ActionBarBehavior extends CoordinatorLayout.Behavior {

    /**
     * Makes bringToFront run only on the first layout.
     */
    private boolean bringToFrontDone = false;
    /**
     * A negative value marks that no alpha has been reported yet, so the first computed alpha
     * always notifies.
     */
    private float lastAlpha = -1.0f;
    private float alpha;

    private boolean iconDark = false;
    /**
     * Captured once per instance, so later configuration changes are not reflected here.
     */
    private float startOffset = DetailLayoutSizes.getScrollRatio();
    private int fadeStartOffset = DetailLayoutSizes.getTopOffset();
    private int hideOffset = DetailLayoutSizes.getCollapsedHeight();

    private ScrollAlphaListener scrollListener;

    public interface ScrollAlphaListener {
        void onAlphaChanged(boolean isScroll);
    }

    public ActionBarBehavior() {
        super();
    }

    public ActionBarBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * Compares the new alpha with the previous call and then records it. For example, going from 1
     * to 0.8 notifies, but going from 0.8 to 0.5 does not.
     */
    private boolean shouldNotifyAlpha() {
        boolean shouldNotifyAlpha = (lastAlpha < 0f)
                || (lastAlpha == 1f && alpha < 1f)
                || (alpha == 1f && lastAlpha < 1f);
        lastAlpha = alpha;
        return shouldNotifyAlpha;
    }

    public void setScrollListener(ScrollAlphaListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof CustomNestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        DetailActionBar actionBar = (DetailActionBar) child;
        // Example: with startOffset 340 and fadeStartOffset 200, a translation of 270 gives alpha
        // (340 - 270) / 140 = 0.5, and a translation of 150 gives 1.
        if (dependency.getTranslationY() < startOffset) {
            if (!iconDark) {
                actionBar.updateIconColor(Color.BLACK);
                actionBar.setStatusBarColor(Color.BLACK);
                iconDark = true;
            }

            float realtime = Math.max(dependency.getTranslationY(), fadeStartOffset);
            if (dependency.getTranslationY() < fadeStartOffset) {
                alpha = 1f;
            } else {
                alpha = (startOffset - realtime) / (startOffset - fadeStartOffset);
            }
            // The listener receives true while the bar is partly transparent.
            if (shouldNotifyAlpha() && null != scrollListener) {
                scrollListener.onAlphaChanged(alpha < 1f);
            }
            actionBar.setBackgroundAlpha(alpha);
            actionBar.setTitleAlpha(alpha);
        } else {
            if (iconDark) {
                actionBar.updateIconColor(Color.WHITE);
                actionBar.setStatusBarColor(Color.WHITE);
                iconDark = false;
            }
            // The background is cleared only on the first pass into this branch.
            if (alpha != 0f) {
                alpha = 0f;
                actionBar.setBackgroundColor(Color.TRANSPARENT);
                actionBar.setTitleAlpha(alpha);
            }
            // Exactly at the collapsed height the background and title are reset again, even when
            // alpha is already 0.
            if (DetailLayoutSizes.isFloatEqual(dependency.getTranslationY(), hideOffset)) {
                actionBar.setBackgroundColor(Color.TRANSPARENT);
                actionBar.setTitleAlpha(alpha);
            }
        }

        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Raising the bar once keeps it drawn above its siblings, including the scroll view it
        // follows.
        if (!bringToFrontDone) {
            child.bringToFront();
            bringToFrontDone = true;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
