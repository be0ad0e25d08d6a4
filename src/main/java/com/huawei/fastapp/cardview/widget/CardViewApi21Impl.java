/*
 * Card rendering for API 21 and later that uses platform elevation shadows. The card background is
 * a RoundRectDrawable holding color, radius and the max elevation as its padding, while elevation
 * lives on the view itself. Getters read back from that drawable, so initialize must install it
 * before any other call. With compat padding on, updatePadding reserves shadow room using the
 * pre-21 shadow formulas; otherwise the padding is zero.
 */
package com.huawei.fastapp.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
class CardViewApi21Impl implements CardViewImpl {

    /**
     * Casts the delegate's background, so this throws ClassCastException if another drawable has
     * replaced it.
     */
    private RoundRectDrawable getRoundRectDrawable(CardViewDelegate cardView) {
        return (RoundRectDrawable)cardView.getCardBackground();
    }

    @Override
    public void initStatic() {
    }

    @Override
    public void initialize(CardViewDelegate cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation) {
        RoundRectDrawable background = new RoundRectDrawable(backgroundColor, radius);
        cardView.setCardBackground(background);
        View view = cardView.getCardView();
        // Clipping to the outline keeps child content inside the rounded corners.
        view.setClipToOutline(true);
        view.setElevation(elevation);
        this.setMaxElevation(cardView, maxElevation);
    }

    @Override
    public void setMaxElevation(CardViewDelegate cardView, float maxElevation) {
        getRoundRectDrawable(cardView).setPadding(maxElevation, cardView.getUseCompatPadding(), cardView.getPreventCornerOverlap());
        this.updatePadding(cardView);
    }

    @Override
    public float getMaxElevation(CardViewDelegate cardView) {
        return getRoundRectDrawable(cardView).getPadding();
    }

    @Override
    public float getMinWidth(CardViewDelegate cardView) {
        // Two radii, so both corners fit: a radius of 8 gives a minimum of 16.
        return this.getRadius(cardView) * 2.0F;
    }

    @Override
    public float getMinHeight(CardViewDelegate cardView) {
        return this.getRadius(cardView) * 2.0F;
    }

    @Override
    public void setRadius(CardViewDelegate cardView, float radius) {
        // Only the drawable changes; shadow padding is recomputed on the next setMaxElevation,
        // refresh or updatePadding call.
        getRoundRectDrawable(cardView).setRadius(radius);
    }

    @Override
    public float getRadius(CardViewDelegate cardView) {
        return getRoundRectDrawable(cardView).getRadius();
    }

    @Override
    public void setElevation(CardViewDelegate cardView, float elevation) {
        cardView.getCardView().setElevation(elevation);
    }

    @Override
    public float getElevation(CardViewDelegate cardView) {
        return cardView.getCardView().getElevation();
    }

    @Override
    public void setBackgroundColor(CardViewDelegate cardView, @Nullable ColorStateList color) {
        getRoundRectDrawable(cardView).setColor(color);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewDelegate cardView) {
        return getRoundRectDrawable(cardView).getColor();
    }

    @Override
    public void refreshPadding(CardViewDelegate cardView) {
        // Re-applies the stored max elevation so the drawable picks up the current compat-padding
        // and corner-overlap flags, then recomputes padding.
        this.setMaxElevation(cardView, this.getMaxElevation(cardView));
    }

    @Override
    public void refreshMaxElevation(CardViewDelegate cardView) {
        this.setMaxElevation(cardView, this.getMaxElevation(cardView));
    }

    @Override
    public void updatePadding(CardViewDelegate cardView) {
        if (!cardView.getUseCompatPadding()) {
            cardView.setShadowPadding(0, 0, 0, 0);
        } else {
            float elevation = this.getMaxElevation(cardView);
            float radius = this.getRadius(cardView);
            // Rounded up to whole pixels, e.g. 2.3 becomes 3.
            int horizontalPadding = (int)Math.ceil(RoundRectDrawableWithShadow.calculateHorizontalPadding(elevation, radius, cardView.getPreventCornerOverlap()));
            int verticalPadding = (int)Math.ceil(RoundRectDrawableWithShadow.calculateVerticalPadding(elevation, radius, cardView.getPreventCornerOverlap()));
            cardView.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

    }
}
