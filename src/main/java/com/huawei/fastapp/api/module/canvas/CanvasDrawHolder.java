/*
 * Holds the drawing state that canvas actions read and change while they are replayed onto an
 * Android Canvas, and exports the replayed drawing to a temporary file. drawActions replays a
 * command list onto currentCanvas. If the list holds a global composite operation, drawing goes
 * into an offscreen layer bitmap. A temp bitmap is merged into that layer by flushLayer through
 * layerPaint's xfermode, and the layer is finally copied onto the original canvas.
 * drawBitmapToTempFile reads the region, output size, file type and quality from JSON, then saves
 * either a bitmap (PNG, JPEG or bitmap-in-PDF) or a vector PDF page. Every outcome is reported
 * through the JSCallback.
 */
package com.huawei.fastapp.api.module.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasGlobalComposeOperation;
import com.huawei.fastapp.api.module.canvas.canvasaction.IBaseCanvasAction;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.view.canvas.CanvasUtil;
import com.huawei.fastapp.api.view.canvas.CanvasViewHolder;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.QAUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CanvasDrawHolder {

    /**
     * Compared case-insensitively with the requested file type, both to choose vector PDF export
     * and to wrap a bitmap in a PDF.
     */
    private static final String FORMAT_PDF = "pdf";

    private static final String TAG = "CanvasDrawHolder";

    /**
     * Design-unit size, converted to pixels in initPaints and applied as the text size of both
     * paints.
     */
    private static final int DEFAULT_TEXT_SIZE = 10;

    /**
     * Page number given to every PdfDocument page built here; each exported PDF has exactly one
     * page.
     */
    private static final int PAGE_NUMBER = 1;

    /**
     * Its width and height size the export bitmaps and the PDF page, and its parent is cast to
     * CanvasViewHolder to read the background.
     */
    public final View view;

    /**
     * Used for pixel conversion and the UI handler. When it is a FastSDKInstance, it also supplies
     * the app context for the temp directory and the file URI.
     */
    public QASDKInstance instance;

    // current canvas object
    public Canvas currentCanvas = null;

    // 画实体边框用
    public Paint strokePaint;

    // 填充实体用
    public Paint fillPaint;

    /**
     * Alpha in the 0..255 range, starting at 0xFF; it is captured by save and put back by restore.
     */
    public int globalAlpha;

    // fill颜色
    public int fillColor;

    // stroke颜色
    public int strokeColor;

    /**
     * Starts at 5 here and is set to 5 again by initPaints, so reset restores the same value.
     */
    public int miterLimit = 5;

    // 画布状态栈 : 每一次状态更改需要将前一次的画笔设置作为状态参数放入栈中
    public Stack<PaintState> stateStack = new Stack<PaintState>();

    // 当前设置的路径
    public Path currentPath = new Path();

    /**
     * Zeroed by reset; the actions read and update the translation, and nothing else in this class
     * does.
     */
    public float translateX = 0;

    public float translateY = 0;

    /**
     * Not assigned in this class; recycleBitmaps recycles it when set.
     */
    @Nullable
    public Bitmap cachedBitmap  = null;

    /**
     * Not assigned in this class; recycleBitmaps recycles it when set.
     */
    @Nullable
    public Bitmap spareBitmap = null;

    @Nullable
    public Canvas spareCanvas = null;

    /**
     * Cleared to 0 by reset; not otherwise touched in this class.
     */
    public int drawDepth = 0;

    /**
     * Supplies the command list and the PDF-support flag. It must be set through setCallBack
     * before exporting, because the bitmap and PDF paths both read its command list.
     */
    private CanvasModule.ICanvasModuleCallBack callBack;

    /**
     * Recomputed by each drawActions call from the list it replays; flushLayer does nothing while
     * it is false.
     */
    private boolean hasComposeOperation = false;

    /**
     * Offscreen bitmap the size of the target canvas. During a compose replay all drawing ends up
     * here before it is copied onto the real canvas.
     */
    @Nullable
    private Bitmap layerBitmap;

    /**
     * Canvas over layerBitmap. It is nulled together with the bitmap, so a null value tells
     * drawActions that layering is unavailable.
     */
    @Nullable
    public Canvas layerCanvas;

    /**
     * Scratch surface that setGlobalCompositeOperation points currentCanvas at. flushLayer
     * composites it into the layer and then clears it.
     */
    @Nullable
    private Bitmap tempBitmap;

    @Nullable
    private Canvas tempCanvas;

    /**
     * Carries the current composite xfermode used by flushLayer. reset sets it to null, and
     * prepareLayers recreates it.
     */
    @Nullable
    private Paint layerPaint;

    /**
     * Applied to the layer and temp canvases each time prepareLayers runs; reset clears it to
     * identity.
     */
    private final Matrix transformMatrix = new Matrix();

    /**
     * Paints are built immediately so that actions can draw as soon as the holder exists.
     */
    public CanvasDrawHolder(QASDKInstance instance, View view) {
        this.instance = instance;
        this.view = view;
        initPaints();
    }

    /**
     * Creates new black, anti-aliased fill and stroke paints, replacing the old objects rather
     * than mutating them. The stroke width is one design unit in pixels, and the text size is
     * DEFAULT_TEXT_SIZE in pixels.
     */
    private void initPaints() {
        globalAlpha = 0xFF;
        fillColor = 0xFF000000;
        strokeColor = 0xFF000000;
        miterLimit = 5;

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(QAViewUtils.getRealPxByWidth(instance, 1));
        strokePaint.setColor(Color.BLACK);
        strokePaint.setAntiAlias(true);

        float filledTextSize = QAViewUtils.getRealPxByWidth(instance, DEFAULT_TEXT_SIZE);
        fillPaint.setTextSize(filledTextSize);
        strokePaint.setTextSize(filledTextSize);
    }

    /**
     * A requested width is converted to pixels and clamped to the space right of x; with no key,
     * everything from x to the edge is used. Example: canvasWidth 300, x 100, requested 250 px
     * gives 200. The width argument only serves as the fallback when the value can't be read as a
     * float.
     */
    private int resolveWidth(final int x, final int canvasWidth, final int width, JSONObject params) {
        int resultWidth;
        if (params.containsKey("width")) {
            float wVal = QAUtils.getFloat(params.get("width"), (float) width);
            resultWidth = (int) QAViewUtils.getRealPxByWidth(instance, wVal);
            int validWidth = canvasWidth - x;
            if (resultWidth > validWidth) {
                resultWidth = validWidth;
            }
        } else {
            resultWidth = canvasWidth - x;
        }

        return resultWidth;
    }

    /**
     * Mirrors resolveWidth vertically: a requested height is clamped to canvasHeight - y, and with
     * no key the whole remaining height is used.
     */
    private int resolveHeight(final int y, final int canvasHeight, final int height, JSONObject params) {
        int resultHeight;
        if (params.containsKey("height")) {
            float hVal = QAUtils.getFloat(params.get("height"), (float) height);
            resultHeight = (int) QAViewUtils.getRealPxByWidth(instance, hVal);
            int validHeight = canvasHeight - y;
            if (resultHeight > validHeight)
                resultHeight = validHeight;
        } else {
            resultHeight = canvasHeight - y;
        }

        return resultHeight;
    }

    /**
     * An out-of-range x is not clamped: anything below 0 or at or beyond canvasWidth falls back to
     * 0. For example, 400 px on a 300-wide canvas becomes 0. With no key, the x passed in is kept.
     */
    private int resolveX(int x, final int canvasWidth, JSONObject params) {
        int resultX;
        if (params.containsKey("x")) {
            float xVal = QAUtils.getFloat(params.get("x"), 0.0f);
            resultX = (int) QAViewUtils.getRealPxByWidth(instance, xVal);
            if (resultX < 0 || resultX >= canvasWidth) {
                resultX = 0;
            }
        } else {
            resultX = x;
        }

        return resultX;
    }

    /**
     * Same rule as resolveX on the vertical axis: a y outside [0, canvasHeight) becomes 0.
     */
    private int resolveY(int y, final int canvasHeight, JSONObject params) {
        int resultY;
        if (params.containsKey("y")) {
            float yVal = QAUtils.getFloat(params.get("y"), 0.0f);
            resultY = (int) QAViewUtils.getRealPxByWidth(instance, yVal);
            if (resultY < 0 || resultY >= canvasHeight) {
                resultY = 0;
            }
        } else {
            resultY = y;
        }
        return resultY;
    }

    /**
     * Only values in (0, 1] are kept. The negated comparisons also send NaN to 1, as well as 0 and
     * negatives; for example, 1.5 becomes 1.
     */
    private float resolveQuality(float i, JSONObject params) {
        float quality = i;
        if (params.containsKey("quality")) {
            quality = QAUtils.getFloat(params.get("quality"), 1.0f);
            if (!(quality > 0) || !(quality <= 1)) {
                quality = 1;
            }
        }
        return quality;
    }

    /**
     * A supplied type is kept only if it is "jpg" or "pdf" in any case; any other supplied value
     * becomes "png". With no key, the default is returned unchanged.
     */
    private String getFileType(String defaultType, JSONObject params) {
        String fileType = defaultType;
        if (params.containsKey("fileType")) {
            fileType = QAUtils.getString(params.get("fileType"), fileType);
            if (!fileType.equalsIgnoreCase("jpg") && !fileType.equalsIgnoreCase("pdf")) {
                fileType = "png";
            }
        }
        return fileType;
    }

    /**
     * srcRect is the region in view pixels, and destRect is the output size anchored at the
     * origin. The bitmap helper sends its own failure callbacks, while PDF failure is reported
     * here; on success, invokeFileResult sends the file URI.
     */
    private void saveCanvasToFile(final String prefix, final int x, final int y, final int width, final int height,
                                  final int destWidth, final int destHeight,
                                  final JSCallback callback, final String fileType, final float quality) {

        Rect srcRect = new Rect(x, y, x + width, y + height);
        Rect destRect = new Rect(0, 0, destWidth, destHeight);
        CanvasViewHolder parent = (CanvasViewHolder) view.getParent();
        // createTempFile has already reported its failure to the callback, so this method only
        // stops.
        File tempFile = createTempFile(prefix, fileType, callback);
        if (tempFile == null) {
            return;
        }
        boolean isSuccess;
        if (useBitmapExport(fileType)) {
            isSuccess = saveBitmapToFile(parent, tempFile, fileType, srcRect, destRect, quality, callback);
        } else {
            isSuccess = savePdfToFile(parent, tempFile, srcRect, destRect);
            if (!isSuccess) {
                callback.invoke(Result.builder().fail("Save failed"));
            }
        }
        if (!isSuccess) {
            FastLogUtils.d(TAG, "Save failed.");
            return;
        }
        invokeFileResult(tempFile, callback);
    }

    @Nullable
    private File createTempFile(String prefix, String fileType, JSCallback callback) {
        File cacheDir = null;
        if (instance instanceof FastSDKInstance) {
            cacheDir = getCanvasCacheDir(((FastSDKInstance) instance).getAppContext());
        }
        if (cacheDir == null) {
            callback.invoke(Result.builder().fail("Failed to get file directory"));
            return null;
        }
        String cacheDirPath = getCanonicalPathOrFail(callback, cacheDir);
        if (cacheDirPath == null) {
            return null;
        }
        String fileName = prefix + "-" + System.currentTimeMillis() + "." + fileType;
        return new File(cacheDirPath, fileName);
    }

    @Nullable
    private String getCanonicalPathOrFail(JSCallback callback, File cacheDir) {
        String cacheDirPath = null;
        try {
            cacheDirPath = cacheDir.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "Get file path error.");
        }
        if (TextUtils.isEmpty(cacheDirPath)) {
            callback.invoke(Result.builder().fail("Failed to get file directory"));
            return null;
        }
        return cacheDirPath;
    }

    /**
     * Resolves a "canvas" subdirectory under the app temp directory and creates it if missing.
     * Returns null when the path can't be resolved or creation fails.
     */
    private File getCanvasCacheDir(AppContext appContext) {
        String tempPath = appContext.getTempDir().getAbsolutePath();
        String externalPath = FileUtil.getCanonicalPath(tempPath) + File.separator;
        if (TextUtils.isEmpty(externalPath)) {
            FastLogUtils.w(TAG, "Failed get external path.");
            return null;
        }
        File tempFile = new File(externalPath, "canvas");
        if (!tempFile.exists() && !tempFile.mkdirs()) {
            FastLogUtils.w(TAG, "create dir failed.");
            return null;
        }
        return tempFile;
    }

    /**
     * Vector PDF is used only when the type is pdf, callBack is set and it reports PDF support.
     * Otherwise the bitmap path runs; for example, "PDF" without support is rasterised and then
     * wrapped into a PDF.
     */
    private boolean useBitmapExport(String fileType) {
        return !fileType.equalsIgnoreCase(FORMAT_PDF) || callBack == null || !callBack.getIsSupportPdf();
    }

    /**
     * Replays the whole command list onto a view-sized bitmap, then scales the srcRect part into a
     * bitmap of destRect's size drawn over the background. OutOfMemoryError on either allocation
     * is swallowed and reported as "Failed to create bitmap".
     */
    private boolean saveBitmapToFile(CanvasViewHolder parent, File tempFile, String fileType, Rect srcRect, Rect destRect, float quality, JSCallback callback) {
        Bitmap bm = null;
        try {
            bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // ignore
        }
        if (bm == null) {
            callback.invoke(Result.builder().fail("Failed to create bitmap"));
            return false;
        }
        Canvas canvas = new Canvas(bm);

        // new canvas 绘制实际保存的图片
        Bitmap destBitmap = null;
        try {
            destBitmap = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // ignore
        }
        if (destBitmap == null) {
            callback.invoke(Result.builder().fail("Failed to create bitmap"));
            return false;
        }
        Canvas destCanvas = new Canvas(destBitmap);
        // The background goes on first, so the copied region lands on top of it.
        drawBackground(parent, destCanvas, destRect.width(), destRect.height());
        // drawActions uses currentCanvas as its destination, so it must point at the offscreen
        // bitmap before the replay.
        currentCanvas = canvas;
        drawActions(callBack.getCommandList());
        // Scales the region to the output size; for example, a 200x100 srcRect into a 400x200
        // destRect doubles every pixel.
        destCanvas.drawBitmap(bm, srcRect, destRect, null);
        // Reached when PDF was requested but vector export is unavailable, so the raster result is
        // wrapped in a PDF page.
        if (fileType.equalsIgnoreCase(FORMAT_PDF)) {
            boolean saved = savePdfFromBitmap(destBitmap, tempFile);
            bm.recycle();
            destBitmap.recycle();
            if (!saved) {
                callback.invoke(Result.builder().fail("Save failed"));
            }
            return saved;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempFile);
            // Maps the 0..1 quality to Bitmap.compress's 0..100 scale, so 0.8 becomes 80. PNG
            // compression ignores this value.
            int q = (int) (100.0f * quality);
            if (!compressBitmap(fileType, destBitmap, out, q)) {
                callback.invoke(Result.builder().fail("Save failed"));
                return false;
            }
            out.flush();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "Save file error.");
            callback.invoke(Result.builder().fail("Save failed"));
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "stream close false");
                }
            }
        }
        bm.recycle();
        destBitmap.recycle();
        return true;
    }

    /**
     * Draws the commands as vectors on a single page the size of the view, through a fresh
     * CanvasDrawHolder, so this holder's paints, path and transforms are left alone. An empty
     * command list returns false, and the caller reports "Save failed".
     */
    private boolean savePdfToFile(CanvasViewHolder parent, File tempFile, Rect srcRect, Rect destRect) {
        List<IBaseCanvasAction> actionList = callBack.getCommandList();
        if (actionList.isEmpty()) {
            FastLogUtils.d(TAG, "mCanvas memo list is empty.");
            return false;
        }
        // Save pdf
        PdfDocument pdfDocument = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(), view.getHeight(), PAGE_NUMBER).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        Canvas pdfCanvas = page.getCanvas();
        CanvasDrawHolder drawHolder = new CanvasDrawHolder(instance, view);
        drawHolder.currentCanvas = pdfCanvas;

        // Output-to-source ratio per axis; for example, a 200 px wide region exported at 100 px
        // gives 0.5.
        float scaleX = destRect.width() * 1f / srcRect.width();
        float scaleY = destRect.height() * 1f / srcRect.height();
        // The clip is set before the scale, so its coordinates are in unscaled page units, bounded
        // by the destination size.
        pdfCanvas.clipRect(srcRect.left * scaleX, srcRect.top * scaleY, destRect.width(), destRect.height());
        pdfCanvas.scale(scaleX, scaleY);
        drawBackground(parent, pdfCanvas, destRect.width(), destRect.height());
        // Actions are drawn one by one on the fresh holder rather than through drawActions, so no
        // layer bitmaps are prepared for this page.
        for (IBaseCanvasAction canvasAction : actionList) {
            canvasAction.draw(drawHolder);
        }
        pdfDocument.finishPage(page);
        FileOutputStream pdfOut = null;
        try {
            pdfOut = new FileOutputStream(tempFile);
            pdfDocument.writeTo(pdfOut);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "saveFileError");
            return false;
        } finally {
            if (pdfOut != null) {
                try {
                    pdfOut.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "stream close failed!");
                }
            }
            // Done in finally, so the copy's bitmaps and the document are released even when
            // writing fails.
            drawHolder.recycleBitmaps();
            pdfDocument.close();
        }
        return true;
    }

    /**
     * Wraps a raster image as the only page of a PDF sized exactly to the bitmap, drawn at the
     * origin with an identity matrix.
     */
    protected boolean savePdfFromBitmap(Bitmap destBitmap, File tempFile) {
        PdfDocument pdfDocument = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                destBitmap.getWidth(), destBitmap.getHeight(), PAGE_NUMBER).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        Canvas pdfCanvas = page.getCanvas();
        pdfCanvas.drawBitmap(destBitmap, new Matrix(), new Paint(Paint.ANTI_ALIAS_FLAG));
        pdfDocument.finishPage(page);
        FileOutputStream pdfOut = null;
        try {
            pdfOut = new FileOutputStream(tempFile);
            pdfDocument.writeTo(pdfOut);
        } catch (IOException e) {
            FastLogUtils.e(TAG, "saveFileError");
            return false;
        } finally {
            if (pdfOut != null) {
                try {
                    pdfOut.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "stream close failed!");
                }
            }
            pdfDocument.close();
        }
        return true;
    }

    /**
     * Only "png" and "jpg" reach here, because getFileType limits the types and pdf branches off
     * earlier. Anything other than png is therefore JPEG.
     */
    private boolean compressBitmap(String fileType, Bitmap destBitmap, FileOutputStream out, int q) {
        if (fileType.equalsIgnoreCase("png")) {
            return destBitmap.compress(Bitmap.CompressFormat.PNG, q, out);
        } else {
            return destBitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
        }
    }

    /**
     * The same app URI is returned under both "uri" and "tempFilePath".
     */
    private void invokeFileResult(File tempFile, JSCallback callback) {
        boolean ok;
        String validPath = null;
        try {
            validPath = tempFile.getCanonicalPath();
            ok = true;
        } catch (IOException e) {
            ok = false;
            FastLogUtils.e(TAG, "Get canonical path error.");
        }
        if (ok) {
            JSONObject res = new JSONObject();
            res.put("uri", toAppUri(validPath));
            res.put("tempFilePath", toAppUri(validPath));
            callback.invoke(Result.builder().success(new Object[] {res}));
        } else {
            callback.invoke(Result.builder().fail("Get file path failed"));
        }
    }

    /**
     * Converts the absolute path into an app-facing URI through the app context; other instance
     * types get an empty string.
     */
    private String toAppUri(String filePath) {
        if (instance instanceof FastSDKInstance) {
            return FileUtil.transformToUri(((FastSDKInstance) instance).getAppContext(), filePath);
        }
        return "";
    }

    /**
     * Composites the temp surface onto the layer with layerPaint's current xfermode, then clears
     * temp to transparent so the next flush does not apply the same pixels again. It needs
     * prepareLayers to have succeeded first.
     */
    public void flushLayer() {
        if (!hasComposeOperation) {
            return;
        }
        layerCanvas.drawBitmap(tempBitmap, 0, 0, layerPaint);
        tempBitmap.eraseColor(0);
    }

    /**
     * With no params, the whole view is exported as PNG at quality 1. x and y are resolved first
     * because the width and height clamp against them. Example: a 300x200 view with x at 250 px
     * and no width gives a width of 50.
     */
    public void drawBitmapToTempFile(TempFilePathInfo pathInfo) {
        String fileType = "png";
        float quality = 1.0f;
        int width = view.getWidth();
        int height = view.getHeight();
        int x = 0;
        int y = 0;
        int destWidth = width;
        int destHeight = height;
        if (pathInfo.params != null) {
            x = resolveX(x, width, pathInfo.params);
            y = resolveY(y, height, pathInfo.params);
            width = resolveWidth(x, width, width, pathInfo.params);
            height = resolveHeight(y, height, height, pathInfo.params);
            // Reached, for example, when the requested width or height is zero or negative, or the
            // view itself has no size.
            if (width <= 0 || height <= 0) {
                pathInfo.callback.invoke(Result.builder().fail("Invalid width or height param"));
                return;
            }

            // The output size defaults to the full view size, not the resolved region. A 100 px
            // wide region with no destWidth is therefore stretched to the view width.
            if (pathInfo.params.containsKey("destWidth")) {
                float destWidthVal = QAUtils.getFloat(pathInfo.params.get("destWidth"),
                        (float) destWidth);
                destWidth = (int) QAViewUtils.getRealPxByWidth(instance, destWidthVal);
            }
            if (pathInfo.params.containsKey("destHeight")) {
                float destHeightVal = QAUtils.getFloat(pathInfo.params.get("destHeight"),
                        (float) destHeight);
                destHeight = (int) QAViewUtils.getRealPxByWidth(instance, destHeightVal);
            }
            fileType = getFileType(fileType, pathInfo.params);
            quality = resolveQuality(quality, pathInfo.params);
            // The file type, the quality and this output-size check only come into play when
            // params are present.
            if (destWidth <= 0 || destHeight <= 0) {
                pathInfo.callback.invoke(Result.builder().fail("Invalid destWidth or destHeight param"));
                return;
            }
        }
        FastLogUtils.d(TAG,
                "drawBitmapToTempFile:x ="
                        + x
                        + " y ="
                        + y
                        + " width ="
                        + width
                        + " height ="
                        + height
                        + " destWidth ="
                        + destWidth
                        + " destHeight ="
                        + destHeight
                        + "quality ="
                        + quality
                        + " fileType ="
                        + fileType);

        saveCanvasToFile(pathInfo.name, x, y, width, height, destWidth, destHeight, pathInfo.callback, fileType, quality);
    }

    /**
     * Reuses the layer and temp bitmaps when they match the canvas size, and reallocates them
     * otherwise. Each call clears both to transparent and applies transformMatrix. If the layer
     * allocation fails, layerCanvas stays null and drawActions falls back to drawing directly on
     * the original canvas. A failed temp allocation also frees the layer.
     */
    public void prepareLayers(Canvas canvasToDraw) {
        if (layerBitmap == null || layerBitmap.getWidth() != canvasToDraw.getWidth()
                || layerBitmap.getHeight() != canvasToDraw.getHeight()) {
            recycleLayerBitmap();
            try {
                layerBitmap = Bitmap.createBitmap(canvasToDraw.getWidth(), canvasToDraw.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                FastLogUtils.eF(TAG, "Cannot create layer bitmap for out of memory");
                FastLogUtils.print2Ide(Log.ERROR, "Cannot create layer bitmap for out of memory");
                return;
            }
            if (layerBitmap != null) {
                layerCanvas = new Canvas(layerBitmap);
            }
        }
        if (layerBitmap != null && layerCanvas != null) {
            layerCanvas.setMatrix(transformMatrix);
            layerBitmap.eraseColor(0);
        }
        if (tempBitmap == null || tempBitmap.getWidth() != canvasToDraw.getWidth()
                || tempBitmap.getHeight() != canvasToDraw.getHeight()) {
            recycleTempBitmap();
            try {
                tempBitmap = Bitmap.createBitmap(canvasToDraw.getWidth(), canvasToDraw.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                layerBitmap.recycle();
                layerBitmap = null;
                layerCanvas = null;
                FastLogUtils.eF(TAG, "Cannot create layer bitmap for out of memory");
                FastLogUtils.print2Ide(Log.ERROR, "Cannot create layer bitmap for out of memory");
                return;
            }
            if (tempBitmap != null) {
                tempCanvas = new Canvas(tempBitmap);
            }
        }
        if (tempBitmap != null && tempCanvas != null) {
            tempCanvas.setMatrix(transformMatrix);
            tempBitmap.eraseColor(0);
        }
        if (layerPaint == null) {
            layerPaint = new Paint();
        }
        // Each replay starts with plain source-over compositing until an operation changes it.
        layerPaint.setXfermode(null);
    }

    /**
     * Paint.set copies into the snapshot's own Paint objects, so later changes to the live paints
     * don't alter the saved state. The path, translation and matrix are not saved.
     */
    public void save() {
        PaintState state = new PaintState();
        state.globalAlpha = globalAlpha;
        state.fillColor = fillColor;
        state.strokeColor = strokeColor;
        state.miterLimit = miterLimit;
        state.fillPaint.set(fillPaint);
        state.strokePaint.set(strokePaint);
        stateStack.push(state);
    }

    /**
     * An empty stack makes restore a no-op, so unmatched restores are ignored.
     */
    public void restore() {
        if (stateStack.size() < 1) {
            return;
        }
        PaintState state = stateStack.pop();
        miterLimit = state.miterLimit;
        fillPaint.set(state.fillPaint);
        strokePaint.set(state.strokePaint);
        fillColor = state.fillColor;
        strokeColor = state.strokeColor;
        globalAlpha = state.globalAlpha;
    }

    /**
     * Layer and temp bitmaps are kept so prepareLayers can reuse them; only layerPaint is dropped.
     * The cached and spare bitmaps are also left as they are.
     */
    public void reset() {
        currentCanvas = null;
        stateStack.clear();
        currentPath.reset();
        translateX = 0;
        translateY = 0;
        drawDepth = 0;
        hasComposeOperation = false;
        transformMatrix.reset();
        layerPaint = null;
        initPaints();
    }

    /**
     * A single scan decides the mode for the whole replay: one composite operation anywhere sends
     * all drawing through the layer. Without one, the layer and temp bitmaps are freed. destCanvas
     * is captured before currentCanvas is switched, so the final copy lands on the original
     * canvas.
     */
    public void drawActions(List<IBaseCanvasAction> actionList) {
        boolean containOp = false;
        for (IBaseCanvasAction action : actionList) {
            if (action instanceof CanvasGlobalComposeOperation) {
                containOp = true;
                break;
            }
        }
        Canvas destCanvas = currentCanvas;
        hasComposeOperation = containOp;
        if (!containOp) {
            recycleLayerBitmap();
            recycleTempBitmap();
            for (IBaseCanvasAction action : actionList) {
                action.draw(this);
            }
        } else {
            prepareLayers(destCanvas);
            if (layerCanvas == null) {
                FastLogUtils.e(TAG, "create first canvas failed.");
            }
            if (layerCanvas != null) {
                currentCanvas = layerCanvas;
            }
            for (IBaseCanvasAction action : actionList) {
                action.draw(this);
            }
            if (layerBitmap != null) {
                // Copied with a null paint, so the finished layer is drawn over the destination
                // with plain source-over.
                destCanvas.drawBitmap(layerBitmap, 0, 0, null);
            }
        }
    }

    /**
     * Posts the background drawing to the UI handler and waits up to 5 s for it. The drawable's
     * bounds are temporarily set to width x height and then restored. A timeout or interrupt is
     * only logged, and the export carries on.
     */
    public void drawBackground(final CanvasViewHolder target, final Canvas canvas, final int width, final int height) {
        if (target == null) {
            return;
        }
        final Drawable drawable = target.getBackground();
        if (drawable == null) {
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        instance.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                int backgroundLeft;
                int backgroundTop;
                int backgroundRight;
                int backgroundBottom;
                Rect origin = drawable.getBounds();
                backgroundLeft = origin.left;
                backgroundTop = origin.top;
                backgroundRight = origin.right;
                backgroundBottom = origin.bottom;
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                drawable.setBounds(backgroundLeft, backgroundTop, backgroundRight, backgroundBottom);
                latch.countDown();
            }
        });
        try {
            boolean res = latch.await(5000, TimeUnit.MILLISECONDS);
            FastLogUtils.d(TAG, "drawBackground await result = " + res);
        } catch (InterruptedException e) {
            FastLogUtils.e(TAG, "DrawBackground interrupted.");
        }
    }

    /**
     * Recycle all of canvas bitmap resource.
     */
    public void recycleBitmaps() {
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
        }
        if (layerBitmap != null) {
            layerBitmap.recycle();
        }
        if (tempBitmap != null) {
            tempBitmap.recycle();
        }
        if (spareBitmap != null) {
            spareBitmap.recycle();
        }
    }

    /**
     * Recycle layer bitmap.
     */
    public void recycleLayerBitmap() {
        // The canvas is nulled with the bitmap, so drawActions and prepareLayers see the layer as
        // absent.
        if (layerBitmap != null) {
            layerBitmap.recycle();
            layerBitmap = null;
            layerCanvas = null;
        }
    }

    /**
     * Recycle temp bitmap.
     */
    public void recycleTempBitmap() {
        // The canvas is nulled with the bitmap, so prepareLayers will rebuild both together.
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
            tempCanvas = null;
        }
    }

    public void setCurrentCanvas(Canvas canvas) {
        currentCanvas = canvas;
    }

    public void setCallBack(CanvasModule.ICanvasModuleCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Snapshot pushed by save; save overwrites every field, so these defaults are never read
     * through restore.
     */
    private static class PaintState {
        public int globalAlpha = 0xFF;
        public int fillColor = 0xFF000000;
        public int strokeColor = 0xFF000000;
        public int miterLimit = -1;
        public Paint fillPaint = new Paint();
        public Paint strokePaint = new Paint();
    }

    /**
     * name becomes the file-name prefix, params may be null to export the whole view as PNG, and
     * callback receives the result.
     */
    static class TempFilePathInfo {
        public String name;
        public JSONObject params;
        public JSCallback callback;

        public TempFilePathInfo(String name, JSONObject params, JSCallback callback) {
            this.name = name;
            this.params = params;
            this.callback = callback;
        }
    }

    /**
     * Drawing after this call goes into tempCanvas. The chosen mode is applied only later, when
     * flushLayer draws tempBitmap onto the layer through layerPaint. Unknown types are logged and
     * fall back to SRC_OVER, and "lighter" maps to ADD. layerPaint is null after reset until
     * prepareLayers runs, so that must happen first.
     */
    public void setGlobalCompositeOperation(String type) {
        Canvas destCanvas;
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_OVER;
        switch (type) {
            case "destination-out": {
                mode = PorterDuff.Mode.DST_OUT;
                break;
            }
            case "source-in": {
                mode = PorterDuff.Mode.SRC_IN;
                break;
            }
            case "source-out": {
                mode = PorterDuff.Mode.SRC_OUT;
                break;
            }
            case "source-atop": {
                mode = PorterDuff.Mode.SRC_ATOP;
                break;
            }
            case "xor": {
                mode = PorterDuff.Mode.XOR;
                break;
            }
            case "copy": {
                mode = PorterDuff.Mode.SRC;
                break;
            }
            case "lighter": {
                mode = PorterDuff.Mode.ADD;
                break;
            }
            case "destination-in": {
                mode = PorterDuff.Mode.DST_IN;
                break;
            }
            case "destination-atop": {
                mode = PorterDuff.Mode.DST_ATOP;
                break;
            }
            case "destination-over": {
                mode = PorterDuff.Mode.DST_OVER;
                break;
            }
            case "source-over": {
                break;
            }
            default: {
                FastLogUtils.e(TAG, "Current composite option not support.");
            }
        }
        destCanvas = tempCanvas;
        currentCanvas = destCanvas;
        layerPaint.setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * RTL text is right-aligned, so the x passed to text drawing marks the text's right edge. Both
     * paints change together so filled and stroked text line up.
     */
    public void setTextDirection(String direction) {
        boolean isRtl = CanvasUtil.isRtl(direction);
        if (fillPaint != null) {
            if (isRtl) {
                fillPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                fillPaint.setTextAlign(Paint.Align.LEFT);
            }
        }
        if (strokePaint != null) {
            if (isRtl) {
                strokePaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                strokePaint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }
}
