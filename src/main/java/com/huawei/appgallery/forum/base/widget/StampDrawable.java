/*
 * Draws a row of stamp badges, each a background image sized to its label with the label text
 * drawn over it, and keeps the total width of the last draw. setStampIds turns numeric id strings
 * into registry entries, and each entry supplies the label text resource, the label color resource
 * and the background drawable resource. draw lays the stamps out left to right and sums their
 * widths plus one spacing between neighbours. getIntrinsicWidth reports that sum, so the width is
 * only known after draw has run once. setTint replaces every label color with one color and tints
 * every background with it.
 */
package com.huawei.appgallery.forum.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Pair;

import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.forum.base.ForumDimenRes;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.foundation.ui.framework.widget.TypefaceUtil;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.ApkMergeStatus;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DrawableTintUtil;
import com.tortetia.litegames.ItemRegistry;
import com.tortetia.litegames.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 印章图的Drawable.
 */
public class StampDrawable extends Drawable {
    /**
     * Full label size from resources; each stamp starts from it before fitTextToWidth shrinks it.
     */
    private int textSize;
    private int spacing;
    /**
     * Widest a label may be; longer labels are shrunk first and then cut with "...".
     */
    private int maxWidth;
    private int minTextSize;
    private int textStep;
    private Rect bounds;
    private TextPaint paint;
    private Resources resources;
    private CharSequence stampText = "";
    /**
     * When true, tintColor replaces the per-stamp label color and tints each background.
     */
    private boolean tinted = false;
    private int tintColor;
    private ColorStateList tintList;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    /**计算总宽度**/
    private float totalWidth = 0;

    /**
     * ids.
     **/
    private List<ApkMergeStatus> stamps = new ArrayList<ApkMergeStatus>();

    public StampDrawable(Context context) {
        resources = context.getResources();
        bounds = new Rect();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);
        textSize = context.getResources().getDimensionPixelSize(ForumDimenRes.textSize);
        paint.setTextSize(textSize);
        TypefaceUtil.setSlimSubTextType(paint);
        spacing = context.getResources().getDimensionPixelSize(ForumDimenRes.stampSpacing);
        maxWidth = UiHelper.dpToPx(context, 56);
        minTextSize = UiHelper.dpToPx(context, 6);
        textStep = UiHelper.dpToPx(context, 1);
    }

    /**
     * 印章文字防溢出错误处理.
     *
     * @param heightLimit 最大宽度
     */
    private void fitTextToWidth(int heightLimit) {
        // The limit is the smaller of maxWidth and the given value, unless maxWidth is -1. The
        // text size steps down by textStep while the text is too wide and still above minTextSize;
        // for example, going from 36 to 18 in steps of 3 takes at most 6 steps. If the text is
        // still wider than maxWidth, it is cut one character at a time until the rest plus "..."
        // fits, and the cut label replaces stampText. The size found stays on the paint for
        // measuring and drawing.
        heightLimit = (maxWidth == -1) ? heightLimit : (maxWidth < heightLimit) ? maxWidth :
                heightLimit;
        // Nothing changes when the limit is negative or when the minimum size or step is not
        // positive, which also keeps the shrinking loop from running endlessly.
        if (heightLimit >= 0 && minTextSize > 0 && textStep > 0) {
            float textSizeFT = textSize;
            CharSequence text = this.getStampText();
            paint.setTextSize(textSizeFT);
            while ((paint.measureText(text.toString()) > heightLimit)
                    && textSizeFT > minTextSize) {
                textSizeFT -= textStep;
                paint.setTextSize(textSizeFT);
            }
            if (paint.measureText(text.toString()) > maxWidth) {
                float ellipsizeLength = paint.measureText("...");
                CharSequence tempChar = text.toString();
                int i = 1;
                float temWidth;
                do {
                    tempChar = SafeString
                            .substring(text.toString(), 0, text.length() - i++);
                    temWidth = paint.measureText(tempChar.toString());
                } while (maxWidth < (temWidth + ellipsizeLength));
                tempChar = tempChar.toString() + "...";
                setStampText(tempChar);
            }
        }
    }

    /**
     * 画出印章图样.
     *
     * @param canvas 画布
     * @return 画出的图样对应的宽度
     */
    private Pair<Float, Float> drawStamp(Canvas canvas, float currentX, float currentY,
            ApkMergeStatus stamp) {
        // Canvas translations are never restored, so each call moves on from where the previous
        // one left the canvas: currentX is the previous stamp's width, and -currentY undoes the
        // previous text offset. With bounds at the origin and spacing 4, a 30 px label makes a 38
        // px stamp; after the text offset of 4, the next stamp starts 42 px from this one, leaving
        // one spacing as the gap that draw adds to the total.
        canvas.translate(currentX, -currentY);
        Context context = ForumContext.getInstance().getContext();
        // The label is loaded afresh for each stamp, so after draw stampText holds only the last
        // stamp's label.
        setStampText(context.getResources().getText(stamp.getErrorCode()));

        if (tinted) {
            paint.setColor(tintColor);
        } else {
            paint.setColor(context.getResources().getColor(stamp.getRetryCount()));
        }
        // Resets the size that fitting for a previous stamp may have shrunk.
        paint.setTextSize(textSize);
        float textContainerWithd = measureStampWidth();
        Drawable imgDrawable = context.getResources().getDrawable(stamp.getState());
        if (tinted) {
            imgDrawable = DrawableTintUtil.tint(imgDrawable, this.tintColor);
        }
        // The background width is the fitted label width with spacing on each side; its height is
        // a fixed 14 dp.
        float imgDrawableWidth = spacing + textContainerWithd + spacing;
        totalWidth += imgDrawableWidth;
        int imgDrawableHeight = UiHelper.dpToPx(context, 14);
        imgDrawable.setBounds(0, 0, (int) imgDrawableWidth, imgDrawableHeight);
        imgDrawable.draw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textContainerHeight = fm.descent - fm.ascent;
        Rect drawableBounds = getBounds();
        // Centers the text vertically on the background: half the difference between the
        // background height and the font's ascent-to-descent height.
        float drawableY = (imgDrawableHeight - textContainerHeight) / 2;
        canvas.translate(drawableBounds.left + spacing, drawableBounds.top + drawableY);
        // The layout is exactly as wide as the label, rounded up, so the text stays on one line.
        double ceil = Math.ceil(Layout.getDesiredWidth(stampText, paint));
        StaticLayout stampTextLayout = new StaticLayout(stampText, paint, (int) ceil,
                alignment, 1.0f, 0.0f, false);
        stampTextLayout.draw(canvas);
        return new Pair<Float, Float>(textContainerWithd + spacing * 2, drawableY);
    }

    /**
     * 测量印章长度.
     *
     * @return 合适的印章长度
     */
    private float measureStampWidth() {
        // Passing the label's own width makes the limit min(maxWidth, that width), so only labels
        // wider than maxWidth are shrunk.
        fitTextToWidth((int) paint.measureText(getStampText().toString()));
        return paint.measureText(getStampText().toString());
    }

    public float getTotalWidth() {
        return totalWidth;
    }

    /**
     * Concatenates the label of every stamp with no separator; returns empty when there are no
     * stamps or no context.
     */
    public String getDescription() {
        Context context = ForumContext.getInstance().getContext();
        if (CollectionUtils.isEmpty(this.stamps) || context == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (ApkMergeStatus stamp : stamps) {
            sb.append(context.getResources().getText(stamp.getErrorCode()));
        }
        return sb.toString();
    }

    /**
     * 依次画出所有印章并累计总宽度.
     *
     * @param canvas 画布
     */
    @Override
    public void draw(Canvas canvas) {
        // Reset so that repeated draws do not add up.
        totalWidth = 0;
        int count = stamps.size();
        float x = 0f;
        float y = 0f;
        for (int i = 0; i < count; i++) {
            Pair<Float, Float> result = drawStamp(canvas, x, y, stamps.get(i));
            x = result.first;
            y = result.second;
            // Spacing is counted only between stamps, not after the last one.
            if (i < count - 1) {
                totalWidth += spacing;
            }
        }
    }

    /**
     * 获取印章文字.
     *
     * @return 印章文字
     */
    public CharSequence getStampText() {
        return stampText;
    }

    /**
     * 设置印章id.
     *
     * @param stampIds 印章id
     */
    public void setStampIds(List<String> stampIds) {
        // Old entries are always cleared, even when the new list is empty or null. Non-numeric ids
        // are logged and skipped, ids without a registry entry are skipped silently, and
        // duplicates are kept.
        stamps.clear();
        if (stampIds == null || stampIds.size() == 0) {
            return;
        }
        for (String stId : stampIds) {
            try {
                int id = Integer.parseInt(stId);
                ApkMergeStatus st = ItemRegistry.getEntry(id);
                if (st != null) {
                    stamps.add(st);
                }
            } catch (Exception e) {
                ForumLog.error("StampDrawable", "parseInt error:" + stId);
            }
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 is the Drawable convention for no intrinsic height, returned while the bounds are
        // empty.
        if (bounds.isEmpty()) {
            return -1;
        }
        return bounds.bottom - bounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        // 0 until draw has run; PostTitleTextView draws once beforehand to get this value.
        return (int) totalWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 是否着色.
     *
     * @param tinted 是否着色
     */
    public void setTint(boolean tinted, int color) {
        this.tinted = tinted;
        tintColor = color;
    }

    /**
     * 设置印章文字.
     *
     * @param charSequence 链接的对象
     */
    public void setStampText(CharSequence charSequence) {
        stampText = charSequence == null ? "" : charSequence;
    }

    @Override
    public boolean isStateful() {
        // Stateful only when there is a tint list whose colors depend on state.
        return tintList != null && tintList.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.bounds.set(bounds);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // Returning true tells the framework the drawable changed and needs redrawing.
        return updateTextColor(stateSet);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (paint.getColorFilter() != cf) {
            paint.setColorFilter(cf);
        }
    }

    private boolean updateTextColor(int[] stateSet) {
        boolean stateChanged = false;
        // Black is the fallback when the list has no color for the state.
        int color = tintList.getColorForState(stateSet, Color.BLACK);
        if (paint.getColor() != color) {
            paint.setColor(color);
            stateChanged = true;
        }
        return stateChanged;
    }
}
