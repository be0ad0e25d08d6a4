package com.huawei.appgallery.videokit.impl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.gamebox.DisplayUtils;
import com.huawei.gamebox.R;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0014J\u000e\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u000b\u001a\u00020\fR\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/huawei/appgallery/videokit/impl/view/VideoCircleProgressBar;", "Landroid/view/View;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "oval", "Landroid/graphics/RectF;", "paint", "Landroid/graphics/Paint;", "progress", "", "onDraw", "", "canvas", "Landroid/graphics/Canvas;", "setProgress", "Companion", "VideoKit_release"}, k = 1, mv = {1, 1, 15})
public final class VideoCircleProgressBar extends View {
    public static final Companion Companion = new Companion(null);
    private static final int BACKGROUND_ALPHA = 80;
    private static final int BORDER_WIDTH = 4;
    private static final int DEFAULT_PROGRESS = 300;
    private static final int FULL_ANGLE = 360;
    private static final int MAX_PROGRESS = 100;
    private static final int OPAQUE_ALPHA = 255;
    private static final int START_ANGLE = -90;
    private HashMap viewCache;
    private int progress = DEFAULT_PROGRESS;
    private final RectF oval = new RectF();
    private final Paint paint = new Paint();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public VideoCircleProgressBar(@NotNull Context context, @NotNull AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    // Looks up a child view by id and caches it.
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // android.view.View
    protected void onDraw(@NotNull Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (height != width) {
            width = Math.min(height, width);
            height = width;
        }
        this.paint.setAntiAlias(true);
        this.paint.setColor(-1);
        this.paint.setAlpha(BACKGROUND_ALPHA);
        canvas.drawColor(0);
        Paint paint = this.paint;
        Context context = getContext();
        Integer quantityChanged = DisplayUtils.INSTANCE.dpToPx(context, Integer.valueOf(1));
        paint.setStrokeWidth(quantityChanged != null ? quantityChanged.intValue() : 0.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        RectF rectF = this.oval;
        rectF.left = 2.0f;
        rectF.top = 2.0f;
        rectF.right = height - 2;
        rectF.bottom = width - 2;
        float startAngle = -90;
        float fullAngle = 360;
        canvas.drawArc(rectF, startAngle, fullAngle, false, this.paint);
        this.paint.setAlpha(255);
        Paint paint2 = this.paint;
        Context context2 = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context2, "context");
        paint2.setColor(context2.getResources().getColor(R.color.progress_arc_color));
        canvas.drawArc(this.oval, startAngle, ((float) this.progress / 100) * fullAngle, false, this.paint);
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
