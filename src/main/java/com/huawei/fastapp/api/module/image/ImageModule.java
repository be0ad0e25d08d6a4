/*
 * Exposes image operations to script callers: decoding a local or content-scheme image, applying
 * crop, scale and rotate steps, recompressing to a new file in the app cache directory, reading
 * bounds and size, reading and writing EXIF tags, launching a crop screen, preloading images and
 * extracting dominant colors. Most entry points store their callback in mCallback first, and
 * shared helpers such as getRealPath, getBitmap, execOperations and compressPictureQuality report
 * failures through that field, so a helper that returns null has already reported and its caller
 * simply returns. A uri string is resolved by getRealPath (validity, app context, existence), then
 * opened either as a plain file or through the activity's ContentResolver. The result of editImage
 * arrives later in onActivityResult, which reports through whatever mCallback holds at that
 * moment.
 */
package com.huawei.fastapp.api.module.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.api.view.canvas.CanvasUtil;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.AppFileUtils;
import com.huawei.fastapp.utils.BitmapUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.hwmusic.colorpicker.AsyncProcessCallBack;
import com.huawei.hwmusic.colorpicker.HwColorPicker;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * image lib
 */
public class ImageModule extends QAModule {
    private static final String TAG = "ImageModule";

    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String SIZE = "size";
    /**
     * Format names are compared case-insensitively in getFormat and compressImage, so "png", "Png"
     * and "PNG" all select PNG.
     */
    private static final String PNG = "PNG";
    private static final String JPEG = "JPEG";
    private static final String WEBP = "WEBP";
    private static final String COLOR = "color";
    /**
     * Key under which pickColor puts the object of named colors when the caller asks for version
     * "1".
     */
    public static final String COLOR_MAP = "colorMap";

    public static final String SRC_PATH = "srcpath";
    public static final String DST_PATH = "dstpath";
    public static final String PACKAGE_NAME = "packagename";
    public static final int COLOR_MAP_SUPPORT = 1;

    /**
     * Callback of the latest call to applyOperations, editImage, pickColor, compressImage or
     * getImageInfo. Helpers report through it, and onActivityResult uses the value it holds when
     * the crop screen returns, so another call on the same module before then replaces the target
     * of the pending edit result.
     */
    private JSCallback mCallback;

    /**
     * Deleted, if present, and reset to null at the end of each onActivityResult that gets past
     * the request-code check.
     */
    File tmpOutFile = null;

    /**
     * Null-tolerant invoke used by setExifAttributes, whose callback is passed along as a
     * parameter and never stored in mCallback.
     */
    private static void callbackResult(JSCallback callback, Result.Payload payload) {
        if (callback != null) {
            callback.invoke(payload);
        }
    }

    /**
     * Returns null when the host instance is not a FastSDKInstance; callers turn that null into a
     * "get appContext failed" error with code 200.
     */
    private AppContext getAppContext() {
        if (mWXSDKInstance instanceof FastSDKInstance) {
            return ((FastSDKInstance) mWXSDKInstance).getAppContext();
        }
        return null;
    }

    /**
     * Method name, the API name of the component provided,that is, the specific command.
     * args，the input parameter of this method
     * This method will be registered in weex-sdk and integrated into the engine.
     *
     * @param args json type input parameter
     */
    @JSMethod
    public void applyOperations(String args, JSCallback callback) {
        // Stored before anything else, because getRealPath, execOperations, execCompress and
        // compressPictureQuality all report through mCallback rather than a parameter.
        mCallback = callback;
        // When parsing yields null the call fails with 202 before any key is read.
        JSONObject objArgs = JSON.parseObject(args);
        if (objArgs == null) {
            mCallback.invoke(Result.builder().fail("input parameter is illegal",
                    202));
            return;
        }
        // get quality value
        Integer quality = null;
        // A quality value that can't be read as an integer is only logged; quality stays null and
        // the default below applies.
        try {
            quality = objArgs.getInteger("quality");
        } catch (Exception e) {
            FastLogUtils.print2Ide(Log.ERROR, "quality is illegal");
        }

        // get format value
        Bitmap.CompressFormat format = getFormat(objArgs.getString("format"));

        // Examples: format "gif" gives a null format and fails here; quality 120 fails; quality
        // absent passes and is filled in below.
        if (!checkParams(format, quality)) {
            mCallback.invoke(Result.builder().fail("input parameter quality or format is illegal",
                    202));
            return;
        }

        boolean isDown = false;
        // Default quality of 75 for this entry point; compressPictureQuality on its own would turn
        // a null quality into 100.
        if (quality == null) {
            quality = 75;
        }
        AppContext appContext = null;
        // An AppContext is required here because execCompress creates the output file in its cache
        // directory; without one the call reports 200 and returns.
        if (mWXSDKInstance instanceof FastSDKInstance) {
            appContext = ((FastSDKInstance) mWXSDKInstance).getAppContext();
        } else {
            mCallback.invoke(Result.builder().fail("get appContext error",
                    200));
            isDown = true;
        }

        InputStream inputStream = null;
        if (isDown) {
            return;
        }
        Bitmap bitmap;
        // getRealPath reports its own failure through mCallback, so a null here returns without a
        // second callback.
        String uriString = getRealPath(objArgs.getString("uri"));
        if (uriString == null) {
            return;
        }
        try {
            // Plain paths must exist; content-scheme strings skip the check because they are not
            // files on disk.
            if (!FileUtil.isSchema(uriString) && !new File(uriString).exists()) {
                mCallback.invoke(Result.builder().fail("file not found",
                        301));
                return;
            }
            // Content-scheme strings open through the activity's ContentResolver, anything else as
            // a plain FileInputStream.
            inputStream = getFileInputStream(uriString);
            // OutOfMemoryError is an Error, not an Exception, so it needs this inner catch; the
            // outer catch would not stop it.
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (OutOfMemoryError e) {
                FastLogUtils.e(TAG, "decodeStream OutOfMemoryError");
                mCallback.invoke(Result.builder().fail("out of memory, decode failed",
                        200));
                return;
            }
            // decodeStream returns null for data it can't decode, reported as code 300.
            if (bitmap == null) {
                mCallback.invoke(Result.builder().fail("decode failed",
                        300));
                return;
            }

            // Operations are optional; without them the decoded image is only recompressed to the
            // requested format and quality.
            JSONArray array = objArgs.getJSONArray("operations");
            if (array != null) {
                bitmap = execOperations(array, bitmap);
            }
            // execOperations returns null only after it has reported, so no further callback is
            // sent here.
            if (bitmap == null) {
                return;
            }
            // On success the callback receives the app-facing uri of the newly written cache file,
            // produced by compressPictureQuality.
            execCompress(format, appContext, quality, bitmap);
        } catch (Exception e) {
            mCallback.invoke(Result.builder().fail("applyOperations failed.",
                    200));
        } finally {
            // Closes the input stream on every exit, including the early returns inside the try
            // block.
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * The caller owns the returned stream and must close it; a missing plain file or an unopenable
     * content Uri throws FileNotFoundException.
     */
    private InputStream getFileInputStream(String filePath) throws FileNotFoundException {
        InputStream inputStream;
        if (FileUtil.isSchema(filePath)) {
            Activity activity = CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, true);
            ContentResolver content = activity.getContentResolver();
            inputStream = content.openInputStream(Uri.parse(filePath));
        } else {
            inputStream = new FileInputStream(filePath);
        }
        return inputStream;
    }

    /**
     * Picks a file extension from the format, creates an empty file named from the current
     * millisecond in the app cache directory, then hands off to compressPictureQuality. Two calls
     * in the same millisecond with the same format produce the same name, and the second fails
     * createNewFile with code 300.
     */
    private void execCompress(Bitmap.CompressFormat format, AppContext appContext, Integer quality, Bitmap bitmap) {
        // JPEG, the only other format getFormat can produce, keeps the "jpeg" extension.
        String file = "jpeg";
        if (format == Bitmap.CompressFormat.PNG) {
            file = "png";
        } else if (format == Bitmap.CompressFormat.WEBP) {
            file = "webp";
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        File fd;
        long l = System.currentTimeMillis();
        fd = new File(appContext.getCacheDir(), "image_" + l + "." + file);
        try {
            // createNewFile returns false when a file of that name already exists, reported as
            // 300.
            if (!fd.createNewFile()) {
                // 资源转换状态回调
                mCallback.invoke(Result.builder().fail("create file failed",
                        300));
                return;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "execCompress: ");
            mCallback.invoke(Result.builder().fail("create file failed,get exception",
                    300));
            return;
        }
        compressPictureQuality(bitmap, quality, format, fd);
    }

    /**
     * A null format always fails; a null quality passes because the caller fills in a default;
     * otherwise quality must lie in 0..100 inclusive.
     */
    private boolean checkParams(Bitmap.CompressFormat format, Integer quality) {
        if (format == null) {
            return false;
        }
        return quality == null || (quality >= 0 && quality <= 100);
    }

    /**
     * getFormat
     *
     * @param formatRes format name
     * @return compress format, or null if the format is not supported
     */
    private Bitmap.CompressFormat getFormat(String formatRes) {
        Bitmap.CompressFormat format;
        // Null means the caller gave no format, so JPEG is the default rather than an error.
        if (formatRes == null) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (formatRes.equalsIgnoreCase(JPEG)) {
            format = Bitmap.CompressFormat.JPEG;
        } else if (formatRes.equalsIgnoreCase(PNG)) {
            format = Bitmap.CompressFormat.PNG;
        } else if (formatRes.equalsIgnoreCase(WEBP)) {
            format = Bitmap.CompressFormat.WEBP;
        } else {
            format = null;
        }
        return format;
    }

    /**
     * A missing x gives 0; a present value that getIntValue can't convert throws, and
     * execOperations catches that and keeps 0.
     */
    private int getCropPointX(JSONObject jsonObject) {
        int pointX = 0;
        if (jsonObject.containsKey("x")) {
            pointX = jsonObject.getIntValue("x");
        }
        return pointX;
    }

    /**
     * Same rule for y: absent gives 0, an unconvertible value throws to the caller, which keeps 0.
     */
    private int getCropPointY(JSONObject jsonObject) {
        int pointY = 0;
        if (jsonObject.containsKey("y")) {
            pointY = jsonObject.getIntValue("y");
        }
        return pointY;
    }

    /**
     * Returns 1.0, meaning no horizontal scaling, when scaleX is absent or explicitly null.
     */
    private Float getScalePointX(JSONObject jsonObject) {
        float scaleX = 1.0f;
        if (jsonObject.containsKey("scaleX")) {
            Float tempScaleX = jsonObject.getFloat("scaleX");
            if (tempScaleX != null) {
                scaleX = tempScaleX;
            }
        }
        return scaleX;
    }

    /**
     * Returns 1.0, meaning no vertical scaling, when scaleY is absent or explicitly null.
     */
    private Float getScalePointY(JSONObject jsonObject) {
        float scaleY = 1.0f;
        if (jsonObject.containsKey("scaleY")) {
            Float tempScaleY = jsonObject.getFloat("scaleY");
            if (tempScaleY != null) {
                scaleY = tempScaleY;
            }
        }
        return scaleY;
    }

    /**
     * Applies operations in array order, each on the previous result; for example, crop then scale
     * scales the cropped area. Any bad entry reports through mCallback and returns null, so the
     * caller must return without calling back again. A null entry makes operation null, and the
     * exception thrown is caught in applyOperations as "applyOperations failed.".
     */
    private Bitmap execOperations(JSONArray array, Bitmap bitmap) {
        int i = 0;
        Bitmap tmpBitMap = bitmap;
        while (i < array.size()) {
            JSONObject operation = array.getJSONObject(i);
            // Action names match case-insensitively; anything other than crop, scale or rotate
            // fails with 202 and stops the chain.
            String action = operation.getString("action");
            if (action == null) {
                mCallback.invoke(Result.builder().fail("operations action format is illegal",
                        202));
                return null;
            }
            if (action.equalsIgnoreCase("crop")) {
                // x and y default to 0, so a crop without offsets starts at the top-left corner of
                // the current bitmap.
                int x = 0;
                try {
                    x = getCropPointX(operation);
                } catch (Exception e) {
                    FastLogUtils.print2Ide(Log.ERROR, "x is illegal, use the default value.");
                }
                int y = 0;
                try {
                    y = getCropPointY(operation);
                } catch (Exception e) {
                    FastLogUtils.print2Ide(Log.ERROR, "y is illegal, use the default value.");
                }
                try {
                    // width and height are both required. Bitmap.createBitmap throws when the
                    // rectangle leaves the current bitmap, which is reported as "applyOperations
                    // failed." with 202; for example, on a 100x80 bitmap, x=20 with width=90
                    // reaches column 110 and fails.
                    Integer width = operation.getInteger(WIDTH);
                    Integer height = operation.getInteger(HEIGHT);
                    if (width != null && height != null) {
                        tmpBitMap = Bitmap.createBitmap(tmpBitMap, x, y, width, height);
                    } else {
                        mCallback.invoke(Result.builder().fail("applyOperations failed",
                                202));
                        return null;
                    }
                } catch (Exception e) {
                    FastLogUtils.eF(TAG, "execOperations : ");
                    mCallback.invoke(Result.builder().fail("applyOperations failed.",
                            202));
                    return null;
                }
            } else if (action.equalsIgnoreCase("scale")) {
                // Factors multiply the current size: a 200x100 bitmap with scaleX 0.5 and scaleY 2
                // becomes 100x200.
                float scaleX = 1.0f;
                try {
                    scaleX = getScalePointX(operation);
                } catch (Exception e) {
                    FastLogUtils.print2Ide(Log.ERROR, "scaleX is illegal, use the default value.");
                }
                float scaleY = 1.0f;
                try {
                    scaleY = getScalePointY(operation);
                } catch (Exception e) {
                    FastLogUtils.print2Ide(Log.ERROR, "scaleY is illegal, use the default value.");
                }
                // Zero and negative factors are rejected with 202, including values supplied
                // explicitly as 0.
                if (scaleX <= 0.0f || scaleY <= 0.0f) {
                    mCallback.invoke(Result.builder().fail("applyOperations failed",
                            202));
                    return null;
                }
                Matrix matrix = new Matrix();
                matrix.postScale(scaleX, scaleY);
                // Filtering is on, so downscaled and upscaled pixels are smoothed rather than
                // sampled.
                tmpBitMap = Bitmap.createBitmap(tmpBitMap, 0, 0, tmpBitMap.getWidth(),
                        tmpBitMap.getHeight(), matrix, true);
            } else if (action.equalsIgnoreCase("rotate")) {
                // The degree is required. createBitmap sizes the output to the rotated bounds, so
                // rotating a 200x100 bitmap by 90 gives 100x200, while 45 gives a larger canvas
                // with empty corners.
                Float degree = operation.getFloat("degree");
                if (degree != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    tmpBitMap = Bitmap.createBitmap(tmpBitMap, 0, 0, tmpBitMap.getWidth(),
                            tmpBitMap.getHeight(), matrix, true);
                } else {
                    mCallback.invoke(Result.builder().fail("applyOperations failed, degree input error",
                            202));
                    return null;
                }
            } else {
                mCallback.invoke(Result.builder().fail("operations action format is illegal",
                        202));
                return null;
            }
            i++;
        }
        return tmpBitMap;
    }

    /**
     * This method will be registered in weex-sdk and integrated into the engine.
     *
     * @param uri       json type input parameter
     * @param callback callback， the result of execution will notify js through this parameter
     */
    @JSMethod
    public void editImage(String uri, JSCallback callback) {
        // Stored because the crop screen's result comes back through onActivityResult, which
        // reports through mCallback.
        mCallback = callback;

        JSONObject params = JSON.parseObject(uri);
        if (params == null) {
            mCallback.invoke(Result.builder().fail("input parameter is illegal",
                    202));
            return;
        }
        // A missing uri is passed on as null; getRealPath rejects it with 202.
        String filePath = params.getString("uri");
        Uri fileUri = null;
        AppContext appContext = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            appContext = ((FastSDKInstance) mWXSDKInstance).getAppContext();
        } else {
            mCallback.invoke(Result.builder().fail("get appContext error",
                    200));
            return;
        }
        String realPath = getRealPath(filePath);
        if (realPath == null) {
            return;
        }

        try {
            File realFile = null;
            // Only plain file paths can be edited: a content-scheme path leaves realFile null and
            // fails just below with "edit image failed".
            if (!FileUtil.isSchema(realPath)) {
                realFile = new File(realPath);
                if (!realFile.exists()) {
                    mCallback.invoke(Result.builder().fail("file not found",
                            301));
                    FastLogUtils.iF(TAG, "editImage : file not found");
                    return;
                }
            }
            if (realFile == null) {
                mCallback.invoke(Result.builder().fail("edit image failed",
                        200));
                return;
            }
            // The crop screen receives a file Uri built from the resolved path, not the uri the
            // script passed.
            fileUri = Uri.fromFile(realFile);
            Intent intent = new Intent();
            Activity activity = CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, false);
            intent.putExtra("uri", fileUri);
            // The host app's package name travels with the Uri as an extra.
            intent.putExtra("packageName", appContext.getInstance().getPackageInfo().getPackageName());
            intent.setClass(activity, CropImageActivity.class);
            // Request code 8 must match the check in onActivityResult; nothing reports success
            // here, the outcome is reported there.
            activity.startActivityForResult(intent, 8);
        } catch (Exception e) {
            mCallback.invoke(Result.builder().fail("edit image failed",
                    200));
        }
    }

    /**
     * Method name, the API name of the component provided,that is, the specific command.
     * args，the input parameter of this method
     * This method will be registered in weex-sdk and integrated into the engine.
     *
     * @param params json type input parameter
     */
    @JSMethod(uiThread = true)
    public void getImage(JSONObject params, JSCallback callback) {
        if (params == null || callback == null) {
            // callback cannot be null and the param of method must be a json object
            return;
        }
        // src may be a network or a local source; loadImage decides which path to take.
        String src = params.getString("src");
        loadImage(src, callback);
    }

    /**
     * Method name, the API name of the component provided,that is, the specific command.
     * args，the input parameter of this method
     * This method will be registered in weex-sdk and integrated into the engine.
     *
     * @param args json type input parameter
     */
    @JSMethod
    public void getExifAttributes(JSONObject args, JSCallback callback) {
        if (callback == null) {
            // callback cannot be null
            return;
        }
        if (args == null) {
            callback.invoke(Result.builder().fail("input parameter is illegal", 202));
            return;
        }
        // An empty or missing uri is rejected before any path resolution.
        String uri = args.getString("uri");
        if (TextUtils.isEmpty(uri)) {
            callback.invoke(Result.builder().fail("input parameter is illegal", 202));
            return;
        }
        // Any result that is not an existing file, including a content-scheme string, fails with
        // 301.
        String path = FileUtil.transformToPath(mWXSDKInstance, uri);
        if (path == null || !new File(path).exists()) {
            callback.invoke(Result.builder().fail("file not found",
                    301));
            return;
        }
        ExifInterface exif;
        try {
            // ExifInterface reads the tags when constructed; any failure leaves exif null and is
            // reported as "read image error" with 300.
            exif = new ExifInterface(path);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "app context is not ok");
            exif = null;
        }
        if (exif == null) {
            callback.invoke(Result.builder().fail("read image error", 300));
            return;
        }

        // The tag names come from ExifInterface's private mAttributes field, read by reflection;
        // if it can't be read the call fails with 200.
        HashMap[] hashMaps = getHashMaps(exif);
        if (hashMaps == null) {
            callback.invoke(Result.builder().fail("parse mAttributes error", 200));
            return;
        }

        JSONObject resultJson = new JSONObject();
        JSONObject attributes = new JSONObject();
        // Values are read back through getAttribute, so only tags with a non-null value appear in
        // the result.
        getExifFromAttributes(exif, hashMaps, attributes);
        // The result echoes the uri as passed in, not the resolved path.
        resultJson.put("uri", uri);
        resultJson.put("attributes", attributes);
        callback.invoke(Result.builder().success(resultJson));
    }

    /**
     * Reads the array of tag maps from the private mAttributes field by reflection; any failure,
     * such as the field being absent or not a HashMap array, is logged and gives null.
     * setAccessible runs inside doPrivileged, and the empty array the action returns is discarded.
     */
    @Nullable
    private HashMap[] getHashMaps(ExifInterface exif) {
        HashMap[] hashMaps = null;
        try {
            Class exifClass = exif.getClass();
            final Field field = exifClass.getDeclaredField("mAttributes");
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return new HashMap[0];

                }
            });
            hashMaps = CommonUtils.checkedCast(field.get(exif), HashMap[].class, true);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "get attributes fail");
        }
        return hashMaps;
    }

    private void getExifFromAttributes(ExifInterface exif, HashMap[] hashMaps, JSONObject attributes) {
        // Null maps are skipped; a key found in more than one map is put again with the same
        // getAttribute value, so it appears once in the output.
        for (int i = 0; i < hashMaps.length; i++) {
            if (hashMaps[i] == null) {
                continue;
            }
            Set<String> keys = hashMaps[i].keySet();
            for (String key : keys) {
                String value = exif.getAttribute(key);
                if (value != null) {
                    attributes.put(key, value);
                }
            }
        }
    }

    /**
     * Method name, the API name of the component provided,that is, the specific command.
     * args，the input parameter of this method
     * This method will be registered in weex-sdk and integrated into the engine.
     *
     * @param args json type input parameter
     */
    @JSMethod
    public void setExifAttributes(JSONObject args, JSCallback callback) {
        // The callback is never stored in mCallback here; every report goes through
        // callbackResult, so a null callback just drops the result.
        if (args == null) {
            callbackResult(callback, Result.builder().fail("input parameter is illegal", 202));
            return;
        }
        String uri;
        JSONObject attributes;
        try {
            uri = args.getString("uri");
            // A value that can't be read as a JSON object throws here and is reported as illegal
            // input with 202.
            attributes = args.getJSONObject("attributes");
        } catch (Exception e) {
            callbackResult(callback, Result.builder().fail("input parameter is illegal", 202));
            return;
        }
        // An empty uri or a missing attributes object fails with 202.
        if (TextUtils.isEmpty(uri) || attributes == null) {
            callbackResult(callback, Result.builder().fail("input parameter is illegal", 202));
            return;
        }
        String path = FileUtil.transformToPath(mWXSDKInstance, uri);
        if (path == null || !new File(path).exists()) {
            callbackResult(callback, Result.builder().fail("file not found",
                    301));
            return;
        }
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "app context is not ok");
        }
        if (exif == null) {
            callbackResult(callback, Result.builder().fail("read image error", 300));
            return;
        }

        // An empty attributes object skips saving entirely and the call just returns the current
        // tags.
        Set<String> attributeSet = attributes.keySet();

        if (!attributeSet.isEmpty()) {
            for (String iter : attributeSet) {
                // Each value is written as its string form, and saveAttributes then writes all
                // changed tags to the file in one pass.
                exif.setAttribute(iter, attributes.getString(iter));
            }
            try {
                exif.saveAttributes();
            } catch (Exception e) {
                callbackResult(callback, Result.builder().fail("save attributes fail",
                        300));
                FastLogUtils.eF(TAG, "setExifAttributes : ");
                return;
            }
        }
        JSONObject resultJSON = new JSONObject();
        JSONObject attributesJson = new JSONObject();
        // The result lists tags as they stand in this ExifInterface after the save; if reflection
        // fails the call still succeeds, with only uri in the result.
        HashMap[] hashMaps = getHashMaps(exif);
        if (hashMaps != null) {
            getExifFromAttributes(exif, hashMaps, attributesJson);
            resultJSON.put("attributes", attributesJson);
        }
        resultJSON.put("uri", uri);
        callbackResult(callback, Result.builder().success(resultJSON));
    }

    /**
     * pick image color
     */
    @JSMethod
    public void pickColor(String args, JSCallback callback) {
        // Returns without reporting, since the callback is the only reporting channel for this
        // method.
        if (callback == null) {
            return;
        }
        mCallback = callback;
        boolean useMapColorMethod = false;
        JSONObject jsonObject = JSON.parseObject(args);
        if (jsonObject == null) {
            mCallback.invoke(Result.builder().fail("input parameter is illegal",
                    202));
            return;
        }
        // A missing uri is left for loadPickColorBitmap, which reports it as "uri error" with 202.
        String srcPath = jsonObject.getString("uri");

        try {
            // Only version "1" selects the named color map; any other or missing value gives the
            // single merged color.
            String version = jsonObject.getString("version");
            useMapColorMethod = "1".equals(version);
        } catch (Exception e) {
            useMapColorMethod = false;
            FastLogUtils.e(TAG, "decode version failed");
        }
        loadPickColorBitmap(srcPath, mCallback, useMapColorMethod);
    }

    /**
     * scaleImage
     *
     * @param origin source bitmap
     * @param ratio  shrink ratio, the bitmap is scaled by 1 / ratio
     * @return scaled bitmap
     */
    public static Bitmap scaleImage(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // The bitmap is divided by ratio: ratio 2 turns 400x300 into 200x150, ratio 0.5 doubles it
        // to 800x600. The only caller checks ratio > 0 first.
        float scaleFactor = 1.0f / ratio;
        matrix.postScale(scaleFactor, scaleFactor);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        // createBitmap can return the source object itself when nothing changes, for example with
        // ratio 1, so recycling is skipped then; otherwise the source is recycled and must not be
        // used again.
        if (origin != newBM) {
            if (!origin.isRecycled()) {
                origin.recycle();
            }
        }
        return newBM;
    }

    /**
     * Method name, the API name of the component provided,that is, the specific command.
     * args，the input parameter of this method
     * This method will be registered in weex-sdk and integrated into the engine.
     *
     * @param args json type input parameter
     */
    @JSMethod
    public void compressImage(String args, JSCallback callback) {
        // Stored first, because compressImageImpl and its helpers report only through mCallback.
        mCallback = callback;
        Integer quality = null;
        Float ratio = null;
        Bitmap.CompressFormat format;
        String uriString;
        try {
            // A parse error, or a null parse result making getString throw, lands in the outer
            // catch as "input parameter is illegal".
            JSONObject jsonObject = JSON.parseObject(args);
            uriString = jsonObject.getString("uri");
            String formatRes = jsonObject.getString("format");
            // quality and ratio share one try: if quality can't be read, the ratio line is skipped
            // and ratio stays null.
            try {
                quality = jsonObject.getInteger("quality");
                ratio = jsonObject.getFloat("ratio");
            } catch (Exception e) {
                FastLogUtils.print2Ide(Log.ERROR, "quality or ratio is illegal");
            }
            // Same mapping as getFormat, but an unrecognised name is reported here directly with
            // 202.
            if (formatRes == null) {
                format = Bitmap.CompressFormat.JPEG;
            } else if (formatRes.equalsIgnoreCase(JPEG)) {
                format = Bitmap.CompressFormat.JPEG;
            } else if (formatRes.equalsIgnoreCase(PNG)) {
                format = Bitmap.CompressFormat.PNG;
            } else if (formatRes.equalsIgnoreCase(WEBP)) {
                format = Bitmap.CompressFormat.WEBP;
            } else {
                mCallback.invoke(Result.builder().fail("input parameter format is illegal",
                        202));
                return;
            }
        } catch (Exception e) {
            mCallback.invoke(Result.builder().fail("input parameter is illegal",
                    202));
            return;
        }
        // quality is not range-checked here; compressPictureQuality rejects values outside 0..100
        // after the output file has been created.
        compressImageImpl(uriString, quality, ratio, format);
    }

    /**
     * compressImage
     *
     * @param uriString path
     * @param quality   image quality
     * @param ratio     ratio
     * @param format    bitmap format
     */
    public void compressImageImpl(String uriString, Integer quality, Float ratio, Bitmap.CompressFormat format) {
        // getRealPath has already reported when it returns null, so this returns silently.
        final String realPath = getRealPath(uriString);
        if (realPath == null) {
            return;
        }
        Bitmap bitmap;
        try {
            // getBitmap reports every decode failure itself and returns null.
            bitmap = getBitmap(realPath);
            if (bitmap == null) {
                return;
            }
            // A positive degree from BitmapUtils.getImageDegree rotates the pixels before scaling
            // and saving; a null from rotateBitmap keeps the unrotated bitmap.
            int degree = BitmapUtils.getImageDegree(realPath);
            if (degree > 0) {
                Bitmap rotateBitmap = BitmapUtils.rotateBitmap(degree, bitmap);
                if (rotateBitmap != null) {
                    bitmap = rotateBitmap;
                }
            }
            if (ratio != null) {
                // Written as !(ratio > 0f) so NaN is rejected along with zero and negative values.
                if (!(ratio > 0f)) {
                    mCallback.invoke(Result.builder().fail("input parameter ratio is illegal",
                            202));
                    return;
                }
                // scaleImage may recycle the bitmap passed in, so only its return value is used
                // from here on.
                bitmap = scaleImage(bitmap, ratio);
            }
        } catch (OutOfMemoryError error) {
            mCallback.invoke(Result.builder().fail("out of memory, decode failed",
                    200));
            return;
        }
        AppContext appContext = getAppContext();
        File outFile;
        if (appContext == null) {
            mCallback.invoke(Result.builder().fail("get appContext failed",
                    200));
            return;
        }
        String file = "jpeg";
        if (format == Bitmap.CompressFormat.PNG) {
            file = "png";
        } else if (format == Bitmap.CompressFormat.WEBP) {
            file = "webp";
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        long l = System.currentTimeMillis();
        // Same naming scheme as execCompress: the cache directory, "image_", the current
        // milliseconds and the format's extension.
        outFile = new File(appContext.getCacheDir(), "image_" + l + "." + file);
        try {
            if (!outFile.createNewFile()) {
                // 资源转换状态回调
                mCallback.invoke(Result.builder().fail("create file failed",
                        300));
                return;
            }
        } catch (Exception e) {
            mCallback.invoke(Result.builder().fail("create file failed,get exception",
                    300));
            return;
        }
        compressPictureQuality(bitmap, quality, format, outFile);
    }

    /**
     * compressPictureQuality
     *
     * @param bitmap     bitmap
     * @param quality    quality
     * @param format     format
     * @param compressed output file
     */
    public void compressPictureQuality(Bitmap bitmap, Integer quality, Bitmap.CompressFormat format,
                                       File compressed) {
        // A null quality becomes 100 here; applyOperations passes 75 when none is given, while
        // compressImage passes a null quality through unchanged.
        if (quality == null) {
            quality = 100;
        } else if (quality <= 100 && quality >= 0) {
            FastLogUtils.d(TAG, "Other cases.");
        } else {
            mCallback.invoke(Result.builder().fail("input parameter quality is illegal",
                    202));
            return;
        }
        // The stream is flushed before closing, and closed in finally on every path.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(compressed);
            bitmap.compress(format, quality, out);
            out.flush();
        } catch (FileNotFoundException e) {
            // Both failures leave the created output file in the cache directory and report only
            // the error code.
            mCallback.invoke(Result.builder().fail("compress quality, file not found",
                    301));
            return;
        } catch (IOException e) {
            mCallback.invoke(Result.builder().fail("compress quality error",
                    300));
            return;
        } finally {
            IOUtils.closeQuietly(out);
        }

        // The canonical path of the written file is turned into an app-facing uri by
        // transformToUri, so the script never sees a raw filesystem path.
        final String resultPath = FileUtil.getCanonicalPath(compressed);
        if (mWXSDKInstance instanceof FastSDKInstance) {
            final String resultUri = FileUtil.transformToUri(((FastSDKInstance) mWXSDKInstance).getAppContext(),
                    resultPath);
            JSONObject resultJSON = new JSONObject();
            resultJSON.put("uri", resultUri);
            mCallback.invoke(Result.builder().success(resultJSON));
        } else {
            mCallback.invoke(Result.builder().fail("get appContext failed",
                    200));
        }
    }

    /**
     * Method name, the API name of the component provided,that is, the specific command.
     * args，the input parameter of this method
     * This method will be registered in weex-sdk and integrated into the engine.
     *
     * @param args json type input parameter
     */
    @JSMethod
    public void getImageInfo(String args, JSCallback callback) {
        // Stored for the reports below; this method does not use getRealPath and validates on its
        // own.
        mCallback = callback;
        JSONObject params = JSON.parseObject(args);
        if (params == null) {
            mCallback.invoke(Result.builder().fail("input parameter is illegal",
                    202));
            return;
        }

        String path = params.getString("uri");
        // Empty strings and paths rejected by AppFileUtils.isValidPath fail with 202 before any
        // resolution.
        if (TextUtils.isEmpty(path) || !AppFileUtils.isValidPath(path)) {
            mCallback.invoke(Result.builder().fail("input parameter is illegal",
                    202));
            return;
        }
        String realPath = FileUtil.transformToPath(mWXSDKInstance, path);
        if (null == realPath) {
            mCallback.invoke(Result.builder().fail("transformToPath failed,input parameter is illegal",
                    202));
            return;
        }
        JSONObject res = new JSONObject();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; when decoding
        // fails they are -1 and are returned as such.
        opts.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            if (FileUtil.isSchema(realPath)) {
                Activity activity = CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, false);
                ContentResolver content = activity.getContentResolver();
                inputStream = content.openInputStream(Uri.parse(realPath));
                BitmapFactory.decodeStream(inputStream, null, opts);
                int size = inputStream.available();
                res.put("size", size);
            } else {
                File file = new File(realPath);
                if (!file.exists()) {
                    mCallback.invoke(Result.builder().fail("file not found",
                            301));
                    return;
                }
                // For a plain file the size is its length in bytes, read before the bounds are
                // decoded.
                res.put("size", file.length());
                BitmapFactory.decodeFile(realPath, opts);
            }
            int width = opts.outWidth;
            int height = opts.outHeight;

            // The uri echoes the caller's input rather than the resolved path.
            res.put("uri", path);
            res.put("width", width);
            res.put("height", height);

            mCallback.invoke(Result.builder().success(res));
        } catch (Exception e) {
            mCallback.invoke(Result.builder().fail("decode file error",
                    300));
            FastLogUtils.iF(TAG, "decode file error");
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Decodes the whole image at full size. Content-scheme paths go through the activity's
     * ContentResolver with the stream closed in finally, plain paths through decodeFile; every
     * failure, including a null decode result, reports through mCallback with its own message and
     * returns null.
     */
    private Bitmap getBitmap(String realPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        Bitmap bitmap = null;
        if (FileUtil.isSchema(realPath)) {
            InputStream inputStream = null;
            try {
                Activity activity = CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, false);
                ContentResolver content = activity.getContentResolver();
                inputStream = content.openInputStream(Uri.parse(realPath));
                bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
            } catch (FileNotFoundException e) {
                mCallback.invoke(Result.builder().fail("file not found",
                        301));
                return null;
            } catch (Exception e) {
                mCallback.invoke(Result.builder().fail("decode failed",
                        300));
                return null;
            } catch (OutOfMemoryError error) {
                mCallback.invoke(Result.builder().fail("decodeStream failed",
                        300));
                return null;
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        } else {
            try {
                bitmap = BitmapFactory.decodeFile(realPath, opts);
            } catch (OutOfMemoryError error) {
                mCallback.invoke(Result.builder().fail("decode failed",
                        300));
                return null;
            }
        }
        // decodeFile and decodeStream return null instead of throwing for unreadable data, so this
        // check covers that case for both branches.
        if (bitmap == null) {
            mCallback.invoke(Result.builder().fail("decode failed",
                    300));
            return null;
        }
        return bitmap;
    }

    /**
     * Turns the file URI string returned by the crop screen into an app-facing uri. new URI and
     * new File(URI) throw for strings that are not absolute file URIs, and any such exception
     * becomes "onResult editImage failed" with 200.
     */
    private void handleResultOk(String uri) {
        try {
            if (mWXSDKInstance instanceof FastSDKInstance) {
                AppContext appContext = ((FastSDKInstance) mWXSDKInstance).getAppContext();
                if (uri == null) {
                    mCallback.invoke(Result.builder().fail("onResult uri is null",
                            300));
                    return;
                }
                // Canonicalising resolves links and relative segments before transformToUri maps
                // the path.
                File outFile = new File(new URI(uri));
                String mRealPath = outFile.getCanonicalPath();
                String outUri = FileUtil.transformToUri(appContext, mRealPath);
                JSONObject resultJSON = new JSONObject();
                resultJSON.put("uri", outUri);
                mCallback.invoke(Result.builder().success(resultJSON));
            } else {
                mCallback.invoke(Result.builder().fail("onResult get appContext failed",
                        200));
            }
        } catch (Exception e) {
            mCallback.invoke(Result.builder().fail("onResult editImage failed",
                    200));
        }
    }

    /**
     * Fetches and decodes the image through Fresco, then looks for its encoded bytes in the main
     * disk cache; success only means the file is cached, and no bitmap or path is sent to the
     * script. CallerThreadExecutor runs the subscriber callbacks on whichever thread delivers the
     * result.
     */
    private void saveImageFromUrl(String uri, final JSCallback callback) {
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // The encoded cache key is built from the same request object, so it finds the
                // disk entry stored for this fetch.
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                        .getEncodedCacheKey(imageRequest, null);
                BinaryResource resource = ImagePipelineFactory.getInstance()
                        .getMainFileCache().getResource(cacheKey);
                if (null == resource) {
                    callback.invoke(Result.builder().fail("file cannot download"));
                } else {
                    // The resource found in the main file cache is cast to FileBinaryResource to
                    // get at its backing file.
                    FileBinaryResource fileBinaryResource =
                            CommonUtils.checkedCast(resource, FileBinaryResource.class, false);
                    File file = fileBinaryResource.getFile();
                    if (file == null) {
                        callback.invoke(Result.builder().fail("file cannot download"));
                        FastLogUtils.iF(TAG, "saveImageFromUrl fail cause file can not download");
                    } else {
                        // The success payload is the string "onResourceReady", matching the local
                        // branch of loadImage.
                        callback.invoke(Result.builder().success("onResourceReady"));
                        FastLogUtils.d(TAG, "saveImageFromUrl: " + FileUtil.getCanonicalPath(file));
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource1) {
                // A failed fetch or decode reports 301, the same code as a local image that can't
                // be loaded.
                callback.invoke(Result.builder().fail("onLoadFailed",
                        301));
                FastLogUtils.iF(TAG, "saveImageFromUrl: file not found");
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * http and https sources go through saveImageFromUrl; other sources are resolved via
     * CanvasUtil and decoded only to confirm they load, and the decoded object is not returned.
     */
    private void loadImage(String src, final JSCallback callback) {
        if (isNetworkImage(src)) {
            saveImageFromUrl(src, callback);
            return;
        }
        // An empty resolved path means the source could not be mapped to an app path; it fails
        // with 301.
        String realSrc = CanvasUtil.resolvePath(src, mWXSDKInstance);
        if (TextUtils.isEmpty(realSrc)) {
            callback.invoke(Result.builder().fail("onLoadFailed",
                    301));
            FastLogUtils.e("icon path is error");
            FastLogUtils.print2Ide(Log.ERROR, "icon path is error");
            return;
        }

        // A null decode result means the file could not be decoded; it also fails with 301.
        Object marker = CanvasUtil.decodeBitmap(realSrc);
        if (marker == null) {
            callback.invoke(Result.builder().fail("onLoadFailed",
                    301));
            FastLogUtils.e("get bitmap descriptor fail");
            FastLogUtils.print2Ide(Log.ERROR, "get bitmap descriptor fail");
            return;
        }
        callback.invoke(Result.builder().success("onResourceReady"));
    }

    /**
     * result is the version flag from pickColor, passed on unchanged to pickColorOperator.
     */
    private void loadPickColorBitmap(String uri, final JSCallback callback, final boolean result) {
        if (TextUtils.isEmpty(uri)) {
            callback.invoke(Result.builder().fail("uri error", 202));
            return;
        }
        String temp = uri.toLowerCase(Locale.US);
        if (!temp.startsWith("http://") && !temp.startsWith("https://")) {
            uri = getRealPath(uri);
            if (TextUtils.isEmpty(uri)) {
                // getRealPath has already reported its own error, so this sends a second failure
                // with 301 on the same callback.
                callback.invoke(Result.builder().fail("uri error", 301));
                return;
            }
            if (uri.startsWith("/")) {
                uri = "file://" + uri;
            }
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).build();
        DataSource<CloseableReference<CloseableImage>> dataSource;
        dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onFailureImpl(DataSource dataSource1) {
                callback.invoke(Result.builder().fail("download img failed",
                        300));
                FastLogUtils.e(TAG, "background load fail");
                FastLogUtils.print2Ide(Log.ERROR, "background load fail");
            }

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null or recycled bitmap returns without invoking the callback.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                pickColorOperator(bitmap, callback, result);
            }
        }, CallerThreadExecutor.getInstance());
    }

    private void pickColorOperator(Bitmap bitmap, final JSCallback callback, final boolean result) {
        if (bitmap == null) {
            callback.invoke(Result.builder().fail("decode bitmap failed", 300));
            FastLogUtils.e(TAG, "decode bitmap failed");
            FastLogUtils.print2Ide(Log.ERROR, "decode bitmap failed");
            return;
        }
        AsyncProcessCallBack callBack = new AsyncProcessCallBack() {
            @Override
            public void onColorPicked(HwColorPicker.PickedColor pickedColor) {
                JSONObject resultJson = new JSONObject();
                // With the map method each named result type becomes a "#rrggbb" string keyed by
                // the enum constant's name, for twelve types in all.
                if (result) {
                    JSONObject temp = new JSONObject();
                    String resultDomain = getPickedColor(pickedColor, HwColorPicker.ResultType.Domain);
                    temp.put(HwColorPicker.ResultType.Domain.name(), resultDomain);
                    String resultDomainDark = getPickedColor(pickedColor, HwColorPicker.ResultType.DomainDark);
                    temp.put(HwColorPicker.ResultType.DomainDark.name(), resultDomainDark);
                    String resultDomainDarkB = getPickedColor(pickedColor, HwColorPicker.ResultType.DomainDarkB);
                    temp.put(HwColorPicker.ResultType.DomainDarkB.name(), resultDomainDarkB);
                    String resultDomainDarkC = getPickedColor(pickedColor, HwColorPicker.ResultType.DomainDarkC);
                    temp.put(HwColorPicker.ResultType.DomainDarkC.name(), resultDomainDarkC);
                    String resultDomainLight = getPickedColor(pickedColor, HwColorPicker.ResultType.DomainLight);
                    temp.put(HwColorPicker.ResultType.DomainLight.name(), resultDomainLight);
                    String resultDomainLightB = getPickedColor(pickedColor, HwColorPicker.ResultType.DomainLightB);
                    temp.put(HwColorPicker.ResultType.DomainLightB.name(), resultDomainLightB);
                    String resultDomainLightC = getPickedColor(pickedColor, HwColorPicker.ResultType.DomainLightC);
                    temp.put(HwColorPicker.ResultType.DomainLightC.name(), resultDomainLightC);
                    String resultSecond = getPickedColor(pickedColor, HwColorPicker.ResultType.Second);
                    temp.put(HwColorPicker.ResultType.Second.name(), resultSecond);
                    String resultSecondDark = getPickedColor(pickedColor, HwColorPicker.ResultType.SecondDark);
                    temp.put(HwColorPicker.ResultType.SecondDark.name(), resultSecondDark);
                    String resultSecondLight = getPickedColor(pickedColor, HwColorPicker.ResultType.SecondLight);
                    temp.put(HwColorPicker.ResultType.SecondLight.name(), resultSecondLight);
                    String resultWidget = getPickedColor(pickedColor, HwColorPicker.ResultType.Widget);
                    temp.put(HwColorPicker.ResultType.Widget.name(), resultWidget);
                    String resultShadow = getPickedColor(pickedColor, HwColorPicker.ResultType.Shadow);
                    temp.put(HwColorPicker.ResultType.Shadow.name(), resultShadow);
                    resultJson.put(ImageModule.COLOR_MAP, temp);
                } else {
                    // Otherwise one merged color is returned. The hex string loses its first two
                    // characters, which for an eight-digit value is the top byte: 0xff336699 gives
                    // "ff336699" and then "#336699".
                    String resultColor = Integer.toHexString(pickedColor.get(HwColorPicker.ResultType.MergedRgb1));
                    if (resultColor.length() < 2) {
                        callback.invoke(Result.builder().fail("params is illegal", 300));
                        return;
                    }
                    resultJson.put("color", "#" + resultColor.substring(2, resultColor.length()));
                }
                callback.invoke(Result.builder().success(resultJson));
            }
        };

        // The Default client type goes with the color map and Extend with the merged color; the
        // type is fixed before the picker starts.
        HwColorPicker.ClientType clientType = HwColorPicker.ClientType.Extend;
        if (result) {
            clientType = HwColorPicker.ClientType.Default;
        }
        // Processing runs asynchronously; the callback is invoked from onColorPicked above, not
        // from this method.
        HwColorPicker.processBitmapAsync(bitmap, clientType, callBack);
    }

    private static String getPickedColor(HwColorPicker.PickedColor color,
                                         HwColorPicker.ResultType resultType) {
        // Normalises to exactly six hex digits: short values are left-padded with zeros and longer
        // ones keep their last six, so 0x3366 gives "#003366" and 0xff336699 gives "#336699".
        String domainColor = Integer.toHexString(color.get(resultType));
        int lenDomainColor = domainColor.length();
        String defaultColor = "000000";
        if (lenDomainColor < 6) {
            domainColor = defaultColor.substring(lenDomainColor) + domainColor;
        } else if (lenDomainColor > 6) {
            domainColor = domainColor.substring(
                    domainColor.length() - 6, domainColor.length());
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        domainColor = "#" + domainColor;
        return domainColor;
    }

    private boolean isNetworkImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            String uri = url.trim();
            return uri.toLowerCase(Locale.US).startsWith("https://")
                    || uri.toLowerCase(Locale.US).startsWith("http://");
        }
        return false;
    }

    /**
     * Single gate for the decode paths: each failure reports through mCallback with its own code
     * (202 for bad input, 200 for no app context, 301 for a missing file) and returns null, so
     * callers return without another callback. Content-scheme results skip the existence check
     * because they are not files.
     */
    private String getRealPath(String uriString) {
        if (TextUtils.isEmpty(uriString) || !AppFileUtils.isValidPath(uriString)) {
            mCallback.invoke(Result.builder().fail("input parameter illegal",
                    202));
            return null;
        }
        AppContext appContext = getAppContext();
        if (appContext == null) {
            mCallback.invoke(Result.builder().fail("get appContext failed",
                    200));
            return null;
        }
        String realPath = FileUtil.transformToPath(mWXSDKInstance, uriString);
        if (realPath == null) {
            mCallback.invoke(Result.builder().fail("transform to path failed,input parameter illegal",
                    202));
            return null;
        }
        try {
            if (!FileUtil.isSchema(realPath)) {
                File inputFile = new File(realPath);
                if (!inputFile.exists()) {
                    mCallback.invoke(Result.builder().fail("file not found",
                            301));
                    return null;
                }
            }
        } catch (Exception e) {
            mCallback.invoke(Result.builder().fail("file not found,get exception",
                    301));
            return null;
        }
        return realPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The incoming intent is wrapped in SafeIntent before anything reads it, and the wrapper,
        // not the raw intent, goes to the superclass.
        SafeIntent safeIntent = null;
        if (data != null) {
            safeIntent = new SafeIntent(data);
        }
        FastLogUtils.i("ImageModule onActivityResult");
        super.onActivityResult(requestCode, resultCode, safeIntent);
        // Only request code 8, the one editImage uses, is handled; other results and a missing
        // callback return before tmpOutFile is touched.
        if ((mCallback == null) || (8 != requestCode)) {
            FastLogUtils.iF("ImageModule, no mCallback, or unmatched requestCode");
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                // A null intent or one whose extras fail to parse is reported as a failure instead
                // of reading the uri extra.
                if (safeIntent == null || SystemUtils.hasParseException(safeIntent)) {
                    mCallback.invoke(Result.builder().fail("ImageModule editImage fail",
                            200));
                } else {
                    handleResultOk(safeIntent.getStringExtra("uri"));
                }
                break;
            case Activity.RESULT_CANCELED:
            // Result code 1 is handled the same as a user cancel and reported with cancel rather
            // than fail.
            case 1:
                FastLogUtils.iF("ImageModule editImage cancel!");
                mCallback.invoke(Result.builder().cancel("cancel"));
                break;
            // Any other result code is logged and reported as a failure with 200.
            default:
                FastLogUtils.eF("edit image fail! Code : " + resultCode);
                FastLogUtils.print2Ide(Log.ERROR, "edit image fail! Code : " + resultCode);
                mCallback.invoke(Result.builder().fail("edit image fail!",
                        200));
        }
        // Cleanup runs after whichever result was reported, and the field is cleared even if
        // deletion fails.
        if (!delete(tmpOutFile)) {
            FastLogUtils.w(TAG, "delete tmp file failed.");
        }
        tmpOutFile = null;
    }

    /**
     * True only when the file was present and removed; null or a missing file gives false, which
     * the caller logs as a warning.
     */
    private boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }
}
