/*
 * Glide bitmap transformation chosen by cropType. 0 cuts a centred circle from the shorter side. 1
 * center-crops into the output size with all corners rounded by radius. 2 to 4 do the same but
 * repaint two corners square, and any other value returns the source unchanged. Output bitmaps
 * come from the BitmapPool or are newly allocated as ARGB_8888. equals, hashCode and the disk
 * cache key all derive from cropType and radius, so cached results are kept apart per
 * configuration.
 */
package com.huawei.hag.abilitykit.proguard;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Optional;

/**
 * 圆角裁剪
 */
public class RoundedCropTransform extends BitmapTransformation {
    /**
     * 裁剪类型,默认填充
     */
    public int cropType = 1;

    /**
     * 默认圆角半径
     */
    public int radius = 10;

    /**
     * 缓存Id
     */
    public static final byte[] CACHE_KEY_BYTES = RoundedCropTransform.class.getName().getBytes(CHARSET);

    /**
     * 构造方法
     *
     * @param cropType crop type
     * @param radius radius
     */
    public RoundedCropTransform(int cropType, int radius) {
        // Both values replace the field defaults of 1 and 10; radius is in output pixels.
        this.cropType = cropType;
        this.radius = radius;
    }

    /**
     * Builds a center-crop matrix: scale until the source covers the destination, then shift by
     * half the overflow. E.g. a 200x100 bitmap into 100x100 takes the first branch with scale 1.0
     * and dx = (100 - 200) * 0.5 = -50, so the middle 100 columns show.
     */
    public final Matrix computeScaleMatrix(Bitmap bitmap, int destWidth, int destHeight) {
        float scale;
        float dx = 0;
        float dy = 0;
        Matrix mMatrix = new Matrix();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // 原图宽与目标宽的比例（原图缩放比例）, 缩放至等于目标宽或者高
        if (bitmapWidth * destHeight > destWidth * bitmapHeight) {
            scale = destHeight / (float) bitmapHeight;
            dx = (destWidth - bitmapWidth * scale) * 0.5f;
        } else {
            scale = destWidth / (float) bitmapWidth;
            dy = (destHeight - bitmapHeight * scale) * 0.5f;
        }
        // 缩放
        mMatrix.setScale(scale, scale);
        // 平移
        mMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        return mMatrix;
    }

    @Override
    public boolean equals(Object o) {
        // Instances are equal when cropType and radius match, matching hashCode and the
        // disk cache key, which include them too. Keep the three consistent.
        if (!(o instanceof RoundedCropTransform)) {
            return false;
        }
        RoundedCropTransform other = (RoundedCropTransform) o;
        return cropType == other.cropType && radius == other.radius;
    }

    @Override
    public int hashCode() {
        // Mixes in both fields, e.g. cropType 1 and radius 10 add 31 * (31 + 10) = 1271 to the
        // class-name hash; int overflow simply wraps.
        return RoundedCropTransform.class.getName().hashCode() + 31 * (cropType * 31 + radius);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap result;
        // Cases 2 to 4 share one method that branches on cropType again to pick which corners stay
        // square.
        switch (cropType) {
            case 0:
                result = combinedCircleCrop(pool, source);
                break;
            case 1:
                result = combinedTransform(pool, source, outWidth, outHeight);
                break;
            case 2:
            case 3:
            case 4:
                result = combinedRectCrop(pool, source, outWidth, outHeight);
                break;
            default:
                result = source;
                break;
        }
        return result;
    }

    /**
     * Crops the centred square of the shorter side, e.g. 300x200 gives diameter 200 taken from x =
     * 50, y = 0, then paints it as a circle. The requested output size is not used. A null source
     * or pool leaves the Optional empty, and get() then throws NoSuchElementException.
     */
    private Bitmap combinedCircleCrop(BitmapPool pool, Bitmap source) {
        Optional<Bitmap> resultOptional;
        if (source == null || pool == null) {
            resultOptional = Optional.empty();
        } else {
            int diameter;
            if (source.getWidth() < source.getHeight()) {
                diameter = source.getWidth();
            } else {
                diameter = source.getHeight();
            }
            // 正方形Bitmap图像，中心点为图片的中心点
            Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - diameter) / 2,
                    (source.getHeight() - diameter) / 2, diameter, diameter);
            // ARGB_8888 gives the area outside the circle an alpha channel. The other crops use
            // it too. A null from the pool means no reusable bitmap, so a new one
            // is created.
            Bitmap bitmap = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            // CLAMP tiling with a shader means the circle is filled with the squared image's
            // pixels, while the area outside it is never painted.
            BitmapShader renderer = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(renderer);
            paint.setAntiAlias(true);
            // 在Canvas上画圆形图片
            canvas.drawCircle(diameter / 2.0f, diameter / 2.0f, diameter / 2.0f, paint);
            resultOptional = Optional.of(bitmap);
        }
        return resultOptional.get();
    }

    /**
     * Fills the whole outWidth x outHeight bitmap with a rounded rectangle textured by the source,
     * center-cropped when the sizes differ. Null source or pool throws at get() as in
     * combinedCircleCrop.
     */
    private Bitmap combinedTransform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Optional<Bitmap> resultOptional;
        if (source == null || pool == null) {
            resultOptional = Optional.empty();
        } else {
            Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            }
            BitmapShader renderer = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // With matching sizes the shader maps source pixels one to one, so no matrix is
            // needed.
            if (source.getWidth() != outWidth || source.getHeight() != outHeight) {
                Matrix scaleMatrix = computeScaleMatrix(source, outWidth, outHeight);
                renderer.setLocalMatrix(scaleMatrix);
            }
            Canvas canvas = new Canvas(bitmap);
            // Bitmap filtering smooths the scaled sampling and dithering reduces banding.
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            paint.setShader(renderer);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, outWidth, outHeight);
            // 在Canvas上画方形圆角图片
            canvas.drawRoundRect(rectF, radius, radius, paint);
            resultOptional = Optional.of(bitmap);
        }
        return resultOptional.get();
    }

    /**
     * Draws the same rounded rectangle as combinedTransform and then fills radius-sized squares
     * over two chosen corners, turning them back into right angles.
     */
    private Bitmap combinedRectCrop(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Optional<Bitmap> resultOptional;
        if (source == null || pool == null) {
            resultOptional = Optional.empty();
        } else {
            Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            }
            BitmapShader renderer = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (source.getWidth() != outWidth || source.getHeight() != outHeight) {
                Matrix scaleMatrix = computeScaleMatrix(source, outWidth, outHeight);
                renderer.setLocalMatrix(scaleMatrix);
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            paint.setShader(renderer);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, outWidth, outHeight);
            // 在Canvas上画方形圆角图片
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // The squares use the same shader paint, so they show the image pixels beneath those
            // corners rather than a flat colour. E.g. cropType 2 with radius 10 and width 100
            // fills [0,0,10,10] and [90,0,100,10].
            switch (cropType) {
                case 2:
                    // 左上角和右上角保持直角
                    canvas.drawRect(0f, 0f, radius, radius, paint);
                    canvas.drawRect(outWidth - radius, 0f, outWidth, radius, paint);
                    break;
                case 3:
                    // 右上角和右下角保持直角
                    canvas.drawRect(outWidth - radius, 0f, outWidth, radius, paint);
                    canvas.drawRect(outWidth - radius, outHeight - radius, outWidth, outHeight, paint);
                    break;
                case 4:
                    // 左上角和左下角保持直角
                    canvas.drawRect(0f, 0f, radius, radius, paint);
                    canvas.drawRect(0f, outHeight - radius, radius, outHeight, paint);
                    break;
                default:
                    // 保持原样
                    break;
            }
            resultOptional = Optional.of(bitmap);
        }
        return resultOptional.get();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A null digest is skipped. The key is the class name, cropType and radius.
        if (messageDigest != null) {
            messageDigest.update(CACHE_KEY_BYTES);
            // Two 4-byte ints in ByteBuffer's default big-endian order, e.g. cropType 1 and radius
            // 10 add bytes 00 00 00 01 00 00 00 0A.
            messageDigest.update(ByteBuffer.allocate(8).putInt(cropType).putInt(radius).array());
        }
    }
}
