/*
 * Shows an image file too large for one bitmap by decoding it in square tiles through a
 * BitmapRegionDecoder and drawing the tiles scaled into an ImageView. setBigImage reads the file's
 * dimensions, and decodeCells cuts the image into TILE_SIZE tiles stored row by row, then
 * invalidates the view; draw lays the tiles out to fit the view and centered. Images whose width
 * and height are both at most MAX_IMAGE_SIZE are not tiled, and draw then paints nothing. clear
 * and clearBitmapCells recycle the tiles; static counters track created and freed tiles and
 * decoders for log output only.
 */
package com.huawei.fastapp.utils.imageformat;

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

public class LargeImage {

    public final static String TAG = "LargeImage";
    // suppose  the max image this or height is 2048
    public final static int MAX_IMAGE_SIZE = 2048;
    // set the resolution for one cell ,cell used to cache one single image
    public final static int TILE_SIZE = 4096;

    /**
     * Shared by all instances and only written to the log.
     */
    private static long countCreateBitmapCells = 0;
    private static long countFreeBitmapCells = 0;
    private static long countCreateDecoders = 0;
    private static long countFreeDecoders = 0;
    /**
     * Columns and rows of tiles; a zero in either tells draw there is nothing to paint.
     */
    private int xCellCount = 0;
    private int yCellCount = 0;
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Path last accepted by setBigImage, used to skip reloading the same file.
     */
    private String imagePath = null;

    /**
     * Tiles in row-major order; a tile that failed to decode is stored as null so later tiles keep
     * their index.
     */
    private ArrayList<Bitmap> cellBitmaps = new ArrayList<>(100);

    private ImageView imageView;

    public LargeImage(ImageView view) {
        imageView = view;
    }

    /**
     * Two empty or null paths count as the same; otherwise the paths are compared with equals.
     */
    private boolean isSamePath(String path, String newpath) {
        if (TextUtils.isEmpty(newpath)) {
            return TextUtils.isEmpty(path);
        }
        return newpath.equals(path);
    }

    /**
     * clear the bitmap cache
     *
     */
    private void clearBitmapCells() {
        FastLogUtils.d(TAG, "clearBitmapCells");
        xCellCount = 0;
        yCellCount = 0;
        imageWidth = 0;
        imageHeight = 0;
        if (cellBitmaps == null) {
            return;
        }
        for (Bitmap bitmap : cellBitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                countFreeBitmapCells++;
            }
        }
        cellBitmaps.clear();
    }

    /**
     * open one file stream for the  file path.
     */
    private InputStream openFileStream(String path) {
        FileInputStream inputStream = null;
        try {
            File file = new File(path);
            // A missing or unreadable file ends in IOException, and the null result tells the
            // caller to stop.
            String realPath = file.getCanonicalPath();
            inputStream = new FileInputStream(realPath);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "openFileStream IOException");
        }
        return inputStream;
    }

    private final void decodeCells(BitmapRegionDecoder decoder, int width, int height) {
        // Small images return before the sizes and counts are set, so those stay at the zeros left
        // by clearBitmapCells.
        if (width <= MAX_IMAGE_SIZE && height <= MAX_IMAGE_SIZE) {
            FastLogUtils.d(TAG, "ImageWidth and  ImageHeight <  MAX_IMAGE_SIZE");
            return;
        }
        if (decoder == null) {
            FastLogUtils.w(TAG, "decoder is null");
            return;
        }
        imageWidth = width;
        imageHeight = height;

        // Images will be cut according to the TILE_SIZE (cell size)
        xCellCount = (width + TILE_SIZE - 1) / TILE_SIZE;
        yCellCount = (height + TILE_SIZE - 1) / TILE_SIZE;

        for (int j = 0; j < yCellCount; j++) {
            for (int i = 0; i < xCellCount; i++) {
                int yOffset = j * TILE_SIZE;
                int xOffset = i * TILE_SIZE;
                int tileWidth = imageWidth - xOffset;
                if (tileWidth >= TILE_SIZE) {
                    tileWidth = TILE_SIZE;
                }
                int tileHeight = imageHeight - yOffset;
                if (tileHeight >= TILE_SIZE) {
                    tileHeight = TILE_SIZE;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four and keeps no alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Rect rect = new Rect(xOffset, yOffset, xOffset + tileWidth, yOffset + tileHeight);
                Bitmap cellBitmap = null;
                try {
                    cellBitmap = decoder.decodeRegion(rect, options);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "width =" + rect.width() + " height =" + rect.height()
                            + " top =" + rect.top + " left =" + rect.left);
                }
                cellBitmaps.add(cellBitmap);
                countCreateBitmapCells++;
            }
        }
        if (imageView != null) {
            imageView.invalidate();
        }
    }

    private static final void recordDecoderCreated() {
        countCreateDecoders++;
    }

    private static final void recordDecoderFreed() {
        countFreeDecoders++;
    }

    public void draw(Canvas canvas) {
        if (imageView == null) {
            FastLogUtils.d(TAG, "imageView is null");
            return;
        }
        if (xCellCount == 0 || yCellCount == 0) {
            return;
        }
        FastLogUtils.d(TAG, "[draw] xCellSize=" + xCellCount + ", yCellSize=" + yCellCount);
        // The scale is the smaller of content width and content height over the image's, so the
        // whole image fits. Example: a 1080 x 1920 view with no padding and a 10000 x 3000 image
        // gives 0.108, a 1080 x 324 result, a top offset of (1920 - 324) / 2 = 798 and a left
        // offset of 0.
        float widthRatio = (imageView.getWidth() - imageView.getPaddingLeft() - imageView
                .getPaddingRight()) * 1.0f / imageWidth;
        float heightRatio = (imageView.getHeight() - imageView.getPaddingTop() - imageView
                .getPaddingBottom()) * 1.0f / imageHeight;
        float ratio = widthRatio > heightRatio ? heightRatio : widthRatio;
        float keepRatioImageWidth = imageWidth * ratio;
        float keepRatioImageHeight = imageHeight * ratio;
        float startTop = (imageView.getHeight() - keepRatioImageHeight) / 2;
        float startLeft = (imageView.getWidth() - keepRatioImageWidth) / 2;
        int cellIndex = 0;
        for (int j = 0; j < yCellCount; j++) {
            for (int i = 0; i < xCellCount; i++) {
                // Every tile starts at a multiple of TILE_SIZE in the source, so its scaled offset
                // is TILE_SIZE times its column or row times the scale; cellIndex walks the list
                // in the same row-major order that decodeCells used to fill it.
                float scaleYOffset = TILE_SIZE * j * ratio;
                float scaleXOffset = TILE_SIZE * i * ratio;
                float top = startTop + scaleYOffset;
                float left = startLeft + scaleXOffset;
                if (cellIndex >= cellBitmaps.size()) {
                    FastLogUtils.e(TAG, "ArrayIndexOutOfBoundsException");
                    continue;
                }
                Bitmap cellBitmap = cellBitmaps.get(cellIndex++);
                // A tile that failed to decode leaves a blank area; the remaining tiles still draw
                // in place because cellIndex has already advanced.
                if (cellBitmap == null) {
                    FastLogUtils.w(TAG, "cellBitmap is null");
                    continue;
                }
                Rect src = new Rect(0, 0, cellBitmap.getWidth(), cellBitmap.getHeight());
                RectF dist = new RectF(left, top, (cellBitmap.getWidth() * ratio) + left,
                        (cellBitmap.getHeight() * ratio) + top);
                canvas.drawBitmap(cellBitmap, src, dist, null);
            }
        }
    }

    public void clear() {
        FastLogUtils.d(TAG, "clear");
        clearBitmapCells();
        imagePath = null;
        if (imageView != null) {
            imageView.invalidate();
        }
        FastLogUtils.d(TAG, "[clear] countCreateBitmapCells:" + countCreateBitmapCells + ", countFreeBitmapCells:"
                + countFreeBitmapCells + ", countCreateDecoders:" + countCreateDecoders + ", countFreeDecoders:"
                + countFreeDecoders);
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setBigImage(String fullPath) {
        FastLogUtils.d(TAG, "[setBigImageRegionDecoder] countCreateBitmapCells:"
                + countCreateBitmapCells + ", countFreeBitmapCells:" + countFreeBitmapCells);
        if (imageView == null) {
            FastLogUtils.e(TAG, "image view is null");
            return;
        }
        if (TextUtils.isEmpty(fullPath)) {
            FastLogUtils.e(TAG, "fullPath is null");
            clear();
            return;
        }
        // Only a different path reloads; for the same path the old tiles are kept.
        if (isSamePath(fullPath, imagePath)) {
            FastLogUtils.d(TAG, "same image");
            return;
        }

        clearBitmapCells();
        boolean hasError = false;
        BitmapRegionDecoder decoder = null;
        InputStream inputStream = openFileStream(fullPath);
        if (inputStream == null) {
            FastLogUtils.e(TAG, "failed to open file");
            imagePath = null;
            return;
        }
        // Recorded before decoding, so a later call with this path returns early even if decoding
        // fails.
        imagePath = fullPath;
        BitmapFactory.Options optionsBig = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; decodeFile
        // reopens the file by its path.
        optionsBig.inJustDecodeBounds = true;
        try {
            decoder = BitmapRegionDecoder.newInstance(inputStream, false);
            recordDecoderCreated();
            BitmapFactory.decodeFile(fullPath, optionsBig);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "setBigImageRegionDecoder IOException");
            hasError = true;
        } catch (OutOfMemoryError e) {
            FastLogUtils.e(TAG, "setBigImageRegionDecoder decodeFile OutOfMemoryError");
            hasError = true;
        } finally {
            try {
                inputStream.close();
            } catch (Exception ex) {
                FastLogUtils.w(TAG, "failed to close file");
            }
        }
        FastLogUtils.w(TAG, "decode width = " + optionsBig.outWidth + ", height = "
                + optionsBig.outHeight);
        // After a failure no tiles are decoded, and the counts reset by clearBitmapCells stay
        // zero.
        if (!hasError) {
            decodeCells(decoder, optionsBig.outWidth, optionsBig.outHeight);
        }

        // check if is free
        if (decoder != null && !decoder.isRecycled()) {
            decoder.recycle();
            recordDecoderFreed();
        }
    }

    /**
     * The tiles are kept; draw sizes them by the new view on its next call.
     */
    public void setImageView(ImageView iv) {
        imageView = iv;
    }
}
