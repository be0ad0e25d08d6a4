package com.huawei.fastapp.webapp.component.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Thin loading bar drawn over the top of a web view. Its filled part is the page's load progress
 * in percent of the width.
 */
public class ProgressView extends View {
    private static final int MAX_PROGRESS = 100;

    private final Paint paint = new Paint();

    private int progress;

    public ProgressView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Shows the bar filled to the given progress, 0 to 100; values outside are clamped.
     */
    public void setWebProgress(int newProgress) {
        progress = Math.max(0, Math.min(MAX_PROGRESS, newProgress));
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / (float) MAX_PROGRESS, getHeight(), paint);
    }
}
