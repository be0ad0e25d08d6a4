package com.huawei.quickapp.framework.ui.view;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;
import com.huawei.quickapp.framework.utils.DrawableUtils;

/**
 * Auxiliary implementation class for quick app linear gradient, rendering linear gradient parameters for the UI layer.
 *
 */
public class LinearGradientDrawable extends ShapeDrawable {
    private String mBackground;
    private BorderRadius mBorderRadiusCache;
    private QASDKInstance qaSdkInstance;

    /**
     * Without an SDK instance, the gradient shader is later built with a null instance.
     */
    public LinearGradientDrawable(String background) {
        mBackground = background;
    }

    public LinearGradientDrawable(String background, QASDKInstance qaSdkInstance) {
        this.mBackground = background;
        this.qaSdkInstance = qaSdkInstance;
    }

    /**
     * Constructs a {@link Shader} to draw the gradient background.
     *
     * @param width  View width
     * @param height View height
     * @return null or the gradient shader.
     */
    private Shader getShader(int width, int height) {
        return QAGradientUtils.getGradientShader(mBackground, qaSdkInstance, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        // After temporarily storing the state,
        // draw the custom element and then restore the previously saved state.
        canvas.save();

        // Clipping happens only when a path comes back; otherwise the full bounds are painted, so
        // corners stay square.
        Path path = DrawableUtils.getPath(mBorderRadiusCache, getBounds(), null);

        if (path != null) {
            canvas.clipPath(path);
        }
        super.draw(canvas);

        // Restore the previously saved original state.
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The shader depends on size, so it is rebuilt on every bounds change; a null result
        // leaves any earlier shader on the paint.
        Rect targetRect = getBounds();
        Shader shader = getShader(targetRect.width(), targetRect.height());
        if (shader != null) {
            getPaint().setShader(shader);
        }
    }

    /**
     * Does not invalidate; the new radius is used on the next draw.
     */
    public void setBorderRadiusCache(BorderRadius borderRadius) {
        mBorderRadiusCache = borderRadius;
    }
}
