/*
 * Finds an image's most frequent colour on a dispatched job and hands it to subclasses.
 * extractColor dispatches an ExtractTask, whose run calls getDominantColor. That method shrinks
 * large bitmaps with scaleIfLarge, gathers the pixels that are not white, black or grey with
 * getPixelColors, and counts each colour. The task then passes the most frequent colour to
 * onColorPicked, which subclasses implement; toHsv helps them judge it.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.huawei.appgallery.aguikit.AguiKitLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbsPicColorPicker {

    protected SuccessCallback callback;

    protected abstract void onColorPicked(int color);

    //对过大的bitmap进行缩小
    private Bitmap scaleIfLarge(Bitmap bitmap) {
        // The size is counted in 4096-byte units, so 400 units is 1,638,400 bytes: a 640x640
        // ARGB_8888 bitmap at 4 bytes per pixel already reaches the limit.
        int count = getBitmapSize(bitmap) / 4096;
        if (count >= 400) {
            return Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        } else {
            return bitmap;
        }
    }

    //计算bitmap的大小，单位Byte
    private int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return bitmap.getAllocationByteCount();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
            return bitmap.getByteCount();
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    //获取图片像素,过滤掉黑色、白色、灰色
    protected ArrayList<Integer> getPixelColors(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // Alpha is dropped and Color.rgb rebuilds an opaque colour, so a semi-transparent
            // pixel counts together with the opaque pixel of the same RGB.
            int red = (pixel & 0x00ff0000) >> 16;
            int green = (pixel & 0x0000ff00) >> 8;
            int blue = pixel & 0x000000ff;
            int color = Color.rgb(red, green, blue);
            // Only these three exact values are skipped; near-white or near-grey pixels are still
            // counted.
            if (color != Color.WHITE && color != Color.BLACK && color != Color.GRAY) {
                colors.add(color);
            }
        }
        return colors;
    }

    //获取图片中出现次数最多的颜色
    protected int getDominantColor(Bitmap bitmap) {
        // A missing or recycled bitmap gives the same fallback colour as an out-of-memory failure,
        // so the result alone cannot tell them apart.
        if (bitmap == null || bitmap.isRecycled()) {
            return -1315861;
        }
        bitmap = scaleIfLarge(bitmap);
        ArrayList<Integer> pixels;
        try {
            pixels = getPixelColors(bitmap);
        } catch (OutOfMemoryError e) {
            AguiKitLog.LOG.e("AbsPicSuckColor", "getPicturePixel oom error:");
            return -1315861;
        }
        Map<Integer, Integer> colorsCountMap = new HashMap<>();
        for (Integer pixel : pixels) {
            colorsCountMap.put(pixel, colorsCountMap.containsKey(pixel) ? colorsCountMap.get(pixel) + 1 : 1);
        }
        // With no counted pixels the result is the fallback colour. Among equal counts the winner
        // depends on HashMap order.
        int maxCount = 0;
        int maxColor = -1315861;
        Iterator<?> iterator = colorsCountMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
            int count = (Integer) entry.getValue();
            if (maxCount < count) {
                maxCount = count;
                maxColor = (Integer) entry.getKey();
            }
        }
        AguiKitLog.LOG.i("AbsPicSuckColor", "getPicturePixel color:" + maxColor + ";count:" + maxCount);
        return maxColor;
    }

    public void extractColor(Bitmap bitmap, SuccessCallback callback) {
        // The callback is kept in a protected field where subclasses can reach it; the colour
        // itself arrives through onColorPicked from the dispatched job.
        this.callback = callback;
        TaskDispatcher.INSTANCE.dispatch(DispatchPolicy.Mode.CONCURRENT, new ExtractTask(bitmap, callback));
    }

    protected float[] toHsv(int color) {
        float hsv[] = new float[3];
        // Fills hue in degrees from 0 to 360, and saturation and value from 0 to 1.
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    private class ExtractTask implements Job {
        private Bitmap bitmap;

        ExtractTask(Bitmap bitmap, SuccessCallback callback) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            int dominantColor = getDominantColor(bitmap);
            onColorPicked(dominantColor);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap = null;
            }
        }
    }
}
