/*
 * Renders a web-style 2D canvas into an offscreen ARGB bitmap that a view copies to the screen.
 * handleRenderingCommands queues every entry of a batch except the last, which names an action:
 * draw, putImageData, getImageData, measureText or toTempFilePath. A draw runs the queued commands
 * on one Canvas over the cache bitmap, using one fill Paint and one stroke Paint. It also records
 * those commands so resetSize can replay them into a larger bitmap. Path, paint, alpha, baseline
 * and save state live in shared fields, so commands depend on their queued order. Most lengths
 * arrive in web pixels and are converted to device pixels.
 */
package com.huawei.fastapp.webapp.component.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;
import com.huawei.fastapp.webapp.utils.FileUtils;
import com.huawei.fastapp.webapp.utils.LogUtils;
import com.huawei.fastapp.webapp.utils.Utils;
import com.huawei.quickapp.framework.bridge.JSCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Use to render the canvas result
 */
public class CanvasBitmapRender {
    private static final String TAG = "CanvasBitmapRender";
    /**
     * Default stroke width in web pixels, converted in init and reset and used as the fallback in
     * setLineWidth.
     */
    private static final int PRIMARY_LINE_WIDTH = 1;
    /**
     * Full opacity on the 0–255 scale; globalAlpha starts here, and doGetColorWithGlobalAlpha
     * skips scaling at or above it.
     */
    private static final int MAX_ALPHA_VALUE = 255;

    /**
     * Notified after a draw, a putImageData action or a replay, so the owner can show the cache
     * bitmap again; may be null.
     */
    private Listener listener = null;
    private Paint fillPaint;
    private Paint strokePaint;
    private Path path;
    /**
     * Commands parsed from batches but not yet drawn; draw empties it, and measureText reads font
     * commands from it.
     */
    private List<Command> commands = new LinkedList<Command>();
    /**
     * The commands that executed but and only cleared it when call 'ctx.draw(false)'
     */
    private List<Command> commandsRecorder = new LinkedList<Command>();
    /**
     * Target of every drawing command; it stays null until the first resetSize, so no command and
     * no updateBitmapToDevice call may run before that.
     */
    private Bitmap cacheBitmap = null;
    /**
     * Wraps cacheBitmap; its save count is kept at two or more, one base save above the initial
     * level, so a script restore never unwinds past the base.
     */
    private Canvas cacheCanvas = null;
    /**
     * Held around the draw and putImageData actions in handleRenderingCommands, inside that
     * method's own lock on this instance.
     */
    private final Object cacheDrawLock = new Object();

    /**
     * Paint snapshots pushed by save and popped by restore, in step with the canvas save stack;
     * measureText also pushes and pops one around its measurement.
     */
    private Stack<PaintState> paintStateStack;

    /**
     * Snapshot of the paint state that Canvas.save does not cover: global alpha, the raw colors,
     * the baseline code and copies of both paints. saveState overwrites every field default
     * declared here.
     */
    private static class PaintState {
        public int globalAlpha = 255;
        public int fillColor = Color.BLACK;
        public int strokeColor = Color.BLACK;
        public int baselineType = -1;
        /**
         * Separate Paint objects, so later changes to the live paints do not alter the snapshot;
         * saveState copies into them with Paint.set.
         */
        public Paint fillPaint = new Paint();
        public Paint strokePaint = new Paint();
    }

    /**
     * Supplies the Context for pixel conversion and the path resolution for images and saved
     * files; it must be non-null because init already uses it.
     */
    private AppInstance appInstance = null;

    /**
     * Performs the actual image drawing and computes the oval and angles that arcTo appends.
     */
    private CanvasHelper helper = new CanvasHelper();
    /**
     * Last point written by moveTo, lineTo, the curve commands or rect, used by arcTo as its
     * starting point; beginPath and closePath set it to 0,0.
     */
    private float arcTox;
    private float arcToy;

    /**
     * Called synchronously on the thread that ran the batch or the resize that changed the bitmap.
     */
    public interface Listener {
        void onBitmapCacheChanged();
    }

    /**
     * Builds the paints and default state only; the bitmap comes later from resetSize.
     */
    public CanvasBitmapRender(AppInstance appInstance, Listener listener) {
        this.appInstance = appInstance;
        this.listener = listener;
        init();
    }

    /**
     * Colors as set by the script, before globalAlpha is applied, kept so save and restore can
     * bring them back.
     */
    private int fillColor;
    private int strokeColor;
    private int globalAlpha; // [0, 255]
    /**
     * Text baseline code from setTextBaseline, 1 for top through 7 for ideographic, 4 (normal) by
     * default; read by doDrawText.
     */
    private int baselineType;

    /**
     * Sets the defaults a fresh context starts with: black fill and stroke, full alpha, baseline
     * 4, a stroke 1 web pixel wide and anti-aliasing on both paints.
     */
    private void init() {
        fillPaint = new Paint();
        strokePaint = new Paint();
        path = new Path();
        paintStateStack = new Stack<PaintState>();
        fillColor = Color.BLACK;
        strokeColor = Color.BLACK;
        globalAlpha = MAX_ALPHA_VALUE;
        baselineType = 4;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Utils.pxFromWebToNative(appInstance.getContext(), PRIMARY_LINE_WIDTH));
        fillPaint.setColor(fillColor);
        strokePaint.setColor(strokeColor);
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        arcTox = 0;
        arcToy = 0;
    }

    /**
     * Returns to the init defaults and also clears what was drawn: the recorder, every pixel of
     * the cache bitmap, and every clip and transform on the canvas. draw calls it unless told to
     * keep content, and recoverCommands calls it before replaying.
     */
    private void reset() {
        // New Paint objects drop every shader, dash, shadow, font and composite mode set earlier.
        fillPaint = new Paint();
        strokePaint = new Paint();
        path = new Path();
        paintStateStack.clear();
        fillColor = Color.BLACK;
        strokeColor = Color.BLACK;
        globalAlpha = MAX_ALPHA_VALUE;
        baselineType = 4;
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Utils.pxFromWebToNative(appInstance.getContext(), PRIMARY_LINE_WIDTH));
        fillPaint.setColor(fillColor);
        strokePaint.setColor(strokeColor);
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        commandsRecorder.clear();
        if (cacheBitmap != null) {
            // Color 0 is fully transparent, so the bitmap looks like an empty canvas.
            cacheBitmap.eraseColor(0);
        }
        // Press 'restore' until the history are all cleared.
        if (cacheCanvas != null) {
            // Restoring down to count 1 drops the clips and matrices of both the script saves and
            // the base save; the save that follows puts back the base level that restore() refuses
            // to pop.
            while (cacheCanvas.getSaveCount() > 1) {
                cacheCanvas.restore();
            }
            cacheCanvas.save();
        }

        arcTox = 0;
        arcToy = 0;
    }

    /**
     * Render flow.
     */
    public synchronized void updateBitmapToDevice(Canvas canvas) {
        // render canvas
        canvas.drawBitmap(cacheBitmap, 0, 0, null);
    }

    /**
     * Re-set canvas size and re-render the canvas.
     *
     * @param width
     *            canvas width
     * @param height
     *            canvas height
     */
    public synchronized void resetSize(int width, int height) {
        // Reset canvas save count to 1. If the canvas size needs a larger width or height, it must be
        // recreated but not directly drawing onto the old bitmap.

        if (width <= 0) {
            // Bitmap.createBitmap throws for a zero or negative size, so each side is at least 1
            // pixel.
            width = 1;
        }

        if (height <= 0) {
            height = 1;
        }

        // First call: create the bitmap at the requested size and push the base save, which gives
        // a save count of 2; nothing has been drawn yet, so there is nothing to replay.
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            // To make sure that there is one item in 'saveCount' stack when init.
            cacheCanvas.save();
            return;
        }

        // If current canvas has enough space, it need not be resized.
        int cacheWidth = cacheBitmap.getWidth();
        int cacheHeight = cacheBitmap.getHeight();
        // The bitmap never shrinks: a 200x200 cache asked for 150x180 keeps its size and its
        // content.
        if (cacheWidth >= width && cacheHeight >= height) {
            return;
        }
        // The old pixels are released, not copied; the content is rebuilt by replaying the
        // recorder. The new bitmap takes the requested size exactly, so a 100x100 cache asked for
        // 150x80 becomes 150x80.
        cacheBitmap.recycle();

        // recreate the canvas
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        // To make sure that there is one item in 'saveCount' stack.
        cacheCanvas.save();
        // The replay starts by resetting paints and path, so state left by the last batch does not
        // leak into it.
        recoverCommands();
    }

    /**
     * Replays the recorder onto the current canvas from the default state, then notifies the
     * listener. reset() empties the recorder, so the list is copied first and put back before the
     * loop, which leaves the recorder as it was.
     */
    private void recoverCommands() {
        // Replay starts from the initial state, as the recorded commands did.
        List<Command> recorded = new LinkedList<Command>(commandsRecorder);
        reset();
        commandsRecorder.addAll(recorded);
        for (Command cmd : commandsRecorder) {
            handleCommand(cmd);
        }

        if (listener != null) {
            listener.onBitmapCacheChanged();
        }
    }

    /**
     * handle the commands.
     *
     * @param command
     *            command
     */
    private void handleCommand(Command command) {
        // Dispatches one queued command by name to its handler, passing the raw value string;
        // unknown names are ignored. Most values are fields joined by '^', while drawImage,
        // fillText, strokeText and the array forms of the styles are JSON arrays.
        switch (command.getName()) {
            // Draw commands
            case "clearRect":
                clearRect(command.getValue());
                break;
            case "drawImage":
                drawImage(command.getValue());
                break;
            case "fill": // fillPath
                fill(command.getValue());
                break;
            case "fillRect":
                fillRect(command.getValue());
                break;
            case "fillText":
                fillText(command.getValue());
                break;
            case "stroke": // strokePath
                stroke(command.getValue());
                break;
            case "strokeRect":
                strokeRect(command.getValue());
                break;
            case "strokeText":
                strokeText(command.getValue());
                break;
            // path
            case "arc":
                arc(command.getValue());
                break;
            case "arcTo":
                arcTo(command.getValue());
                break;
            case "beginPath":
                beginPath(command.getValue());
                break;
            case "bezierCurveTo":
                bezierCurveTo(command.getValue());
                break;
            case "closePath":
                closePath(command.getValue());
                break;
            case "lineTo":
                lineTo(command.getValue());
                break;
            case "moveTo":
                moveTo(command.getValue());
                break;
            case "quadraticCurveTo":
                quadraticCurveTo(command.getValue());
                break;
            case "rect":
                rect(command.getValue());
                break;
            // set status
            case "setFillStyle":
                setFillStyle(command.getValue());
                break;
            case "setFont":
                setFont(command.getValue());
                break;
            case "setFontSize":
                setFontSize(command.getValue());
                break;
            case "setGlobalAlpha":
                setGlobalAlpha(command.getValue());
                break;
            case "setGlobalCompositeOperation":
                setGlobalCompositeOperation(command.getValue());
                break;
            case "setLineCap":
                setLineCap(command.getValue());
                break;
            case "setLineDash":
                setLineDash(command.getValue());
                break;
            case "setLineJoin":
                setLineJoin(command.getValue());
                break;
            case "setLineWidth":
                setLineWidth(command.getValue());
                break;
            case "setMiterLimit":
                setMiterLimit(command.getValue());
                break;
            case "setShadow":
                setShadow(command.getValue());
                break;
            case "setStrokeStyle":
                setStrokeStyle(command.getValue());
                break;
            case "setTextAlign":
                setTextAlign(command.getValue());
                break;
            case "setTextBaseline":
                setTextBaseline(command.getValue());
                break;
            case "setTransform":
                setTransform(command.getValue());
                break;
            // others
            case "restore":
                restore(command.getValue());
                break;
            case "save":
                save(command.getValue());
                break;
            case "clip":
                clip(command.getValue());
                break;
            case "rotate":
                rotate(command.getValue());
                break;
            case "scale":
                scale(command.getValue());
                break;
            case "transform":
                transform(command.getValue());
                break;
            case "translate":
                translate(command.getValue());
                break;
            case "putImageData":
                // A queued putImageData has no callback, so the JSON it returns is discarded here.
                putImageData(command.getValue(), null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Copies an RGBA pixel block, or its dirty sub-rectangle, onto the cache bitmap. The value has
     * nine '^' fields: width, height, pixel list, x, y, dirtyX, dirtyY, dirtyWidth and
     * dirtyHeight; any other count fails with code 200. It runs both as a queued command and as a
     * batch action.
     */
    public JSONObject putImageData(String value, JSONObject callbackObj, JSCallback callback) {
        String[] arr = value.split("\\^");
        if (arr.length != 9) {
            return Utils.notifyFail(200, "args is invalid", callback, new JSONObject());
        }
        int imageDataWidth = (int) Utils.getFloat(arr[0], 0);
        int imageDataHeight = (int) Utils.getFloat(arr[1], 0);
        short[] pixels = Utils.parseShortArray(arr[2]);
        // The pixel data holds four values (RGBA) for every pixel of the image data
        if (pixels == null || imageDataWidth <= 0 || imageDataHeight <= 0
                || (long) imageDataWidth * imageDataHeight * 4 > pixels.length) {
            return Utils.notifyFail(200, "args is invalid", callback, new JSONObject());
        }

        int x = (int) Utils.getFloat(arr[3], 0);
        int y = (int) Utils.getFloat(arr[4], 0);
        int dirtyX = (int) Utils.getFloat(arr[5], 0);
        int dirtyY = (int) Utils.getFloat(arr[6], 0);
        // For the dirty width and height, the image size is passed as getFloat's fallback.
        int dirtyWidth = (int) Utils.getFloat(arr[7], imageDataWidth);
        int dirtyHeight = (int) Utils.getFloat(arr[8], imageDataHeight);

        // Size of the dirty area clipped to the image data
        int dirtyRealWidth = dirtyX < 0 ? Math.min(dirtyWidth + dirtyX, imageDataWidth)
                : Math.min(imageDataWidth - dirtyX, dirtyWidth);
        int dirtyRealHeight;
        if (dirtyY < 0) {
            dirtyRealHeight = Math.min(dirtyHeight + dirtyY, imageDataHeight);
        } else {
            dirtyRealHeight = Math.min(imageDataHeight - dirtyY, dirtyHeight);
        }
        // An area wholly outside the image, such as dirtyX 12 on an image 10 wide, leaves a
        // non-positive size and fails.
        if (dirtyRealWidth <= 0 || dirtyRealHeight <= 0) {
            return Utils.notifyFail(200, "args is invalid", callback, new JSONObject());
        }
        int length = dirtyRealWidth * dirtyRealHeight;
        int[] bytes = new int[length];
        int index = 0;
        // Walks the whole image row by row and keeps only the pixels inside the clipped area. They
        // land in bytes in row-major order with a row length of dirtyRealWidth, the stride that
        // doPutImageData passes to setPixels.
        for (int i = 0; i < imageDataHeight; ++i) {
            for (int j = 0; j < imageDataWidth; ++j) {
                if ((i >= Math.max(dirtyY, 0)) && (i - Math.max(dirtyY, 0) < dirtyRealHeight)
                        && (j >= Math.max(dirtyX, 0)) && (j - Math.max(dirtyX, 0) < dirtyRealWidth)) {
                    int position = (i * imageDataWidth + j) * 4;
                    if (pixels.length > position + 3) {
                        // The input is R, G, B, A per pixel, while Color.argb takes alpha first,
                        // so the fourth value moves to the front.
                        int color = Color.argb(pixels[position + 3], pixels[position], pixels[position + 1],
                                pixels[position + 2]);
                        if (index < bytes.length) {
                            bytes[index++] = color;
                        } else {
                            index++;
                        }
                    }
                }
            }
        }
        return doPutImageData(x, y, dirtyX, dirtyY, dirtyRealWidth, dirtyRealHeight, bytes, callbackObj, callback);
    }

    /**
     * Builds a bitmap of the selected pixels, then scales it into a destination rectangle in
     * device pixels. The rectangle starts at x, y plus any positive dirty offset, so negative
     * offsets do not shift it, and its sizes are converted to device pixels too. It draws through
     * a new Canvas, so the script's transform, clip and paints do not apply.
     */
    private JSONObject doPutImageData(int x, int y, int dirtyX, int dirtyY, int dirtyWidth, int dirtyHeight, int[] rgba,
            JSONObject callbackObj, JSCallback callback) {
        Context context = appInstance.getContext();
        int imageDataWidth = dirtyWidth;
        int imageDataHeight = dirtyHeight;

        // Create imageData bitmap
        Bitmap bitmapSrc = Bitmap.createBitmap(imageDataWidth, imageDataHeight, Bitmap.Config.ARGB_8888);
        if (bitmapSrc == null) {
            return Utils.notifyFail(200, "create bitmap failed", callback, new JSONObject());
        }
        // The stride equals the width because rgba holds the rows packed one after another.
        bitmapSrc.setPixels(rgba, 0, imageDataWidth, 0, 0, imageDataWidth, imageDataHeight);

        // Convert web pixel to native pixel
        x = (int) Utils.pxFromWebToNative(context, x);
        y = (int) Utils.pxFromWebToNative(context, y);
        dirtyWidth = (int) Utils.pxFromWebToNative(context, dirtyWidth);
        dirtyHeight = (int) Utils.pxFromWebToNative(context, dirtyHeight);
        dirtyX = (int) Utils.pxFromWebToNative(context, dirtyX);
        dirtyY = (int) Utils.pxFromWebToNative(context, dirtyY);

        // Destination rectangle
        int dstLeft = x + (dirtyX > 0 ? dirtyX : 0);
        int dstTop = y + (dirtyY > 0 ? dirtyY : 0);
        int dstRight = dstLeft + dirtyWidth;
        int dstBottom = dstTop + dirtyHeight;

        Canvas canvasDst = new Canvas(cacheBitmap);
        Rect rectDst = new Rect(dstLeft, dstTop, dstRight, dstBottom);
        canvasDst.drawBitmap(bitmapSrc, null, rectDst, null);

        return Utils.notifySuccess(new JSONObject(), callback, callbackObj);
    }

    /**
     * Erases a rectangle to transparent; the CLEAR transfer mode zeroes every pixel it covers
     * whatever the paint color. It draws on the script canvas, so the current transform and clip
     * also shape the cleared area.
     */
    protected void clearRect(String value) {
        String[] arr = value.split("\\^");
        if (arr.length != 4) {
            LogUtils.e(TAG, "clearRect() args is error");
            return;
        }

        float x = Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0);
        float y = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        float width = Utils.pxFromWebToNative(appInstance.getContext(), arr[2], 0);
        float height = Utils.pxFromWebToNative(appInstance.getContext(), arr[3], 0);
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cacheCanvas.drawRect(x, y, x + width, y + height, clearPaint);
    }

    /**
     * Parses the JSON array form of drawImage and hands it to doDrawImage. The array size picks
     * the form: 3 is image, dx, dy; 5 adds dWidth and dHeight; 9 is image, source rectangle and
     * destination rectangle. Float.MAX_VALUE marks fields a form does not use and is also the
     * conversion fallback, which lets doDrawImage reject missing numbers.
     */
    protected void drawImage(String value) {
        Context context = appInstance.getContext();
        CanvasHelper.DrawImageParams params = new CanvasHelper.DrawImageParams();
        params.canvas = cacheCanvas;
        params.paint = fillPaint;
        params.appInstance = appInstance;
        JSONArray array = parseJsonArray(value);
        if (array.size() == 3) {
            LogUtils.e(TAG, "clearRect() args is error");
            params.type = 3;
            params.imageResource = array.getString(0);
            params.sx = Float.MAX_VALUE;
            params.sy = Float.MAX_VALUE;
            params.sWidth = Float.MAX_VALUE;
            params.sHeight = Float.MAX_VALUE;
            params.dx = Utils.pxFromWebToNative(context, array.getString(1), Float.MAX_VALUE);
            params.dy = Utils.pxFromWebToNative(context, array.getString(2), Float.MAX_VALUE);
            params.dWidth = Float.MAX_VALUE;
            params.dHeight = Float.MAX_VALUE;
        } else if (array.size() == 5) {
            params.type = 5;
            params.imageResource = array.getString(0);
            params.sx = Float.MAX_VALUE;
            params.sy = Float.MAX_VALUE;
            params.sWidth = Float.MAX_VALUE;
            params.sHeight = Float.MAX_VALUE;
            params.dx = Utils.pxFromWebToNative(context, array.getString(1), Float.MAX_VALUE);
            params.dy = Utils.pxFromWebToNative(context, array.getString(2), Float.MAX_VALUE);
            params.dWidth = Utils.pxFromWebToNative(context, array.getString(3), Float.MAX_VALUE);
            params.dHeight = Utils.pxFromWebToNative(context, array.getString(4), Float.MAX_VALUE);
        } else if (array.size() == 9) {
            params.type = 9;
            params.imageResource = array.getString(0);
            params.sx = Utils.pxFromWebToNative(context, array.getString(1), Float.MAX_VALUE);
            params.sy = Utils.pxFromWebToNative(context, array.getString(2), Float.MAX_VALUE);
            params.sWidth = Utils.pxFromWebToNative(context, array.getString(3), Float.MAX_VALUE);
            params.sHeight = Utils.pxFromWebToNative(context, array.getString(4), Float.MAX_VALUE);
            params.dx = Utils.pxFromWebToNative(context, array.getString(5), Float.MAX_VALUE);
            params.dy = Utils.pxFromWebToNative(context, array.getString(6), Float.MAX_VALUE);
            params.dWidth = Utils.pxFromWebToNative(context, array.getString(7), Float.MAX_VALUE);
            params.dHeight = Utils.pxFromWebToNative(context, array.getString(8), Float.MAX_VALUE);
        } else {
            // Arrays of any other size are logged and dropped.
            LogUtils.e(TAG, "invalid params(-1)");
            return;
        }
        doDrawImage(params);
    }

    /**
     * Resolves the image reference to a file path, checks that every field the chosen form needs
     * is set, then has the helper draw with the cache canvas. A type other than 3, 5 or 9 is only
     * logged and still reaches the helper.
     */
    protected void doDrawImage(CanvasHelper.DrawImageParams params) {
        // get path of file
        params.imageResource = FileUtils.transformToPath(appInstance, params.imageResource);
        if (params.imageResource == null) {
            LogUtils.e(TAG, "invalid params(-2)");
            return;
        }

        if (params.type == 3) {
            if (Utils.equal(params.dx, Float.MAX_VALUE) || Utils.equal(params.dy, Float.MAX_VALUE)) {
                LogUtils.e(TAG, "invalid params(-3)");
                return;
            }
        } else if (params.type == 5) {
            if (Utils.equal(params.dx, Float.MAX_VALUE) || Utils.equal(params.dy, Float.MAX_VALUE)
                    || Utils.equal(params.dWidth, Float.MAX_VALUE) || Utils.equal(params.dHeight, Float.MAX_VALUE)) {
                LogUtils.e(TAG, "invalid params(-4)");
                return;
            }
        } else if (params.type == 9) {
            if (Utils.equal(params.dx, Float.MAX_VALUE)
                    || Utils.equal(params.dy, Float.MAX_VALUE)
                    || Utils.equal(params.dWidth, Float.MAX_VALUE)
                    || Utils.equal(params.dHeight, Float.MAX_VALUE)
                    || Utils.equal(params.sx, Float.MAX_VALUE)
                    || Utils.equal(params.sy, Float.MAX_VALUE)
                    || Utils.equal(params.sWidth, Float.MAX_VALUE)
                    || Utils.equal(params.sHeight, Float.MAX_VALUE)) {
                LogUtils.e(TAG, "invalid params(-5)");
                return;
            }
        } else {
            FastLogUtils.d(TAG, "UnExpected type:" + params.type);
        }

        if (!helper.drawImage(params)) {
            LogUtils.e(TAG, "invalid params(-6)");
        }
    }

    /**
     * Fills the current path with the fill paint; the value is not used. The path is kept, so a
     * later fill or stroke draws the same shapes again until beginPath.
     */
    protected void fill(String value) {
        cacheCanvas.drawPath(path, fillPaint);
    }

    /**
     * Draws a filled rectangle directly, without touching the current path; the fields are
     * x^y^width^height in web pixels.
     */
    protected void fillRect(String value) {
        String[] arr = value.split("\\^");
        if (arr.length != 4) {
            LogUtils.e(TAG, "fillRect() args is error, " + arr.length);
            return;
        }

        float x = Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0);
        float y = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        float width = Utils.pxFromWebToNative(appInstance.getContext(), arr[2], 0);
        float height = Utils.pxFromWebToNative(appInstance.getContext(), arr[3], 0);
        RectF rect = new RectF(x, y, x + width, y + height);
        cacheCanvas.drawRect(rect, fillPaint);
    }

    /**
     * Draws text with the fill paint, in the format that doDrawText reads.
     */
    protected void fillText(String value) {
        doDrawText(value, fillPaint);
    }

    /**
     * Strokes the current path with the stroke paint and, like fill, leaves the path in place.
     */
    protected void stroke(String value) {
        cacheCanvas.drawPath(path, strokePaint);
    }

    /**
     * Outlines a rectangle with the stroke paint, apart from the current path; the fields are
     * x^y^width^height in web pixels.
     */
    protected void strokeRect(String value) {
        String[] arr = value.split("\\^");
        if (arr.length != 4) {
            LogUtils.e(TAG, "strokeRect() args is error");
            return;
        }

        float x = Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0);
        float y = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        float width = Utils.pxFromWebToNative(appInstance.getContext(), arr[2], 0);
        float height = Utils.pxFromWebToNative(appInstance.getContext(), arr[3], 0);
        RectF rect = new RectF(x, y, x + width, y + height);
        cacheCanvas.drawRect(rect, strokePaint);
    }

    protected void strokeText(String value) {
        doDrawText(value, strokePaint);
    }

    /**
     * Draws text from a JSON array [text, x, y, maxWidth?] and rejects fewer than three entries. y
     * is moved from the requested baseline to the alphabetic baseline Android draws on, then text
     * wider than maxWidth is squeezed horizontally. x is an anchor whose meaning follows the
     * paint's text alignment.
     */
    private void doDrawText(String value, Paint paint) {
        JSONArray array = parseJsonArray(value);
        if (array.size() <= 2) {
            LogUtils.e(TAG, "drawText() args is error, " + array.size());
            return;
        }

        String text = array.get(0).toString();
        float y = Utils.pxFromWebToNative(appInstance.getContext(), array.get(2).toString(), 0);
        // Float.MIN_VALUE is the smallest positive float and marks an absent maxWidth; because it
        // is positive, it passes the later check for non-positive widths.
        float maxWidth = Float.MIN_VALUE;
        if (array.size() >= 4) {
            Object maxWidthObj = array.get(3);
            if (maxWidthObj != null) {
                maxWidth = Utils.pxFromWebToNative(appInstance.getContext(), maxWidthObj.toString(), Float.MIN_VALUE);
            }
        }

        // Font metrics give ascent and top above the baseline as negative numbers and descent and
        // bottom below it as positive ones, so subtracting a negative value moves the baseline
        // down. With ascent -20, for example, 'top' turns y 100 into 120, so the glyph tops sit at
        // 100.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        switch (baselineType) {
            case 1: { // "top"
                y -= fontMetrics.ascent;
                break;
            }
            case 2: { // "bottom"
                y -= fontMetrics.bottom;
                break;
            }
            case 3: { // "middle"
                // With top -24 and bottom 6, y gains 30 / 2 - 6 = 9, which puts the middle of the
                // top-to-bottom box at the requested y.
                y += ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
                break;
            }
            case 6: { // "hanging"
                // With ascent -20 and descent 5, y gains 15.
                y -= (fontMetrics.ascent + fontMetrics.descent);
                break;
            }
            case 7: { // "ideographic"
                // This case falls through into default, which only breaks; baseline codes 4 and 5
                // reach default directly and leave y as given.
                y -= fontMetrics.descent;
            }
            default:
                break;
        }

        // A zero or negative maxWidth draws nothing; the scale reset leaves the paint ready for
        // later text.
        if (maxWidth <= 0) {
            paint.setTextScaleX(1);
            return;
        }

        // If maxWidth is MIN_VALUE, it means that there is no this param
        if (!Utils.equal(maxWidth, Float.MIN_VALUE)) {
            float textWidth = paint.measureText(text);
            // A text 100 pixels wide with maxWidth 50 gets scale 0.5; narrower text keeps scale 1.
            if (maxWidth < textWidth) {
                paint.setTextScaleX(maxWidth / textWidth);
            }
        }
        float x = Utils.pxFromWebToNative(appInstance.getContext(), array.get(1).toString(), 0);
        cacheCanvas.drawText(text, x, y, paint);
        // The scale is reset after drawing so the next fillText, strokeText or measureText sees
        // unscaled glyphs.
        paint.setTextScaleX(1);
    }

    /**
     * Appends a circular arc to the path from x^y^radius^startAngle^endAngle^anticlockwise, with
     * the angles in radians converted to degrees. The sweep is made to run in the requested
     * direction within one turn. Because forceMoveTo is false, a line joins the previous point to
     * the arc.
     */
    protected void arc(String value) { // x, y, radius, startAngle, endAngle, anticlockwise
        String[] arr = value.split("\\^");
        if (arr.length != 6) {
            LogUtils.e(TAG, "arc() args is error");
            return;
        }

        float cx = Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0);
        float cy = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        float radius = Utils.pxFromWebToNative(appInstance.getContext(), arr[2], 0);
        float startAngle = Utils.getFloat(arr[3], 0);
        float endAngle = Utils.getFloat(arr[4], 0);
        // Boolean.parseBoolean accepts only 'true', in any case; every other value means
        // clockwise.
        boolean antiClock = Boolean.parseBoolean(arr[5]); // anticlockwise

        float x = cx - radius;
        float y = cy - radius;
        float x1 = cx + radius;
        float y1 = cy + radius;

        float startAngleD = (float) (startAngle * 180f / Math.PI);
        float endAngleD = (float) (endAngle * 180f / Math.PI);

        // Sweep angle in degrees, adjusted to the drawing direction
        float diffAngleD = endAngleD - startAngleD;

        // Clockwise from 270 to 90 degrees: diff -180, then -180 % 360 + 360 = 180. Anticlockwise
        // from 0 to 90: diff 90 becomes 90 - 360 = -270. Positive sweeps run clockwise on the
        // y-down screen, as on the web canvas.
        if (antiClock) { // anticlockwise
            if (endAngleD > startAngleD) {
                diffAngleD = diffAngleD % 360.0f;
                diffAngleD -= 360;
            }
        } else { // clockwise
            if (!(endAngleD > startAngleD)) {
                diffAngleD = diffAngleD % 360.0f;
                diffAngleD += 360;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A full circle is drawn as two half arcs.
            if (Utils.equal(diffAngleD % 360.0f, 0) && !Utils.equal(endAngleD, startAngleD)) {
                float adjustDiffAngleD = diffAngleD > 0 ? 180 : -180;
                path.arcTo(x, y, x1, y1, startAngleD, adjustDiffAngleD, false);
                path.arcTo(x, y, x1, y1, startAngleD + adjustDiffAngleD, adjustDiffAngleD, false);
            } else {
                path.arcTo(x, y, x1, y1, startAngleD, diffAngleD, false);
            }
        } else {
            // The seven-argument Path.arcTo needs API 21, so older devices add nothing to the
            // path.
            LogUtils.e(TAG, "not support arcTo");
        }
    }

    /**
     * Adds a rounded corner of the given radius between the remembered point, the corner x1, y1
     * and the next point x2, y2; the fields are x1^y1^x2^y2^radius. The helper receives the
     * corner, the remembered point and the end point in that order and returns the oval and angles
     * to append. The three-argument Path.arcTo joins the arc to the path with a line, and the
     * remembered point is not moved here.
     */
    protected void arcTo(String value) { // x1, y1, x2, y2, radius
        String[] arr = value.split("\\^");
        if (arr.length != 5) {
            LogUtils.e(TAG, "arc() args is error");
            return;
        }
        float[] pointPx = new float[] {
                Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0),
                Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0),
                arcTox,
                arcToy,
                Utils.pxFromWebToNative(appInstance.getContext(), arr[2], 0),
                Utils.pxFromWebToNative(appInstance.getContext(), arr[3], 0)
        };
        float radius = Utils.pxFromWebToNative(appInstance.getContext(), arr[4], 0);
        CanvasHelper.ArcToResult result = helper.arcTo(pointPx, radius);
        path.arcTo(result.getRect(), result.getStartAngle(), result.getSweepAngle());
    }

    /**
     * Starts a new path and clears the arcTo point; clips already applied stay on the canvas.
     */
    protected void beginPath(String value) {
        path.reset();
        arcTox = 0;
        arcToy = 0;
    }

    protected void bezierCurveTo(String value) { // cpx, cpy, cpx2, cpy2, x, y
        String[] arr = value.split("\\^");
        if (arr.length != 6) {
            LogUtils.e(TAG, "bezierCurveTo() args is error");
            return;
        }

        float cpx = Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0);
        float cpy = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        float cpx2 = Utils.pxFromWebToNative(appInstance.getContext(), arr[2], 0);
        float cpy2 = Utils.pxFromWebToNative(appInstance.getContext(), arr[3], 0);
        float x = Utils.pxFromWebToNative(appInstance.getContext(), arr[4], 0);
        float y = Utils.pxFromWebToNative(appInstance.getContext(), arr[5], 0);

        // Update arcto point
        arcTox = x;
        arcToy = y;

        path.cubicTo(cpx, cpy, cpx2, cpy2, x, y);
    }

    /**
     * Closing the subpath sets the remembered arcTo point to 0,0.
     */
    protected void closePath(String value) {
        arcTox = 0;
        arcToy = 0;
        path.close();
    }

    protected void lineTo(String value) {
        String[] arr = value.split("\\^");
        if (arr.length != 2) {
            LogUtils.e(TAG, "lineTo() args is error");
            return;
        }

        float x = Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0);
        float y = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);

        arcTox = x;
        arcToy = y;

        path.lineTo(x, y);
    }

    protected void moveTo(String value) {
        String[] arr = value.split("\\^");
        if (arr.length != 2) {
            LogUtils.e(TAG, "moveTo() args is error");
            return;
        }

        float x = Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0);
        float y = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);

        // Starts a subpath and sets the point that a following arcTo starts from.
        arcTox = x;
        arcToy = y;

        path.moveTo(x, y);
    }

    protected void quadraticCurveTo(String value) { // cpx, cpy, x, y
        String[] arr = value.split("\\^");
        if (arr.length != 4) {
            LogUtils.e(TAG, "quadraticCurveTo() args is error");
            return;
        }

        float cpx = Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0);
        float cpy = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        float x = Utils.pxFromWebToNative(appInstance.getContext(), arr[2], 0);
        float y = Utils.pxFromWebToNative(appInstance.getContext(), arr[3], 0);

        arcTox = x;
        arcToy = y;

        path.quadTo(cpx, cpy, x, y);
    }

    /**
     * Adds a closed clockwise rectangle as its own subpath; the arcTo point becomes the
     * rectangle's top-left corner.
     */
    protected void rect(String value) {
        String[] arr = value.split("\\^");
        if (arr.length != 4) {
            LogUtils.e(TAG, "rect() args is error");
            return;
        }

        float x = Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0);
        float y = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        float width = Utils.pxFromWebToNative(appInstance.getContext(), arr[2], 0);
        float height = Utils.pxFromWebToNative(appInstance.getContext(), arr[3], 0);

        arcTox = x;
        arcToy = y;

        float x1 = x + width;
        float y1 = y + height;
        path.addRect(x, y, x1, y1, Path.Direction.CW);
    }

    /**
     * Saves the canvas matrix and clip and, in step, the paint state that Canvas.save does not
     * hold.
     */
    protected void save(String value) {
        cacheCanvas.save();
        saveState();
    }

    private void saveState() {
        PaintState paintState = new PaintState();
        paintState.globalAlpha = globalAlpha;
        paintState.fillColor = fillColor;
        paintState.strokeColor = strokeColor;
        paintState.baselineType = baselineType;
        paintState.fillPaint.set(fillPaint);
        paintState.strokePaint.set(strokePaint);
        paintStateStack.push(paintState);
    }

    /**
     * An empty stack leaves the paints as they are.
     */
    private void restoreState() {
        if (paintStateStack.size() < 1) {
            return;
        }
        PaintState paintState = paintStateStack.pop();
        globalAlpha = paintState.globalAlpha;
        fillColor = paintState.fillColor;
        strokeColor = paintState.strokeColor;
        baselineType = paintState.baselineType;
        // Paint.set copies every attribute back into the existing objects, so the live paints keep
        // their identity.
        fillPaint.set(paintState.fillPaint);
        strokePaint.set(paintState.strokePaint);
    }

    /**
     * A save count of 2 is the base level set by resetSize or reset, so only script saves are
     * undone. A restore without a matching save is ignored, and the paint stack is left alone as
     * well.
     */
    protected void restore(String value) {
        if (cacheCanvas.getSaveCount() > 2) {
            cacheCanvas.restore();
            restoreState();
        }
    }

    /**
     * Intersects the canvas clip with the current path; only restore or reset removes it.
     */
    protected void clip(String value) {
        cacheCanvas.clipPath(path);
    }

    /**
     * The raw color is stored so save and restore can bring it back; clearing the shader lets a
     * plain color replace any gradient or pattern.
     */
    private void doSetStrokeStyleColor(int color) {
        strokeColor = color;
        strokePaint.setShader(null);
        strokePaint.setColor(doGetColorWithGlobalAlpha(strokeColor, globalAlpha));
    }

    private void doSetStrokeStyleCircularGradient(String[] arr) {
        // circle(x y r colorStop [offset color])
        RadialGradient radialGradient = doParseRadialGradient(arr);
        strokePaint.setShader(radialGradient);
    }

    private void doSetStrokeStyleLinearGradient(String[] arr) {
        // linear(bx by ex ey colorStop [offset color])
        LinearGradient linearGradient = doParseLinearGradient(arr);
        strokePaint.setShader(linearGradient);
    }

    /**
     * arr comes from a non-empty JSON array in setStrokeStyle; a null shader from
     * doGetPatternBitmapShader removes the current shader.
     */
    private void doSetStrokeStylePattern(String[] arr) {
        if (arr.length <= 0) {
            LogUtils.e(TAG, "setFillStyle() args is error");
            return;
        }

        BitmapShader shader = doGetPatternBitmapShader(arr);
        strokePaint.setShader(shader);
    }

    private void doSetFillStyleColor(int color) {
        fillColor = color;
        fillPaint.setShader(null);
        fillPaint.setColor(doGetColorWithGlobalAlpha(fillColor, globalAlpha));
    }

    private void doSetFillStyleCircularGradient(String[] arr) {
        // circle(x y r colorStop [offset color])
        RadialGradient radialGradient = doParseRadialGradient(arr);
        fillPaint.setShader(radialGradient);
    }

    private void doSetFillStyleLinearGradient(String[] arr) {
        // linear(bx by ex ey colorStop [offset color])
        LinearGradient linearGradient = doParseLinearGradient(arr);
        fillPaint.setShader(linearGradient);
    }

    /**
     * The same as the stroke case, applied to the fill paint.
     */
    private void doSetFillStylePattern(String[] arr) {
        if (arr.length <= 0) {
            LogUtils.e(TAG, "setFillStyle() args is error");
            return;
        }

        BitmapShader shader = doGetPatternBitmapShader(arr);
        fillPaint.setShader(shader);
    }

    /**
     * Scales the color's own alpha by the global alpha, with >>> keeping the top byte unsigned.
     * For example, color 0x80FF0000 (alpha 128) with global alpha 127 gives 128 * 127 / 255 = 63,
     * so 0x3FFF0000. Values of 255 or more return the color unchanged, and negative values count
     * as 0. Only plain colors pass through here.
     */
    private int doGetColorWithGlobalAlpha(int color, int alpha) {
        if (alpha >= MAX_ALPHA_VALUE) {
            return color;
        }

        return ((color & 0x00FFFFFF)
                | ((((color >>> 24) * (alpha < 0 ? 0 : alpha)) / MAX_ALPHA_VALUE) << 24));
    }

    /**
     * Builds a clamped radial gradient from [tag, cx, cy, r, offset, color, ...], with the centre
     * and radius in web pixels and offset-color pairs from index 4. A trailing unpaired entry is
     * ignored: 9 entries give (9 - 4) / 2 = 2 stops from indexes 4–7, and index 8 is dropped.
     */
    private RadialGradient doParseRadialGradient(String[] arr) {
        float cx = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        float cy = Utils.pxFromWebToNative(appInstance.getContext(), arr[2], 0);
        float radius = Utils.pxFromWebToNative(appInstance.getContext(), arr[3], 0);

        int pointCount = (arr.length - 4) / 2;
        float[] offsets = new float[pointCount];
        int[] colors = new int[pointCount];
        int idx = 4;
        for (int i = 0; i < pointCount; ++i) {
            offsets[i] = Utils.getFloat(arr[idx], 0);
            colors[i] = Utils.getColor(arr[idx + 1], Color.BLACK);
            idx += 2;
        }
        return new RadialGradient(cx, cy, radius, colors, offsets, Shader.TileMode.CLAMP);
    }

    /**
     * Linear counterpart taking [tag, bx, by, ex, ey, offset, color, ...]; the stops start at
     * index 5, so 9 entries give (9 - 5) / 2 = 2 stops. The coordinates are fixed in device pixels
     * when the style is set.
     */
    private LinearGradient doParseLinearGradient(String[] arr) {
        float bx = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        float by = Utils.pxFromWebToNative(appInstance.getContext(), arr[2], 0);
        float ex = Utils.pxFromWebToNative(appInstance.getContext(), arr[3], 0);
        float ey = Utils.pxFromWebToNative(appInstance.getContext(), arr[4], 0);

        // Fill in the color stops
        int pointCount = (arr.length - 5) / 2;
        float[] offsets = new float[pointCount];
        int[] colors = new int[pointCount];
        int idx = 5;
        for (int i = 0; i < pointCount; ++i) {
            offsets[i] = Utils.getFloat(arr[idx], 0);
            colors[i] = Utils.getColor(arr[idx + 1], Color.BLACK);
            idx += 2;
        }

        return new LinearGradient(bx, by, ex, ey, colors, offsets, Shader.TileMode.CLAMP);
    }

    /**
     * Turns [tag, path, repetition] into a shader. The image is decoded, sized as if its pixels
     * were web pixels, and tiled into a transparent bitmap the size of the canvas according to the
     * repetition, 'no-repeat' by default. That bitmap is then repeated as a shader. Returns null
     * for a missing path, an unresolved or undecodable file, or an unknown repetition.
     */
    private BitmapShader doGetPatternBitmapShader(String[] arr) {
        if (arr.length < 2) {
            return null;
        }

        String patternPath = arr[1];
        String type = "no-repeat";
        if (arr.length > 2) {
            type = arr[2];
        }

        // Get pattern resource
        if (TextUtils.isEmpty(patternPath)) {
            return null;
        }

        patternPath = FileUtils.transformToPath(appInstance, patternPath);
        if (patternPath == null) {
            return null;
        }

        Bitmap patternBitmap = null;

        try {
            // An out-of-memory error while decoding is caught and treated like a failed decode.
            patternBitmap = BitmapFactory.decodeFile(patternPath);
        } catch (OutOfMemoryError err) {
            FastLogUtils.e(TAG, "doGetPatternBitmapShader decodeFile OutOfMemoryError");
        }

        if (patternBitmap == null) {
            return null;
        }

        // convert image width and height into local width and height
        Context context = appInstance.getContext();
        float patternWidth = Utils.pxFromWebToNative(context, patternBitmap.getWidth());
        float patternHeight = Utils.pxFromWebToNative(context, patternBitmap.getHeight());

        // Create pattern bitmap
        float patternContainerWidth = this.cacheCanvas.getWidth();
        float patternContainerHeight = this.cacheCanvas.getHeight();
        Bitmap patternContainer = Bitmap.createBitmap((int) patternContainerWidth, (int) patternContainerHeight,
                Bitmap.Config.ARGB_8888);
        patternContainer.eraseColor(0); // clear bitmap with transparent color

        // Draw pattern to container
        Canvas canvasDst = new Canvas(patternContainer);
        RectF rectF = null;
        // The extra tile covers the partial cell at the edge: a canvas 1080 pixels wide with a
        // tile 400 wide needs 1080 / 400 + 1 = 3 columns, reaching 1200.
        int xNum = (int) (patternContainerWidth / patternWidth) + 1;
        int yNum = (int) (patternContainerHeight / patternHeight) + 1;
        switch (type) {
            case "repeat": {
                // repeat
                for (int iy = 0; iy < yNum; ++iy) {
                    for (int ix = 0; ix < xNum; ++ix) {
                        rectF = new RectF();
                        rectF.left = ix * patternWidth;
                        rectF.right = rectF.left + patternWidth;
                        rectF.top = iy * patternHeight;
                        rectF.bottom = rectF.top + patternHeight;
                        canvasDst.drawBitmap(patternBitmap, null, rectF, null);
                    }
                }
                break;
            }
            case "repeat-x": {
                // repeat-x
                for (int ix = 0; ix < xNum; ++ix) {
                    rectF = new RectF();
                    rectF.left = ix * patternWidth;
                    rectF.right = rectF.left + patternWidth;
                    rectF.top = 0;
                    rectF.bottom = rectF.top + patternHeight;
                    canvasDst.drawBitmap(patternBitmap, null, rectF, null);
                }
                break;
            }
            case "repeat-y": {
                // repeat-y
                for (int iy = 0; iy < yNum; ++iy) {
                    rectF = new RectF();
                    rectF.left = 0;
                    rectF.right = rectF.left + patternWidth;
                    rectF.top = iy * patternHeight;
                    rectF.bottom = rectF.top + patternHeight;
                    canvasDst.drawBitmap(patternBitmap, null, rectF, null);
                }
                break;
            }
            case "no-repeat": {
                // no-repeat(default): draw the pattern once at the origin
                rectF = new RectF();
                rectF.left = 0;
                rectF.right = rectF.left + patternWidth;
                rectF.top = 0;
                rectF.bottom = rectF.top + patternHeight;
                canvasDst.drawBitmap(patternBitmap, null, rectF, null);
                break;
            }
            default: {
                LogUtils.e(TAG, "invalid pattern type");
                return null;
            }
        }

        // REPEAT on a canvas-sized bitmap means that areas beyond the canvas size, reachable after
        // a translate, see the whole container repeated.
        return new BitmapShader(patternContainer, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    /**
     * Scale factors are ratios, so unlike lengths they are not converted to device pixels.
     */
    protected void scale(String value) {
        String[] arr = value.split("\\^");
        if (arr.length != 2) {
            LogUtils.e(TAG, "scale() args is error" + arr.length);
            return;
        }

        float sx = Utils.getFloat(arr[0], 0);
        float sy = Utils.getFloat(arr[1], 0);
        cacheCanvas.scale(sx, sy);
    }

    protected void rotate(String value) {
        // Radians become degrees: pi / 2 gives 90, a clockwise quarter turn on the y-down canvas.
        float degree = (float) (Utils.getFloat(value, 0) * 180f / Math.PI);
        cacheCanvas.rotate(degree);
    }

    /**
     * Multiplies the current matrix by the web matrix [a c e; b d f; 0 0 1]. Matrix.setValues is
     * row-major, hence the order a, c, tx, b, d, ty; only the translation is converted to device
     * pixels.
     */
    protected void transform(String value) {
        String[] arr = value.split("\\^");
        if (arr.length != 6) {
            LogUtils.e(TAG, "transform() args is error" + arr.length);
            return;
        }

        float a = Utils.getFloat(arr[0], 0);
        float b = Utils.getFloat(arr[1], 0);
        float c = Utils.getFloat(arr[2], 0);
        float d = Utils.getFloat(arr[3], 0);
        float tx = Utils.pxFromWebToNative(appInstance.getContext(), arr[4], 0);
        float ty = Utils.pxFromWebToNative(appInstance.getContext(), arr[5], 0);
        Matrix mt = new Matrix();
        mt.setValues(new float[] { a, c, tx, b, d, ty, 0, 0, 1 });
        // concat applies mt before the existing matrix, the way successive web transforms compose.
        cacheCanvas.concat(mt);
    }

    protected void translate(String value) {
        String[] arr = value.split("\\^");
        if (arr.length != 2) {
            LogUtils.e(TAG, "translate() args is error");
            return;
        }

        float x = Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0);
        float y = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        cacheCanvas.translate(x, y);
    }

    /**
     * A value not starting with '[' is a plain color string. Otherwise it is a JSON array whose
     * elements become strings and whose first element picks the gradient or pattern kind; an
     * unknown kind leaves the fill unchanged.
     */
    protected void setFillStyle(String value) {
        if (TextUtils.isEmpty(value)) {
            LogUtils.e(TAG, "setFillStyle() args is error");
            return;
        }

        // If the fill color specifies as a string
        if (value.charAt(0) != '[') { // color
            doSetFillStyleColor(Utils.getColor(value));
            return;
        }
        JSONArray array = parseJsonArray(value);
        if (array.size() <= 0) {
            LogUtils.e(TAG, "setFillStyle() args is error");
            return;
        }
        String[] arr = new String[array.size()];
        int idx = 0;
        Iterator<Object> it = array.iterator();
        while (it.hasNext()) {
            arr[idx] = it.next().toString();
            idx++;
        }

        // "Linear(bx by ex ey colorStop [offset color])
        // "Pattern(url repeat/no-repeat)"
        // "Circular( x y r colorStop [offset color])"
        switch (arr[0]) {
            case "Linear": { // Linear()
                doSetFillStyleLinearGradient(arr);
                break;
            }
            case "Circular": { // Circular()
                doSetFillStyleCircularGradient(arr);
                break;
            }
            case "Pattern": { // Pattern()
                doSetFillStylePattern(arr);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Takes the same formats as setFillStyle and applies them to the stroke paint.
     */
    protected void setStrokeStyle(String value) {
        if (TextUtils.isEmpty(value)) {
            LogUtils.e(TAG, "setStrokeStyle() args is error");
            return;
        }

        // If the stroke color specifies as a string
        if (value.charAt(0) != '[') { // color
            doSetStrokeStyleColor(Utils.getColor(value, 0));
            return;
        }
        JSONArray array = parseJsonArray(value);
        if (array.size() <= 0) {
            LogUtils.e(TAG, "setStrokeStyle() args is error");
            return;
        }
        String[] arr = new String[array.size()];
        int idx = 0;
        Iterator<Object> it = array.iterator();
        while (it.hasNext()) {
            arr[idx] = it.next().toString();
            idx++;
        }

        // "Linear(bx, by, ex, ey, colorStop[, offset, color])"
        // "Pattern(url, repeat/no-repeat)"
        // "Circular(x, y, r, colorStop[,offset, color])"
        switch (arr[0]) {
            case "Linear": { // Linear()
                doSetStrokeStyleLinearGradient(arr);
                break;
            }
            case "Circular": { // Circular()
                doSetStrokeStyleCircularGradient(arr);
                break;
            }
            case "Pattern": { // Pattern()
                doSetStrokeStylePattern(arr);
                break;
            }
            default:
                break;
        }
    }

    /**
     * PRIMARY_LINE_WIDTH is the conversion fallback for a value that cannot be read.
     */
    protected void setLineWidth(String value) {
        float width = Utils.pxFromWebToNative(appInstance.getContext(), value, PRIMARY_LINE_WIDTH);
        strokePaint.setStrokeWidth(width);
    }

    /**
     * An unknown cap name leaves the current cap in place.
     */
    protected void setLineCap(String value) {
        // 'butt', 'round', 'square'
        switch (value) {
            case "butt": {
                strokePaint.setStrokeCap(Paint.Cap.BUTT);
                break;
            }
            case "round": {
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                break;
            }
            case "square": {
                strokePaint.setStrokeCap(Paint.Cap.SQUARE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets the dash pattern from 'segments^offset'. An empty list clears the effect, giving solid
     * lines. An odd-length list is repeated to even length, because DashPathEffect needs an even
     * number of entries: [5, 10, 15] becomes [5, 10, 15, 5, 10, 15]. The lengths and the offset
     * are then converted to device pixels.
     */
    protected void setLineDash(String value) {
        // segments^offset
        String[] arr = value.split("\\^");
        if (arr.length != 2) {
            LogUtils.e(TAG, "setLineDash() args is error-1");
            return;
        }

        float[] segments = Utils.parseNumberArray(arr[0]);
        if (segments == null) {
            LogUtils.e(TAG, "setLineDash() args is error-2");
            return;
        }
        if (segments.length == 0) {
            strokePaint.setPathEffect(null);
            return;
        }
        if (segments.length % 2 != 0) {
            float[] doubled = new float[segments.length * 2];
            System.arraycopy(segments, 0, doubled, 0, segments.length);
            System.arraycopy(segments, 0, doubled, segments.length, segments.length);
            segments = doubled;
        }
        for (int i = 0; i < segments.length; i++) {
            segments[i] = Utils.pxFromWebToNative(appInstance.getContext(), segments[i]);
        }
        float offset = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        strokePaint.setPathEffect(new DashPathEffect(segments, offset));
    }

    /**
     * An unknown join name leaves the current join in place.
     */
    protected void setLineJoin(String value) {
        // 'bevel', 'round', 'miter'
        switch (value) {
            case "bevel": {
                strokePaint.setStrokeJoin(Paint.Join.BEVEL);
                break;
            }
            case "round": {
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                break;
            }
            case "miter": {
                strokePaint.setStrokeJoin(Paint.Join.MITER);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Takes offsetX^offsetY^blur^color. The offsets are converted and the blur is used as given.
     * Only the fill paint gets the shadow.
     */
    protected void setShadow(String value) {
        // 'offsetX, offsetY, blur, shadowColor'
        String[] arr = value.split("\\^");
        if (arr.length != 4) {
            LogUtils.d(TAG, "setShadow() args is error " + arr.length);
            return;
        }

        float dx = Utils.pxFromWebToNative(appInstance.getContext(), arr[0], 0);
        float dy = Utils.pxFromWebToNative(appInstance.getContext(), arr[1], 0);
        float blur = Utils.getFloat(arr[2], 0);
        int color = Utils.getColor(arr[3], Color.BLACK);

        // setShadowLayer removes the shadow when the radius is 0, so a zero or negative blur
        // becomes 0.1, which keeps a sharp shadow.
        blur = (blur <= 0f) ? 0.1f : blur;
        fillPaint.setShadowLayer(blur, dx, dy, color);
    }

    /**
     * Float.MIN_VALUE marks an unreadable size; it is ignored along with non-positive sizes. Both
     * paints get the size so fill and stroke text match.
     */
    protected void setFontSize(String value) {
        float textSize = Utils.pxFromWebToNative(appInstance.getContext(), value, Float.MIN_VALUE);
        if (Utils.equal(textSize, Float.MIN_VALUE) || textSize <= 0) {
            return;
        }

        fillPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
    }

    /**
     * Stores the alpha on a 0–255 scale, so 0.5 gives 127 after truncation. Only colors set
     * afterwards pick it up, through doGetColorWithGlobalAlpha; paints already set keep their
     * alpha.
     */
    protected void setGlobalAlpha(String value) {
        // Value range [0, 1]
        float alpha = Utils.getFloat(value, Float.MAX_VALUE);
        if (Utils.equal(alpha, Float.MAX_VALUE)) {
            return;
        } else if (alpha > 1) {
            alpha = 1;
        }
        alpha = (alpha < 0) ? 0 : alpha;
        globalAlpha = (int) (alpha * MAX_ALPHA_VALUE);
    }

    /**
     * Maps web composite names to PorterDuff modes on the fill paint only; unknown names fall back
     * to source-over.
     */
    protected void setGlobalCompositeOperation(String value) {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_OVER;
        switch (value) {
            case "source-over":
                mode = PorterDuff.Mode.SRC_OVER;
                break;
            case "source-atop":
                mode = PorterDuff.Mode.SRC_ATOP;
                break;
            case "destination-out":
                mode = PorterDuff.Mode.DST_OUT;
                break;
            case "lighter":
                mode = PorterDuff.Mode.ADD;
                break;
            case "darken":
                mode = PorterDuff.Mode.DARKEN;
                break;
            case "lighten":
                mode = PorterDuff.Mode.LIGHTEN;
                break;
            case "hard-light":
                mode = PorterDuff.Mode.LIGHTEN;
                break;
            case "xor":
                mode = PorterDuff.Mode.XOR;
                break;
            case "overlay":
                mode = PorterDuff.Mode.OVERLAY;
                break;
            default:
                break;
        }

        fillPaint.setXfermode(new PorterDuffXfermode(mode));
    }

    protected void setMiterLimit(String value) {
        // Negative or invalid values are ignored
        float miter = Utils.getFloat(value, -1);
        if (miter < 0) {
            return;
        }
        strokePaint.setStrokeMiter(miter);
    }

    /**
     * 'start' and 'end' follow the layout direction, so right-to-left turns them into right and
     * left. Other values are logged and passed on, and anything but left, center or right becomes
     * LEFT. Both paints share the alignment.
     */
    protected void setTextAlign(String value) {
        boolean rtl = Utils.isRtl();
        if ("start".equals(value)) {
            value = rtl ? "right" : "left";
        } else if ("end".equals(value)) {
            value = rtl ? "left" : "right";
        } else {
            FastLogUtils.d(TAG, "UnExpected value:" + value);
        }

        Paint.Align textAlign = Paint.Align.LEFT;
        switch (value) {
            case "left":
                textAlign = Paint.Align.LEFT;
                break;
            case "center":
                textAlign = Paint.Align.CENTER;
                break;
            case "right":
                textAlign = Paint.Align.RIGHT;
                break;
            default:
                break;
        }

        fillPaint.setTextAlign(textAlign);
        strokePaint.setTextAlign(textAlign);
    }

    /**
     * An unknown name leaves the code unchanged. doDrawText applies the code when text is drawn,
     * and PaintState carries it across save and restore.
     */
    protected void setTextBaseline(String value) {
        switch (value) {
            case "top": {
                baselineType = 1;
                break;
            }
            case "bottom": {
                baselineType = 2;
                break;
            }
            case "middle": {
                baselineType = 3;
                break;
            }
            case "normal":
                baselineType = 4;
                break;
            case "alphabetic": {
                baselineType = 5;
                break;
            }
            case "hanging": {
                baselineType = 6;
                break;
            }
            case "ideographic": {
                baselineType = 7;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Parses a CSS-like font string split on single spaces and needs at least two tokens. A token
     * may set the style, the weight or a generic family. A token ending in 'px', optionally
     * followed by '/line-height', sets the size, and the last such token wins. Other family names
     * are ignored, and without a px token the size becomes 10 web pixels.
     */
    protected void setFont(String value) {
        // [italic] [small-caps] [bold] [font-size/line-height] [font-family]
        // 比如：setFont(bold 30px 微软雅黑)
        // 只支持设置 italic、bold、font-size、font-family的属性
        String[] arr = value.split(" ");
        if (arr.length < 2) {
            LogUtils.e(TAG, "setFont() args is error");
            return;
        }
        String style = "normal";
        String weight = "normal";
        String fontSize = "10";
        String fontFamily = "sans-serif";

        for (String cell : arr) {
            switch (cell) {
                case "italic":
                case "oblique": {
                    style = cell;
                    break;
                }
                case "bold":
                case "bolder":
                case "500":
                case "600":
                case "700":
                case "800":
                case "900": {
                    weight = "bold";
                    break;
                }
                case "sans-serif":
                case "serif":
                case "monospace": {
                    fontFamily = cell;
                    break;
                }
                default:
                    break;
            }

            // For '30px/1.5' the part before '/' is '30px', which gives the size '30'.
            String sizeCell = cell.indexOf('/') >= 0 ? cell.substring(0, cell.indexOf('/')) : cell;
            if (sizeCell.endsWith("px")) { // font-size
                fontSize = sizeCell.substring(0, sizeCell.length() - "px".length());
                LogUtils.d(TAG, "string =" + cell + " size =" + fontSize);
            }
        }

        int typefaceStyle = 0;
        boolean isBold = false;
        if (weight.equals("bold")) {
            typefaceStyle = setBoldTypeFaceStyle(style);
            isBold = true;
        } else {
            typefaceStyle = setTypefaceStyle(style);
        }
        Typeface typeface = setFontFamily(fontFamily);
        // In case: the bold should be handled in 'normal' style
        if (isBold && typefaceStyle == Typeface.NORMAL) {
            typeface = Typeface.create(typeface, Typeface.BOLD);
        } else {
            typeface = Typeface.create(typeface, typefaceStyle);
        }

        fillPaint.setTypeface(typeface);
        strokePaint.setTypeface(typeface);
        float fontSizePx = Utils.pxFromWebToNative(appInstance.getContext(), Float.valueOf(fontSize));
        fillPaint.setTextSize(fontSizePx);
        strokePaint.setTextSize(fontSizePx);
    }
    private static final String PATTERN_OBLIQUE = "oblique";
    private static final String PATTERN_ITALIC = "italic";

    /**
     * Italic and oblique map to ITALIC; every other style maps to NORMAL.
     */
    private int setTypefaceStyle(String style) {
        int typefaceStyle;
        switch (style) {
            case PATTERN_ITALIC:
            case PATTERN_OBLIQUE:
                typefaceStyle = Typeface.ITALIC;
                break;
            default:
                typefaceStyle = Typeface.NORMAL;
        }
        return typefaceStyle;
    }

    private int setBoldTypeFaceStyle(String style) {
        int typefaceStyle;
        switch (style) {
            case PATTERN_ITALIC:
            case PATTERN_OBLIQUE:
                typefaceStyle = Typeface.BOLD_ITALIC;
                break;
            default:
                typefaceStyle = Typeface.NORMAL;
        }
        return typefaceStyle;
    }

    private Typeface setFontFamily(String fontFamily) {
        Typeface typeface;
        switch (fontFamily) {
            case "sans-serif":
                typeface = Typeface.SANS_SERIF;
                break;
            case "serif":
                typeface = Typeface.SERIF;
                break;
            case "monospace":
                typeface = Typeface.MONOSPACE;
                break;
            default:
                typeface = Typeface.SANS_SERIF;
        }
        return typeface;
    }

    /**
     * Replaces the whole canvas matrix with [a c e; b d f; 0 0 1], dropping earlier transforms,
     * whereas transform multiplies them. Only e and f are converted to device pixels.
     */
    protected void setTransform(String value) {
        String[] arr = value.split("\\^");
        if (arr.length != 6) {
            LogUtils.e(TAG, "setTransform() args is error");
            return;
        }
        float a = Utils.getFloat(arr[0], 0);
        float b = Utils.getFloat(arr[1], 0);
        float c = Utils.getFloat(arr[2], 0);
        float d = Utils.getFloat(arr[3], 0);
        float e = Utils.pxFromWebToNative(appInstance.getContext(), arr[4], 0);
        float f = Utils.pxFromWebToNative(appInstance.getContext(), arr[5], 0);
        Matrix mt = new Matrix();
        mt.setValues(new float[] { a, c, e, b, d, f, 0, 0, 1 });
        cacheCanvas.setMatrix(mt);
    }

    /**
     * Reads pixels in web coordinates from 'x^y^width^height'. scale is width divided by its
     * converted value: if 100 converts to 300, scale is 1/3. The cache bitmap is shrunk by that
     * factor so web coordinates index it directly.
     */
    private JSONObject getImageData(String value, JSONObject callbackObj, JSCallback callback) {
        String[] arr = value.split("\\^");
        if (arr.length != 4) {
            return Utils.notifyFail(200, "args is error", callback, callbackObj);
        }
        float x = Utils.getFloat(arr[0], 0);
        float y = Utils.getFloat(arr[1], 0);
        float width = Utils.getFloat(arr[2], 0);
        float height = Utils.getFloat(arr[3], 0);
        float scale = width / Utils.pxFromWebToNative(appInstance.getContext(), width);

        return getImageDataJson((int) width, (int) height, (int) x, (int) y, scale, callbackObj, callback);
    }

    private JSONObject getImageDataJson(int width, int height, int x, int y, float scale, JSONObject callbackObj, JSCallback callback) {
        Bitmap bitmap = null;
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            return Utils.notifyFail(200, "bitmap cache is invalid", callback, callbackObj);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The scaled copy covers the whole cache bitmap and is filtered, so the pixels read are
        // resampled.
        bitmap =
                Bitmap.createBitmap(cacheBitmap, 0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight(), matrix, true);
        if (bitmap == null) {
            return Utils.notifyFail(200, "create bitmap fail", callback, callbackObj);
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int[] rgba = new int[bw * bh];
        bitmap.getPixels(rgba, 0, bw, 0, 0, bw, bh);
        // A negative width or height gives an empty data array.
        int px = width > 0 ? width : 0;
        int py = height > 0 ? height : 0;
        JSONObject imageData = new JSONObject();
        imageData.put("width", px);
        imageData.put("height", py);
        JSONArray data = new JSONArray();
        int color = 0;
        // The output runs row by row, four values per pixel in R, G, B, A order, the same layout
        // putImageData reads; a 2x1 request yields eight numbers.
        for (int lx = 0; lx < py; lx++) {
            for (int mx = 0; mx < px; mx++) {
                // Pixels outside the bitmap are transparent white
                if ((y + lx >= bh || y + lx < 0) || (x + mx >= bw || x + mx < 0)
                        || rgba.length <= (y + lx) * bw + x + mx) {
                    data.add(255);
                    data.add(255);
                    data.add(255);
                    data.add(0);
                    continue;
                }
                color = rgba[(y + lx) * bw + x + mx];
                data.add(Color.red(color));
                data.add(Color.green(color));
                data.add(Color.blue(color));
                data.add(Color.alpha(color));
            }
        }
        imageData.put("data", data);

        return Utils.notifySuccess(imageData, callback, callbackObj);
    }

    /**
     * Exports a region of the cache bitmap to an image file. The JSON value may hold x, y, width
     * and height in web pixels, destWidth and destHeight in output pixels, fileType and quality.
     * Unset fields give the whole bitmap at its own size as PNG at quality 1.
     */
    private JSONObject toTempFilePath(String value, JSONObject callbackObj, JSCallback callback) {
        JSONObject argsJson = parseJsonObject(value);

        // x, y, width, height, destWidth, destHeight, fileType, quality(0-1]
        int x = 0;
        int y = 0;
        int width = cacheBitmap.getWidth();
        int height = cacheBitmap.getHeight();
        // The output size defaults to the full bitmap size even when a smaller region is chosen,
        // so a cropped region is stretched to it unless destWidth and destHeight are given.
        int destWidth = width;
        int destHeight = height;
        String fileType = "png";
        float quality = 1.0f;

        x = getX(x, width, argsJson);
        y = getY(y, height, argsJson);
        width = getWidth(x, width, width, argsJson); // First validation for 'x', then validation for 'width' & 'height'
        height = getHeight(y, height, height, argsJson);

        if (width <= 0 || height <= 0) {
            return Utils.notifyFail(200, "Invalid width or height param", callback, callbackObj);
        }

        // destWidth and destHeight are pixel counts of the output and are not converted.
        if (argsJson.containsKey("destWidth")) {
            destWidth = (int) Utils.getFloat(argsJson.getString("destWidth"), destWidth);
        }
        if (argsJson.containsKey("destHeight")) {
            destHeight = (int) Utils.getFloat(argsJson.getString("destHeight"), destHeight);
        }
        fileType = getFileType(fileType, argsJson);

        if (destWidth <= 0 || destHeight <= 0) {
            return Utils.notifyFail(200, "Invalid destWidth or destHeight param", callback, callbackObj);
        }
        quality = getQuality(quality, argsJson);

        return doCanvasToTempFilePath(x, y, width, height, destWidth, destHeight, fileType, quality, callbackObj, callback);
    }

    /**
     * Quality must lie in (0, 1]; 0, negative values and values above 1 become 1.
     */
    private float getQuality(float quality, JSONObject argsJson) {
        if (argsJson.containsKey("quality")) {
            quality = Utils.getFloat(argsJson.getString("quality"), 1.0f);
            if (!(quality > 0 && quality <= 1.0f)) {
                quality = 1.0f;
            }
        }
        return quality;
    }

    /**
     * Clamps the requested height to the rows below y: a bitmap of 1920 rows with y 1800 allows at
     * most 120. height1 is the conversion fallback.
     */
    private int getHeight(int y, int height, int height1, JSONObject argsJson) {
        int maxHeight = height - y;
        if (argsJson.containsKey("height")) {
            height = (int) Utils
                        .pxFromWebToNative(appInstance.getContext(), argsJson.getString("height"), height1);
            height = (height <= maxHeight) ? height : maxHeight;
        } else {
            height = maxHeight;
        }
        return height;
    }

    /**
     * The same clamp for width: with a bitmap 1080 pixels wide and x 1000, a requested 200 becomes
     * 80.
     */
    private int getWidth(int x, int width, int width1, JSONObject argsJson) {
        int maxWidth = width - x;
        if (argsJson.containsKey("width")) {
            width = (int) Utils
                        .pxFromWebToNative(appInstance.getContext(), argsJson.getString("width"), width1);
            width = (width <= maxWidth) ? width : maxWidth;
        } else {
            width = maxWidth;
        }
        return width;
    }

    /**
     * Only 'jpg', in any case, is kept; every other value, including 'jpeg', becomes 'png'.
     */
    private String getFileType(String fileType, JSONObject argsJson) {
        if (argsJson.containsKey("fileType")) {
            fileType = argsJson.getString("fileType");
            if (fileType == null || !fileType.equalsIgnoreCase("jpg")) {
                fileType = "png";
            }
        }
        return fileType;
    }

    /**
     * An out-of-range y falls back to 0 instead of failing; getX treats x the same way.
     */
    private int getY(int y, int height, JSONObject argsJson) {
        if (argsJson.containsKey("y")) {
            y = (int) Utils.pxFromWebToNative(appInstance.getContext(), argsJson.getString("y"), 0);
            y = (y < 0 || y >= height) ? 0 : y;
        }
        return y;
    }

    private int getX(int x, int width1, JSONObject argsJson) {
        if (argsJson.containsKey("x")) {
            x = (int) Utils.pxFromWebToNative(appInstance.getContext(), argsJson.getString("x"), 0);
            x = (x < 0 || x >= width1) ? 0 : x;
        }
        return x;
    }

    /**
     * Copies the chosen source rectangle into a new bitmap of the destination size, scaling as
     * needed. It writes the result into the canvas folder under the app's internal files as
     * canvas-<milliseconds>.<type>. The file's app URI is reported as both uri and tempFilePath.
     */
    private JSONObject doCanvasToTempFilePath(int x, int y, int width, int height, int destWidth, int destHeight,
            String fileType, float quality, JSONObject callbackObj, JSCallback callback) {
        if (cacheBitmap == null) {
            return Utils.notifyFail(200, "Failed to create bitmap", callback, callbackObj);
        }
        Bitmap bitmapSrc = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        if (bitmapSrc == null) {
            return Utils.notifyFail(200, "Failed to create bitmap", callback, callbackObj);
        }

        Canvas canvasDst = new Canvas(bitmapSrc);
        Rect rectSrc = new Rect(x, y, x + width, y + height);
        Rect rectDst = new Rect(0, 0, destWidth, destHeight);
        canvasDst.drawBitmap(cacheBitmap, rectSrc, rectDst, null);

        String subPath = "internal://files/canvas/";
        String cacheDirPath = FileUtils.transformToPath(appInstance, subPath);
        if (cacheDirPath == null) {
            return Utils.notifyFail(200, "Failed to get file directory", callback, callbackObj);
        }

        File dir = new File(cacheDirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return Utils.notifyFail(200, "Failed to create file directory", callback, callbackObj);
        }

        File cacheFile = new File(cacheDirPath,
                                "canvas-" + System.currentTimeMillis() + "." + fileType);
        boolean compress = false;
        FileOutputStream stream = null;
        boolean saveSucc = false;

        try {
            stream = new FileOutputStream(cacheFile);
            // Bitmap.compress takes a quality from 0 to 100, so 0.8 becomes 80; PNG is lossless
            // and ignores it.
            int quality100 = (int) (quality * 100);
            compress = isCompressOk(fileType, bitmapSrc, stream, compress, quality100);
            stream.flush();

            saveSucc = true;
        } catch (Exception e) {
            LogUtils.e(TAG, "Save file error: " + e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    LogUtils.e(TAG, "stream close false");
                }
            }
        }

        // saveSucc is false when opening, compressing or flushing threw; compress is false when
        // the encoder reported failure.
        if (!compress || !saveSucc) {
            return Utils.notifyFail(200, "Save failed", callback, callbackObj);
        }
        String realPath = null;
        boolean finalSucc = true;
        try {
            realPath = cacheFile.getCanonicalPath();
        } catch (IOException e) {
            LogUtils.e(TAG, "Get canonical path error.");
            finalSucc = false;
        }
        if (finalSucc) {
            JSONObject json = new JSONObject();
            json.put("uri", getInternalPath(realPath));
            json.put("tempFilePath", getInternalPath(realPath));
            return Utils.notifySuccess(json, callback, callbackObj);
        } else {
            return Utils.notifyFail(200, "Get file path failed", callback, callbackObj);
        }
    }

    private String getInternalPath(String realPath) {
        return FileUtils.transformToUri(appInstance, realPath);
    }

    /**
     * Compresses the bitmap into the stream.
     *
     * @return true if the compression succeeded, otherwise the given default
     */
    private boolean isCompressOk(String fileType, Bitmap bitmapSrc, FileOutputStream stream, boolean compress,
            int quality100) {
        // 'png' in any case is encoded as PNG; every other type is encoded as JPEG.
        boolean compressFailed = fileType.equalsIgnoreCase("png") ?
                !bitmapSrc.compress(Bitmap.CompressFormat.PNG, quality100, stream) :
                !bitmapSrc.compress(Bitmap.CompressFormat.JPEG, quality100, stream);
        return compressFailed ? compress : true;
    }

    /**
     * Entry point for one batch: every string but the last is parsed and queued, and the last is
     * parsed as the action to perform. Queued commands stay pending until a draw, so getImageData
     * and toTempFilePath see only what earlier draws produced, while measureText sees pending font
     * commands. The method shares its lock with resetSize and updateBitmapToDevice, so neither can
     * run in the middle of a batch.
     */
    public synchronized JSONObject handleRenderingCommands(String[] commandsString, JSONObject object, JSCallback callback) {
        JSONObject result = null;
        for (int i = 0; i < commandsString.length - 1; i++) {
            commands.add(Command.parse(commandsString[i]));
        }
        Command cmd = Command.parse(commandsString[commandsString.length - 1]);
        switch (cmd.getName()) {
            case "draw":
                synchronized (cacheDrawLock) {
                    result = draw(cmd.getValue(), object, callback);
                }

                // The listener runs after cacheDrawLock is released but still inside this
                // synchronized method.
                if (listener != null) {
                    listener.onBitmapCacheChanged();
                }
                break;
            case "getImageData":
                result = getImageData(cmd.getValue(), object, callback);
                break;
            case "measureText":
                result = measureText(cmd.getValue(), object, callback);
                break;
            case "toTempFilePath":
                result = toTempFilePath(cmd.getValue(), object, callback);
                break;
            case "putImageData":
                synchronized (cacheDrawLock) {
                    result = putImageData(cmd.getValue(), object, callback);
                }

                if (listener != null) {
                    listener.onBitmapCacheChanged();
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Measures text with the fill paint as it would be after the pending font commands. The paint
     * state is saved, only the queued setFontSize and setFont commands are applied, the width is
     * read and the state is restored. The width is returned in web pixels.
     */
    private JSONObject measureText(String value, JSONObject callbackObj, JSCallback callback) {
        float textWidth = 0;
        JSONArray array = parseJsonArray(value);
        if (array.size() <= 0) {
            return Utils.notifyFail(200, "measureText() args is error", callback, callbackObj);
        }
        String text = array.get(0).toString();
        saveState();
        for (Command cmd : commands) {
            switch (cmd.getName()) {
                case "setFontSize":
                    setFontSize(cmd.getValue());
                    break;
                case "setFont":
                    setFont(cmd.getValue());
                    break;
                default:
                    break;
            }
        }
        textWidth = fillPaint.measureText(text);
        restoreState();
        JSONObject json = new JSONObject();
        json.put("width", Utils.pxFromNativeToWeb(appInstance.getContext(), textWidth));
        return Utils.notifySuccess(json, callback, callbackObj);
    }

    /**
     * 'true' keeps the previous content and the recorder; any other value first calls reset, which
     * wipes the bitmap, the recorder and all state. Each queued command runs and is then added to
     * the recorder, so a later resize replays exactly what was drawn since the last reset.
     */
    private JSONObject draw(String value, JSONObject callbackObj, JSCallback callback) {
        boolean reserve = Boolean.parseBoolean(value);
        if (!reserve) {
            reset();
        }
        for (Command cmd : commands) {
            handleCommand(cmd);
            commandsRecorder.add(cmd);
        }

        commands.clear();
        return Utils.notifySuccess(new JSONObject(), callback, callbackObj);
    }

    /**
     * Returns null, after logging, when the text is not a valid JSON array.
     */
    public static JSONArray parseJsonArray(String value) {
        JSONArray result = null;
        try {
            result = JSON.parseArray(value);
        } catch (JSONException e) {
            LogUtils.e(TAG, "failed to parse json array", e);
        }
        return result;
    }

    /**
     * Returns null, after logging, when the text is not a valid JSON object.
     */
    public static JSONObject parseJsonObject(String value) {
        JSONObject result = null;
        try {
            result = JSON.parseObject(value);
        } catch (JSONException e) {
            LogUtils.e(TAG, "failed to parse json object", e);
        }
        return result;
    }
}
