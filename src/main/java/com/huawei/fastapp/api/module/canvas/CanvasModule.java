package com.huawei.fastapp.api.module.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.component.Image;
import com.huawei.fastapp.api.module.canvas.annotation.JSCanvasField;
import com.huawei.fastapp.api.module.canvas.annotation.JSCanvasMethod;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasArc;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasArcTo;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasBeginPath;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasBezierCurveTo;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasClearRect;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasClip;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasClosePath;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasDrawImage;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasFill;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasFillRect;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasFillText;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasGlobalAlpha;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasGlobalComposeOperation;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasLineCap;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasLineDash;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasLineDashOffset;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasLineJoin;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasLineTo;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasLineWidth;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasMiterLimit;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasMoveTo;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasPaintStyleCircularGradient;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasPutImageData;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasQuadraticCurveTo;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasRect;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasRestore;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasRotate;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSave;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasScale;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSetFillStyleCanvasPattern;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSetFillStyleColor;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSetFillStyleLineGradient;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSetFont;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSetFontSize;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSetStrokeStyleCanvasPattern;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSetStrokeStyleColor;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSetStrokeStyleLinearGradient;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSetTextAlign;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSetTextBaseLine;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasSetTransForm;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasShadowInfo;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasStroke;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasStrokeRect;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasStrokeText;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasTransform;
import com.huawei.fastapp.api.module.canvas.canvasaction.CanvasTranslate;
import com.huawei.fastapp.api.module.canvas.canvasaction.IBaseCanvasAction;
import com.huawei.fastapp.api.view.canvas.CanvasPattern;
import com.huawei.fastapp.api.view.canvas.CanvasUtil;
import com.huawei.fastapp.api.view.canvas.CanvasView;
import com.huawei.fastapp.api.view.canvas.CircularGradient;
import com.huawei.fastapp.api.view.canvas.LinearGradient;
import com.huawei.fastapp.api.view.canvas.TextMeasure;
import com.huawei.fastapp.core.ICacheModule;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Destroyable;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.quickapp.framework.utils.QAUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * the canvas component operation class
 */
public class CanvasModule extends QAModule implements Destroyable, ICacheModule {

    /**
     * These defaults mirror the HTML canvas 2D context defaults. The line width reuses the 1.0
     * alpha default.
     */
    private static final Float DEFAULT_SET_GLOBAL_ALPHA = 1.0f;

    private static final String DEFAULT_SET_GLOBAL_CO = "source-over";

    private static final Float DEFAULT_SET_LINE_WIDTH = DEFAULT_SET_GLOBAL_ALPHA;

    private static final String DEFAULT_SET_LINE_CAP = "butt";

    private static final String DEFAULT_SET_LINE_JOIN = "miter";

    private static final Float DEFAULT_SET_MITER_LIMIT = 10.0f;

    private static final int DEFAULT_SET_SHADOW_BLUR = 0;

    private static final String DEFAULT_SET_COLOR = "#000000";

    private static final String DEFAULT_SET_TEXT_ALIGN = "start";

    private static final String DEFAULT_SET_TEXT_BASELINE = "alphabetic";


    private static final String TAG = "CanvasModule";


    /**
     * Verbose logging is enabled only in debuggable builds.
     */
    private final boolean mDebug = QAEnvironment.isApkDebugable();

    private static final String DEFAULT_SET_FONT = "10px sans-serif";
    private static final String CANVAS_WORK_HANDLER_THREAD = "canvas_work_thread";
    private static final Float DEFAULT_SET_SHADOW_OFFSET_XY = 0f;
    private static final int MESSAGE_SAVE = 2;

    private String mCanvasComponentRef = null;
    private String mDirection = "ltr";
    /**
     * The last dash offset, already converted to device pixels.
     */
    private float cacheOffset = 0;
    /**
     * The raw dash pattern in script units, as last given on the cache path.
     */
    private Float[] pattern;
    private boolean isSupportForPdf = true;
    private QAComponent mComponent;

    /**
     * Guards the compound updates to mMemoList (a clear followed by adds) so that getMemoList
     * never copies a half-applied batch.
     */
    private final Object lock = new Object();

    /**
     * The annotated fields keep the values as the script gave them, while commands carry device
     * pixels.
     */
    @JSCanvasField(alias = "fillStyle", isCache = true)
    private String fillStyle = DEFAULT_SET_COLOR;

    @JSCanvasField(alias = "font", cacheRun = true, isCache = true)
    private String font = DEFAULT_SET_FONT;

    /**
     * The font used by measureText, set only by the cache path of setFont.
     */
    private String cacheFont = DEFAULT_SET_FONT;

    @JSCanvasField(alias = "globalCompositeOperation", isCache = true)
    private String globalCompositeOperation = DEFAULT_SET_GLOBAL_CO;

    @JSCanvasField(alias = "globalAlpha", isCache = true)
    private float globalAlpha = DEFAULT_SET_GLOBAL_ALPHA;

    @JSCanvasField(alias = "lineCap", isCache = true)
    private String lineCap = DEFAULT_SET_LINE_CAP;

    @JSCanvasField(alias = "lineJoin", isCache = true)
    private String lineJoin = DEFAULT_SET_LINE_JOIN;


    @JSCanvasField(alias = "lineWidth", isCache = true)
    private float lineWidth = DEFAULT_SET_LINE_WIDTH;

    @JSCanvasField(alias = "lineDashOffset", isCache = true)
    private float lineDashOffset = 0;

    @JSCanvasField(alias = "miterLimit", isCache = true)
    private float miterLimit = DEFAULT_SET_MITER_LIMIT;

    @JSCanvasField(alias = "shadowBlur", isCache = true)
    private float shadowBlur = DEFAULT_SET_SHADOW_BLUR;

    @JSCanvasField(alias = "shadowColor", isCache = true)
    private String shadowColor = DEFAULT_SET_COLOR;

    @JSCanvasField(alias = "shadowOffsetY", isCache = true)
    private float shadowOffsetY = DEFAULT_SET_SHADOW_OFFSET_XY;

    @JSCanvasField(alias = "shadowOffsetX", isCache = true)
    private float shadowOffsetX = DEFAULT_SET_SHADOW_OFFSET_XY;

    @JSCanvasField(alias = "strokeStyle", isCache = true)
    private String strokeStyle = DEFAULT_SET_COLOR;

    @JSCanvasField(alias = "textAlign", isCache = true)
    private String textAlign = DEFAULT_SET_TEXT_ALIGN;

    @JSCanvasField(alias = "textBaseline", isCache = true)
    private String textBaseline = DEFAULT_SET_TEXT_BASELINE;

    /**
     * The current dash in device pixels, or null before any successful setLineDash.
     */
    private float[] lineDash = null;

    /**
     * mCommandList collects the commands issued since the last execute. mMemoList keeps every
     * executed command so the whole picture can be replayed off screen by getImageData and
     * saveSnapshot. The memo list is a concurrent queue because saveSnapshot reads it on the
     * worker thread while script calls keep adding to it.
     */
    private final List<IBaseCanvasAction> mCommandList = new ArrayList<>();
    private final ConcurrentLinkedQueue<IBaseCanvasAction> mMemoList = new ConcurrentLinkedQueue<>();

    private final HandlerThread workHandlerThread = new HandlerThread(CANVAS_WORK_HANDLER_THREAD);

    Handler workHandler;

    private static final String WRONG_PARAM = "parse param fail, please check.";

    private Bitmap mBitmap;

    /**
     * The worker thread starts with the module and handles only MESSAGE_SAVE, so snapshots are
     * produced off the caller's thread.
     */
    public CanvasModule(String cacheMethod) {
        workHandlerThread.start();
        workHandler = new Handler(workHandlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == MESSAGE_SAVE) {
                    saveSnapshot(msg);
                }
            }
        };
    }

    private void doDrawImageCommand(String imageResource, Float sx, Float sy, Float sWidth, Float sHeight, Float dx,
            Float dy, Float dWidth, Float dHeight) {
        if (TextUtils.isEmpty(imageResource)) {
            FastLogUtils.w(TAG, "Draw image failed, imageResource is null.");
            return;
        }
        // Missing or NaN positions default to 0. Missing, NaN or negative sizes become the
        // Float.MAX_VALUE sentinel, which means "not given" to the draw command.
        dx = getaFloat(dx);
        dy = getaFloat(dy);
        dWidth = getFloatDefault(dWidth);
        dHeight = getFloatDefault(dHeight);

        sx = getaFloat(sx);
        sy = getaFloat(sy);
        sWidth = getFloatDefault(sWidth);
        sHeight = getFloatDefault(sHeight);

        dx = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, dx);
        dy = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, dy);
        // getRealFloat leaves the MAX_VALUE sentinel unscaled, so the command can still recognise
        // it.
        dWidth = getRealFloat(dWidth);
        dHeight = getRealFloat(dHeight);

        sx = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, sx);
        sy = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, sy);
        sWidth = getRealFloat(sWidth);
        sHeight = getRealFloat(sHeight);

        CanvasDrawImage command = new CanvasDrawImage(this.mWXSDKInstance, sx, sy, sWidth, sHeight, imageResource, dx,
                dy, dWidth, dHeight);
        mCommandList.add(command);
    }

    private void doSetFillStyleCanvasPattern(CanvasPattern canvasPattern) {
        CanvasSetFillStyleCanvasPattern fillStyleCanvasPattern = new CanvasSetFillStyleCanvasPattern(canvasPattern);
        mCommandList.add(fillStyleCanvasPattern);
    }

    private void doSetFillStyleCircularGradient(CircularGradient circularGradient) {
        CanvasPaintStyleCircularGradient fillCircularGradient = new CanvasPaintStyleCircularGradient(circularGradient,
                true);
        mCommandList.add(fillCircularGradient);
    }

    private void doSetFillStyleColor(int color) {
        CanvasSetFillStyleColor fillStyleColor = new CanvasSetFillStyleColor(color);
        mCommandList.add(fillStyleColor);
    }

    private void doSetFillStyleLinearGradient(LinearGradient canvasLinearGradient) {
        CanvasSetFillStyleLineGradient fillStyleLineGradient = new CanvasSetFillStyleLineGradient(canvasLinearGradient);
        mCommandList.add(fillStyleLineGradient);
    }

    private void doSetStrokeStyleCanvasPattern(CanvasPattern strokeCanvasPattern) {
        CanvasSetStrokeStyleCanvasPattern strokeStyleCanvasPattern = new CanvasSetStrokeStyleCanvasPattern(
                strokeCanvasPattern);
        mCommandList.add(strokeStyleCanvasPattern);
    }

    private void doSetStrokeStyleCircularGradient(CircularGradient circularGradient) {
        CanvasPaintStyleCircularGradient strokeCircularGradient = new CanvasPaintStyleCircularGradient(circularGradient,
                false);
        mCommandList.add(strokeCircularGradient);
    }

    private void doSetStrokeStyleColor(int color) {
        CanvasSetStrokeStyleColor strokeStyleColor = new CanvasSetStrokeStyleColor(color);
        mCommandList.add(strokeStyleColor);
    }

    private void doSetStrokeStyleLinearGradient(LinearGradient canvasLinearGradient) {
        CanvasSetStrokeStyleLinearGradient strokeStyleLinearGradient = new CanvasSetStrokeStyleLinearGradient(
                canvasLinearGradient);
        mCommandList.add(strokeStyleLinearGradient);
    }

    /**
     * Rebuilds the current picture off screen into mBitmap for getImageData. It first draws the
     * parent's background (or white when there is none) and then replays the memo list, so the
     * pixels match what shows under the canvas. On any failure it returns with mBitmap unchanged.
     */
    private void getBackgroundBitmap() {
        FastLogUtils.d(TAG, "GetBackGroundBitMap called.");

        View canvasView = getCanvasView();
        if (canvasView == null) {
            return;
        }

        int bitmapWidth;
        int bitmapHeight;

        // A view that has not been laid out yet reports 0, so the component's own size is used
        // instead.
        if (canvasView.getWidth() != 0) {
            bitmapWidth = canvasView.getWidth();
        } else {
            bitmapWidth = getComponentWidth();
        }

        if (canvasView.getHeight() != 0) {
            bitmapHeight = canvasView.getHeight();
        } else {
            bitmapHeight = getComponentHeight();
        }

        // Both sides must be in 1..4096. At ARGB_4444 (2 bytes per pixel) the largest bitmap is
        // 4096 * 4096 * 2 bytes = 32 MiB.
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || bitmapWidth > 4096
                || bitmapHeight > 4096) {
            FastLogUtils.e(TAG, "getBackground failed for width and height is not permit. " +
                    "width = "
                    + bitmapWidth + "  height = " + bitmapHeight);
            return;
        }
        FastLogUtils.d(TAG, "getImageData" + " background. width = "
                + bitmapWidth + "  height = " + bitmapHeight);
        try {
            mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError error) {
            FastLogUtils.eF(TAG, "Cannot get background bitmap for out of memory");
            return;
        }

        Canvas canvas = new Canvas(mBitmap);
        canvasView.layout(canvasView.getLeft(), canvasView.getTop(), canvasView.getRight(),
                canvasView.getBottom());

        // This assumes the canvas view's parent is a ViewGroup; any other parent fails the cast.
        Drawable drawable = ((ViewGroup) canvasView.getParent()).getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        CanvasDrawHolder holder = new CanvasDrawHolder(this.mWXSDKInstance, canvasView);
        holder.setCurrentCanvas(canvas);
        holder.drawActions(getMemoList());
        // This releases the holder's drawing resources. mBitmap stays alive until getImageDataJson
        // has read it.
        holder.recycleBitmaps();
    }

    @Nullable
    private CanvasPattern getCanvasPattern(JSONObject params) {
        // String.valueOf turns a missing key into the text "null", hence the "null" check on
        // repetition below.
        String imageUri = String.valueOf(params.get("imageUri"));
        String repetition = String.valueOf(params.get("repetition"));

        imageUri = CanvasUtil.resolvePath(imageUri, this.mWXSDKInstance);

        if (TextUtils.isEmpty(imageUri)) {
            FastLogUtils.w(TAG, "Get circular gradient failed, parse param fail, please check.");
            return null;
        }

        // A missing or empty repetition defaults to "repeat".
        if ("null".equals(repetition) || TextUtils.isEmpty(repetition)) {
            repetition = "repeat";
        }
        return new CanvasPattern(imageUri, repetition);
    }

    /**
     * This assumes mComponent is the fastapp Canvas component; any other component fails the cast.
     */
    private CanvasView getCanvasView() {
        if (this.mComponent == null) {
            return null;
        }

        com.huawei.fastapp.api.component.Canvas canvas =
                (com.huawei.fastapp.api.component.Canvas) this.mComponent;
        return canvas.getCanvasView();
    }

    /**
     * x, y and R of the first circle are required, and R must be positive. Every position must
     * parse and every color must be a string, or null is returned.
     */
    @Nullable
    private CircularGradient getCircularGradientJSON(JSONObject jsonObject) {
        Object left = jsonObject.get("x");
        float x0 = QAUtils.getFloat(left, Float.MAX_VALUE);
        float y0 = QAUtils.getFloat(jsonObject.get("y"), Float.MAX_VALUE);
        float r0 = QAUtils.getFloat(jsonObject.get("R"), Float.MAX_VALUE);

        Object positions = jsonObject.get("positions");
        Object colors = jsonObject.get("colors");

        if (x0 == Float.MAX_VALUE || y0 == Float.MAX_VALUE || r0
                == Float.MAX_VALUE || positions == null || colors == null || r0 <= 0) {
            FastLogUtils.w(TAG, "Get circular gradient failed, parse param fail, please check.");
            return null;
        }

        if (!(positions instanceof JSONArray) || !(colors instanceof JSONArray)) {
            FastLogUtils.w(TAG, "Get circular gradient failed, parse param fail, please check.");
            return null;
        }

        JSONArray positionArray = (JSONArray) positions;
        float[] positionFloats = new float[positionArray.size()];
        for (int i = 0; i < positionArray.size(); i++) {
            float positionFloat = QAUtils.getFloat(positionArray.get(i), Float.MAX_VALUE);
            if (positionFloat == Float.MAX_VALUE) {
                FastLogUtils.w(TAG,
                        "Get circular gradient failed, parse param fail, please check.");
                return null;
            }

            positionFloats[i] = positionFloat;
        }

        JSONArray colorArray = (JSONArray) colors;
        int[] colorInts = new int[colorArray.size()];
        for (int i = 0; i < colorArray.size(); i++) {
            String colorTemp = QAUtils.getString(colorArray.get(i), null);
            if (colorTemp == null) {
                FastLogUtils.w(TAG,
                        "Get circular gradient failed, parse param fail, please check.");
                return null;
            }

            colorInts[i] = QAResourceUtils.getColor(colorTemp, Color.BLACK);
        }

        x0 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x0);
        y0 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y0);
        r0 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, r0);

        float x1 = QAUtils.getFloat(jsonObject.get("x1"), Float.MAX_VALUE);
        float y1 = QAUtils.getFloat(jsonObject.get("y1"), Float.MAX_VALUE);
        float r1 = QAUtils.getFloat(jsonObject.get("R1"), Float.MAX_VALUE);

        x1 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x1);
        y1 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y1);
        r1 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, r1);
        CircularGradient circularGradient = new CircularGradient(
                x0 + "", y0 + "", r0 + "", x1 + "", y1 + "", r1 + "");

        circularGradient.mColors = colorInts;
        circularGradient.mPositions = positionFloats;

        return circularGradient;
    }

    /**
     * fastjson yields Integer for whole numbers and BigDecimal for decimals, which is truncated.
     * Any other value counts as 0.
     */
    private int getColorRGB(JSONArray data, int index) {
        Object object = data.get(index);
        if (object instanceof Integer) {
            return (int) object;
        } else if (object instanceof BigDecimal) {
            return ((BigDecimal) object).intValue();
        } else {
            FastLogUtils.d(TAG, "getColorRGB receive unSupport format." + object);
            return 0;
        }
    }

    private int getComponentHeight() {
        if (this.mComponent == null) {
            return 0;
        }

        com.huawei.fastapp.api.component.Canvas canvas =
                (com.huawei.fastapp.api.component.Canvas) this.mComponent;
        return canvas.getComponentHeight();
    }

    private int getComponentWidth() {
        if (this.mComponent == null) {
            return 0;
        }

        com.huawei.fastapp.api.component.Canvas canvas =
                (com.huawei.fastapp.api.component.Canvas) this.mComponent;
        return canvas.getComponentWidth();
    }

    @NonNull
    private Float getFloatDefault(Float dWidth) {
        // Null, NaN and negative sizes all collapse to the same sentinel, Float.MAX_VALUE.
        if (dWidth == null || Float.isNaN(dWidth)) {
            dWidth = Float.MAX_VALUE;
        } else if (dWidth < 0) {
            dWidth = Float.MAX_VALUE;
        }
        return dWidth;
    }

    /**
     * Builds a new array of twice the length holding the pattern twice. The caller's array is not
     * modified.
     */
    private Float[] getFloatForLineDash(Float[] pattern) {
        Float[] floats = new Float[pattern.length * 2];
        for (int i = 0; i < pattern.length; i++) {
            floats[i] = pattern[i];
            floats[pattern.length + i] = pattern[i];
        }
        pattern = floats;
        return pattern;
    }

    /**
     * Reads a width by height block starting at (sx, sy) from the scaled snapshot. It returns
     * {width, height, data}, where data is flat row-major RGBA with four entries per pixel; a 2 x
     * 1 block gives 8 entries.
     */
    private JSONObject getImageDataJson(int imageWidth, int imageHeight, int sx, int sy,
            float realPxRatio) {
        if (this.mBitmap == null || this.mBitmap.isRecycled()) {
            FastLogUtils.w(TAG, " getImageData fail");
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(realPxRatio, realPxRatio);
        Bitmap scaledBitmap;
        try {
            scaledBitmap = Bitmap
                    .createBitmap(this.mBitmap, 0, 0, this.mBitmap.getWidth(), this.mBitmap
                            .getHeight(), matrix, true);
        } catch (OutOfMemoryError error) {
            FastLogUtils.eF(TAG, "Cannot create bitmap for getImageData for out of memeory");
            return null;
        }

        if (scaledBitmap == null) {
            return null;
        }

        int scaledBitmapWidth = scaledBitmap.getWidth();
        int scaledBitmapHeight = scaledBitmap.getHeight();
        int[] scaledPixels = new int[scaledBitmapWidth * scaledBitmapHeight];
        scaledBitmap.getPixels(scaledPixels, 0, scaledBitmapWidth, 0, 0, scaledBitmapWidth,
                scaledBitmapHeight);

        // Negative sizes are clamped to 0, which yields an empty data array.
        int widthTemp = Math.max(imageWidth, 0);
        int heightTemp = Math.max(imageHeight, 0);

        JSONObject imageDataJson = new JSONObject();
        imageDataJson.put("width", widthTemp);
        imageDataJson.put("height", heightTemp);

        JSONArray imageDataArray = new JSONArray();
        for (int i = 0; i < heightTemp; i++) {
            for (int j = 0; j < widthTemp; j++) {
                // Pixels outside the snapshot come back as transparent white (255, 255, 255, 0) so
                // the array always has width * height * 4 entries.
                if (scaledBitmapHeight <= sy + i
                        || sy + i < 0 || scaledBitmapWidth <= sx + j || sx + j < 0
                        || scaledPixels.length <= (i + sy) * scaledBitmapWidth + sx + j) {
                    imageDataArray.add(255);
                    imageDataArray.add(255);
                    imageDataArray.add(255);
                    imageDataArray.add(0);
                    continue;
                }
                int pixel = scaledPixels[(i + sy) * scaledBitmapWidth + sx + j];
                imageDataArray.add(Color.red(pixel));
                imageDataArray.add(Color.green(pixel));
                imageDataArray.add(Color.blue(pixel));
                imageDataArray.add(Color.alpha(pixel));
            }
        }
        imageDataJson.put("data", imageDataArray);

        // The snapshot is single-use. It is recycled here, and the next getImageData rebuilds it
        // from the memo list.
        if (!this.mBitmap.isRecycled()) {
            this.mBitmap.recycle();
            this.mBitmap = null;
        }
        return imageDataJson;
    }

    /**
     * Maps butt, round and square to 1, 2 and 3. Empty or unknown names give -1, and the caller
     * treats -1 as "emit nothing".
     */
    private int getLineTypeValue(String lineCap) {
        if (TextUtils.isEmpty(lineCap)) {
            FastLogUtils.w(TAG, "Set line cap cmd failed, " + WRONG_PARAM);

            return -1;
        }
        int value;
        switch (lineCap) {
            case "butt":
                value = 1;
                break;
            case "round":
                value = 2;
                break;
            case "square":
                value = 3;
                break;
            default:
                value = -1;
                break;
        }
        if (value == -1) {
            FastLogUtils.w(TAG, "Set line cap cmd failed, " + WRONG_PARAM);
        }

        return value;
    }

    /**
     * A missing coordinate defaults to 0. A present coordinate that cannot be parsed becomes the
     * MAX_VALUE sentinel and makes the whole gradient fail.
     */
    @Nullable
    private LinearGradient getLinearGradientJSON(JSONObject object) {
        float x0;
        float y0;
        float x1;
        float y1;
        Object x0Object = object.get("x");
        Object y0Object = object.get("y");
        Object x1Object = object.get("x1");
        Object y1Object = object.get("y1");
        x0 = x0Object == null ? 0.0f : QAUtils.getFloat(x0Object, Float.MAX_VALUE);
        y0 = y0Object == null ? 0.0f : QAUtils.getFloat(y0Object, Float.MAX_VALUE);
        x1 = x1Object == null ? 0.0f : QAUtils.getFloat(x1Object, Float.MAX_VALUE);
        y1 = y1Object == null ? 0.0f : QAUtils.getFloat(y1Object, Float.MAX_VALUE);

        Object positions = object.get("positions");
        Object colors = object.get("colors");

        if (getLinearGradientCodex(x0, y0, x1, y1, positions, colors)) {
            return null;
        }

        if (!(positions instanceof JSONArray) || !(colors instanceof JSONArray)) {
            FastLogUtils
                    .w(TAG, "Get linear gradient failed, parse param fail, please check.");
            return null;
        }

        JSONArray positionArray = (JSONArray) positions;
        float[] positionFloats = new float[positionArray.size()];
        for (int i = 0; i < positionArray.size(); i++) {
            float positionFloat = QAUtils.getFloat(positionArray.get(i), Float.MAX_VALUE);
            if (positionFloat == Float.MAX_VALUE) {
                FastLogUtils
                        .w(TAG, "Get linear gradient failed, parse param fail, please check.");
                return null;
            }
            positionFloats[i] = positionFloat;
        }

        JSONArray colorArray = (JSONArray) colors;
        int[] colorInts = new int[colorArray.size()];

        for (int i = 0; i < colorArray.size(); i++) {
            String colorTemp = QAUtils.getString(colorArray.get(i), null);
            if (colorTemp == null) {
                FastLogUtils.w(TAG,
                        "Get linear gradient failed, parse param fail, please check.");
                return null;
            }

            colorInts[i] = QAResourceUtils.getColor(colorTemp);
        }
        x0 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x0);
        y0 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y0);
        x1 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x1);
        y1 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y1);
        LinearGradient canvasLinearGradient = new LinearGradient("" + x0, "" + y0,
                "" + x1, "" + y1);
        canvasLinearGradient.mColors = colorInts;
        canvasLinearGradient.mPositions = positionFloats;
        return canvasLinearGradient;
    }

    @NonNull
    private Float getRealFloat(Float dWidth) {
        // Scaling the sentinel would destroy the exact value the draw command compares against, so
        // only real sizes are converted to device pixels.
        if (dWidth != Float.MAX_VALUE) {
            dWidth = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, dWidth);
        }

        return dWidth;
    }

    /**
     * Handles two object shapes: one with a ref whose "attr" is JSON text holding src, and one
     * with src directly. Other JSON values return their toString, and unparsable text returns
     * null.
     */
    private String getSrc(String imageResource) {
        Object object;
        try {
            object = JSON.parse(imageResource);
        } catch (JSONException exception) {
            FastLogUtils.w(TAG, "imageResource parse failed");
            object = null;
        }

        if (object == null) {
            return null;
        }

        String newImageResource = object.toString();
        if (object instanceof JSONObject) {
            if (((JSONObject) object).containsKey("ref")) {
                object = JSON.parse(QAUtils.getString(((JSONObject) object).getString("attr")
                        , null));
                if (object instanceof JSONObject) {
                    newImageResource = ((JSONObject) object).getString("src");
                }
            } else {
                newImageResource = QAUtils.getString(((JSONObject) object).get("src"), null);
            }

        }

        return newImageResource;
    }

    @NonNull
    private Float getaFloat(Float dx) {
        if (dx == null || Float.isNaN(dx)) {
            dx = 0f;
        }
        return dx;
    }

    /**
     * Tokens are split on single spaces and unknown ones are ignored. Weight 500 and above, as
     * well as bold or bolder, all become "bold". The last token ending in "px" sets the size, and
     * a bare "px" falls back to 10. For example, "italic 600 20px serif" gives italic, bold, "20",
     * serif.
     */
    private void parseFont(String font) {
        String[] strings = font.split(" ");
        String style = "normal";    // can-be : italic,oblique
        String weight = "normal";   // can-be: bold
        String size = "10";   // must be, in px

        String defaultFont = "sans-serif";
        String stringPref = defaultFont;    // can-be: serif,monospace
        for (String string : strings) {
            switch (string) {
                case "italic":
                case "oblique":
                    style = string;
                    break;
                case "bold":
                case "bolder":
                case "500":
                case "600":
                case "700":
                case "800":
                case "900":
                    weight = "bold";
                    break;
                case "sans-serif":
                case "serif":
                case "monospace":
                    stringPref = string;
                    break;
                default:
                    break;
            }
            if (string.endsWith("px")) {
                size = string.substring(0, string.length() - 2);
                if (TextUtils.isEmpty(size)) {
                    size = "10";
                }

                FastLogUtils.d(TAG, "string =" + string + " size =" + size);
            }
        }

        CanvasSetFont command =
                new CanvasSetFont(this.mWXSDKInstance, style, weight, size, stringPref);
        mCommandList.add(command);
    }

    private void parseGlobalCompositeOperation(String canvasValue) {
        // Only null is rejected; an empty string is still passed to the command.
        if (canvasValue == null) {
            FastLogUtils.w(TAG,
                    "Parse global composite operation failed. " + WRONG_PARAM);
            return;
        }
        CanvasGlobalComposeOperation compositeOperation =
                new CanvasGlobalComposeOperation(canvasValue);
        mCommandList.add(compositeOperation);
    }

    /**
     * The bitmap is built at script-unit size, while the destination size is converted to device
     * pixels, so the command scales it into place. For example, 100 x 50 at a factor of 2 is drawn
     * into 200 x 100 px. dx and dy arrive already in pixels.
     */
    private void putImageDataForCodex(int dx, int dy, int dirtyX, int dirtyY, int imageDataWidth,
            int imageDataHeight, int[] newPixels) {
        Bitmap imageData;
        try {
            imageData = Bitmap.createBitmap(imageDataWidth, imageDataHeight, Bitmap
                    .Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            FastLogUtils.eF(TAG, "Cannot put image data for out of memory");
            FastLogUtils.print2Ide(Log.ERROR, "Cannot put image data for out of memory");
            return;
        }

        imageData.setPixels(newPixels, 0, imageDataWidth, 0, 0, imageDataWidth, imageDataHeight);

        int imageDataWidthPx = (int) QAViewUtils.getRealPxByWidth(mWXSDKInstance, imageDataWidth);
        int imageDataHeightPx = (int) QAViewUtils.getRealPxByWidth(mWXSDKInstance, imageDataHeight);
        int dirtyXPx = (int) QAViewUtils.getRealPxByWidth(mWXSDKInstance, dirtyX);
        int dirtyYPx = (int) QAViewUtils.getRealPxByWidth(mWXSDKInstance, dirtyY);

        // Dirty offsets are shifted into device pixels and clamped at 0 before they are added to
        // the destination.
        dirtyX = Math.max(dirtyXPx, 0);
        dirtyY = Math.max(dirtyYPx, 0);

        CanvasPutImageData putImageData = new CanvasPutImageData(dx + dirtyX, dy + dirtyY,
                imageDataWidthPx, imageDataHeightPx, imageData);
        mCommandList.add(putImageData);
    }

    /**
     * The accepted types are color, linearGradient, RadialGradient (matched with that exact case)
     * and canvasPattern. Unparsable text and unknown types add no command.
     */
    private void setFillStyleJSON(String canvasValue) {
        Object object;
        try {
            object = JSON.parse(canvasValue);
        } catch (JSONException exception) {
            FastLogUtils.w(TAG, "Set fill style failed: " + exception.getMessage());
            object = null;
        }

        if (object == null) {
            return;
        }

        if (object instanceof JSONObject) {
            String type = QAUtils.getString(((JSONObject) object).get("type"), null);
            if (type == null) {
                return;
            }
            if (mDebug) {
                FastLogUtils.w(TAG, "Set fill style type: " + type);
            }

            switch (type) {
                case "color":
                    int color = QAResourceUtils.getColor(((JSONObject) object).getString("value"));
                    doSetFillStyleColor(color);
                    break;
                case "linearGradient":
                    LinearGradient canvasLinearGradient = getLinearGradientJSON(
                            (JSONObject) object);
                    if (canvasLinearGradient != null) {
                        doSetFillStyleLinearGradient(canvasLinearGradient);
                    }
                    break;
                case "RadialGradient":
                    CircularGradient circularGradient = getCircularGradientJSON(
                            (JSONObject) object);
                    if (circularGradient != null) {
                        doSetFillStyleCircularGradient(circularGradient);
                    }
                    break;
                case "canvasPattern":
                    CanvasPattern canvasPattern = getCanvasPattern((JSONObject) object);
                    if (canvasPattern != null) {
                        doSetFillStyleCanvasPattern(canvasPattern);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * sx and sy are not counted, so the result ranges from 0 to 6.
     */
    private int setParam(Float sx, Float sy, Float sWidth, Float sHeight, Float dx, Float dy,
            Float dWidth, Float dHeight) {
        if (mDebug) {
            FastLogUtils.d(TAG, "setParam sx =" + sx + " sy =" + sy + " sWidth =" + sWidth
                    + " sHeight=" + sHeight + " dx =" + dx
                    + " dy =" + dy + " dWidth =" + dWidth + " dHeight =" + dHeight);
        }

        int count = 0;
        if (sWidth == null) {
            count++;
        }
        if (sHeight == null) {
            count++;
        }
        if (dx == null) {
            count++;
        }
        if (dy == null) {
            count++;
        }
        if (dWidth == null) {
            count++;
        }
        if (dHeight == null) {
            count++;
        }
        FastLogUtils.d(TAG, "count =" + count);
        return count;
    }

    private void setStrokeStyleJSON(String canvasValue) {
        Object object;
        try {
            object = JSON.parse(canvasValue);
        } catch (JSONException exception) {
            FastLogUtils.w(TAG, "Set stroke style failed:" + exception.getMessage());
            object = null;
        }

        if (object == null) {
            return;
        }

        if (object instanceof JSONObject) {
            String type = QAUtils.getString(((JSONObject) object).get("type"), null);
            if (type == null) {
                return;
            }
            switch (type) {
                case "color":
                    int color = QAResourceUtils.getColor(((JSONObject) object).getString("value"));
                    doSetStrokeStyleColor(color);
                    break;
                case "linearGradient":
                    LinearGradient canvasLinearGradient = getLinearGradientJSON(
                            (JSONObject) object);
                    if (canvasLinearGradient != null) {
                        doSetStrokeStyleLinearGradient(canvasLinearGradient);
                    }
                    break;
                case "RadialGradient":
                    CircularGradient circularGradient = getCircularGradientJSON(
                            (JSONObject) object);
                    if (circularGradient != null) {
                        doSetStrokeStyleCircularGradient(circularGradient);
                    }
                    break;
                case "canvasPattern":
                    CanvasPattern canvasPattern = getCanvasPattern((JSONObject) object);
                    if (canvasPattern != null) {
                        doSetStrokeStyleCanvasPattern(canvasPattern);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A clearRect that covers the whole canvas view empties the memo list and is not itself
     * stored, because nothing drawn before it can show any more. This keeps the replay list from
     * growing without bound across frames. Any CanvasClearRect in the batch requires mComponent to
     * be set to the fastapp Canvas component.
     */
    public void addToMemoList(List<IBaseCanvasAction> canvasCommandList) {
        synchronized (lock) {
            for (IBaseCanvasAction temp : canvasCommandList) {
                if (temp instanceof CanvasClearRect) {
                    CanvasView canvasView =
                            ((com.huawei.fastapp.api.component.Canvas) mComponent).getCanvasView();
                    if (canvasView != null && ((CanvasClearRect) temp).coversView(canvasView)) {
                        mMemoList.clear();
                        continue;
                    }
                }
                mMemoList.add(temp);
            }
        }
    }

    /**
     * Adds an arc centered at (x, y) from the start angle to the end angle.
     *
     * @param x x coordinate of the center
     * @param y y coordinate of the center
     * @param r radius of the arc
     * @param sAngle the start angle
     * @param eAngle the end angle
     * @param counterclockwise whether to draw counterclockwise, false if not given
     */
    @JSCanvasMethod(isCache = true)
    public void arc(float x, float y, float r, float sAngle, float eAngle,
            Boolean counterclockwise) {
        if (mDebug) {
            FastLogUtils.d(TAG, "Arc x:" + x + "y:" + y + "r:" + r + "sAngle:" + sAngle
                    + "eAngle:" + eAngle);
        }
        // The radius must be positive. Angles are not lengths, so they are passed unscaled, and
        // counterclockwise defaults to false.
        if (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(r) || Float.isNaN(sAngle) ||
                Float.isNaN(eAngle) || r <= 0) {
            FastLogUtils.w(TAG, "Arc cmd failed, " + WRONG_PARAM);
            return;
        }
        if (counterclockwise == null) {
            counterclockwise = false;
        }

        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);
        r = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, r);

        CanvasArc command = new CanvasArc(x, y, r, sAngle, eAngle, counterclockwise);
        mCommandList.add(command);
    }

    /**
     * Adds an arc and sets it based on the length of the line segment passed in
     * according to the current transformation matrix.
     *
     * @param x1 x-axis of the first tangent of the arc
     * @param y1 y-axis of the first tangent of the arc
     * @param x2 x axis of the first tangent of the arc
     * @param y2 y axis of the first tangent of the arc
     * @param r radius of the arc
     */
    @JSCanvasMethod(isCache = true)
    public void arcTo(float x1, float y1, float x2, float y2, float r) {
        x1 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x1);
        y1 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y1);
        x2 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x2);
        y2 = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y2);
        r = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, r);

        CanvasArcTo commandArcTo = new CanvasArcTo(x1, y1, x2, y2, r);
        mCommandList.add(commandArcTo);
    }

    /**
     * Create a path that requires a beginPath() call when you want to create a new one.
     * You can call stroke() or fill() to draw the path.
     */
    @JSCanvasMethod(isCache = true)
    public void beginPath() {
        CanvasBeginPath command = new CanvasBeginPath();
        mCommandList.add(command);
    }

    /**
     * Add a cubic bezier curve between the current point and the specified point
     *
     * @param cp1x Bezier offer the x coordinate of the control point 1
     * @param cp1y Bezier offer the y coordinate of the control point 1
     * @param cp2x Bezier offer the x coordinate of the control point 2
     * @param cp2y Bezier offer the y coordinate of the control point 2
     * @param x    the x coordinate of the point to be added
     * @param y    the y coordinate of the point to be added
     */
    @JSCanvasMethod(isCache = true)
    public void bezierCurveTo(float cp1x, float cp1y, float cp2x, float cp2y, float x, float y) {
        if (Float.isNaN(cp1x) || Float.isNaN(cp1y) || Float.isNaN(cp2x) || Float.isNaN(cp2y) ||
                Float.isNaN(x) || Float.isNaN(y)) {
            FastLogUtils.w(TAG, "Bezier curve cmd failed, " + WRONG_PARAM);
            return;
        }

        cp1x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, cp1x);
        cp1y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, cp1y);
        cp2x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, cp2x);
        cp2y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, cp2y);
        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);

        CanvasBezierCurveTo commandBezierCurveTo = new CanvasBezierCurveTo(cp1x, cp1y, cp2x, cp2y,
                x, y);
        mCommandList.add(commandBezierCurveTo);
    }

    /**
     * Clear the contents of the previously draw path within the specified area.
     *
     * @param x x coordinate of the upper left corner of the rectangular area to be cleared
     * @param y y coordinate of the upper left corner of the rectangular area to be cleared
     * @param w width of a rectangular area to clear
     * @param h height of a rectangular area to be cleared
     */
    @JSCanvasMethod(isCache = true)
    public void clearRect(float x, float y, float w, float h) {
        if (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(w) || Float.isNaN(h)) {
            FastLogUtils.w(TAG, "Clear rect cmd failed, " + WRONG_PARAM);
            return;
        }

        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);
        w = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, w);
        h = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, h);

        CanvasClearRect commandClearRect = new CanvasClearRect(x, y, w, h);
        mCommandList.add(commandClearRect);
    }

    /**
     * Clipping the previously drawn area or the entire canvas with a rectangular outside can
     * only be clipped further in the current drawing.
     */
    @JSCanvasMethod(isCache = true)
    public void clip() {
        CanvasClip commandClip = new CanvasClip();
        mCommandList.add(commandClip);
    }

    /**
     * Connect the end point and the start point.
     */
    @JSCanvasMethod(isCache = true)
    public void closePath() {
        CanvasClosePath canvasClosePath = new CanvasClosePath();
        mCommandList.add(canvasClosePath);
    }

    /**
     * Create an imageData object whose pixels are all set to 255 in every channel.
     *
     * @param width the total number of x direction pixels
     * @param height the total number of pixels in the y direction
     */
    @JSCanvasMethod
    public JSONObject createImageData(String width, String height) {
        int realWidth;
        int realHeight;
        // Two call forms are accepted: (width, height) as numbers, or a single JSON object
        // carrying width and height in the first argument with height left empty. In the second
        // form, width must not be null.
        if (!TextUtils.isEmpty(height) || !width.contains("width")) {
            realWidth = QAUtils.getInt(width);
            realHeight = QAUtils.getInt(height);
        } else {
            JSONObject data = CommonUtils.checkedCast(JSON.parse(width), JSONObject.class, false);
            realWidth = QAUtils.getInt(data.getIntValue("width"));
            realHeight = QAUtils.getInt(data.getIntValue("height"));
        }

        JSONObject object = new JSONObject();
        object.put("width", realWidth);
        object.put("height", realHeight);
        // Requests above 1920 * 1080 pixels return null. Otherwise every channel, alpha included,
        // is 255, which gives opaque white.
        if (realWidth > 1920 * 1080 || realHeight > 1920 * 1080
                || (long) realWidth * realHeight > 1920 * 1080) {
            return null;
        }
        JSONArray imageData = new JSONArray();
        for (int h = 0; h < realHeight; h++) {
            for (int w = 0; w < realWidth; w++) {
                imageData.add(255);
                imageData.add(255);
                imageData.add(255);
                imageData.add(255);
            }
        }

        object.put("data", imageData);

        return object;
    }

    /**
     * Create a DynaTypeModuleFactory object and return it for actuator.
     *
     * @param x0 x coordinate of the start point
     * @param y0 y coordinate of the start point
     * @param x1 x coordinate of the end point
     * @param y1 y coordinate of the end point
     * @return DynamicType ModuleFactory object
     */
    @JSCanvasMethod
    public DynaTypeModuleFactory createLinearGradient(String x0, String y0, String x1, String y1) {
        return new DynaTypeModuleFactory<>(LinearGradient.class,
                new Object[]{x0, y0, x1, y1});
    }

    /**
     * Create a texture image.
     *
     * @param image texture image resource
     * @param repetition repeats the style
     */
    @JSCanvasMethod
    public JSONObject createPattern(String image, String repetition) {
        // A JSON object image gets its uri from getSrc. Anything else is looked up as a component
        // ref, and imageUri is left out when the ref does not name an Image.
        Object object = JSON.parse(image);
        if (object instanceof JSONObject) {
            JSONObject result = new JSONObject();
            result.put("imageUri", getSrc(image));
            result.put("type", "canvasPattern");
            result.put("repetition", repetition);
            return result;
        } else {
            QAComponent wxComponent = findComponent(image);
            Image canvasImage = null;
            if (wxComponent instanceof Image) {
                canvasImage = (Image) wxComponent;
            }
            JSONObject result = new JSONObject();
            if (canvasImage != null) {
                result.put("imageUri", canvasImage.getSrc());
            }

            result.put("type", "canvasPattern");
            result.put("repetition", repetition);
            return result;
        }
    }

    /**
     * Create a DynaTypeModuleFactory object and return it for actuator.
     *
     * @param x0 x-axis of the center point of the starting circle
     * @param y0 y-axis of the center point of the starting circle
     * @param r0 radius of the starting circle
     * @param x1 x coordinate of the center point of the end point of the circle
     * @param y1 y coordinate of the center point of the end point of the circle
     * @param r1 radius of the end point of the circle
     * @return DynamicType ModuleFactory object
     */
    @JSCanvasMethod
    public DynaTypeModuleFactory createRadialGradient(String x0, String y0, String r0, String x1,
            String y1,
            String r1) {

        // When the second circle is entirely absent, the three-argument gradient form is built.
        if (x1 == null && y1 == null && r1 == null) {
            return new DynaTypeModuleFactory<>(CircularGradient.class,
                    new Object[]{x0, y0, r0});
        }
        return new DynaTypeModuleFactory<>(CircularGradient.class,
                new Object[]{x0, y0, r0, x1, y1, r1});
    }

    /**
     * Destroy time callback.
     */
    @Override
    public void destroy() {
        // Both command lists are dropped and the snapshot bitmap is freed.
        workHandlerThread.quitSafely();
        mCommandList.clear();
        mMemoList.clear();
        if (this.mBitmap != null && !this.mBitmap.isRecycled()) {
            this.mBitmap.recycle();
            this.mBitmap = null;
        }
    }

    public void doSetCanvasContext(String canvasComponentRef, String canvasId) {
        // An empty ref is ignored and the previous ref is kept.
        if (TextUtils.isEmpty(canvasComponentRef)) {
            return;
        }
        mCanvasComponentRef = canvasComponentRef;
        if (mDebug) {
            FastLogUtils.d(TAG, "[doSetCanvasContext] canvasId=" + canvasId + ", this=" + this
                    + ", mCanvasComponentRef=" + mCanvasComponentRef);
        }
    }

    /**
     * Add an image to the canvas, which can be just a whole or part, and zoom to apply to the canvas.
     *
     * @param image the resource of the image, which can be a JSON string or an address.
     * @param sx x-coordinate of the upper-left corner of the image to start cropping
     * @param sy y coordinate of the upper left corner of the image to start cropping
     * @param sWidth the width of cropping the picture
     * @param sHeight how high do you crop the picture
     * @param dx x-axis of the upper-left corner of the picture to be put on the cave.
     * @param dy the y-coordinate of the upper left corner of the picture to be placed on the canvas.
     * @param dWidth the width of the picture to be put to the cave
     * @param dHeight the height of the picture to be placed on the canvas.
     */
    @JSCanvasMethod(isCache = true)
    public void drawImage(String image, Float sx, Float sy, Float sWidth, Float sHeight, Float dx,
            Float dy, Float dWidth, Float dHeight) {
        // setParam counts how many of the six arguments after sx and sy are missing, and that
        // count picks the call form. With 6 or 5 missing, as in drawImage(img, 10, 20), the first
        // two numbers are the destination position. With 4 or 3 missing, the first four are the
        // destination rectangle. Otherwise all nine are used as source plus destination.
        switch (setParam(sx, sy, sWidth, sHeight, dx, dy, dWidth, dHeight)) {
            case 3:
            case 4:
                dx = sx;
                dy = sy;
                dWidth = sWidth;
                dHeight = sHeight;

                sx = null;
                sy = null;
                sWidth = null;
                sHeight = null;
                break;
            case 5:
            case 6:
                dx = sx;
                dy = sy;

                sx = null;
                sy = null;
                sWidth = null;
                sHeight = null;
                break;
            default:
                break;
        }
        // A value starting with "." or "/" is used as the image path as given. Anything else is
        // parsed as JSON: a non-object value is looked up as a component ref and only drawn if it
        // is an Image, and a JSON object goes through getSrc.
        if (image.startsWith(".") || image.startsWith("/")) {
            doDrawImageCommand(image, sx, sy, sWidth, sHeight, dx, dy, dWidth, dHeight);
        } else {
            Object longObject = JSON.parse(image);
            if (!(longObject instanceof JSONObject)) {
                QAComponent wxComponent = findComponent(image);
                if (wxComponent instanceof Image) {
                    doDrawImageCommand(((Image) wxComponent).getSrc(), sx, sy, sWidth, sHeight, dx,
                            dy, dWidth, dHeight);
                }
            } else {
                doDrawImageCommand(getSrc(image), sx, sy, sWidth, sHeight, dx, dy, dWidth, dHeight);
            }

        }

    }

    /**
     * Moves the pending commands into the memo list and asks the canvas view to draw them.
     *
     * @param canvasId unused.
     */
    @Override
    @JSCanvasMethod
    public void execute(String canvasId) {
        // An empty batch returns before the view is flagged, so no redraw is requested. mComponent
        // must already be set; a null component fails at the getCanvasView call below.
        if (mCommandList.isEmpty()) {
            FastLogUtils.e(TAG, "mCommandList is empty.");
            return;
        }

        // The batch must be copied into the memo list before mCommandList is cleared. Swapping the
        // two lines would drop the batch from both the replay and the draw.
        addToMemoList(mCommandList);

        mCommandList.clear();

        com.huawei.fastapp.api.component.Canvas canvas =
                (com.huawei.fastapp.api.component.Canvas) mComponent;
        CanvasView canvasView = canvas.getCanvasView();
        if (canvasView != null) {
            // The view is marked for a full redraw before the draw request, so the new commands are
            // replayed instead of a cached bitmap.
            canvasView.forceRedraw = true;
            canvasView.invalidateSafely();
        }
    }

    /**
     * Fill the previously drawn graphics with color
     * directly with the current fill style
     */
    @JSCanvasMethod(isCache = true)
    public void fill() {
        CanvasFill commandFill = new CanvasFill();
        mCommandList.add(commandFill);
    }

    /**
     * Fill a rectangle that exceeds the boundary of the canvas, and only the parts
     * within the canvas range will be filled.
     *
     * @param x x coordinate of the top-left corner of the rectangle to be filled
     * @param y y-axis point to the top-left corner of the rectangle to be filled
     * @param w width of the rectangle to be filled
     * @param h height of the rectangle to be filled
     */
    @JSCanvasMethod(isCache = true)
    public void fillRect(float x, float y, float w, float h) {
        if (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(w) || Float.isNaN(h)) {
            FastLogUtils.w(TAG, "Fill rect cmd failed, " + WRONG_PARAM);
            return;
        }

        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);
        w = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, w);
        h = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, h);

        CanvasFillRect commandFillRect = new CanvasFillRect(x, y, w, h);
        mCommandList.add(commandFillRect);
    }

    /**
     * Fill the text string on the canvas, and the graphics under the text will
     * be covered by the text, with a maximum width.
     *
     * @param text the text to output
     * @param x x coordinate of the starting point of the text on the canvas
     * @param y y coordinate of the starting point of the text on the canvas
     * @param maxWidth the maximum width allowed by text. If the width after text rendering
     *                 exceeds this parameter, the non-significant parts before and after
     *                 will be scaled horizontally
     */
    @JSCanvasMethod(isCache = true)
    public void fillText(String text, Float x, Float y, Float maxWidth) {
        if (mDebug) {
            FastLogUtils.w(TAG, "Text:" + text + "x:" + x + "y:" + y + " maxWidth ="
                    + maxWidth);
        }
        // The null checks must come before the NaN checks, because unboxing a null Float for isNaN
        // would throw.
        if (x == null || y == null) {
            FastLogUtils.w(TAG,
                    "Fill text cmd failed x or y null " + WRONG_PARAM);
            return;
        }

        if (maxWidth == null) {
            maxWidth = Float.MIN_VALUE;
        } else {
            maxWidth = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, maxWidth);
        }

        if (TextUtils.isEmpty(text) || Float.isNaN(x) || Float.isNaN(y)) {
            FastLogUtils.w(TAG, "Fill text cmd failed, " + WRONG_PARAM);

            return;
        }

        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);

        // 用户无设置文本框最大值添加默认值为系统最小
        CanvasFillText commandFillText = new CanvasFillText(text, x, y, maxWidth);

        mCommandList.add(commandFillText);
    }

    public String getFillStyle() {
        return fillStyle;
    }

    public String getFont() {
        return font;
    }

    public float getGlobalAlpha() {
        return globalAlpha;
    }

    public String getGlobalCompositeOperation() {
        return globalCompositeOperation;
    }

    /**
     * Get the data information corresponding to the area of the specified rectangle.
     *
     * @param sx x-axis, in pixels, of the upper left corner of the rectangle whose image data is to be extracted
     * @param sy y-coordinate (in pixels) of the upper-left corner of the rectangle whose image data is to be extracted
     * @param sw width, in pixels, of the rectangle to be extracted image data
     * @param sh height (in pixels) of the rectangle whose image data is to be extracted
     */
    @JSCanvasMethod
    public JSONObject getImageData(String sx, String sy, String sw, String sh) {
        int selfWidthPx;
        int selfHeightPx;
        int imageWidth;
        int imageHeight;

        imageWidth = QAUtils.getInt(sw);
        imageHeight = QAUtils.getInt(sh);

        sx = String.valueOf(QAUtils.getInt(sx));
        sy = String.valueOf(QAUtils.getInt(sy));

        selfWidthPx = (int) QAViewUtils.getRealPxByWidth(mWXSDKInstance, imageWidth);
        selfHeightPx = (int) QAViewUtils.getRealPxByWidth(mWXSDKInstance, imageHeight);

        // The limit is 1920 * 1080 = 2,073,600 pixels. Each side is checked as well as the area,
        // and the products are int arithmetic.
        if (selfWidthPx > 1920 * 1080 || selfHeightPx > 1920 * 1080
                || selfWidthPx * selfHeightPx > 1920 * 1080) {
            FastLogUtils.e(TAG, "params over");
            return null;
        }

        getBackgroundBitmap();

        // This is the factor that maps device pixels back to script units. For example, if
        // getRealPxByWidth turns 100 into 200, the ratio is 0.5, so a 1080-px-wide bitmap shrinks
        // to 540 and sx, sy and the returned pixels are all in script units.
        float ratio = imageWidth / QAViewUtils.getRealPxByWidth(mWXSDKInstance, imageWidth);

        return getImageDataJson(imageWidth, imageHeight, QAUtils.getInt(sx), QAUtils.getInt(sy),
                ratio);
    }

    public boolean getIsSupportForPdf() {
        return isSupportForPdf;
    }

    public String getLineCap() {
        return lineCap;
    }

    /**
     * The getLineDash () method returns the current line style array.
     * An array containing an even number of non-negative numbers.
     *
     * @return 由float表示的数组
     */
    @JSCanvasMethod
    public Float[] getLineDash() {
        // Returns a copy either way, so the caller cannot change the stored pattern.
        if (this.pattern == null) {
            return new Float[0];
        }
        // 奇数长度时重复一遍，使其为偶数
        if (this.pattern.length % 2 == 0) {
            return pattern.clone();
        } else {
            return getFloatForLineDash(pattern);
        }
    }

    public float getLineDashOffset() {
        return lineDashOffset;
    }

    public String getLineJoin() {
        return lineJoin;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * A return of true means "reject": a sentinel coordinate or missing positions or colors.
     */
    public boolean getLinearGradientCodex(float x0, float y0, float x1, float y1,
            Object positions, Object colors) {
        if (x0 == Float.MAX_VALUE || y0 == Float.MAX_VALUE || x1
                == Float.MAX_VALUE || y1 == Float.MAX_VALUE || positions == null ||
                colors == null) {
            FastLogUtils
                    .w(TAG, "Get linear gradient failed, parse param fail, please check.");
            return true;
        }
        return false;
    }

    /**
     * Returns a copy taken under the lock. Drawing code on another thread can iterate it while new
     * batches are appended to the live queue.
     */
    public List<IBaseCanvasAction> getMemoList() {
        synchronized (lock) {
            return new ArrayList<>(mMemoList);
        }
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    public Object getShadowBlur() {
        if (CanvasUtil.isEqualFloat(shadowBlur, Float.MIN_VALUE)) {
            return DEFAULT_SET_COLOR;
        }

        return shadowBlur;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public float getShadowOffsetX() {
        return shadowOffsetX;
    }

    public float getShadowOffsetY() {
        return shadowOffsetY;
    }

    public String getStrokeStyle() {
        return strokeStyle;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public String getTextBaseline() {
        return textBaseline;
    }

    /**
     * Draw a line from the current state to the specified point
     *
     * @param x x coordinate of the specified endpoint
     * @param y y coordinate of the specified endpoint
     */
    @JSCanvasMethod(isCache = true)
    public void lineTo(float x, float y) {
        if (mDebug) {
            FastLogUtils.d(TAG, "lineTo x:" + x + "y:" + y);
        }
        if (Float.isNaN(x) || Float.isNaN(y)) {
            FastLogUtils.w(TAG, "Line to cmd failed, " + WRONG_PARAM);
            return;
        }

        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);

        CanvasLineTo commandLineTo = new CanvasLineTo(x, y);
        mCommandList.add(commandLineTo);
    }

    /**
     * Returns a Text Metrics object with the specified text object. In this way,
     * the font is used to calculate the width of characters.
     *
     * @param text the textmetrics object for which to refer.
     * @return Create a DynamicType ModuleFactory object and return it for the executor.
     */
    @JSCanvasMethod
    public DynaTypeModuleFactory measureText(String text) {
        // This measures with cacheFont, which is the value recorded on the cache path of setFont,
        // not the last drawn font.
        return new DynaTypeModuleFactory<>(TextMeasure.class,
                new Object[]{text, this.cacheFont, this.mWXSDKInstance});
    }

    /**
     * Reference the beginning of a new line, start a new point in the path
     *
     * @param x x coordinate of the specified endpoint
     * @param y y coordinate of the specified endpoint
     */
    @JSCanvasMethod(isCache = true)
    public void moveTo(float x, float y) {
        if (mDebug) {
            FastLogUtils.d(TAG, "moveTo x:" + x + "y:" + y);
        }
        if (Float.isNaN(x) || Float.isNaN(y)) {
            FastLogUtils.w(TAG, "Move to cmd failed, " + WRONG_PARAM);
            return;
        }

        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);

        CanvasMoveTo commandMoveTo = new CanvasMoveTo(x, y);
        mCommandList.add(commandMoveTo);
    }

    /**
     * Render the image data into a bitmap and draw it on the canvas.
     *
     * @param array canvas image objects from getImageData
     * @param x x-axis of the upper-left corner of the rectangle to be drawn in the imagedata object
     * @param y y-axis of the upper-left corner of the rectangle to be drawn in the imagedata object
     * @param sx x-axis of the upper-left corner of the rectangle whose image data is to be extracted
     * @param sy the y-axis of the upper-left corner of the rectangle whose image data is to be extracted
     * @param sWidth width of the rectangle whose image data is to be extracted
     * @param sHeight the height of the rectangle whose image data is to be extracted
     */
    @JSCanvasMethod(isCache = true)
    public void putImageData(JSONObject array, String x, String y, String sx, String sy,
            String sWidth, String sHeight) {
        // Picks the dirty sub-rectangle (sx, sy, sWidth, sHeight) out of an imageData object and
        // draws only that part. For example, with width 100, sx 20 and sWidth empty, newWidth =
        // min(100 - 20, 100) = 80.
        int sxTemp = QAUtils.getInt(sx);
        int syTemp = QAUtils.getInt(sy);
        int newWidth;
        int newHeight;

        Object data = null;
        int width = 0;
        int height = 0;
        // A null array leaves width and height at 0, which fails the size check below. When the
        // array is present, its width and height must be Integer values or the casts throw.
        if (array != null) {
            data = array.get("data");
            width = (int) array.get("width");
            height = (int) array.get("height");
        }

        if (TextUtils.isEmpty(sWidth)) {
            newWidth = width;
        } else {
            newWidth = QAUtils.getInt(sWidth);
        }

        if (TextUtils.isEmpty(sHeight)) {
            newHeight = height;
        } else {
            newHeight = QAUtils.getInt(sHeight);
        }

        if (sxTemp < 0) {
            newWidth = Math.min(newWidth + sxTemp, width);
        } else {
            newWidth = Math.min(width - sxTemp, newWidth);
        }

        if (syTemp < 0) {
            newHeight = Math.min(newHeight + syTemp, height);
        } else {
            newHeight = Math.min(height - syTemp, newHeight);
        }

        // The products are computed as long so that huge sides cannot wrap around an int. 50000 *
        // 50000, for example, would overflow an int.
        if (newWidth <= 0 || newHeight <= 0 || (long) newWidth * newHeight > 1920 * 1080
                || (long) width * height > 1920 * 1080) {
            FastLogUtils.w(TAG, "Put image data cmd failed, " + WRONG_PARAM);
            return;
        }

        int xTemp = QAUtils.getInt(x);
        int yTemp = QAUtils.getInt(y);

        xTemp = (int) QAViewUtils.getRealPxByWidth(mWXSDKInstance, xTemp);
        yTemp = (int) QAViewUtils.getRealPxByWidth(mWXSDKInstance, yTemp);

        int[] pixels = new int[newWidth * newHeight];
        int index = 0;
        // xLength walks rows (bounded by height) and yLength walks columns (bounded by width).
        // Only cells inside the dirty rectangle are copied, in row-major order.
        for (int xLength = 0; xLength < height; xLength++) {
            for (int yLength = 0; yLength < width; yLength++) {
                if (xLength >= syTemp && xLength - syTemp < newHeight
                        && yLength >= sxTemp && yLength - sxTemp < newWidth) {
                    int position = width * xLength + yLength;
                    // 读取数据
                    if ((data instanceof JSONArray) && ((JSONArray) data).size() > 4 * position + 3) {
                        int red = getColorRGB((JSONArray) data, 4 * position);
                        int green = getColorRGB((JSONArray) data, 4 * position + 1);
                        int blue = getColorRGB((JSONArray) data, 4 * position + 2);
                        int alpha = getColorRGB((JSONArray) data, 4 * position + 3);

                        int color = Color.argb(alpha, red, green, blue);
                        // Guards against writing past the dirty-sized pixel buffer.
                        if (index < pixels.length) {
                            pixels[index] = color;
                        }
                        index++;
                    }
                }
            }
        }

        putImageDataForCodex(xTemp, yTemp, sxTemp, syTemp, newWidth, newHeight, pixels);
    }

    /**
     * Add a quadratic bezier curve between the current point and the specified
     * point. You can think of the current point as an origin.
     *
     * @param cpx offer the x coordinate of the control point
     * @param cpy offer the y coordinate of the control point
     * @param x the x coordinate of the point to be added
     * @param y the y coordinate of the point to be added
     */
    @JSCanvasMethod(isCache = true)
    public void quadraticCurveTo(float cpx, float cpy, float x, float y) {
        if (mDebug) {
            FastLogUtils.d(TAG,
                    "QuadraticCurveTo cp1x:" + cpx + "cp1y:" + cpy + "x:" + x + "y:" + y);
        }

        if (Float.isNaN(cpx) || Float.isNaN(cpy) || Float.isNaN(x) || Float.isNaN(y)) {
            FastLogUtils.w(TAG, "Quadratic curve cmd failed, " + WRONG_PARAM);
            return;
        }

        cpx = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, cpx);
        cpy = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, cpy);
        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);

        CanvasQuadraticCurveTo commandQuadraticCurveTo = new CanvasQuadraticCurveTo(cpx, cpy, x, y);
        mCommandList.add(commandQuadraticCurveTo);
    }

    /**
     * Add a rectangle to the current path
     *
     * @param x x coordinate of the upper left corner of the rectangle
     * @param y the y coordinate of the upper left corner of the rectangle
     * @param w width of the rectangle
     * @param h height of the rectangle
     */
    @JSCanvasMethod(isCache = true)
    public void rect(float x, float y, float w, float h) {
        if (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(w) || Float.isNaN(h)) {
            FastLogUtils.w(TAG, "Rect cmd failed, " + WRONG_PARAM);
            return;
        }

        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);
        w = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, w);
        h = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, h);

        CanvasRect commandRect = new CanvasRect(x, y, w, h);
        mCommandList.add(commandRect);
    }

    /**
     * Returns the attributes saved by the save method to the state stack.
     */
    @JSCanvasMethod(isCache = true)
    public void restore() {
        CanvasRestore commandRestore = new CanvasRestore();
        mCommandList.add(commandRestore);
    }

    /**
     * Rotate the current axis by rad.
     *
     * @param angle the angle to rotate
     */
    @JSCanvasMethod(isCache = true)
    public void rotate(float angle) {
        if (Float.isNaN(angle)) {
            FastLogUtils.w(TAG, "Rotate cmd failed, " + WRONG_PARAM);
            return;
        }

        // The angle is not a length, so it is passed unscaled.
        CanvasRotate commandRotate = new CanvasRotate(angle);
        mCommandList.add(commandRotate);
    }

    /**
     * Store the current attributes to the state stack. The attributes saved are:
     * strokeStyle, fillStyle, globalAlpha, lineWidth, lineCap, lineJoin, miterLimit,
     * shadowOffsetX, shadowOffsetY, shadowBlur, shadowColor, globalCompositeOperation
     * font, textAlign, textBaseline, direction, clip data after setting
     * translate, rotate, scale, transform, setTransform.
     */
    @JSCanvasMethod(isCache = true)
    public void save() {
        CanvasSave saveCommand = new CanvasSave();
        mCommandList.add(saveCommand);
    }

    /**
     * This runs on the worker thread. Without a component it returns without drawing anything.
     */
    public void saveSnapshot(@NonNull Message msg) {
        CanvasDrawHolder.TempFilePathInfo info = (CanvasDrawHolder.TempFilePathInfo) msg.obj;
        if (info == null) {
            FastLogUtils.e(TAG, "Cannot get temp file path info from message.");
            return;
        }
        if (this.mComponent != null) {
            View canvasView =
                    ((com.huawei.fastapp.api.component.Canvas) this.mComponent).getCanvasView();
            CanvasDrawHolder holder = new CanvasDrawHolder(this.mWXSDKInstance, canvasView);
            holder.setCallBack(new ICanvasModuleCallBack() {

                // The holder asks for the command list when it draws, so it gets a fresh copy
                // taken under the lock.
                @Override
                public List<IBaseCanvasAction> getCommandList() {
                    return getMemoList();
                }

                @Override
                public boolean getIsSupportPdf() {
                    return isSupportForPdf;
                }
            });

            // 保存时生成新图片。
            holder.drawBitmapToTempFile(info);
            holder.recycleBitmaps();
        }
    }

    /**
     * Increase or decrease the scale of the drawing, with the default axis of
     * the original point.
     *
     * @param width the horizontal scale factor
     * @param height the vertical scale factor
     */
    @JSCanvasMethod(isCache = true)
    public void scale(float width, float height) {
        if (mDebug) {
            FastLogUtils.d(TAG, "Scale width:" + width + ", height:" + height);
        }
        // Zero and negative factors are rejected. The factors are ratios, so they are not
        // converted to pixels.
        if (Float.isNaN(width) || Float.isNaN(height) || width <= 0 || height <= 0) {
            FastLogUtils.w(TAG, "Scale cmd failed, " + WRONG_PARAM);
            return;
        }

        CanvasScale commandScale = new CanvasScale(width, height);
        mCommandList.add(commandScale);
    }

    public void setComponent(QAComponent canvas) {
        this.mComponent = canvas;
    }

    /**
     * Set the direction of the text.
     *
     * @param direction direction of the text, e.g. ltr or rtl; the default value is ltr
     */
    public void setDir(String direction) {
        // Only later setTextAlign calls see the new direction. An empty value keeps the old one.
        if (!TextUtils.isEmpty(direction)) {
            mDirection = direction;
        }
    }

    /**
     * The content style of the fill in the drawing can be a CSS <color>, gradient,
     * or pattern. The default value is #000.
     *
     * @param canvasValue multiple filling color choices, which should be applied
     *                    according to the design of the UI.
     */
    public void setFillStyle(String canvasValue) {
        // An empty value re-emits the current fill style as a color.
        if (TextUtils.isEmpty(canvasValue)) {
            int color = QAResourceUtils.getColor(fillStyle);
            doSetFillStyleColor(color);
            return;
        } else {
            this.fillStyle = canvasValue;
        }

        // 如果不是json格式
        if (canvasValue.charAt(0) != '{') {
            // 如果是字符串，则创建color数据结构并加入到命令列表里
            int color = QAResourceUtils.getColor(fillStyle);
            doSetFillStyleColor(color);
        } else {
            // 如果是json格式，则转换为各个命令加入命令列表
            setFillStyleJSON(canvasValue);
        }
    }

    /**
     * The cache path only records the font used by measureText and emits no command. Otherwise an
     * empty value re-emits the current font.
     */
    public void setFont(String font, boolean isCache) {
        if (isCache) {
            this.cacheFont = font;
            return;
        }
        if (!TextUtils.isEmpty(font)) {
            this.font = font;
        }

        parseFont(this.font);
    }

    /**
     * Set the font size of the created text path.
     *
     * @param fontSize font size of the text path
     */
    @JSCanvasMethod(isCache = true)
    public void setFontSize(float fontSize) {
        if (Float.isNaN(fontSize) || fontSize < 0) {
            FastLogUtils.w(TAG, "Set font size cmd failed, " + WRONG_PARAM);
            return;
        }
        fontSize = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, fontSize);
        CanvasSetFontSize commandFontSize = new CanvasSetFontSize(fontSize);
        mCommandList.add(commandFontSize);
    }

    /**
     * Set the transparency of the graphic (float).
     *
     * @param globalAlpha the range of values is between 0.0 (fully transparent) and
     *                    1.0 (fully opaque), the default value is 1.0 (fully opaque).
     */
    public void setGlobalAlpha(float globalAlpha) {
        // The field is stored even when the value is out of range, but a command is only emitted
        // for values in 0..1.
        this.globalAlpha = globalAlpha;
        if (Float.isNaN(globalAlpha) || globalAlpha < 0 || globalAlpha > 1) {
            return;
        }
        CanvasGlobalAlpha commandGlobalAlpha = new CanvasGlobalAlpha(globalAlpha);
        mCommandList.add(commandGlobalAlpha);
    }

    /**
     * Sets how new shapes draw when they overlap shapes that have already been drawn
     * The update relationship is "S "(source, the shape to be drawn), "D" (destination", the
     * drawn image). Many values of string type are available, which are defined as follows:
     * source-over, source-atop, source-in, source-out,destination-over, destination-atop,
     * destination-in,destination-out, lighter, copy, xor, or vendor-defined.
     * <p>
     * The default value is source-over.
     *
     * @param globalCompositeOperation the style or pattern used in the filling code
     */
    public void setGlobalCompositeOperation(String globalCompositeOperation) {
        if (!TextUtils.isEmpty(globalCompositeOperation)) {
            this.globalCompositeOperation = globalCompositeOperation;
        }
        // Any call here, even with an empty value, turns off PDF support for the rest of this
        // module's life. saveSnapshot passes this flag to the draw holder.
        isSupportForPdf = false;
        parseGlobalCompositeOperation(globalCompositeOperation);
    }

    /**
     * How the end point of the line is drawn
     * butt: flat end at the real end point, the default value is: butt.
     * round: rounded corners, a semi-circle, with the true endpoint as the center point
     * and the radius of the semi-circle as the line width
     * square: raised rectangle, with a side length equal to the line width and the center
     * point on the real endpoint
     *
     * @param lineCap line segment input parameter
     */
    public void setLineCap(String lineCap) {
        if (!TextUtils.isEmpty(lineCap)) {
            this.lineCap = lineCap;
        }

        // This uses the stored value, so an empty argument re-applies the current cap.
        int value = getLineTypeValue(this.lineCap);

        if (value == -1) {
            return;
        }

        CanvasLineCap canvasLineCap = new CanvasLineCap(value);
        mCommandList.add(canvasLineCap);
    }

    /**
     * Set the current dashed line type.
     *
     * @param pattern an array of linear types, which can be an array of lengths of
     *                alternating lines and gaps, etc.
     * @param isCache whether the cache is cached
     */
    @JSCanvasMethod(cacheRun = true, isCache = true)
    public void setLineDash(Float[] pattern, boolean isCache) {
        // The cache path only keeps the raw script-unit pattern for getLineDash.
        if (isCache) {
            this.pattern = pattern;
            return;
        }
        if (pattern == null) {
            FastLogUtils.w(TAG, "Set line dash wrong param.");
            return;
        }
        if (mDebug) {
            FastLogUtils.d(TAG, "Pattern length:" + pattern.length);
        }

        // 不为偶数，此刻处理为奇数
        if (pattern.length % 2 != 0) {
            // An odd-length pattern is repeated once, so [5, 10, 15] becomes [5, 10, 15, 5, 10,
            // 15].
            pattern = getFloatForLineDash(pattern);
        }

        // An empty array is even in length, so it reaches this check unchanged and is rejected.
        if (pattern.length < 1) {
            FastLogUtils.w(TAG, "Set line dash cmd failed, " + WRONG_PARAM);
            return;
        }

        float[] dashLines = new float[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            // Null or NaN entries are left as 0 in the pixel array, so the array keeps its length.
            if (pattern[i] == null || Float.isNaN(pattern[i])) {
                continue;
            }
            dashLines[i] = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, pattern[i]);
        }

        this.lineDash = dashLines;
        // The dash command reuses the last offset already converted by setLineDashOffset.
        CanvasLineDash commandLineDash = new CanvasLineDash(dashLines, cacheOffset);
        mCommandList.add(commandLineDash);
    }

    /**
     * Set the line segment offset for the current dashed line.
     *
     * @param lineDashOffset the offset of the line segment, unit: pixel
     */
    public void setLineDashOffset(float lineDashOffset) {

        // The field keeps the script value, and cacheOffset holds it in device pixels. lineDash is
        // null until setLineDash has succeeded once.
        this.lineDashOffset = lineDashOffset;

        cacheOffset =
                QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, this.lineDashOffset);
        CanvasLineDashOffset commandLineDashOffset = new CanvasLineDashOffset(this.lineDash,
                cacheOffset);
        mCommandList.add(commandLineDashOffset);
    }

    /**
     * The way the vertex of the path is drawn is mainly used to determine how the two
     * dashed line endpoints of the image are connected.
     * round: rounded corners
     * bevel:bevel, beveled corners, beveled in a straight line from the outside
     * miter: sharp corner, the default value; the default value of miterLimit is 10.0
     *
     * @param lineJoin the way to connect a vertex
     */
    public void setLineJoin(String lineJoin) {
        if (!TextUtils.isEmpty(lineJoin)) {
            this.lineJoin = lineJoin;
        }

        int value;

        // Unlike setLineCap, an empty value emits nothing here instead of re-applying the stored
        // join.
        if (TextUtils.isEmpty(lineJoin)) {
            FastLogUtils
                    .w(TAG, "Set line join cmd failed, " + WRONG_PARAM);

            return;
        }

        switch (lineJoin) {
            case "bevel":
                value = 1;
                break;
            case "round":
                value = 2;
                break;
            case "miter":
                value = 3;
                break;
            default:
                value = -1;
                break;
        }
        if (value == -1) {
            FastLogUtils.w(TAG,
                    "Set line join cmd failed, " + WRONG_PARAM);

            return;
        }

        CanvasLineJoin commandLineJoin = new CanvasLineJoin(value);
        mCommandList.add(commandLineJoin);
    }

    /**
     * Set the line width in pixels that the lines will be drawn.
     *
     * @param width width of the line
     */
    public void setLineWidth(float width) {
        // The field is stored before validation, so the getter can return a rejected width.
        lineWidth = width;
        if (Float.isNaN(width) || width <= 0) {
            FastLogUtils
                    .w(TAG, "Set line width cmd failed, " + WRONG_PARAM);

            return;
        }
        width = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, width);
        CanvasLineWidth commandLineWidth = new CanvasLineWidth(width);
        mCommandList.add(commandLineWidth);
    }

    /**
     * Limits the length of the crotch intersection (it can be understood as the distance
     * from the crotch of the line intersection to the first and second endpoints of the
     * two drawn line segments). This length is limited to the width of the double line.
     * The default is 10.0.
     *
     * @param limit the length to control the edges connecting the points
     */
    public void setMiterLimit(float limit) {
        if (Float.isNaN(limit) || limit <= 0) {
            FastLogUtils
                    .w(TAG, "Set miter limit cmd failed, " + WRONG_PARAM);

            return;
        }

        // This is stored only after validation. It is passed unscaled because it is a ratio, not a
        // length.
        this.miterLimit = limit;
        CanvasMiterLimit commandMiterLimit = new CanvasMiterLimit(this.miterLimit);
        mCommandList.add(commandMiterLimit);
    }

    public void setShadow(float offsetX, float offsetY, float blur, String color) {
        if (Float.isNaN(offsetX) || Float.isNaN(offsetY) || Float.isNaN(blur)) {
            FastLogUtils
                    .w(TAG, "Set shadow cmd failed, " + WRONG_PARAM);

            return;
        }

        // Only the offsets are lengths and get scaled. Blur and color are passed as given.
        offsetX = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, offsetX);
        offsetY = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, offsetY);

        CanvasShadowInfo commandShadowInfo = new CanvasShadowInfo(offsetX, offsetY, blur, color);

        mCommandList.add(commandShadowInfo);
    }

    /**
     * Each shadow setter re-emits the full shadow built from the stored fields. A NaN input keeps
     * the old value but still emits.
     */
    public void setShadowBlur(float shadowBlur) {
        if (!Float.isNaN(shadowBlur)) {
            this.shadowBlur = shadowBlur;
        }
        // The fields hold script units, and setShadow converts them on every emit, so they are
        // never scaled twice.
        setShadow(this.shadowOffsetX, this.shadowOffsetY, this.shadowBlur, this.shadowColor);
    }

    /**
     * Set the color value of the shadow (default is #000000).
     *
     * @param shadowColor the color value of the shadow
     */
    public void setShadowColor(String shadowColor) {
        if (!TextUtils.isEmpty(shadowColor)) {
            this.shadowColor = shadowColor;
        }
        setShadow(this.shadowOffsetX, this.shadowOffsetY, this.shadowBlur, this.shadowColor);
    }

    public void setShadowOffsetX(float shadowOffsetX) {
        if (!Float.isNaN(shadowOffsetX)) {
            this.shadowOffsetX = shadowOffsetX;
        }
        setShadow(this.shadowOffsetX, this.shadowOffsetY, this.shadowBlur, this.shadowColor);
    }

    public void setShadowOffsetY(float shadowOffsetY) {
        if (!Float.isNaN(shadowOffsetY)) {
            this.shadowOffsetY = shadowOffsetY;
        }
        setShadow(this.shadowOffsetX, this.shadowOffsetY, this.shadowBlur, this.shadowColor);
    }

    /**
     * The color, gradient, or pattern used by the stroke in the drawing (the default
     * is #000).
     *
     * @param style style or pattern used in stroking
     */
    public void setStrokeStyle(String style) {
        if (TextUtils.isEmpty(style)) {
            int color = QAResourceUtils.getColor(strokeStyle);
            doSetStrokeStyleColor(color);

            return;
        }

        this.strokeStyle = style;
        // A value whose first character is not '{' is treated as a color string. Anything else is
        // parsed as a JSON style.
        if (style.charAt(0) != '{') {
            int color = QAResourceUtils.getColor(style);
            doSetStrokeStyleColor(color);
        } else {
            setStrokeStyleJSON(style);
        }
    }

    /**
     * Set the alignment of the text, after which the drawn text will be aligned.
     * start: depending on the direction of the text, left for ltr and right for rtl.
     * end: depending on the direction of the text, it does the opposite.
     * left: text on the left
     * center: the text is centered
     * right: right align
     *
     * @param align alignment of the (text) output
     */
    public void setTextAlign(String align) {
        if (!TextUtils.isEmpty(align)) {
            this.textAlign = align;
        }

        if (TextUtils.isEmpty(align)) {
            FastLogUtils.w(TAG,
                    "Set text align cmd failed, " + WRONG_PARAM);

            return;
        }
        // start and end are resolved against the direction in effect now. A later setDir does not
        // change text align that was already emitted.
        boolean isRTL = CanvasUtil.isRtl(mDirection);
        if ("start".equals(align)) {
            align = isRTL ? "right" : "left";
        } else if ("end".equals(align)) {
            align = isRTL ? "left" : "right";
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        int value;

        switch (align) {
            case "left":
                value = 1;
                break;
            case "center":
                value = 2;
                break;
            case "right":
                value = 3;
                break;
            default:
                value = -1;
                break;
        }
        if (value == -1) {
            FastLogUtils.w(TAG, "Set text align cmd failed, " + WRONG_PARAM);

            return;
        }

        CanvasSetTextAlign commandAlign = new CanvasSetTextAlign(value);
        mCommandList.add(commandAlign);
    }

    /**
     * Set the baseline of the text to be drawn, after which the draw text will be facing.
     *
     * @param baseline the baseline to draw the text
     * top: At the top of the text field
     * hanging: At the hanging baseline
     * middle:In the middle of the text field
     * alphabetic:On the default alphabetic baseline of the text
     * ideographic: at the base line of characters
     * bottom: at the bottom of the text border
     */
    public void setTextBaseline(String baseline) {
        if (!TextUtils.isEmpty(baseline)) {
            this.textBaseline = baseline;
        }

        int value;

        // Null is rejected here, while an empty string falls through to the unknown-name branch
        // below.
        if (baseline == null) {
            FastLogUtils.w(TAG,
                    "Set text baseline cmd failed, " + WRONG_PARAM);
            return;
        }

        switch (baseline) {
            case "top":
                value = 1;
                break;
            case "bottom":
                value = 2;
                break;
            case "middle":
                value = 3;
                break;
            case "normal":
                value = 4;
                break;
            case "alphabetic":
                value = 5;
                break;
            case "hanging":
                value = 6;
                break;
            case "ideographic":
                value = 7;
                break;
            default:
                value = -1;
                break;
        }

        if (value == -1) {
            FastLogUtils.w(TAG,
                    "Set text baseline cmd failed, " + WRONG_PARAM);

            return;
        }

        CanvasSetTextBaseLine commandTextBaseLine = new CanvasSetTextBaseLine(value);
        mCommandList.add(commandTextBaseLine);
    }

    /**
     * Directly set the transformation matrix for the drawing, reset the current
     * transformation matrix, and then apply the transformation.
     */
    @JSCanvasMethod(isCache = true)
    public void setTransform(float scaleX, float shearY, float shearX, float scaleY,
            float translateX, float translateY) {
        if (Float.isNaN(scaleX) || Float.isNaN(shearY) || Float.isNaN(shearX) || Float
                .isNaN(scaleY) || Float.isNaN(translateX) || Float.isNaN(translateY)) {
            FastLogUtils.w(TAG, "setTransform cmd failed, " + WRONG_PARAM);
            return;
        }

        // Only the translation is a length; the scale and shear terms stay unitless.
        translateX = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, translateX);
        translateY = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, translateY);

        CanvasSetTransForm commandSetTransForm = new CanvasSetTransForm(scaleX, shearY, shearX,
                scaleY, translateX, translateY);
        mCommandList.add(commandSetTransForm);
    }

    /**
     * Draw a line segment surrounding the image.
     */
    @JSCanvasMethod(isCache = true)
    public void stroke() {
        CanvasStroke commandStroke = new CanvasStroke();
        mCommandList.add(commandStroke);
    }

    /**
     * Draw only the edges of the rectangle that clear the scope of the canvas rectangle
     *
     * @param x the starting position of the horizontal direction of the element
     * @param y the starting position of the vertical direction of the element
     * @param w element width
     * @param h element height
     */
    @JSCanvasMethod(isCache = true)
    public void strokeRect(float x, float y, float w, float h) {
        if (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(w) || Float.isNaN(h)) {
            FastLogUtils
                    .w(TAG, "Stroke rect cmd failed, " + WRONG_PARAM);

            return;
        }

        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);
        w = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, w);
        h = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, h);

        CanvasStrokeRect commandStrokeRect = new CanvasStrokeRect(x, y, w, h);
        mCommandList.add(commandStrokeRect);
    }

    /**
     * Stroke a set of characters.
     *
     * @param text characters to draw
     * @param x x coordinate of the starting point of the drawn x
     * @param y y coordinate of the start point of the drawn y
     * @param maxWidth maximum value for drawing
     */
    @JSCanvasMethod(isCache = true)
    public void strokeText(String text, float x, float y, float maxWidth) {
        if (Float.isNaN(x) || Float.isNaN(y) || text == null) {
            FastLogUtils.w(TAG, "strokeText cmd failed, " + WRONG_PARAM);
            return;
        }
        // maxWidth is converted like the coordinates in this overload.
        maxWidth = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, maxWidth);
        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);

        CanvasStrokeText commandStrokeText = new CanvasStrokeText(text, x, y, maxWidth);
        mCommandList.add(commandStrokeText);
    }

    /**
     * The snapshot is drawn on the worker thread from a copy of the memo list. The ref is null if
     * doSetCanvasContext was never called with a value.
     */
    public void toTempFilePath(JSONObject argsObject, JSCallback jsCallback) {

        CanvasDrawHolder.TempFilePathInfo info =
                new CanvasDrawHolder.TempFilePathInfo(this.mCanvasComponentRef, argsObject,
                        jsCallback);
        Message message = workHandler.obtainMessage();
        message.what = MESSAGE_SAVE;
        message.obj = info;
        message.sendToTarget();
    }

    /**
     * Multiply the current transformation matrix by the given matrix (which is formed by the
     * combination of zoom, rotation and movement, or called affine matrix).
     *
     * @param scaleX Horizontal scaling
     * @param shearY Vertical Tilt
     * @param shearX Horizontal Tilt
     * @param scaleY Vertical scaling
     * @param translateX Horizontal moving position
     * @param translateY Vertical moving position
     */
    @JSCanvasMethod(isCache = true)
    public void transform(float scaleX, float shearY, float shearX, float scaleY,
            float translateX, float translateY) {
        if (Float.isNaN(scaleX) || Float.isNaN(shearY) || Float.isNaN(shearX)
                || Float.isNaN(scaleY) ||
                Float.isNaN(translateX) || Float.isNaN(translateY)) {
            FastLogUtils.w(TAG, "transform cmd failed, " + WRONG_PARAM);
            return;
        }

        translateX = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, translateX);
        translateY = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, translateY);

        CanvasTransform commandTransform = new CanvasTransform(scaleX, shearY, shearX, scaleY,
                translateX, translateY);
        mCommandList.add(commandTransform);
    }

    /**
     * Move the canvas matrix position by the specified distance
     *
     * @param x number of horizontal pixels to move, default: 0
     * @param y number of vertical pixels to move, default: 0
     */
    @JSCanvasMethod(isCache = true)
    public void translate(float x, float y) {
        if (mDebug) {
            FastLogUtils.d(TAG, "Translate x:" + x + "y:" + y);
        }
        if (Float.isNaN(x) || Float.isNaN(y)) {
            FastLogUtils
                    .w(TAG, "Translate cmd failed, " + WRONG_PARAM);

            return;
        }

        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);

        CanvasTranslate commandTranslate = new CanvasTranslate(x, y);
        mCommandList.add(commandTranslate);
    }

    /**
     * Stroke a set of characters.
     *
     * @param text characters to draw
     * @param y y coordinate of the starting point of the drawing
     * @param x x coordinate of the starting point of the drawing
     * @param maxWidth maximum value for drawing
     */
    @JSCanvasMethod(isCache = true)
    public void strokeText(String text, float x, float y, Float maxWidth) {
        if (Float.isNaN(x) || Float.isNaN(y) || text == null) {
            FastLogUtils.w(TAG, "strokeText cmd failed, " + WRONG_PARAM);
            return;
        }

        x = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, x);
        y = QAViewUtils.getRealPxByWidth(this.mWXSDKInstance, y);

        // 用户无设置文本框最大值添加默认值为系统最小
        CanvasStrokeText commandStrokeText = new CanvasStrokeText(text, x, y, Float.MIN_VALUE);
        mCommandList.add(commandStrokeText);
    }

    /**
     * Lets the draw holder pull the current command list and the PDF flag at draw time instead of
     * receiving them up front.
     */
    public interface ICanvasModuleCallBack {

        List<IBaseCanvasAction> getCommandList();

        boolean getIsSupportPdf();
    }
}
