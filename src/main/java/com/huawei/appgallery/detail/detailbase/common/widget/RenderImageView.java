/*
 * An image view that can paint a colored fade over the bottom of its image and that lets a caller
 * veto CSS style rendering. onSizeChanged records the size and the band height, and onDraw paints
 * the band over the image when a render color is set. onRenderReady answers the CSS framework by
 * passing the rule's style declaration to an optional StyleFilter.
 */
package com.huawei.appgallery.detail.detailbase.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.appgallery.foundation.ui.css.CSSDeclaration;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.CSSViewProxy;
import com.huawei.appgallery.foundation.ui.css.RenderListener;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DetailBaseLogger;

/**
 * 自定义ImageView 封装了一些对RenderView的渲染实现
 */
@SuppressLint("AppCompatCustomView")
public class RenderImageView extends ImageView implements RenderListener {

    /**
     * Height of the faded band, kept as view height times renderScale; it is recomputed only in
     * onSizeChanged, so setRenderScale takes effect at the next size change.
     */
    private float renderHeight;
    private float viewHeight;
    private float viewWidth;
    private float renderScale = 0.2f;
    /**
     * -1 means no band; as an ARGB int -1 is also opaque white, so opaque white cannot be used as
     * a band color.
     */
    private int renderColor = -1;
    private StyleFilter listener;

    public RenderImageView(Context context) {
        super(context);
    }

    public RenderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (AppLogger2.isEnabled()) {
            DetailBaseLogger.instance.d("RenderImageView", "onDraw renderColor=" + renderColor);
        }

        if (renderColor != -1) {
            // The gradient runs straight up from the bottom edge, from renderColor at viewHeight
            // to the same RGB with alpha 0 at the band top. With height 500 and scale 0.2 the band
            // is 100 px tall, from y 400 to 500.
            LinearGradient linearGradient = new LinearGradient(0, viewHeight, 0,
                viewHeight - renderHeight, renderColor,
                Color.argb(0, Color.red(renderColor), Color.green(renderColor), Color.blue(renderColor)),
                Shader.TileMode.MIRROR);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(linearGradient);
            canvas.drawRect(0, viewHeight - renderHeight, viewWidth, viewHeight, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onRenderReady(final CSSViewProxy viewProxy) {
        CSSRule cssRule = viewProxy.getRule();

        // Without a style declaration the view reports false; with one, the filter decides, and no
        // filter means true.
        if (cssRule.getStyleDeclaration() == null) {
            return false;
        }

        CSSDeclaration styleInfo = cssRule.getStyleDeclaration();
        if (styleInfo == null) {
            return false;
        }

        if (listener != null) {
            return listener.accept(styleInfo);
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderHeight = h * renderScale;
        viewHeight = h;
        viewWidth = w;

        if (AppLogger2.isEnabled()) {
            DetailBaseLogger.instance.d("RenderImageView", "onSizeChanged viewHeight=" + viewHeight + ",viewWidth=" + viewWidth + ",renderHeight=" + renderHeight);
        }
    }

    public void setListener(StyleFilter listener) {
        this.listener = listener;
    }

    public void setRenderColor(int renderColor) {
        this.renderColor = renderColor;
    }

    public void setRenderScale(float renderScale) {
        this.renderScale = renderScale;
    }

    /**
     * 外观定制
     */
    public interface StyleFilter {
        /**
         * true 表示接收并处理
         * false 表示具有该样式，但拒绝接收
         */
        boolean accept(CSSDeclaration styleInfo);
    }
}
