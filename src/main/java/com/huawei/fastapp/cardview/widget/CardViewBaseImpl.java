/*
 * Card rendering without platform elevation. The card background is a RoundRectDrawableWithShadow
 * that paints both the rounded body and its shadow, and every setter and getter goes through it.
 * Changes that alter the shadow's size (radius, max elevation, corner overlap) call updatePadding,
 * which copies the drawable's padding and minimum size onto the delegate. setElevation does not,
 * because padding follows the max shadow size. initStatic installs the shared corner-drawing
 * helper and must run before any card draws.
 */
package com.huawei.fastapp.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Nullable;

class CardViewBaseImpl implements CardViewImpl {
    /**
     * Scratch rectangle reused for every corner arc so drawing allocates nothing; the helper uses
     * the one belonging to the instance that last ran initStatic.
     */
    final RectF cornerRect = new RectF();

    private RoundRectDrawableWithShadow createShadowDrawable(Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        return new RoundRectDrawableWithShadow(context.getResources(), backgroundColor, radius, elevation, maxElevation);
    }

    private RoundRectDrawableWithShadow getShadowDrawable(CardViewDelegate cardView) {
        return (RoundRectDrawableWithShadow)cardView.getCardBackground();
    }

    @Override
    public void initStatic() {
        // The helper is a static field shared by all shadow drawables, and each initStatic call
        // replaces it.
        RoundRectDrawableWithShadow.roundRectHelper = new RoundRectDrawableWithShadow.RoundRectHelper() {
            // Draws the four rounded corners, then fills the top and bottom edges and the middle.
            @Override
            public void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                // Example: bounds 100x50 at the origin with radius 10 give innerWidth 79,
                // innerHeight 29 and roundedRadius 10.5.
                float twoRadius = 2.0F * cornerRadius;
                float innerWidth = bounds.width() - twoRadius - 1.0F;
                float innerHeight = bounds.height() - twoRadius - 1.0F;
                // Below a radius of 1 the corners and edge strips are skipped, and only the middle
                // band is filled.
                if (cornerRadius >= 1.0F) {
                    float roundedRadius = cornerRadius + 0.5F;
                    CardViewBaseImpl.this.cornerRect.set(-roundedRadius, -roundedRadius, roundedRadius, roundedRadius);
                    int saveCount = canvas.save();
                    // Each corner is the same top-left quarter arc. After each one the canvas
                    // moves innerWidth or innerHeight along its current x axis and turns 90
                    // degrees, so in the example the arc centres fall at (10.5,10.5), (89.5,10.5),
                    // (89.5,39.5) and (10.5,39.5).
                    canvas.translate(bounds.left + roundedRadius, bounds.top + roundedRadius);
                    canvas.drawArc(CardViewBaseImpl.this.cornerRect, 180.0F, 90.0F, true, paint);
                    canvas.translate(innerWidth, 0.0F);
                    canvas.rotate(90.0F);
                    canvas.drawArc(CardViewBaseImpl.this.cornerRect, 180.0F, 90.0F, true, paint);
                    canvas.translate(innerHeight, 0.0F);
                    canvas.rotate(90.0F);
                    canvas.drawArc(CardViewBaseImpl.this.cornerRect, 180.0F, 90.0F, true, paint);
                    canvas.translate(innerWidth, 0.0F);
                    canvas.rotate(90.0F);
                    canvas.drawArc(CardViewBaseImpl.this.cornerRect, 180.0F, 90.0F, true, paint);
                    canvas.restoreToCount(saveCount);
                    // The arcs use an extra half pixel of radius and the strips reach one pixel
                    // under each arc, so the pieces overlap rather than leave hairline gaps; in
                    // the example the top strip spans x 9.5 to 90.5.
                    canvas.drawRect(bounds.left + roundedRadius - 1.0F, bounds.top, bounds.right - roundedRadius + 1.0F, bounds.top + roundedRadius, paint);
                    canvas.drawRect(bounds.left + roundedRadius - 1.0F, bounds.bottom - roundedRadius, bounds.right - roundedRadius + 1.0F, bounds.bottom, paint);
                }

                // The middle band spans the full width between the corner rows, which in the
                // example is y 10 to 40.
                canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right, bounds.bottom - cornerRadius, paint);
            }
        };
    }

    @Override
    public void setMaxElevation(CardViewDelegate cardView, float maxElevation) {
        this.getShadowDrawable(cardView).setMaxShadowSize(maxElevation);
        this.updatePadding(cardView);
    }

    @Override
    public float getMaxElevation(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getMaxShadowSize();
    }

    @Override
    public float getMinWidth(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getMinWidth();
    }

    @Override
    public float getMinHeight(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getMinHeight();
    }

    @Override
    public void updatePadding(CardViewDelegate cardView) {
        Rect shadowPadding = new Rect();
        this.getShadowDrawable(cardView).getMaxShadowAndCornerPadding(shadowPadding);
        // Rounded up so the view is never smaller than the drawable's fractional minimum.
        cardView.setMinWidthHeight((int)Math.ceil(this.getMinWidth(cardView)), (int)Math.ceil(this.getMinHeight(cardView)));
        cardView.setShadowPadding(shadowPadding.left, shadowPadding.top, shadowPadding.right, shadowPadding.bottom);
    }

    @Override
    public void setBackgroundColor(CardViewDelegate cardView, @Nullable ColorStateList color) {
        this.getShadowDrawable(cardView).setColor(color);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getColor();
    }

    @Override
    public void setRadius(CardViewDelegate cardView, float radius) {
        this.getShadowDrawable(cardView).setCornerRadius(radius);
        this.updatePadding(cardView);
    }

    @Override
    public void setElevation(CardViewDelegate cardView, float elevation) {
        this.getShadowDrawable(cardView).setShadowSize(elevation);
    }

    @Override
    public float getElevation(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getShadowSize();
    }

    @Override
    public float getRadius(CardViewDelegate cardView) {
        return this.getShadowDrawable(cardView).getCornerRadius();
    }

    /**
     * Does nothing here; padding is recomputed by refreshMaxElevation and the size-changing
     * setters.
     */
    @Override
    public void refreshPadding(CardViewDelegate cardView) {
    }

    @Override
    public void refreshMaxElevation(CardViewDelegate cardView) {
        this.getShadowDrawable(cardView).setAddPaddingForCorners(cardView.getPreventCornerOverlap());
        this.updatePadding(cardView);
    }

    @Override
    public void initialize(CardViewDelegate cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        RoundRectDrawableWithShadow background = this.createShadowDrawable(context, backgroundColor, radius, elevation, maxElevation);
        // The corner flag is set before the drawable becomes the background, so the first
        // updatePadding already takes it into account.
        background.setAddPaddingForCorners(cardView.getPreventCornerOverlap());
        cardView.setCardBackground(background);
        this.updatePadding(cardView);
    }
}
