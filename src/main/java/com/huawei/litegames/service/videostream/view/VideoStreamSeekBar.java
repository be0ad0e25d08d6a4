/*
 * Seek bar whose progress track can be repositioned and resized in dp, keeping the thumb
 * vertically centred on the track. setProgressBounds stores the visibility flag right away and
 * posts the bounds change. setProgressHeight resizes the track from its current bottom edge, but
 * only when the last setProgressBounds call asked for a visible track. Both paths re-centre the
 * thumb.
 */
package com.huawei.litegames.service.videostream.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.tortetia.litegames.UiHelper;

public class VideoStreamSeekBar extends AppCompatSeekBar {

    /**
     * Written immediately while the bounds change runs later. A setProgressHeight call made in
     * between therefore sees the new flag.
     */
    private boolean progressVisible = false;

    public VideoStreamSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public VideoStreamSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoStreamSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void adjustThumbBounds(@NonNull Rect rect) {
        Drawable thumb = this.getThumb();
        Rect bounds = thumb.getBounds();
        // Example: track top 10 and bottom 14 give a centre of 12, so a 20 px thumb gets bounds
        // from 2 to 22.
        int centerY = (rect.bottom + rect.top) / 2;
        int centerBottom = bounds.height() / 2 + centerY;
        int centerTop = centerBottom - bounds.height();

        Rect newRect = new Rect(bounds.left, centerTop, bounds.right, centerBottom);
        thumb.setBounds(newRect);
    }

    private void applyProgressBounds(boolean visible, int topDp, int bottomDp) {
        // When not visible the bounds are left unchanged, but the bar is still shown and redrawn.
        if (visible) {
            int topPx = UiHelper.dpToPx(getContext(), topDp);
            int bottomPx = UiHelper.dpToPx(getContext(), bottomDp);
            Drawable progressDrawable = this.getProgressDrawable();
            Rect bounds = progressDrawable.getBounds();

            // Example in px: top 4 and bottom 20 give a track from 16 to 20, so topDp sets the
            // height and bottomDp the lower edge.
            int verticalOffset = bottomPx - topPx;
            Rect newRect = new Rect(bounds.left, verticalOffset, bounds.right, verticalOffset + topPx);
            progressDrawable.setBounds(newRect);

            // 让thumb与进度条垂直居中
            adjustThumbBounds(newRect);
        }
        this.setVisibility(View.VISIBLE);
        this.invalidate();
    }

    public void setProgressBounds(int topDp, int bottomDp, boolean isVisible) {
        progressVisible = isVisible;
        // Posted to the UI thread's queue, so the change runs after this call returns.
        this.post(() -> applyProgressBounds(isVisible, topDp, bottomDp));
    }

    public void setProgressHeight(int heightDp) {
        if (progressVisible) {
            int heightPx = UiHelper.dpToPx(getContext(), heightDp);
            Drawable progressDrawable = this.getProgressDrawable();
            Rect bounds = progressDrawable.getBounds();
            int bottom = bounds.bottom;
            // The bottom edge stays fixed and the top moves. For example, bottom 20 with 6 px
            // gives 14 to 20.
            Rect newRect = new Rect(bounds.left, bottom - heightPx, bounds.right, bottom);
            progressDrawable.setBounds(newRect);

            // 让thumb与进度条垂直居中
            adjustThumbBounds(newRect);
        }
    }
}
