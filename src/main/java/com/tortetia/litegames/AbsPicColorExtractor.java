/*
 * Finds the most frequent color in a bitmap on a background work queue and hands it to the
 * subclass through onColorExtracted. extractAsync stores the callback and posts an ExtractTask,
 * whose run calls findDominantColor. That method shrinks large bitmaps, reads every pixel through
 * extractColors, counts each color and keeps the one with the highest count. A null or recycled
 * bitmap, or running out of memory while reading pixels, yields the same fallback color constant
 * instead of an exception. toHsv converts a color for subclasses.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.huawei.appgallery.aguikit.AgUikitLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsPicColorExtractor {
    /**
     * Holds the callback from the latest extractAsync call; a later call overwrites it.
     */
    protected IntResultCallback callback;

    protected abstract void onColorExtracted(int color);

    private Bitmap scaleIfLarge(Bitmap bitmap) {
        // Scales to a fixed 200 by 200, ignoring aspect ratio, once the allocation reaches 400
        // units of 4096 bytes; for example 4,000,000 bytes gives 976 and is scaled, while
        // 1,000,000 gives 244 and is kept.
        if (getBitmapByteCount(bitmap) / 4096 >= 400) {
            return Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        }
        return bitmap;
    }

    private int getBitmapByteCount(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap.getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
    }

    protected ArrayList<Integer> extractColors(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ArrayList<Integer> list = new ArrayList<>();

        for(int pixel : pixels) {
            // Pulls out the red, green and blue bytes and rebuilds an opaque color, so alpha is
            // dropped and pixels differing only in transparency count as one color; three
            // particular opaque colors are then skipped.
            int r = (pixel & 16711680) >> 16;
            int g = (pixel & '\uff00') >> 8;
            int b = pixel & 255;
            int x = Color.rgb(r, g, b);
            if (x != -1 && x != -16777216 && x != -7829368) {
                list.add(x);
            }
        }

        return list;
    }

    protected int findDominantColor(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap pic = this.scaleIfLarge(bitmap);

            ArrayList<Integer> aList;
            try {
                aList = this.extractColors(pic);
            } catch (OutOfMemoryError e) {
                AgUikitLogger.LOGGER.e("AbsPicSuckColor", "getPicturePixel oom error:");
                return -1315861;
            }

            HashMap<Integer, Integer> map = new HashMap();
            int max = 0;
            int tmp = -1315861;

            for (Integer integer : aList){
                Integer count = map.containsKey(integer) ? map.get(integer) + 1 : 1;
                map.put(integer, count);
            }

            // find out the most frequent color
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                int count = entry.getValue();
                // Only a strictly greater count replaces the winner, so ties go to whichever color
                // the HashMap iterates first; if every pixel was filtered out, the fallback color
                // is returned with count 0.
                if (max < count) {
                    tmp = entry.getKey();
                    max = count;
                }
            }

            AgUikitLogger.LOGGER.i("AbsPicSuckColor", "getPicturePixel color:" + tmp + ";count:" + max);
            return tmp;
        } else {
            return -1315861;
        }
    }

    public void extractAsync(final Bitmap bitmap, final IntResultCallback callback) {
        this.callback = callback;
        WorkQueues.DEFAULT.post(WorkDispatcher.DispatchType.CONCURRENT, new ExtractTask(bitmap, callback));
    }

    protected float[] toHsv(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    private class ExtractTask implements Task4 {
        private Bitmap bitmap;
        ExtractTask(Bitmap bitmap, IntResultCallback callback) {
            this.bitmap = bitmap;
        }
        @Override
        public void run() {
            int color = AbsPicColorExtractor.this.findDominantColor(bitmap);
            AbsPicColorExtractor.this.onColorExtracted(color);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap = null;
            }
        }
    }
}
