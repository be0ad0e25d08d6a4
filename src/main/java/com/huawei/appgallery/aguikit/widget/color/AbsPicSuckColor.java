/*
 * Picks one representative colour from a bitmap away from the calling thread, then hands it to a
 * subclass that turns it into a theme colour. handlePic stores the listener and queues a task. The
 * task shrinks large bitmaps, counts each pixel colour except exact white, black and gray, and
 * keeps the most frequent one. It falls back to a fixed default when the bitmap is null or
 * recycled, memory runs out, or no pixel is counted. It then calls bitmapToColor under the
 * instance lock, and the subclass reports through listener.
 */
package com.huawei.appgallery.aguikit.widget.color;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQoS;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchQueue;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbsPicSuckColor {
    /**
     * Returned whenever no colour can be sampled from the bitmap.
     */
    private static final int PIC_DEFAULT_COLOR = -1315861;

    private static final int PIC_SIZE = 400;

    private static final int PIC_TRANS_SIZE = 4096;

    private static final int PIC_WIDTH = 200;

    private static final String TAG = "AbsPicSuckColor";

    protected IBackListener listener;

    private Bitmap createNewBitmap(Bitmap bitmap) {
        // Integer division of the allocation size by 4096 must reach 400, so at least 1,638,400
        // bytes. A 1000x1000 ARGB_8888 bitmap (4,000,000 bytes, quotient 976) is squeezed to
        // 200x200 regardless of aspect ratio, while a 500x500 one (1,000,000 bytes, quotient 244)
        // is used as is.
        return getBitmapSize(bitmap) / PIC_TRANS_SIZE >= PIC_SIZE ? Bitmap.createScaledBitmap(bitmap, PIC_WIDTH,
                PIC_WIDTH, true) : bitmap;
    }

    /**
     * Uses the most precise byte count the running API level offers, and falls back to row bytes
     * times height on the oldest versions.
     */
    private int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 获取图片中像素点对应的集合
     */
    protected ArrayList<Integer> extractTotalPixels(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int[] pixels = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < pixels.length; i++) {
            int clr = pixels[i];
            // Alpha is dropped here, so Color.rgb rebuilds every pixel as opaque. Semi-transparent
            // pixels are therefore counted by their RGB alone and can match the opaque constants
            // below.
            int red = (clr & 0x00ff0000) >> 16;
            int green = (clr & 0x0000ff00) >> 8;
            int blue = clr & 0x000000ff;

            // Only exact matches are skipped; near-white, near-black and near-gray pixels are
            // still counted.
            if (Color.rgb(red, green, blue) == Color.WHITE // 判断是否为白色
                    || Color.rgb(red, green, blue) == Color.BLACK // 判断是否为黑色
                    || Color.rgb(red, green, blue) == Color.GRAY) {

            } else {
                list.add(Color.rgb(red, green, blue));
            }
        }

        return list;
    }

    protected int getPicturePixel(Bitmap bitmap) {
        if (null == bitmap || bitmap.isRecycled()) {
            return PIC_DEFAULT_COLOR; // Default color
        } else {
            // The possibly scaled bitmap replaces the parameter, so large inputs are counted at
            // 200x200 pixels and the arrays below stay small.
            bitmap = createNewBitmap(bitmap);
            ArrayList<Integer> list;
            try {
                list = extractTotalPixels(bitmap);
            } catch (OutOfMemoryError e) {
                HiAppLog.e(TAG, "getPicturePixel oom error:");
                return PIC_DEFAULT_COLOR;

            }

            HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
            for (Integer integer : list) {
                if (map.containsKey(integer)) {
                    map.put(integer, map.get(integer) + 1);
                } else {
                    map.put(integer, 1);
                }
            }
            // If every pixel was skipped, the map is empty and the default colour is returned with count 0.
            int rColor = PIC_DEFAULT_COLOR;
            int count = 0;
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                // The strict comparison keeps the first entry reached on a tie, and HashMap
                // iteration order decides which entry that is.
                if (count < entry.getValue()) {
                    rColor = entry.getKey();
                    count = entry.getValue();
                }
            }
            HiAppLog.i(TAG, "getPicturePixel color:" + rColor + ";count:" + count);
            return rColor;

        }
    }

    /**
     * 开启一个线程操作
     */
    public void handlePic(Bitmap bmap, IBackListener listener) {
        // Subclasses report through this field. Each task sets it back to its own listener
        // before reporting. The result arrives on a queue thread.
        this.listener = listener;
        DispatchQueue.GLOBAL.async(DispatchQoS.CONCURRENT, new PickSuckColorRun(bmap, listener));
    }

    /**
     * Returns the HSV form of the colour. Subclasses test its hue for 0, which holds for greys and
     * also for reds where green equals blue.
     */
    protected float[] isBWGColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    /**
     * Implementations convert the sampled colour and report it through listener. They run on a
     * queue thread while holding the instance lock.
     */
    protected abstract void bitmapToColor(int color);

    private class PickSuckColorRun implements DispatchBlock {
        private Bitmap bitmap;

        private IBackListener callback;

        PickSuckColorRun(Bitmap bmap, IBackListener listener) {
            bitmap = bmap;
            callback = listener;
        }

        @Override
        public void run() {
            // Computed outside the lock so several tasks can sample pixels in parallel; only the
            // listener hand-off and the conversion are serialized.
            int color = getPicturePixel(bitmap);
            synchronized (AbsPicSuckColor.this) {
                // Setting the field under the same lock as bitmapToColor keeps another task from
                // swapping in its listener between this assignment and the subclass's onSuccess
                // call.
                AbsPicSuckColor.this.listener = callback;
                bitmapToColor(color);
            }
            // Drops only this task's reference; the bitmap itself is not recycled here.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap = null;
            }
        }
    }
}
