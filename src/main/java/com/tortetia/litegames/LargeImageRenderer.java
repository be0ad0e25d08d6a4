/*
 * Draws a large image file inside an ImageView by decoding it into a grid of RGB_565 tiles, each
 * at most 4096 pixels square, with BitmapRegionDecoder. The tiles are painted scaled to fit and
 * centered. loadImage opens the file, reads its bounds, builds the tiles and releases the decoder;
 * draw paints the stored tiles; clear recycles them and forgets the path. Images whose width and
 * height are both at most 2048 produce no tiles, so draw paints nothing for them. Static counters
 * shared by all instances count tile and decoder creation and release, and are read only in log
 * messages.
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

/**
 * Renders a large image for an ImageView by splitting it into bitmap cells.
 */
public class LargeImageRenderer {

    /**
     * Size of a single image cell.
     */
    private static final int CELL_SIZE = 4096;

    private static long countCreateBitmapCells = 0;
    private static long countFreeBitmapCells = 0;
    private static long countCreateDecoders = 0;
    private static long countFreeDecoders = 0;

    /**
     * Grid size in tiles; both are zero whenever no tiles are stored, which draw checks before
     * painting.
     */
    private int xCellSize = 0;
    private int yCellSize = 0;
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Path last accepted by loadImage, used to skip reloading the same file; null after clear or a
     * failed open.
     */
    private String imagePath = null;
    /**
     * Tiles in row-major order with x varying fastest; an entry is null where decoding that region
     * failed.
     */
    private ArrayList<Bitmap> cellBitmaps = new ArrayList<Bitmap>(100);
    private ImageView imageView = null;

    public LargeImageRenderer(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Two empty-or-null paths count as equal; otherwise equals decides, so a null imagePath never
     * matches a non-empty fullPath.
     */
    private boolean isSamePath(String fullPath, String imagePath) {
        if (TextUtils.isEmpty(fullPath)) {
            if (TextUtils.isEmpty(imagePath)) {
                return true;
            } else {
                return false;
            }
        }

        if (fullPath.equals(imagePath)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the grid and image size to zero and recycles each live tile, but keeps imagePath.
     */
    private void clearBitmapCells() {
        FastLogUtils.d("LargeImage", "clearBitmapCells");
        this.xCellSize = 0;
        this.yCellSize = 0;
        this.imageWidth = 0;
        this.imageHeight = 0;
        if (cellBitmaps != null) {
            for (Bitmap cellBitmap : cellBitmaps) {
                if (cellBitmap != null && !cellBitmap.isRecycled()) {
                    cellBitmap.recycle();
                    countFreeBitmapCells++;
                }
            }
            cellBitmaps.clear();
        }

    }

    /**
     * Opens the canonical form of the path; returns null when resolving or opening throws
     * IOException.
     */
    private InputStream openFileStream(final String fullPath) {
        File file = new File(fullPath);
        FileInputStream inputStream = null;
        try {
            String canonicalFilePath = file.getCanonicalPath();
            inputStream = new FileInputStream(canonicalFilePath);
            return inputStream;
        } catch (IOException ignore) {
            FastLogUtils.e("LargeImage", "openFileStream IOException");
        }

        return inputStream;
    }

    private void createCellBitmaps(final BitmapRegionDecoder bitmapRegionDecoder, final int imageWidth, final int imageHeight) {
        // Only images wider or taller than 2048 are tiled; otherwise nothing is stored and draw
        // has nothing to paint.
        if (imageWidth > 2048 || imageHeight > 2048) {
            if (bitmapRegionDecoder == null) {
                FastLogUtils.w("LargeImage", "decoder is null");
                return;
            }

            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            // Ceiling division: a width of 10000 gives (10000 + 4095) / 4096 = 3 columns.
            xCellSize = (this.imageWidth + CELL_SIZE - 1) / CELL_SIZE;
            yCellSize = (this.imageHeight + CELL_SIZE - 1) / CELL_SIZE;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            for (int y = 0; y < yCellSize; ++y) {
                for (int x = 0; x < xCellSize; ++x) {
                    Bitmap cellBitmap = null;
                    // The last row and column are clipped to the remaining pixels: for a
                    // 10000-wide image, column 2 starts at 8192 and is 1808 wide.
                    int yPadding = this.imageHeight - y * CELL_SIZE;
                    yPadding = yPadding >= CELL_SIZE ? CELL_SIZE : yPadding;
                    int xPadding = this.imageWidth - x * CELL_SIZE;
                    xPadding = xPadding >= CELL_SIZE ? CELL_SIZE : xPadding;
                    Rect cellRect = new Rect(x * CELL_SIZE, y * CELL_SIZE, x * CELL_SIZE + xPadding, y * CELL_SIZE + yPadding);
                    try {
                        // Only Exceptions are caught here; an OutOfMemoryError from decodeRegion
                        // propagates out of loadImage.
                        cellBitmap = bitmapRegionDecoder.decodeRegion(cellRect, opt);
                    } catch (Exception e) {
                        FastLogUtils.e("LargeImage", "width =" + cellRect.width() + " height =" + cellRect.height() + " top =" + cellRect.top + " left =" + cellRect.left);
                    }

                    // A failed region is still added, as null, so list positions stay aligned with
                    // the grid.
                    cellBitmaps.add(cellBitmap);
                    ++countCreateBitmapCells;
                }
            }

            if (imageView != null) {
                imageView.invalidate();
            }

        } else {
            FastLogUtils.d("LargeImage", "ImageWidth and  ImageHeight <  MAX_IMAGE_SIZE");
        }
    }

    private static void incCreateDecoders() {
        ++countCreateDecoders;
    }

    private static void incFreeDecoders() {
        ++countFreeDecoders;
    }

    /**
     * Unlike clearBitmapCells, also resets imagePath, so loading the same path again decodes it
     * anew.
     */
    public void clear() {
        FastLogUtils.d("LargeImage", "clear");
        this.clearBitmapCells();
        this.imagePath = null;
        if (this.imageView != null) {
            this.imageView.invalidate();
        }

        FastLogUtils.d("LargeImage", "[clear] countCreateBitmapCells:" + countCreateBitmapCells + ", countFreeBitmapCells:" + countFreeBitmapCells + ", countCreateDecoders:" + countCreateDecoders + ", countFreeDecoders:" + countFreeDecoders);

    }

    public void draw(Canvas canvas) {
        if (this.imageView == null) {
            FastLogUtils.d("LargeImage", "imageView is null");
            return;
        }
        if (this.xCellSize != 0 && this.yCellSize != 0) {
            FastLogUtils.d("LargeImage", "[draw] xCellSize=" + this.xCellSize + ", yCellSize=" + this.yCellSize);
            // Fit-inside scale: the smaller of the content-width and content-height ratios. An
            // 8000×4000 image in a 1000×1000 view without padding gives min(0.125, 0.25) = 0.125.
            float scale = 1.0F * (float)(this.imageView.getWidth() - this.imageView.getPaddingLeft() - this.imageView.getPaddingRight()) / (float)this.imageWidth;
            float scaleHeight = 1.0F * (float)(this.imageView.getHeight() - this.imageView.getPaddingTop() - this.imageView.getPaddingBottom()) / (float)this.imageHeight;
            if (scale > scaleHeight) {
                scale = scaleHeight;
            }

            float realDrawWidth = (float)this.imageWidth * scale;
            // Offsets center the scaled image within the full view size, padding included: in the
            // example the drawn size is 1000×500, so yOffset = (1000 - 500) / 2 = 250 and xOffset
            // = 0.
            float yOffset = (float)this.imageView.getHeight() - (float)this.imageHeight * scale;
            yOffset /= 2.0F;
            float xOffset = (float)this.imageView.getWidth() - realDrawWidth;
            xOffset /= 2.0F;
            int index = 0;
            for (int y = 0; y < this.yCellSize; ++y) {
                for (int x = 0; x < this.xCellSize; ++x) {
                    // Tile origins step by CELL_SIZE times scale; each tile's own pixel size,
                    // smaller in the last row and column, sets its drawn extent.
                    float cellTopY = (float)y * CELL_SIZE * scale + yOffset;
                    float cellLeftX = (float)x * CELL_SIZE * scale + xOffset;
                    // index advances once per stored entry, null or not, matching the row-major
                    // order of createCellBitmaps.
                    if (index >= this.cellBitmaps.size()) {
                        FastLogUtils.e("LargeImage", "ArrayIndexOutOfBoundsException");
                    } else {
                        Bitmap cellBitmap = this.cellBitmaps.get(index++);
                        if (cellBitmap == null) {
                            FastLogUtils.w("LargeImage", "cellBitmap is null");
                        } else {
                            Rect cellRect = new Rect(0, 0, cellBitmap.getWidth(), cellBitmap.getHeight());
                            RectF targetRectF = new RectF(cellLeftX, cellTopY, cellLeftX + (float)cellBitmap.getWidth() * scale, cellTopY + (float)cellBitmap.getHeight() * scale);
                            canvas.drawBitmap(cellBitmap, cellRect, targetRectF, null);
                        }
                    }
                }
            }

        }
    }

    /**
     * Set a super large picture and decode it into bitmap cells.
     *
     * @param fullPath Absolute path to large image file
     */
    public void loadImage(final String fullPath) {
        FastLogUtils.d("LargeImage", "[setBigImageRegionDecoder] countCreateBitmapCells:" + countCreateBitmapCells + ", countFreeBitmapCells:" + countFreeBitmapCells);
        if (this.imageView == null) {
            FastLogUtils.e("LargeImage", "image view is null");
            return;
        }

        if (TextUtils.isEmpty(fullPath)) {
            FastLogUtils.e("LargeImage", "fullPath is null");
            clear();
            return;
        }

        // Returns early for the path already loaded, even if its earlier decode produced no tiles.
        if (isSamePath(fullPath, imagePath)) {
            FastLogUtils.d("LargeImage", "same image");
            return;
        }

        clearBitmapCells();

        InputStream inputStream = openFileStream(fullPath);
        if (inputStream == null) {
            FastLogUtils.e("LargeImage", "failed to open file");
            imagePath = null;
            return;
        }

        // Set before decoding, so a decode failure still marks this path as loaded.
        imagePath = fullPath;

        BitmapRegionDecoder bitmapRegionDecoder = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        boolean needCreateBitmaps = true;

        try {
            // The decoder reads the stream, while the bounds come from a separate decodeFile call
            // with inJustDecodeBounds, which fills outWidth and outHeight without allocating
            // pixels.
            bitmapRegionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
            incCreateDecoders();
            android.graphics.BitmapFactory.decodeFile(fullPath, opt);
        } catch (IOException e) {
            FastLogUtils.e("LargeImage", "setBigImageRegionDecoder IOException");
            needCreateBitmaps = false;
        }  catch (OutOfMemoryError e) {
                FastLogUtils.e("LargeImage", "setBigImageRegionDecoder decodeFile OutOfMemoryError");
                needCreateBitmaps = false;
        } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    FastLogUtils.w("LargeImage", "failed to close file");
                }
        }

        FastLogUtils.w("LargeImage", "decode width = " + opt.outWidth + ", height = " + opt.outHeight);

        if (needCreateBitmaps) {
            createCellBitmaps(bitmapRegionDecoder, opt.outWidth, opt.outHeight);
        }

        // The decoder is released once tiles are built; later draws use only the tile bitmaps.
        if (bitmapRegionDecoder != null && !bitmapRegionDecoder.isRecycled()) {
            bitmapRegionDecoder.recycle();
            incFreeDecoders();
        }
    }
}
