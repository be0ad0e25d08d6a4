// Stand-in for the UI widget SDK's HwEventBadgeDrawable: draws an event badge in its bounds, a
// dot (mode 1) or a count (mode 0, "99+" above 99), while the badge count is above 0.
package com.huawei.uikit.hweventbadge.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

public class HwEventBadgeDrawable extends android.graphics.drawable.Drawable {
    public static final int BADGE_MODE_COUNT = 0;
    public static final int BADGE_MODE_DOT = 1;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeMode = BADGE_MODE_COUNT;
    private int badgeCount;

    public HwEventBadgeDrawable() {
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Takes the text size from the context's display; the attributes are not styled here. */
    public void parseAttrsAndInit(Context context, AttributeSet attrs, int defStyleAttr) {
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setBadgeMode(int mode) {
        badgeMode = mode;
        invalidateSelf();
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidateSelf();
    }

    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidateSelf();
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    @Override
    public void draw(Canvas canvas) {
        if (badgeCount <= 0) {
            return;
        }
        Rect b = getBounds();
        if (badgeMode == BADGE_MODE_DOT) {
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, backgroundPaint);
            return;
        }
        float radius = b.height() / 2f;
        canvas.drawRoundRect(new RectF(b), radius, radius, backgroundPaint);
        String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
        float baseline = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, b.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
