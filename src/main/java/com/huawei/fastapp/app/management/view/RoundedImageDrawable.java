/*
 * Drawable that paints a bitmap through a BitmapShader into a rounded rectangle, an oval or a
 * plain rectangle, with an optional stroked border. onBoundsChange stores the new bounds, and
 * updateImageMatrix computes shaderMatrix, which scales and positions the bitmap per scaleType,
 * plus imageRect and insetRect, the areas to fill and stroke. draw rebuilds the shader only when
 * shaderDirty is set, which bounds and border-width changes do. Corners whose cornerFlags entry is
 * false are squared off afterwards by drawCornerFills and drawCornerBorders.
 */
package com.huawei.fastapp.app.management.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.fastapp.ColorIds;

public class RoundedImageDrawable extends Drawable {
    // 用来进行图片填充的画笔
    private final Paint bitmapPaint;
    // 用来描述图片的大小
    private final int bitmapWidth;
    private final int bitmapHeight;
    // 用来描述图片有效填充区域的矩形
    private final RectF bounds = new RectF();
    // 图片原始矩形
    private final RectF sourceRect = new RectF();
    // 裁剪后的矩形
    private final RectF imageRect = new RectF();
    // 描边相关
    private final RectF insetRect = new RectF();
    private final Paint borderPaint;
    public int borderColor;
    /**
     * Built from a single color here, so the border looks the same in every state until replaced.
     */
    private ColorStateList borderColors;
    // 用来缩放裁剪的矩阵
    private final Matrix shaderMatrix = new Matrix();

    private final Bitmap bitmap;

    //临时变量
    private final RectF tempRect = new RectF();

    // 平铺模式
    private Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
    private Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
    // 着色器是否可用
    private boolean shaderDirty = true;
    // 圆角半径（像素值）
    private float cornerRadius = 0;

    // 圆角标识 依次为左上，右上，右下，左下
    private final boolean[] cornerFlags = {true, true, true, true};
    // 是否为圆形
    private boolean oval = false;
    // 线条宽度
    private float borderWidth = 1.0f;
    //背景宽度
    private float borderOffset = -1.0f;
    //Offset的相应值
    private float borderExpansion = -1.0f;

    // 缩放类型
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * The base radius is 28 dp in whole pixels, rounded by adding 0.5: at density 3 this gives
     * (int) 84.5 = 84.
     */
    public RoundedImageDrawable(Context context, Bitmap bitmap) {
        // 获取到手机设备中的像素密度
        int cornerRadius = (int) (28 * context.getResources().getDisplayMetrics().density + 0.5);
        // A bitmap of width 0 keeps the unscaled radius.
        int bmpW = bitmap.getWidth();
        if (bmpW > 0) {
            //进行适配，计算出来的结果只是在默认情况下的效果，但是图形可能存在缩放
            //获取到系统默认大小
            int fa = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);

            // Scales the radius by the ratio of bitmap width to the platform app icon size; e.g.
            // 84 px with a 192 px bitmap and a 144 px icon size gives 112. A zero icon size makes
            // the ratio 1.
            this.cornerRadius = cornerRadius * 1.0f * bmpW / (fa == 0 ? bmpW : fa);
        } else {
            //默认
            this.cornerRadius = cornerRadius;
        }
        this.bitmap = bitmap;
        // 获取到默认的边线颜色
        this.borderColor = context.getResources().getColor(ColorIds.iconBorder);
        borderColors = ColorStateList.valueOf(borderColor);

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        sourceRect.set(0, 0, bitmapWidth, bitmapHeight);

        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // Starts with the color for the current state, falling back to borderColor.
        borderPaint.setColor(borderColors.getColorForState(getState(), borderColor));
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * 判断是否都为false，不然满足则为true
     *
     * @param arr
     *            待检测的数组
     * @return 是否全为false
     */
    private static boolean allFalse(boolean[] arr) {
        for (boolean b : arr) {
            if (b) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否有一个true，不然满足则为false
     *
     * @param arr
     *            待检测的数组
     * @return 是否有一个true
     */
    private static boolean anyTrue(boolean[] arr) {
        for (boolean b : arr) {
            if (b) {
                return true;
            }
        }
        return false;
    }

    /**
     * 绘制圆角填充
     *
     * @param canvas
     *            要绘制的画布
     */
    private void drawCornerFills(Canvas canvas) {
        if (allFalse(cornerFlags)) {
            return;
        }
        if (cornerRadius == 0) {
            return;
        }

        // 计算最后实际测量的宽度，给内部绘图使用
        float left = imageRect.left - this.borderOffset;
        // Edges shift by borderOffset; with -1, an imageRect from 0 to 100 gives left 1 and right
        // 1 + 100 - 1 = 100.
        float top = imageRect.top - this.borderOffset;
        float right = left + imageRect.width() + this.borderOffset;
        float bottom = top + imageRect.height() + this.borderOffset;
        float corner = cornerRadius;

        // 左上
        if (!cornerFlags[0]) {
            // A square of side corner in the bitmap paint covers the rounded cut so this corner
            // shows square; the shader maps by canvas position, so the square shows the matching
            // image pixels.
            tempRect.set(left, top, left + corner, top + corner);
            canvas.drawRect(tempRect, bitmapPaint);
        }
        // 右上
        if (!cornerFlags[1]) {
            tempRect.set(right - corner, top, right, top + corner);
            canvas.drawRect(tempRect, bitmapPaint);
        }
        // 右下
        if (!cornerFlags[2]) {
            tempRect.set(right - corner, bottom - corner, right, bottom);
            canvas.drawRect(tempRect, bitmapPaint);
        }
        // 左下
        if (!cornerFlags[3]) {
            tempRect.set(left, bottom - corner, left + corner, bottom);
            canvas.drawRect(tempRect, bitmapPaint);
        }
    }

    /**
     * 绘制圆角边框
     *
     * @param canvas
     *            要绘制的画布
     */
    private void drawCornerBorders(Canvas canvas) {
        if (allFalse(cornerFlags)) {
            return;
        }
        if (cornerRadius == 0) {
            return;
        }

        // 计算最后得到的宽度
        float left = imageRect.left;
        float top = imageRect.top;
        float right = left + imageRect.width();
        float bottom = top + imageRect.height();
        float corner = cornerRadius;
        // Straight lines along imageRect's edges replace the rounded stroke at squared corners;
        // half the stroke width extends some of them past the corner point so the strokes join
        // without a notch.
        float borderW = borderWidth / 2.0f;

        // 左上
        if (!cornerFlags[0]) {
            canvas.drawLine(left - borderW, top, left + corner, top ,
                    borderPaint);
            canvas.drawLine(left, top - borderW, left, top + corner,
                    borderPaint);
        }
        // 右上
        if (!cornerFlags[1]) {
            canvas.drawLine(right - corner - borderW, top, right, top,
                    borderPaint);
            canvas.drawLine(right, top - borderW, right, top + corner,
                    borderPaint);
        }
        // 右下
        if (!cornerFlags[2]) {
            canvas.drawLine(right - corner - borderW, bottom, right + borderW,
                    bottom, borderPaint);
            canvas.drawLine(right, bottom - corner, right, bottom, borderPaint);
        }
        // 左下
        if (!cornerFlags[3]) {
            canvas.drawLine(left - borderW, bottom, left + corner, bottom,
                    borderPaint);
            canvas.drawLine(left, bottom - corner, left, bottom, borderPaint);
        }
    }

    /**
     * 进行图片大小和位置的确定
     */
    private void updateImageMatrix() {
        // 根据不同的裁剪类型进行处理
        switch (scaleType) {
            case CENTER: // 不改变大小，居中
                // Insetting by half the stroke keeps the centered border stroke inside bounds;
                // e.g. 100×100 bounds with width 1 give a 99×99 rect from 0.5 to 99.5.
                insetRect.set(bounds);
                insetRect.inset(borderWidth / 2, borderWidth / 2);

                // 先对图片进行裁剪，然后放置到中间
                shaderMatrix.reset();
                // No scaling; the bitmap moves by half the size difference, rounded: a 50×50
                // bitmap in a 99×99 rect moves by (int)(24.5 + 0.5) = 25 on each axis.
                shaderMatrix.setTranslate(
                        // 量化单位
                        (int) ((insetRect.width() - bitmapWidth) * 0.5f + 0.5f),
                        (int) ((insetRect.height() - bitmapHeight) * 0.5f + 0.5f));
                imageRect.set(insetRect);
                return;
            case CENTER_CROP: // 等比居中裁剪
                insetRect.set(bounds);
                insetRect.inset(borderWidth / 2, borderWidth / 2);

                // Compares aspect ratios without dividing; the relatively wider bitmap is scaled
                // to fill the height. E.g. 200×100 in 99×99: 200·99 > 99·100, so scale 0.99 and dx
                // = (99 − 198)·0.5 = −49.5, which becomes (int)(−49.0) = −49 plus 0.5 for the
                // inset.
                shaderMatrix.reset();

                // 创建缩放影射
                float dx, dy, scale;
                // 用宽高的乘积比来判断使用宽度缩放还是高度缩放
                if (bitmapWidth * insetRect.height() > insetRect.width()
                        * bitmapHeight) {
                    // 图片宽度大的时候，按照高度缩放到最大比例，然后计算需要进行的偏移值
                    scale = insetRect.height() / bitmapHeight;
                    dx = (insetRect.width() - bitmapWidth * scale) * 0.5f;
                    dy = 0;
                } else {
                    // 高度大的时候，按照宽度缩放到最大比例，然后计算偏移值
                    scale = insetRect.width() / bitmapWidth;
                    dx = 0;
                    dy = (insetRect.height() - bitmapHeight * scale) * 0.5f;
                }
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(
                        // 进行量化，四舍五入
                        (int) (dx + 0.5f) + borderWidth/2,
                        (int) (dy + 0.5f) + borderWidth/2);
                imageRect.set(insetRect);
                return;
            case CENTER_INSIDE: // 值保持大小减小到控件的大小，其余的和FIT_CENTER一样
                // Only shrinks: a bitmap no larger than bounds keeps scale 1, otherwise the
                // smaller ratio fits both sides, e.g. 200×100 in 100×100 gives min(0.5, 1.0) =
                // 0.5.
                scale = 1.0f;
                shaderMatrix.reset();

                // 计算变化的比率，取宽高最小的比率
                if (bitmapWidth <= bounds.width()
                        && bitmapHeight <= bounds.height()) {
                    // 图小于控件，不做改变
                    scale = 1.0f;
                } else {
                    scale = Math.min(bounds.width() / bitmapWidth,
                            bounds.height() / bitmapHeight);
                }

                dx = (int) ((bounds.width() - bitmapWidth * scale) * 0.5f + 0.5f);
                dy = (int) ((bounds.height() - bitmapHeight * scale) * 0.5f + 0.5f);

                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(dx, dy);
                insetRect.set(sourceRect);
                break;
            case FIT_XY: // 缩放到固定大小
                insetRect.set(bounds);
                insetRect.inset(borderWidth / 2, borderWidth / 2);

                shaderMatrix.reset();
                // Stretches the bitmap over the inset rect, ignoring aspect ratio.
                shaderMatrix.setRectToRect(sourceRect, insetRect,
                        Matrix.ScaleToFit.FILL);
                imageRect.set(insetRect);
                return;
            // This case and the two after it leave insetRect as the bitmap rect and continue to
            // the shared steps after the switch.
            case FIT_START: // 靠左择优显示
                insetRect.set(sourceRect);
                shaderMatrix.setRectToRect(sourceRect, bounds,
                        Matrix.ScaleToFit.START);
                break;
            case FIT_END: // 靠右择优显示
                insetRect.set(sourceRect);
                shaderMatrix.setRectToRect(sourceRect, bounds,
                        Matrix.ScaleToFit.END);
                break;
            case FIT_CENTER: // 等比缩放居中选优显示
            default:
                insetRect.set(sourceRect);
                shaderMatrix.setRectToRect(sourceRect, bounds,
                        Matrix.ScaleToFit.CENTER);
                break;
        }
        // Shared steps for CENTER_INSIDE and the FIT_START, FIT_END and FIT_CENTER cases: map the
        // bitmap rect to where it lands in bounds, inset it by half the stroke, then refit the
        // matrix so the bitmap fills exactly that inset area.
        shaderMatrix.mapRect(insetRect);
        insetRect.inset(borderWidth / 2, borderWidth / 2);
        shaderMatrix.setRectToRect(sourceRect, insetRect,
                Matrix.ScaleToFit.FILL);
        imageRect.set(insetRect);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas; the filter
        // stays on the canvas after draw returns.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The shader takes the matrix when it is created, so it is rebuilt only after shaderMatrix
        // has changed.
        if (shaderDirty) {
            // 需要进行着色器
            BitmapShader bitmapShader = new BitmapShader(bitmap, tileModeX,
                    tileModeY);
            // Without the local matrix the bitmap is drawn unscaled from the canvas origin.
            if (tileModeX == Shader.TileMode.CLAMP
                    && tileModeY == Shader.TileMode.CLAMP) {
                // 矩阵大小被缩放变化
                bitmapShader.setLocalMatrix(this.shaderMatrix);
            }

            bitmapPaint.setShader(bitmapShader);
            shaderDirty = false;
        }

        if (oval) {
            // The fill comes first so the border stroke is painted over the image edge.
            if (borderWidth > 0) {
                // 先绘制背景，然后绘制边框
                canvas.drawOval(imageRect, bitmapPaint);

                canvas.drawOval(insetRect, borderPaint);
            } else {
                canvas.drawOval(imageRect, bitmapPaint);
            }
        } else {
            // 非圆
            if (anyTrue(cornerFlags)) {
                // With any rounded corner the whole shape is drawn rounded with the same x and y
                // radius; corners whose flag is false are patched square afterwards.
                float rx = cornerRadius;
                float ry = cornerRadius;
                // The fill rect is imageRect moved by borderOffset on each side; with -1 it lies 1
                // px inside, e.g. left 10 becomes 11 and right 90 becomes 89.
                if (borderWidth > 0) {
                    //绘制中间部分
                    canvas.drawRoundRect(imageRect.left - this.borderOffset, imageRect.top - this.borderOffset, imageRect.right + this.borderOffset, imageRect.bottom + this.borderOffset, rx, ry, bitmapPaint);
                    // The border rect is insetRect moved by borderExpansion the same way, 1 px
                    // inside at -1.
                    RectF rectF = new RectF();
                    rectF.left = insetRect.left - this.borderExpansion;
                    rectF.top = insetRect.top - this.borderExpansion;
                    rectF.right = insetRect.right + this.borderExpansion;
                    rectF.bottom = insetRect.bottom + this.borderExpansion;
                    canvas.drawRoundRect(rectF, rx, ry, borderPaint);
                    //是否要将一些圆角填充一下
                    drawCornerFills(canvas);
                    drawCornerBorders(canvas);
                } else {
                    //绘制中间部分
                    canvas.drawRoundRect(imageRect.left - this.borderOffset, imageRect.top - this.borderOffset, imageRect.right + this.borderOffset, imageRect.bottom + this.borderOffset, rx, ry, bitmapPaint);
                    //是否要将一些圆角填充一下
                    drawCornerFills(canvas);
                }
            } else {
                // No rounded corner: a plain rectangle and, for a positive width, a rectangular
                // border.
                canvas.drawRect(imageRect, bitmapPaint);
                if (borderWidth > 0) {
                    canvas.drawRect(insetRect, borderPaint);
                }
            }
        }
    }

    @Override
    public int getAlpha() {
        return bitmapPaint.getAlpha();
    }

    @Override
    public ColorFilter getColorFilter() {
        return bitmapPaint.getColorFilter();
    }

    /**
     * The intrinsic size is the bitmap's pixel size, used when the host sets no explicit size.
     */
    @Override
    public int getIntrinsicHeight() {
        // 内在图形宽高
        return bitmapHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getOpacity() {
        // Reported translucent because rounded and oval shapes leave transparent pixels within the
        // bounds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return borderColors.isStateful();
    }

    /**
     * Recomputes the layout for the new size and marks the shader for a rebuild on the next draw.
     */
    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        // 根据目标宽高进行一次计算
        updateImageMatrix();
        shaderDirty = true;
    }

    /**
     * Replaces the color list with a single color, so later state changes no longer vary the
     * border.
     */
    public void setBorderColor(int color) {
        borderColor = color;
        borderColors = ColorStateList.valueOf(color);
        borderPaint.setColor(borderColors.getColorForState(getState(), borderColor));
        invalidateSelf();
    }

    /**
     * The stroke width is in pixels; the image area is laid out again on the next bounds change.
     */
    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(borderWidth);
        // Recomputes the image area right away from the last bounds, which stay empty until
        // onBoundsChange has run.
        updateImageMatrix();
        shaderDirty = true;
        invalidateSelf();
    }

    /**
     * Only the radius changes; the matrix and shader stay as they are, since corners are applied
     * in draw.
     */
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        bitmapPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        bitmapPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    /**
     * Returns true only when the border color changes, which tells Drawable a redraw is needed; a
     * state with no entry resolves to color 0.
     */
    @Override
    protected boolean onStateChange(int[] state) {
        int newColor = borderColors.getColorForState(state, 0);
        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);
            return true;
        } else {
            return super.onStateChange(state);
        }
    }
}
