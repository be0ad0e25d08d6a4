/*
 * Draws decoded image files onto an Android Canvas for the three drawImage argument forms, and
 * builds the oval bounds that arcTo needs. drawImage first looks for a bitmap in the WXDrawCache.
 * If none is found, it decodes the file, draws it through doDrawImage and hands it to
 * doCacheImage, which recycles the bitmap if the cache does not take it. The caller fills a
 * DrawImageParams with the canvas, paint, app instance, file path and the coordinates its type
 * needs.
 */
package com.huawei.fastapp.webapp.component.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.fastapp.api.view.canvas.CircleBean;
import com.huawei.fastapp.api.view.canvas.WXDrawCache;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.utils.Utils;
import com.huawei.quickapp.framework.QASDKInstance;

/**
 * canvas 渲染实现类
 */
public class CanvasHelper {

    private static final String TAG = "CanvasHelper";

    /**
     * Shared by all drawImage calls on this helper; holds bitmaps keyed by file path and target
     * size.
     */
    private WXDrawCache imageDrawCache = new WXDrawCache();

    /**
     * Builds the destination rectangle from params.type. sRect stays null except in the
     * nine-argument form, and a null source rectangle makes drawBitmap use the whole bitmap.
     */
    private void doDrawImage(DrawImageParams params, final Bitmap newBitmap) {
        Rect sRect = null;
        RectF dRect = null;
        QASDKInstance appInstance = params.appInstance;
        if (appInstance == null) {
            FastLogUtils.d(TAG, "params.appInstance is null");
            return;
        }
        Context context = appInstance.getContext();
        if (params.type == DrawImageParams.TYPE_PARAMS3) {
            // drawImage(image, dx, dy) 在目标画布的指定位置插入源图像
            float width = Utils.pxFromWebToNative(context, newBitmap.getWidth());
            float height = Utils.pxFromWebToNative(context, newBitmap.getHeight());
            dRect = new RectF(params.dx, params.dy, width + params.dx, height + params.dy);
        } else if (params.type == DrawImageParams.TYPE_PARAMS5) {
            // drawImage(image, dx, dy, dWidth, dHeight) 在目标画布的指定位置插入源图像，并可以缩放绘制的图像
            dRect = new RectF(params.dx, params.dy, params.dx + params.dWidth, params.dy + params.dHeight);
        } else if (params.type == DrawImageParams.TYPE_PARAMS9) {
            // drawImage(image, sx, sy, sWidth, sHeight, dx, dy, dWidth, dHeight) 在画布上定位被裁剪的图像
            sRect = new Rect((int)params.sx, (int)params.sy, (int)(params.sx + params.sWidth), (int)(params.sy + params.sHeight));
            dRect = new RectF(params.dx, params.dy, params.dx + params.dWidth, params.dy + params.dHeight);
        } else {
            FastLogUtils.d(TAG, "UnExpected type");
        }
        if (params.canvas == null) {
            FastLogUtils.d(TAG, "params.canvas is null");
            return;
        }

        params.canvas.drawBitmap(newBitmap, sRect, dRect, params.paint);
    }

    private void doCacheImage(String key, Bitmap bitmap, Float destWidth, Float destHeight) {
        // When the cache accepts the bitmap it keeps it. A refused bitmap has already been drawn,
        // so it is recycled at once to free its memory.
        if (imageDrawCache.cache(key, bitmap, destWidth, destHeight)) {
            return;
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * params needs at least six values, passed to computeIntersections in order. curWidth is set as
     * the radius before computeIntersections runs.
     */
    public ArcToResult arcTo(float [] params, float curWidth) {
        CircleBean circleBean = new CircleBean();
        circleBean.setRadius(curWidth);
        circleBean.computeIntersections(params[0], params[1], params[2], params[3], params[4], params[5]);
        // The oval is a square with sides of twice the radius, centred on the intersection point:
        // intersection (50, 40) with radius 10 gives (40, 30, 60, 50).
        RectF rectF = new RectF(circleBean.getIntersectX() - circleBean.getRadius(),
                circleBean.getIntersectY() - circleBean.getRadius(),
                circleBean.getIntersectX() + circleBean.getRadius(),
                circleBean.getIntersectY() + circleBean.getRadius());
        // The arc angle is passed as startAngle and the base angle as sweepAngle, in that argument
        // order.
        return new ArcToResult(rectF,
                (float) circleBean.getArcAngle(),
                (float) circleBean.getBaseAngle());
    }

    public boolean drawImage(DrawImageParams params) {
        // The cache is keyed by file path plus target size, so the same file at another size is
        // decoded again.
        // A cached copy may be scaled down, so a source crop in original pixels takes only an
        // unscaled entry.
        Bitmap bitmap = params.type == DrawImageParams.TYPE_PARAMS9
                ? imageDrawCache.get(params.imageResource, Float.MAX_VALUE, Float.MAX_VALUE)
                : imageDrawCache.get(params.imageResource,params.dWidth,params.dHeight);
        if (bitmap != null) {
            doDrawImage(params, bitmap);
            return true;
        }
        Bitmap newBitmap = null;
        try {
            // decodeFile returns null for a path that can't be decoded. An OutOfMemoryError is
            // caught and logged, so it also ends in a false result.
            newBitmap = BitmapFactory.decodeFile(params.imageResource);
        } catch (OutOfMemoryError e) {
            FastLogUtils.e(TAG,"drawImage decodeFile OutOfMemoryError");
        }

        if (newBitmap == null) {
            return false;
        }
        // Drawing happens before caching because doCacheImage may recycle the bitmap.
        doDrawImage(params, newBitmap);
        doCacheImage(params.imageResource, newBitmap,params.dWidth,params.dHeight);
        return true;
    }

    /**
     * Holds the oval bounds and the two angles computed by arcTo.
     */
    public static class ArcToResult {
        private RectF rect;
        private float startAngle;
        private float sweepAngle;

        public ArcToResult(RectF rectF, float startAngle, float sweepAngle) {
            this.rect = rectF;
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
        }

        public RectF getRect() {
            return rect;
        }

        public float getStartAngle() {
            return startAngle;
        }

        public float getSweepAngle() {
            return sweepAngle;
        }
    }

    /**
     * Input for drawImage. type tells doDrawImage which fields to read: TYPE_PARAMS3 reads dx and
     * dy, TYPE_PARAMS5 also reads dWidth and dHeight, and TYPE_PARAMS9 also reads sx, sy, sWidth
     * and sHeight.
     */
    public static class DrawImageParams {
        public static final int TYPE_PARAMS3 = 0X03;
        public static final int TYPE_PARAMS5 = 0X05;
        public static final int TYPE_PARAMS9 = 0X09;

        public AppInstance appInstance;
        /**
         * File path, used both to decode the image and as the cache key.
         */
        public String imageResource;
        public Canvas canvas;
        public Paint paint;
        public int type;

        public float sx;
        public float sy;
        public float sWidth;
        public float sHeight;
        public float dx;
        public float dy;
        public float dWidth;
        public float dHeight;
    }
}
