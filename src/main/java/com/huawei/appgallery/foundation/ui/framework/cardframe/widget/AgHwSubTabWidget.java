/*
 * Sub-tab strip whose tabs each draw a small event badge on top of their normal content.
 * getSubTabView makes every tab an AgSubTabView, which owns one HwEventBadgeDrawable, sets it up
 * in its constructor and registers itself as the drawable's callback. On each draw the badge is
 * placed beside the end of the text, on the left or right side depending on isRtl, and level with
 * the upper part of the text.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appmarket.hiappbase.Colors;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.hweventbadge.drawable.HwEventBadgeDrawable;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.FormatUtils;
import com.tortetia.litegames.UiHelper;

public class AgHwSubTabWidget extends HwSubTabWidget {

    public AgHwSubTabWidget(@NonNull Context context) {
        super(context);
    }

    public AgHwSubTabWidget(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgHwSubTabWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected HwSubTabWidget.SubTabView getSubTabView(HwSubTab tab) {
        return new AgSubTabView(getContext(), tab);
    }
    public class AgSubTabView extends HwSubTabWidget.SubTabView {
        /**
         * Each tab view has one badge. getAgEventBadgeDrawable exposes it so callers can change
         * what it shows.
         */
        private final HwEventBadgeDrawable badgeDrawable = new HwEventBadgeDrawable();

        protected AgSubTabView(Context context, HwSubTab tab) {
            super(context, tab);
            badgeDrawable.parseAttrsAndInit(context, null, 0);
            badgeDrawable.setBadgeMode(1);
            badgeDrawable.setBackgroundColor(context.getResources().getColor(Colors.badgeBackground));
            // With this view as its callback, the drawable's invalidate requests come to this
            // view, and verifyDrawable accepts them.
            badgeDrawable.setCallback(this);
        }

        /**
         * Example, if dpToPx gives 18 px: badgePadding is 6. Left-to-right with width 300 and
         * paddingEnd 20 gives left 274 and right 292, while right-to-left with the same padding
         * gives left 8 and right 26. Vertically, with baseline 60, metrics.top -40 and
         * metrics.bottom 10, centerY is 30, so the badge spans 18 to 36, a square badgeWidth on
         * each side.
         */
        private void drawBadge(Canvas canvas) {
            int badgeWidth = UiHelper.dpToPx(getContext(), 6);
            int badgePadding = badgeWidth / 3;
            int paddingRight = 0;
            if (isRtl()) {
                paddingRight = getPaddingEnd() - badgeWidth + badgePadding;
            } else {
                paddingRight = getWidth() - getPaddingEnd() - badgePadding;
            }
            int left = paddingRight;
            int right = left + badgeWidth;

            Paint paint = getPaint();
            // Without a paint or font metrics, the badge is skipped for this frame instead of
            // being drawn at an unknown position.
            if (paint == null) {
                AppLogger2.logWarning("MySubTabView", "paint is null.");
                return;
            }
            Paint.FontMetrics metrics = paint.getFontMetrics();
            if (metrics == null) {
                AppLogger2.logWarning("MySubTabView", "metrics is null.");
                return;
            }
            int baseline = getBaseline();
            int centerY = baseline + (int) (metrics.top + metrics.bottom);
            int top = centerY - badgeWidth + badgePadding;
            int bottom = centerY + badgePadding;
            badgeDrawable.setBounds(left, top, right, bottom);
            badgeDrawable.draw(canvas);
        }

        private boolean isRtl() {
            return FormatUtils.isFeatureEnabled(ApplicationWrapper.getInstance().getContext());
        }

        /**
         * Calling super first paints the badge over the tab's background and text.
         */
        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            drawBadge(canvas);
        }

        public HwEventBadgeDrawable getAgEventBadgeDrawable() {
            return badgeDrawable;
        }

        /**
         * Accepting the badge here lets its invalidations redraw this view. All other drawables
         * fall back to the base check.
         */
        @Override
        protected boolean verifyDrawable(@NonNull Drawable who) {
            return who == badgeDrawable || super.verifyDrawable(who);
        }
    }
}
