/*
 * Shows images too large to decode whole by cutting them into 1024-pixel square tiles and drawing
 * the tiles scaled into an ImageView. setBigImage opens the file, reads its size and builds a
 * BitmapRegionDecoder; createBitmapCells then decodes each tile row by row into bitmapCells and
 * invalidates the view, after which the decoder is recycled. The host view's drawing must call
 * draw, which walks the same row-major order to place each tile. clear and clearBitmapCells
 * recycle the tiles and reset the grid, and the static counters only feed log lines.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LargeImageView {
    private static final String TAG = "LargeImage";

    /**
     * Images with both sides at or below this size are not tiled, and draw shows nothing for them.
     */
    private static final int MAX_IMAGE_SIZE = 2048; // 超过该尺寸才分块

    private static final int MAX_TEXTURE_SIZE = 1024; // 分割块边长

    /**
     * Static, so these counts sum over all instances; they are used only in log output.
     */
    private static long countCreateBitmapCells;

    private static long countFreeBitmapCells;

    private static long countCreateDecoders;

    private static long countFreeDecoders;

    /**
     * xCellCount and yCellCount stay 0 unless tiling ran, and draw uses that to skip drawing.
     */
    private int xCellCount = 0; // x分割块数

    private int yCellCount = 0; // y分割块数

    private int imageWidth = 0; // 图片宽度

    private int imageHeight = 0; // 图片高度

    private String currentPath = null; // 当前查看的图片路径

    /**
     * Holds the tiles in row-major order, with x varying fastest. A tile that failed to decode is
     * stored as null, so later indexes still match their grid positions.
     */
    private ArrayList<Bitmap> bitmapCells = new ArrayList<Bitmap>(100); // x*y个小图块

    private ImageView imageView = null; // 显示图片的ImageView


    public LargeImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Two empty or null paths count as the same, and an empty old path never matches a non-empty
     * new one; otherwise this is plain equals.
     */
    private boolean isSamePath(String newPath, String oldPath) {
        if (TextUtils.isEmpty(oldPath)) {
            if (TextUtils.isEmpty(newPath)) {
                return true;
            }

            return false;
        } else {
            if (oldPath.equals(newPath)) {
                return true;
            }
        }

        return false;
    }

    // 清除所有资源
    private void clearBitmapCells() {
        FastLogUtils.d(TAG, "clearBitmapCells");

        xCellCount = 0;
        yCellCount = 0;
        imageWidth = 0;
        imageHeight = 0;

        if (bitmapCells != null) {
            for (Bitmap bitmap : bitmapCells) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();

                    ++countFreeBitmapCells;
                }
            }

            bitmapCells.clear();
        }
    }

    // 打开文件输入流
    private InputStream openFileStream(String path) {
        InputStream inputStream = null;
        File file = new File(path);
        try {
            String canonicalPath = file.getCanonicalPath();
            inputStream = new FileInputStream(canonicalPath);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "openFileStream IOException");
        }
        return inputStream;
    }

    // 用BitmapRegionDecoder逐块加载图片分割块
    // 用BitmapRegionDecoder.decodeRegion解码位图小图块，用Options控制内存分配
    private void createBitmapCells(BitmapRegionDecoder decoder, int imgWidth, int imgHeight) {
        // Returns without touching the grid fields, so after clearBitmapCells they remain 0.
        if (imgWidth <= MAX_IMAGE_SIZE && imgHeight <= MAX_IMAGE_SIZE) {
            FastLogUtils.d(TAG, "ImageWidth and  ImageHeight <  MAX_IMAGE_SIZE");
            return;
        }

        if (decoder == null) {
            FastLogUtils.w(TAG, "decoder is null");
            return;
        }

        imageWidth = imgWidth;
        imageHeight = imgHeight;

        // Ceiling division: a width of 3000 gives (3000 + 1023) / 1024 = 3 columns, with the last
        // one 3000 - 2048 = 952 pixels wide.
        xCellCount = (imageWidth + MAX_TEXTURE_SIZE - 1) / MAX_TEXTURE_SIZE;
        yCellCount = (imageHeight + MAX_TEXTURE_SIZE - 1) / MAX_TEXTURE_SIZE;

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves tile
        // memory and drops alpha.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        for (int i = 0; i < yCellCount; ++i) {
            for (int j = 0; j < xCellCount; ++j) {
                int top = i * MAX_TEXTURE_SIZE;
                int left = j * MAX_TEXTURE_SIZE;
                int height = MAX_TEXTURE_SIZE;
                int width = MAX_TEXTURE_SIZE;

                // 调整边界
                if (imageHeight - top < MAX_TEXTURE_SIZE) {
                    height = imageHeight - top;
                }

                if (imageWidth - left < MAX_TEXTURE_SIZE) {
                    width = imageWidth - left;
                }
                Rect rect = new Rect(left, top, width + left, height + top);
                Bitmap subBitmap = null;
                try {
                    subBitmap = decoder.decodeRegion(rect, decodeOptions);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "width =" + rect.width() + " height =" + rect.height() + " top =" + rect.top
                            + " left =" + rect.left);
                }

                // Added even when null, so the list keeps exactly xCellCount * yCellCount entries.
                bitmapCells.add(subBitmap);
                ++countCreateBitmapCells;
            }
        }

        // 调用invalidate函数刷新界面，调用到imageView的onDraw函数重画图片
        if (imageView != null) {
            imageView.invalidate();
        }
    }

    // 构建解码器记数
    private static void countDecoderCreated() {
        ++countCreateDecoders;
    }

    // 回收解码器记数
    private static void countDecoderFreed() {
        ++countFreeDecoders;
    }

    // 清除所有资源
    public void clear() {
        FastLogUtils.d(TAG, "clear");

        clearBitmapCells();

        // 清除当前图片路径
        currentPath = null;

        if (imageView != null) {
            imageView.invalidate();
        }

        FastLogUtils.d(TAG, "[clear]"
                + " countCreateBitmapCells:" + countCreateBitmapCells
                + ", countFreeBitmapCells:" + countFreeBitmapCells
                + ", countCreateDecoders:" + countCreateDecoders
                + ", countFreeDecoders:" + countFreeDecoders
                + "");
    }

    public void draw(Canvas canvas) {
        if (imageView == null) {
            FastLogUtils.d(TAG, "imageView is null");
            return;
        }

        if (xCellCount == 0 || yCellCount == 0) {
            return;
        }
        FastLogUtils.d(TAG, "[draw] xCellSize=" + xCellCount + ", yCellSize=" + yCellCount + "");

        float scaleX = ((float) (imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight())) / imageWidth;
        float scaleY = ((float) (imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom())) / imageHeight;
        // Takes the smaller ratio so the whole image fits inside the padded area. Example: a 1000
        // by 1000 view with no padding and a 4000 by 2000 image gives scaleX 0.25, scaleY 0.5 and
        // scale 0.25.
        float scale = scaleX > scaleY ? scaleY : scaleX;
        // Centres the image within the full view size; in that example, offsetY = (1000 - 500) / 2
        // = 250 and offsetX = 0.
        float offsetY = ((float) imageView.getHeight() - imageHeight * scale) / 2;
        float offsetX = ((float) imageView.getWidth() - imageWidth * scale) / 2;

        int index = 0;
        for (int cellYIndex = 0; cellYIndex < yCellCount; ++cellYIndex) {
            for (int cellXIndex = 0; cellXIndex < xCellCount; ++cellXIndex) {
                float top = cellYIndex * MAX_TEXTURE_SIZE * scale + offsetY;
                float left = cellXIndex * MAX_TEXTURE_SIZE * scale + offsetX;
                // The index still advances past null tiles, so positions stay aligned with the
                // grid.
                if (index >= bitmapCells.size()) {
                    FastLogUtils.e(TAG, "ArrayIndexOutOfBoundsException");
                    continue;
                }
                Bitmap cellBitmap = bitmapCells.get(index++);
                if (cellBitmap == null) {
                    FastLogUtils.w(TAG, "cellBitmap is null");
                    continue;
                }

                // 针对width
                Rect srcRect = new Rect(0, 0, cellBitmap.getWidth(), cellBitmap.getHeight());
                // The destination size comes from the tile's own pixels, so narrower edge tiles
                // are drawn narrower.
                RectF destRect = new RectF(left, top,
                        left + cellBitmap.getWidth() * scale,
                        top + cellBitmap.getHeight() * scale);

                canvas.drawBitmap(cellBitmap, srcRect, destRect, null);
            }
        }
    }

    /*** 开放接口 ***/

    // 设置大图
    public void setBigImage(String path) {
        FastLogUtils.d(TAG, "[setBigImageRegionDecoder]"
                + " countCreateBitmapCells:" + countCreateBitmapCells
                + ", countFreeBitmapCells:" + countFreeBitmapCells
                + "");

        // 如果imageView没有设置，就不处理图片
        if (imageView == null) {
            FastLogUtils.e(TAG, "image view is null");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            FastLogUtils.e(TAG, "fullPath is null");

            clear();

            return;
        }

        // 如果已经显示了这张图片，就不需要再重复处理
        if (isSamePath(path, currentPath)) {
            FastLogUtils.d(TAG, "same image");
            return;
        }

        // 释放原来的资源
        clearBitmapCells();

        InputStream inputStream = openFileStream(path);
        if (inputStream == null) {
            FastLogUtils.e(TAG, "failed to open file");
            currentPath = null;
            return;
        }

        // 设置当前图片路径
        currentPath = path;

        BitmapRegionDecoder decoder = null;
        int imgWidth = 0;
        int imgHeight = 0;
        boolean result = true;

        // 打开图片
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and allocates no
        // pixels.
        bitmapOptions.inJustDecodeBounds = true;
        try {
            decoder = BitmapRegionDecoder.newInstance(inputStream, false);
            countDecoderCreated();

            BitmapFactory.decodeFile(path, bitmapOptions);

        } catch (IOException e) {
            FastLogUtils.e(TAG, "setBigImageRegionDecoder IOException");
            result = false;
        } catch (OutOfMemoryError e) {
            FastLogUtils.e(TAG, "setBigImageRegionDecoder decodeFile OutOfMemoryError");
            result = false;
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                FastLogUtils.w(TAG, "failed to close file");
            }
        }

        FastLogUtils.w(TAG, "decode width = " + bitmapOptions.outWidth
                + ", height = " + bitmapOptions.outHeight
                + "");

        imgWidth = bitmapOptions.outWidth;
        imgHeight = bitmapOptions.outHeight;

        // 创建图块
        if (result) {
            // Runs only when neither creating the decoder nor reading the bounds threw.
            createBitmapCells(decoder, imgWidth, imgHeight);
        }

        // 关闭解码器
        if (decoder != null && !decoder.isRecycled()) {
            decoder.recycle();
            countDecoderFreed();
        }
    }
}
