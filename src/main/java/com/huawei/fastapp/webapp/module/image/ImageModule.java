/*
 * Serves script calls to choose, compress, inspect, preview and save images, and returns each
 * outcome as a JSON result to a script callback. Every public entry point first stores its
 * callback in mChooseCallBack and sets isChooseImage, and the shared helpers handleCallBackFail
 * and handleCallBackSuccess report through that field. Picking and taking photos are asynchronous.
 * A permission check may hand the work to onRequestDynamicPermissionResult or
 * onRequestPermissionsResult, the album picker reports through a static ImageHandleImpl, and the
 * camera reports through onActivityResult using the path kept in mCurrImgPath. Paths are resolved
 * through FileUtil to real file paths before decoding, and converted back to URIs before they are
 * returned.
 */
package com.huawei.fastapp.webapp.module.image;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.album.Album;
import com.huawei.fastapp.album.AlbumFile;
import com.huawei.fastapp.album.api.ImageMultipleWrapper;
import com.huawei.fastapp.webapp.module.fontface.FontTypeFaceUtils;
import com.huawei.fastapp.api.module.media.imgviewer.ImgViewerActivity;
import com.huawei.fastapp.api.permission.DynamicPermission;
import com.huawei.fastapp.api.permission.IdynamicPerCallBack;
import com.huawei.fastapp.api.permission.SystemDynamicPermission;
import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.commons.ssl.FastSDKSSLSettings;
import com.huawei.fastapp.core.AppContext;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;
import com.tortetia.litegames.AlbumActivityRegistry;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 获取图片，压缩图片，预览图片，保存图片处理类
 */
public class ImageModule extends QAModule implements IdynamicPerCallBack {

    private static final String TAG = "ImageModule";

    /**
     * Used twice: as the last folder of the camera output directory and as the literal prefix of
     * each photo file name, so photo paths end in Img/Img_ followed by the date and time digits
     * and .jpg.
     */
    private static final String FILE_NAME_IMG = "Img";

    /**
     * Request code that onActivityResult routes to chooseImageCallback; the album picker in
     * onChooseImage reports through its own result and cancel actions instead.
     */
    private static final int PICK_IMAGE_CODE = 4;

    /**
     * Request code passed to startActivityForResult in takePhoto; onActivityResult sends it to
     * chooseImageFromCameraCallback.
     */
    private static final int TAKE_IMAGE_CODE = 5;

    /**
     * JPEG quality used when chooseImage compresses picked or taken photos, and the default for
     * compressImage when quality is missing or outside 0 to 100.
     */
    private static final int DEFAULT_QUALITY = 80;

    /**
     * Floor for compressImage quality: any accepted value below it is raised to it, so 10 becomes
     * 30.
     */
    private static final int MINI_QUALITY = 30;

    /**
     * Result key for the array of path and size objects returned by chooseImage.
     */
    private static final String TEMP_FILE = "tempFiles";

    /**
     * Result key for the plain list of image URIs returned by chooseImage, in the same order as
     * the tempFiles entries.
     */
    private static final String TEMP_FILE_PATHS = "tempFilePaths";

    /**
     * Request key whose array may hold original and compressed; chooseImage derives isCompress
     * from it.
     */
    private static final String TAG_SIZETYPE = "sizeType";

    /**
     * Request key whose array may hold album and camera; when it is absent both sources are
     * enabled.
     */
    private static final String TAG_SOURCETYPE = "sourceType";

    /**
     * Key of the source path in the saveImageToPhotosAlbum parameters.
     */
    private static final String TAG_FILEPATH = "filePath";

    /**
     * Key of the picking limit, read from the script parameters and also used as the Bundle key
     * passed from pickImage to onChooseImage.
     */
    private static final String TAG_COUNT = "count";

    /**
     * Request code for the joint CAMERA and WRITE_EXTERNAL_STORAGE request;
     * onRequestPermissionsResult resumes takePhoto when it comes back granted.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 501;

    /**
     * Request code for the storage write request made before saving; a grant resumes doSaveImage
     * with the stored paramsObj.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 17;

    /**
     * Static, so one handle is shared by every ImageModule instance; picker results placed in it
     * are read back through ImageHandleImpl.resultList in chooseImageCallback.
     */
    private static ImageHandleImpl mImageHandle = new ImageHandleImpl();

    /**
     * Absolute path the camera is told to write to. takePhoto sets it before the camera starts,
     * and it is cleared after a success or cancel result, so an empty value means no photo is
     * pending.
     */
    private String mCurrImgPath = "";

    /**
     * Whether chosen images are re-encoded at DEFAULT_QUALITY; every chooseImage call resets it to
     * true, and only a sizeType asking for original without compressed clears it.
     */
    private Boolean isCompress = true;

    /**
     * Callback of the most recent script call. handleCallBackFail, handleCallBackSuccess and both
     * choose callbacks report through it, so a new call changes where results still pending will
     * go.
     */
    private JSCallback mChooseCallBack = null;

    /**
     * Derived from sourceType on each chooseImage call; together with hasAlbum it selects the
     * branch taken in doChooseImage.
     */
    private boolean hasCamera = false;

    private boolean hasAlbum = false;

    /**
     * Maximum number of pictures the album may return. It is kept between calls, starting at 9, so
     * a chooseImage call without count reuses the last value.
     */
    private int imageCount = 9;

    /**
     * True only while the latest call is chooseImage; a granted STORAGE_READ permission resumes
     * picking only when this is still set.
     */
    private boolean isChooseImage = false;

    /**
     * Created lazily by checkDynamicPermission; requestDynamicPermission does nothing while it is
     * null, so a check must come before a request.
     */
    private DynamicPermission mDynamicPermission;

    /**
     * Name of the permission last requested through requestDynamicPermission, compared in
     * onRequestDynamicPermissionResult to decide what to resume.
     */
    private String mCurrHandlePermission;

    /**
     * Parameters of the last saveImageToPhotosAlbum call, kept so doSaveImage can run after the
     * asynchronous storage permission grant.
     */
    private JSONObject paramsObj;

    /**
     * 将路径转换成为真实路径
     *
     * @param src 原始路径
     * @return 真实路径
     */
    private String changeRealPath(String src) {
        // Null input gives null without calling FileUtil.
        if (src == null) {
            return null;
        }
        String lowerSrc = src.toLowerCase(Locale.US);
        if (!lowerSrc.startsWith("http://") && !lowerSrc.startsWith("https://")) {
            src = FileUtil.transformToPath(mWXSDKInstance, src);
        }
        if (src != null && src.startsWith("/")) {
            src = "file://" + src;
        }
        return src;
    }

    /**
     * 检查相机权限
     *
     * @return 相机权限
     */
    private boolean checkCameraPermission() {
        // Both permissions are required, and the && chain skips the storage check once the camera
        // check fails. takePhoto calls this and requests both together when either is missing.
        boolean hasAllPermission = true;
        hasAllPermission = hasAllPermission && SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(), "android.permission.CAMERA");
        hasAllPermission = hasAllPermission && SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
        return hasAllPermission;
    }

    /**
     * 检查动态权限
     *
     * @param permission 权限
     * @return 动态权限
     */
    private boolean checkDynamicPermission(String permission) {
        // The package name stays null when the instance is not a FastSDKInstance, and the check is
        // then made with a null package name.
        String packageName = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            packageName = ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName();
        }
        // Creating the helper here is what later lets requestDynamicPermission act, since it
        // ignores requests while this field is null.
        if (mDynamicPermission == null) {
            mDynamicPermission = new DynamicPermission(mWXSDKInstance.getContext());
        }
        return mDynamicPermission.checkDynamicPermission(packageName, permission);
    }

    /**
     * 检查读写权限
     *
     * @return 读写权限
     */
    private boolean checkStoragePermission() {
        // Only storage write is checked; saveImageToPhotosAlbum requests it when it is missing.
        return SystemDynamicPermission.checkSelfPermission(mWXSDKInstance.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * 选择图片回调
     */
    private void chooseImageCallback() {
        // The cast is needed below for getAppContext; without it the call fails through
        // mChooseCallBack.
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            FastLogUtils.d(TAG, "mWXSDKInstance can not cast to FastSDKInstance");
            handleCallBackFail("mWXSDKInstance can not cast to FastSDKInstance");
            return;
        }
        List<String> imgPathList = new ArrayList<>();
        List<TempFile> imgFileList = new ArrayList<>();
        int i;
        // resultList is a static field filled by mImageHandle.success in onChooseImage; a null
        // list is treated as a cancelled pick and reported as User cancel.
        if (ImageHandleImpl.resultList == null) {
            FastLogUtils.d(TAG, "In chooseImageCallback resultList is null.");
            handleCallBackFail("User cancel");
            return;
        } else {
            // Each album entry is a map holding path and size strings; entries become URIs in the
            // order the picker returned them.
            for (i = 0; i < ImageHandleImpl.resultList.size(); i++) {
                HashMap<String, String> info = ImageHandleImpl.resultList.get(i);
                TempFile imgFile = new TempFile();
                String imgPath = CommonUtils.checkedCast(info.get("path"), String.class, true);
                // With compression on, a JPEG copy at quality 80 is written to the cache dir and
                // reported instead. The size reported below comes from the album result, which was
                // recorded from the original file.
                if (isCompress) {
                    File imgRealFile = new File(imgPath);
                    AppContext imgAppContext = ((FastSDKInstance) mWXSDKInstance).getAppContext();
                    if (imgRealFile.exists() && imgAppContext != null) {
                        // The index i is part of the name, so images compressed in the same
                        // millisecond T get distinct files, for example image_T_0.jpeg and
                        // image_T_1.jpeg.
                        File compressFile = new File(imgAppContext.getCacheDir() + "/", "image_" + System.currentTimeMillis() + "_" + i + ".jpeg");
                        // If compression fails the original path is kept, so one failed image does
                        // not fail the whole result.
                        if (compressImageImpl(imgPath, DEFAULT_QUALITY, compressFile) != null) {
                            imgPath = compressFile.getPath();
                        }
                    }
                }
                // Each path is converted to a URI the script side can use, and the same string
                // goes into both result lists.
                String uriImagePath = FileUtil.transformToUri(((FastSDKInstance) mWXSDKInstance).getAppContext(), imgPath);
                imgPathList.add(uriImagePath);
                imgFile.setPath(uriImagePath);
                // onChooseImage sets a size string for every entry, falling back to the file
                // length or 0; a missing value here also becomes size 0.
                String imgSize = CommonUtils.checkedCast(info.get("size"), String.class, true);
                if (imgSize != null) {
                    imgFile.setSize(Long.parseLong(imgSize));
                } else {
                    imgFile.setSize(0);
                }
                imgFileList.add(imgFile);
            }
        }
        // The result holds tempFilePaths, a list of URIs, and tempFiles, objects of path and size,
        // both built from the same entries.
        JSONObject data = new JSONObject();
        data.put(TEMP_FILE_PATHS, imgPathList);
        JSONArray arrFiles = new JSONArray();
        for (TempFile imgFile : imgFileList) {
            JSONObject jsonFile = new JSONObject();
            jsonFile.put("path", imgFile.getPath());
            jsonFile.put("size", imgFile.getSize());
            arrFiles.add(jsonFile);
        }
        data.put(TEMP_FILE, arrFiles);
        FastLogUtils.d("result:" + data.toJSONString());
        mChooseCallBack.invoke(Result.builder().success(data));
    }

    /**
     * 从相机中选择图片回调
     *
     * @param resultCode 结果码
     */
    private void chooseImageFromCameraCallback(int resultCode) {
        // Same cast requirement as in chooseImageCallback, needed here to turn the saved path into
        // a URI.
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            FastLogUtils.d(TAG, "mWXSDKInstance can not cast to FastSDKInstance");
            handleCallBackFail("mWXSDKInstance can not cast to FastSDKInstance");
            return;
        }
        List<String> imgPathList = new ArrayList<>();
        List<TempFile> imgFileList = new ArrayList<>();
        long imgLength = 0;
        // A success result with no pending path falls through to the last branch, which only logs
        // and sends no callback.
        if (Activity.RESULT_OK == resultCode && !TextUtils.isEmpty(mCurrImgPath)) {
            // The photo is looked up at the path set in takePhoto, because the camera wrote to the
            // EXTRA_OUTPUT URI and returns no path here.
            File currFile = new File(mCurrImgPath);
            if (currFile.exists()) {
                imgLength = currFile.length();
                // Compression rewrites the photo in place, since the output file is the source
                // file; the length is read again so the reported size is that of the compressed
                // file.
                if (isCompress) {
                    compressImageImpl(mCurrImgPath, DEFAULT_QUALITY, currFile);
                    imgLength = currFile.length();
                }
                try {
                    // Inserts the photo into the system media store so it appears in the gallery;
                    // a failure here is only logged and the result is still sent.
                    MediaStore.Images.Media.insertImage(mWXSDKInstance.getContext().getContentResolver(), currFile.getCanonicalPath(), currFile.getName(), null);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "insertImage fail, msg: " + e.getMessage());
                }
            }
            // Even when the file is missing, the path is reported with size 0.
            String uriImagePath = FileUtil.transformToUri(((FastSDKInstance) mWXSDKInstance).getAppContext(), mCurrImgPath);
            imgPathList.add(uriImagePath);
            imgFileList.add(new TempFile(imgLength, uriImagePath));
            JSONObject data = new JSONObject();
            data.put(TEMP_FILE_PATHS, imgPathList);
            JSONArray arrFiles = new JSONArray();
            for (TempFile imgFile : imgFileList) {
                JSONObject jsonFile = new JSONObject();
                jsonFile.put("path", imgFile.getPath());
                jsonFile.put("size", imgFile.getSize());
                arrFiles.add(jsonFile);
            }
            data.put("tempFiles", arrFiles);
            FastLogUtils.d("result:" + data.toJSONString());
            mChooseCallBack.invoke(Result.builder().success(data));
            // Clearing the path marks that no photo is pending any more.
            mCurrImgPath = "";
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mCurrImgPath = "";
            handleCallBackFail("User cancel");
        } else {
            FastLogUtils.d(TAG, "Unknown request code:" + resultCode);
        }
    }

    /**
     * 压缩图片实现
     *
     * @param realFilePath 文件的路径
     * @param quality 对应的压缩质量值
     * @param file 文件
     * @return 图片路径
     */
    private String compressImageImpl(String realFilePath, int quality, File file) {
        // One Options object is shared by getBitmap and the MIME check, so the outMimeType read
        // below is the one set by that decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap imageBitmap;
        try {
            imageBitmap = getBitmap(realFilePath, options);
            if (imageBitmap == null) {
                FastLogUtils.e(TAG, "imageBitmap is null");
                return null;
            }
            // Output is always JPEG. A non-JPEG source such as a PNG is written at quality 100,
            // whatever quality the caller asked for.
            boolean isJPEG = "image/jpeg".equals(options.outMimeType);
            if (!isJPEG) {
                quality = 100;
            }
        } catch (OutOfMemoryError e) {
            FastLogUtils.e(TAG, "out of memory, decode failed");
            return null;
        }

        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream truncates the target, so when file is the source itself, as with
            // camera photos, the bitmap already decoded into memory is what gets written back.
            fileOutputStream = new FileOutputStream(file);
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            FastLogUtils.e(TAG, "compress quality error, file not found");
            return null;
        } catch (IOException e) {
            FastLogUtils.e(TAG, "compress quality error, msg: " + e.getMessage());
            return null;
        } finally {
            // Once decoding succeeded, the stream is closed and the bitmap recycled on every path,
            // including the I/O failure returns.
            IOUtils.closeQuietly(fileOutputStream);
            imageBitmap.recycle();
        }

        String path = null;
        try {
            // The canonical form is what the scan broadcast and the URI conversion below receive.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            FastLogUtils.e(TAG, e.toString());
        }
        // Asks the media scanner to index the written file so it becomes visible to other apps.
        mWXSDKInstance.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        FastLogUtils.d(TAG, "image compressed.");

        // The caller receives a URI for the written file, or null on any failure above; without a
        // FastSDKInstance the conversion is made with a null AppContext.
        return FileUtil.transformToUri(mWXSDKInstance instanceof FastSDKInstance ? ((FastSDKInstance) mWXSDKInstance).getAppContext() : null, path);
    }

    /**
     * 选择图片功能
     */
    private void doChooseImage() {
        // With both sources the album picker is used and offers the camera inside it through
        // hasCamera; camera alone first needs the dynamic CAMERA permission.
        if (hasCamera && hasAlbum) {
            pickImage();
        } else if (hasCamera) {
            // A failed check defers to requestDynamicPermission, whose answer arrives in
            // onRequestDynamicPermissionResult and resumes takePhoto on consent.
            if (checkDynamicPermission("CAMERA")) {
                takePhoto();
            } else {
                requestDynamicPermission("CAMERA");
            }
        } else if (hasAlbum) {
            pickImage();
        } else {
            // Reached when sourceType held neither album nor camera, for example an empty array or
            // only unknown words.
            FastLogUtils.e(TAG, "input parameter sourceType is illegal");
            handleCallBackFail("chooseImage fail, input parameter sourceType is illegal");
        }
    }

    /**
     * 保存图像功能
     *
     * @param paramsObj JSON对象
     */
    private void doSaveImage(JSONObject paramsObj) {
        // The script path is resolved to a real file path first; a null result fails with filePath
        // is null.
        String filePath = paramsObj.getString(TAG_FILEPATH);
        String realPath = FileUtil.transformToPath(mWXSDKInstance, filePath);
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            FastLogUtils.d(TAG, "mWXSDKInstance can not cast to FastSDKInstance");
            handleCallBackFail("mWXSDKInstance can not cast to FastSDKInstance");
            return;
        }
        if (realPath != null) {
            File currFile = new File(realPath);
            if (currFile.exists()) {
                // The copy goes to DCIM/<package name>/ under a .jpg name built only from the
                // source file name through getSHA256StrJava, so the source folder does not affect
                // the target name and the extension is .jpg whatever the source format.
                String targetFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + ((FastSDKInstance)
                    mWXSDKInstance).getPackageInfo().getPackageName() + "/" + FontTypeFaceUtils.getSHA256StrJava(currFile.getName()) + ".jpg";
                try {
                    FileUtil.copyFile(realPath, targetFilePath);
                    // The scan broadcast makes the copy appear in the gallery; success is reported
                    // only after the copy returns without an IOException.
                    mWXSDKInstance.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + targetFilePath)));
                    FastLogUtils.d(TAG, "image saved.");
                    handleCallBackSuccess("saveImageToPhotoAlbum: ok");
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "saveImgToAlbum fail, msg:" + e.getMessage());
                    handleCallBackFail("saveImgToAlbum fail");
                    return;
                }
            } else {
                FastLogUtils.e(TAG, "saveImgToAlbum fail, no image exist");
                handleCallBackFail("saveImgToAlbum fail, no image exist");
            }
        } else {
            FastLogUtils.e(TAG, "saveImgToAlbum fail, filePath is null.");
            handleCallBackFail("saveImgToAlbum fail, filePath is null.");
        }
    }

    /**
     * 下载图像
     *
     * @param is 输入流
     * @param options 可选配置
     * @return 下载完成后图片到路径
     */
    private String downloadImage(InputStream is, BitmapFactory.Options options) {
        // Called from the OkHttp response callback in getImageInfo.
        if (!(mWXSDKInstance instanceof FastSDKInstance)) {
            FastLogUtils.d(TAG, "mWXSDKInstance can not cast to FastSDKInstance");
            handleCallBackFail("mWXSDKInstance can not cast to FastSDKInstance");
            return null;
        }
        AppContext appContext = ((FastSDKInstance) mWXSDKInstance).getAppContext();
        if (appContext != null) {
            // Each download gets a new cache file named with the current time in milliseconds.
            String fileName = appContext.getCacheDir() + "/" + "image_" + System.currentTimeMillis() + ".jpg";
            BufferedInputStream in = null;
            FileOutputStream out = null;
            ByteArrayOutputStream baos = null;
            int len;
            try {
                in = new BufferedInputStream(is);
                out = new FileOutputStream(fileName);
                baos = new ByteArrayOutputStream();
                FastLogUtils.d(TAG, "get save path :" + fileName);
                byte[] bytes = new byte[1024 * 10];
                // The body is copied in 10 KiB chunks to the file and to an in-memory buffer at
                // once, so the network stream is read only one time.
                while ((len = in.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                    baos.write(bytes, 0, len);
                }
                FastLogUtils.d(TAG, "save download file success:" + fileName);
                out.flush();
                baos.flush();
                // Decoding the buffered copy fills options; with inJustDecodeBounds set by
                // getImageInfo only size and MIME type are read, and no bitmap is built.
                InputStream downloadedStream = new ByteArrayInputStream(baos.toByteArray());
                BitmapFactory.decodeStream(downloadedStream, null, options);
                // The explicit closes come before the return; the finally block closes again
                // quietly, which covers the error paths.
                out.close();
                baos.close();
                in.close();
            } catch (IOException e) {
                // A null input stream, as passed after a failed response, throws an IOException at
                // the first read, so null is returned and the caller falls back to the original
                // URL.
                FastLogUtils.e(TAG, "downloadImage error, msg: " + e.getMessage());
                return null;
            } catch (OutOfMemoryError e) {
                FastLogUtils.e(TAG, "downloadImage decodeStream OutOfMemoryError");
                return null;
            } finally {
                IOUtils.closeQuietly(out);
                IOUtils.closeQuietly(baos);
                IOUtils.closeQuietly(in);
            }
            // The returned value is a URI for the cache file, produced only after the whole body
            // was written.
            return FileUtil.transformToUri(appContext, fileName);
        }
        return null;
    }

    /**
     * 取得位图文件
     *
     * @param imgFile 图像
     * @param options 解码选项
     * @return 位图文件
     */
    private Bitmap getBitmap(String imgFile, BitmapFactory.Options options) {
        Bitmap imageBitmap;
        // A full decode is requested, because compressImageImpl needs the pixels to re-encode
        // them.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Plain file paths are decoded directly; strings with a scheme are opened through the
        // ContentResolver, which needs an Activity context here.
        if (!FileUtil.isSchema(imgFile)) {
            try {
                imageBitmap = BitmapFactory.decodeFile(imgFile, options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        } else {
            if (mWXSDKInstance.getContext() instanceof Activity) {
                Activity baseActivity = CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, true);
                ContentResolver contentResolver = baseActivity.getContentResolver();
                InputStream inputStream = null;
                try {
                    inputStream = contentResolver.openInputStream(Uri.parse(imgFile));
                    imageBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } catch (FileNotFoundException e) {
                    FastLogUtils.e(TAG, "file not found, msg: " + e.getMessage());
                    return null;
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "decode failed, msg: " + e.getMessage());
                    return null;
                } catch (OutOfMemoryError e) {
                    FastLogUtils.e(TAG, "decodeStream OutOfMemoryError");
                    return null;
                } finally {
                    IOUtils.closeQuietly(inputStream);
                }
            } else {
                // Without an Activity context a path with a scheme cannot be opened and yields
                // null.
                imageBitmap = null;
            }
        }
        // Both decode routes may give null for unreadable data, which is logged once here.
        if (imageBitmap == null) {
            FastLogUtils.e(TAG, "decode failed");
            return null;
        }
        return imageBitmap;
    }

    /**
     * 获取图片方向
     *
     * @param oriTag 方向标签
     * @return 图片方向
     */
    private String getImageOrientation(String oriTag) {
        // Maps the EXIF orientation tag, given as a string from 1 to 8, to a name; for example 6
        // gives right and 3 gives down.
        String imgOri;
        switch (oriTag) {
            case "2":
                imgOri = "up-mirrored";
                break;
            case "3":
                imgOri = "down";
                break;
            case "4":
                imgOri = "down-mirrored";
                break;
            case "5":
                imgOri = "left-mirrored";
                break;
            case "6":
                imgOri = "right";
                break;
            case "7":
                imgOri = "right-mirrored";
                break;
            case "8":
                imgOri = "left";
                break;
            case "1":
            // 1 and any unknown value, such as 0 or 9, map to up.
            default:
                imgOri = "up";
                break;
        }
        return imgOri;
    }

    /**
     * 得到输入流
     *
     * @param response 响应式
     * @return 输入流
     */
    private InputStream getInputStreamFromResponse(Response response) {
        // An unsuccessful response is closed here and null returned; downloadImage then fails on
        // the null stream and getImageInfo falls back to the URL.
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            return null;
        }
        ResponseBody responseBody = response.body();
        InputStream inputStream = null;
        // A successful response is not closed here; getImageInfo closes the body stream after use.
        if (responseBody != null) {
            inputStream = responseBody.byteStream();
        }
        return inputStream;
    }

    /**
     * 获取照片文件名称
     *
     * @param prefix 前缀
     * @return 照片文件名称
     */
    private String getPhotoFileName(String prefix) {
        Date date = new Date(System.currentTimeMillis());
        // The prefix is quoted so the pattern keeps it literally; with Img the result is Img_
        // followed by an eight-digit date, an underscore and six time digits, formatted with the
        // default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'" + prefix + "'_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    /**
     * 获取进程名称
     *
     * @param baseActivity 基础活动
     * @return 进程名称
     */
    private String getProcessName(Activity baseActivity) {
        // The current process name is found by pid for AlbumActivityRegistry. It is an empty
        // string when the service or the entry is unavailable.
        int pid = android.os.Process.myPid();
        if (baseActivity.getSystemService(Context.ACTIVITY_SERVICE) instanceof ActivityManager) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) baseActivity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses
            ) {
                // Null entries in the process list are skipped.
                if (processInfo != null && processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return "";
    }

    /**
     * 获取系统媒体的URI
     *
     * @param context 上下文
     * @param file 文件
     * @param intent 信息
     * @return 系统媒体的URI
     */
    private Uri getUriToSysMedia(Context context, File file, Intent intent) {
        Uri fileUri;
        // From Android N, file URIs handed to other apps are refused, so a FileProvider content
        // URI with authority <package>.fileprovider is used and read access is granted on the
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any flags already on the intent, so other flags must be added
            // after this call.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * 调用回调失败
     *
     * @param errorMsg 出错信息
     */
    private void handleCallBackFail(String errorMsg) {
        // Failures are sent as a fail result whose errMsg holds the text, through mChooseCallBack.
        JSONObject callback = new JSONObject();
        callback.put("errMsg", errorMsg);
        mChooseCallBack.invoke(Result.builder().fail(callback));
    }

    /**
     * 调用回调成功
     *
     * @param msg 信息
     */
    private void handleCallBackSuccess(String msg) {
        // Success messages use the same errMsg key as failures, for example previewImage: ok.
        JSONObject callback = new JSONObject();
        callback.put("errMsg", msg);
        mChooseCallBack.invoke(Result.builder().success(callback));

    }

    /**
     * 处理在线图片回调
     *
     * @param realPath 真实路径
     * @param chooseImageCallBack 选择图像回调
     * @param options 解码选项
     */
    private void handleInternetImageCallback(String realPath, JSCallback chooseImageCallBack, BitmapFactory.Options options) {
        // Builds the same fields as the local branch of getImageInfo, from the bounds decode done
        // in downloadImage.
        JSONObject result = new JSONObject();
        result.put("path", realPath);
        result.put("width", options.outWidth);
        result.put("height", options.outHeight);
        String mime = options.outMimeType;
        // An outMimeType such as image/png is cut to png by dropping the image/ prefix; a null
        // type gives an empty string.
        mime = mime == null ? "" : mime.substring("image/".length());
        result.put("type", mime);
        // EXIF is not read for downloaded images, so orientation is always up.
        result.put("orientation", getImageOrientation(1 + ""));
        FastLogUtils.d(TAG, "result: " + JSON.toJSONString(result));
        chooseImageCallBack.invoke(Result.builder().success(result));
    }

    /**
     * 打开相册选择图片
     *
     * @param activity 活动
     * @param options 选择
     */
    private void onChooseImage(Activity activity, @NonNull Bundle options) {
        if (mImageHandle == null) {
            FastLogUtils.e(TAG, "handle is null");
            return;
        }
        // Without an activity the picker is not started and no callback is sent.
        if (activity == null) {
            FastLogUtils.e(TAG, "failure:activity == null");
            return;
        }
        // The process name is registered before the picker starts.
        AlbumActivityRegistry.setProcessName(getProcessName(activity));
        // The count comes from the Bundle built in pickImage, which carries the imageCount field.
        int imageCount = options.getInt(TAG_COUNT);
        AlbumConsumer<String> cancel = new AlbumConsumer<String>() {
            @Override
            public void accept(@NonNull String result) {
                FastLogUtils.d(TAG, "onAction(),cancel");
                // cancel runs on the shared handle before chooseImageCallback, which then reports
                // whatever resultList holds.
                mImageHandle.cancel();
                if (mChooseCallBack != null) {
                    chooseImageCallback();
                }
            }
        };
        // The picker allows several choices up to imageCount, shows three columns, and offers the
        // camera only when sourceType included it.
        Album.createImageChoice(activity).multipleChoice().setCameraEnabled(options.getBoolean("hasCamera")).setColumnCount(3).setMaxCount(imageCount).setResultAction(new AlbumConsumer<ArrayList<AlbumFile>>() {
            @Override
            public void accept(@NonNull ArrayList<AlbumFile> result) {
                ArrayList<HashMap<String, String>> resultList = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    AlbumFile albumFile = result.get(i);
                    HashMap<String, String> fileInfo = new HashMap<>();
                    fileInfo.put("path", albumFile.getPath());
                    // A picker size of 0 is replaced by the file length when the file exists and
                    // is otherwise kept as the string 0, so every entry carries a size string.
                    if (albumFile.getSize() != 0) {
                        fileInfo.put("size", Long.toString(albumFile.getSize()));
                    } else {
                        File realFile = new File(albumFile.getPath());
                        if (realFile.exists()) {
                            fileInfo.put("size", Long.toString(realFile.length()));
                        } else {
                            fileInfo.put("size", "0");
                        }
                    }
                    resultList.add(fileInfo);
                }
                // Results go through the shared static handle, and chooseImageCallback reads them.
                mImageHandle.success(resultList);
                // chooseImageCallback runs only when a script callback is stored.
                if (mChooseCallBack != null) {
                    chooseImageCallback();
                }
            }
        }).setCancelAction(cancel).start();
    }

    /**
     * 选择图片
     */
    private void pickImage() {
        // The Bundle carries the picking limit and whether the camera is offered inside the
        // picker.
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_COUNT, imageCount);
        bundle.putBoolean("hasCamera", hasCamera);
        try {
            // The picker needs an Activity; with any other context type nothing starts and no
            // callback is sent, and exceptions while starting are only logged.
            if (mWXSDKInstance.getContext() instanceof Activity) {
                onChooseImage(CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, false), bundle);
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "pick image from ablum or camera error, msg: " + e.getMessage());
        }
    }

    /**
     * 请求相机的权限
     */
    private void requestCameraPermission() {
        // Both permissions share one request code, and the answer is forwarded to
        // onRequestPermissionsResult.
        SystemDynamicPermission.requestPermissions(mWXSDKInstance, new String[]{"android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"}, CAMERA_PERMISSION_REQUEST_CODE, new SystemDynamicPermission.PermissionCallback() {

            @Override
            public void onPermissionCallback(int requestCode, String[] permissions, int[] grantResults) {
                onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * 请求动态权限
     *
     * @param permission 权限
     */
    private void requestDynamicPermission(String permission) {
        if (mDynamicPermission != null) {
            // The permission name is stored before the request, so the asynchronous answer in
            // onRequestDynamicPermissionResult knows what to resume.
            mCurrHandlePermission = permission;
            mDynamicPermission.requestDynamicPermission(mWXSDKInstance, this, permission);
        }
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // The answer comes back through onRequestPermissionsResult with code 17, which then runs
        // doSaveImage with the stored paramsObj.
        SystemDynamicPermission.requestPermissions(mWXSDKInstance, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, WRITE_STORAGE_REQUEST_CODE, new SystemDynamicPermission.PermissionCallback() {

            @Override
            public void onPermissionCallback(int requestCode, String[] permission, int[] grantResults) {
                onRequestPermissionsResult(requestCode, permission, grantResults);
            }
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Checked again on every call, including calls resumed after a dynamic CAMERA grant, so
        // the system permissions are requested while still missing.
        if (!checkCameraPermission()) {
            requestCameraPermission();
            return;
        }
        Context context = mWXSDKInstance.getContext();
        File currImgDir = context.getExternalFilesDir(null);
        String curImgPath = null;
        if (currImgDir != null) {
            // Photos go under the app's external files folder, in fastappEngine/<package
            // name>/Img.
            curImgPath = currImgDir.getPath() + File.separator + "fastappEngine";
        }

        // Without external storage, or below without a FastSDKInstance or a creatable folder, the
        // method returns after logging and the pending callback is not invoked.
        if (curImgPath == null) {
            FastLogUtils.w(TAG, "Failed get external path.");
            return;
        }
        File fileDir = null;
        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastInstance = (FastSDKInstance) mWXSDKInstance;
            fileDir = new File(curImgPath, fastInstance.getPackageInfo().getPackageName() + File.separator + FILE_NAME_IMG);
        }
        if (fileDir == null) {
            FastLogUtils.w(TAG, "takPhoto fileDir is null");
            return;
        }
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                FastLogUtils.w(TAG, "create dir failed.");
                return;
            }
        }
        // The path is saved before the camera starts because the result intent carries no path;
        // chooseImageFromCameraCallback reads it back.
        mCurrImgPath = fileDir.getPath() + "/" + getPhotoFileName(FILE_NAME_IMG) + ".jpg";
        File file = new File(mCurrImgPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = getUriToSysMedia(context, file, intent);
        // EXTRA_OUTPUT tells the camera app to write the full image to this URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        try {
            if (mWXSDKInstance.getContext() instanceof Activity) {
                CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, false).startActivityForResult(intent, TAKE_IMAGE_CODE);
            }
        } catch (Exception e) {
            FastLogUtils.e(ImageModule.TAG, "Take a photo error: ActivityNotFoundException."
                + "msg: " + e.getMessage());
        }
    }

    /**
     * 选择图像
     */
    @JSMethod(uiThread = true)
    public void chooseImage(JSONObject param, JSCallback chooseImageCallBack) {
        // Every field used by picking is reset or recomputed here, except imageCount, which keeps
        // its previous value when count is absent.
        isChooseImage = true;
        mChooseCallBack = chooseImageCallBack;
        isCompress = true;
        // Without sourceType both sources are enabled; an illegal sourceType is logged and also
        // leaves both enabled.
        Set<String> defaultSourceTypeSet = new HashSet<>();
        defaultSourceTypeSet.add("album");
        defaultSourceTypeSet.add("camera");
        Set<String> srcTypeSet = defaultSourceTypeSet;
        if (param != null && param.containsKey(TAG_SOURCETYPE)) {
            try {
                srcTypeSet = new HashSet<>(param.getJSONArray(TAG_SOURCETYPE).toJavaList(String.class));
            } catch (JSONException e) {
                FastLogUtils.w(TAG, "input parameter sourceType is illegal");
            }
        }

        if (param != null && param.containsKey(TAG_SIZETYPE)) {
            try {
                Set<String> sizeTypeSet = new HashSet<>(param.getJSONArray(TAG_SIZETYPE).toJavaList(String.class));
                // Compression is turned off only for original alone: ["original"] gives false,
                // while ["original","compressed"], ["compressed"] or an empty array keep true.
                boolean hasOrigin = sizeTypeSet.contains("original");
                boolean hasCompress = sizeTypeSet.contains("compressed");
                if (!hasCompress && hasOrigin) {
                    isCompress = false;
                }
            } catch (JSONException e) {
                FastLogUtils.w(TAG, "input parameter sizeType is illegal");
            }
        }

        if (param != null && param.containsKey(TAG_COUNT)) {
            try {
                Object count = param.get(TAG_COUNT);
                // Only string or integer values are parsed, and a decimal such as 2.5 falls back
                // to 9. A string that is not a number, such as abc, also ends at 9 through the
                // catch blocks.
                boolean isValid = count instanceof String || count instanceof Integer;
                if (!isValid) {
                    imageCount = 9;
                } else {
                    imageCount = param.getInteger(TAG_COUNT);
                    // Values below 1 become 1, so 0 or -3 picks a single image; no upper cap is
                    // applied here.
                    imageCount = imageCount >= 1 ? imageCount : 1;
                }
            } catch (JSONException e) {
                FastLogUtils.w(TAG, "illegal count value, count must be a number, msg:" + e.getMessage());
                imageCount = 9;
            } catch (NumberFormatException e) {
                FastLogUtils.w(TAG, "illegal count value, count must be a number, msg:" + e.getMessage());
                imageCount = 9;
            }
        }
        hasCamera = srcTypeSet.contains("camera");
        hasAlbum = srcTypeSet.contains("album");
        // Storage reading is checked first; when it is missing, the answer resumes doChooseImage
        // through onRequestDynamicPermissionResult, which requires isChooseImage to still be true.
        if (checkDynamicPermission("STORAGE_READ")) {
            doChooseImage();
        } else {
            requestDynamicPermission("STORAGE_READ");
        }
    }

    /**
     * 压缩图片
     */
    @JSMethod(uiThread = true)
    public void compressImage(JSONObject param, JSCallback compressImageCallBack) {
        isChooseImage = false;
        mChooseCallBack = compressImageCallBack;
        if (param != null && param.containsKey("src")) {
            String src = param.getString("src");
            // src is resolved by changeRealPath; null means it could not be mapped to a path.
            String realPath = changeRealPath(src);
            if (realPath == null) {
                FastLogUtils.e(TAG, "realPath is null");
                handleCallBackFail("compressImage fail, src not exist.");
                return;
            }
            int quality = DEFAULT_QUALITY;
            if (param.containsKey("quality")) {
                // quality must be a JSON number; a string such as "50" fails instead of being
                // parsed.
                if (!(param.get("quality") instanceof Number)) {
                    FastLogUtils.e(TAG, "illegal param, quality must be a number");
                    handleCallBackFail("compressImage fail, input parameter quality is illegal.");
                    return;
                }
                try {
                    quality = param.getInteger("quality");
                } catch (JSONException e) {
                    FastLogUtils.e(TAG, "illegal param, quality must be a number, msg:" + e.getMessage());
                    handleCallBackFail("compressImage fail, input parameter quality is illegal.");
                    return;
                }
            }
            // Clamping happens in two steps: outside 0 to 100 gives 80, then anything under 30 is
            // raised to 30. For example 150 gives 80, 10 gives 30 and 55 stays 55.
            if (quality < 0 || quality > 100) {
                quality = DEFAULT_QUALITY;
            }
            quality = quality < MINI_QUALITY ? MINI_QUALITY : quality;

            if (!(mWXSDKInstance instanceof FastSDKInstance)) {
                FastLogUtils.d(TAG, "mWXSDKInstance can not cast to FastSDKInstance");
                handleCallBackFail("mWXSDKInstance can not cast to FastSDKInstance");
                return;
            }
            AppContext appContext = ((FastSDKInstance) mWXSDKInstance).getAppContext();
            if (appContext == null) {
                handleCallBackFail("compressImage fail, get appContext failed.");
                return;
            }
            // The output file is created empty first; createNewFile returns false when a file with
            // this millisecond name already exists, and the call then fails.
            String saveFileName = "image_" + System.currentTimeMillis() + ".jpeg";
            String savePath = appContext.getCacheDir() + "/";
            File saveFile = new File(savePath, saveFileName);
            try {
                if (!saveFile.createNewFile()) {
                    FastLogUtils.e(TAG, "create compress image failed");
                    handleCallBackFail("compressImage fail, create file failed.");
                    return;
                }
            } catch (Exception e) {
                FastLogUtils.e(TAG, "compressImage fail, create file failed, msg:" + e.getMessage());
                handleCallBackFail("compressImage fail, create file failed.");
                return;
            }
            // compressImageImpl gives a URI or null; the URI is returned under tempFilePath.
            String path = compressImageImpl(realPath, quality, saveFile);
            JSONObject data = new JSONObject();
            if (path != null) {
                data.put("tempFilePath", path);
                compressImageCallBack.invoke(Result.builder().success(data));
            } else {
                handleCallBackFail("compressImage fail, fail to compress image.");
            }
        } else {
            FastLogUtils.e(TAG, "compress image infomation must have src value");
            handleCallBackFail("compressImage fail, compress image infomation must have src value.");
        }
    }

    /**
     * 获取图片信息
     */
    @JSMethod(uiThread = true)
    public void getImageInfo(JSONObject param, final JSCallback chooseImageCallBack) {
        isChooseImage = false;
        mChooseCallBack = chooseImageCallBack;
        if (param != null && param.containsKey("src")) {
            // The raw src is kept for remote URLs and resolved to a real path otherwise; the http
            // and https prefix test here is case-sensitive.
            String realPath = param.getString("src");
            if (TextUtils.isEmpty(realPath)) {
                FastLogUtils.d(TAG, "input parameter is illegal, src:" + realPath);
                handleCallBackFail("getImageInfo fail, input parameter is illegal");
                return;
            }
            InputStream inputStream;
            boolean isFromInternet = false;
            if (realPath.startsWith("http://") || realPath.startsWith("https://")) {
                isFromInternet = true;
            } else {
                realPath = FileUtil.transformToPath(mWXSDKInstance, realPath);
            }

            if (realPath == null) {
                FastLogUtils.d(TAG, "transformToPath failed,input parameter is illegal, realPath is null");
                handleCallBackFail("getImageInfo fail, input parameter is illegal");
                return;
            }
            inputStream = null;
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding reads size and MIME type without allocating pixels, on both
                // the local and the remote branch, because the same options object is handed to
                // downloadImage.
                options.inJustDecodeBounds = true;
                if (isFromInternet) {
                    FastLogUtils.d(TAG, "image from internet");

                    final String finalRealPath = realPath;
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // The client is built on every call and the request runs asynchronously, so
                    // this method returns before the result is known.
                    FastSDKSSLSettings.initSSLSocketDisableCertificatePinner(builder);
                    Request request = new Request.Builder().url(realPath).build();
                    // Both callbacks run on an OkHttp thread and report through the captured
                    // chooseImageCallBack, except the IOException branch below, which uses
                    // handleCallBackFail.
                    builder.build().newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            FastLogUtils.e(TAG, "download internet image fail, msg: " + e.getMessage());
                            JSONObject failResult = new JSONObject();
                            failResult.put("errMsg", "download internet image fail, msg: " + e.getMessage());
                            chooseImageCallBack.invoke(Result.builder().fail(failResult));
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) {
                            String realPath;
                            try {
                                InputStream inputStream = getInputStreamFromResponse(response);
                                // On download failure the original URL is reported as path,
                                // together with whatever the options fields hold.
                                realPath = downloadImage(inputStream, options);
                                if (realPath == null) {
                                    realPath = finalRealPath;
                                }
                                handleInternetImageCallback(realPath, chooseImageCallBack, options);
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException e) {
                                FastLogUtils.e(TAG, "get image info fail, msg: " + e.getMessage());
                                handleCallBackFail("get image info fail: " + e.getMessage());
                            }
                        }
                    });
                    // The early return skips the local branch; the finally block still runs, with
                    // inputStream still null.
                    return;
                }
                // A local path must exist as a file; a string with a scheme is read through the
                // ContentResolver instead, which requires an Activity context.
                if (!FileUtil.isSchema(realPath)) {
                    File file = new File(realPath);
                    if (!file.exists()) {
                        FastLogUtils.d(TAG, "file not found, realPath:" + realPath);
                        handleCallBackFail("getImageInfo fail, file not found");
                        return;
                    }
                    BitmapFactory.decodeFile(realPath, options);
                } else {
                    Activity baseActivity = CommonUtils.checkedCast(mWXSDKInstance.getContext(), Activity.class, true);
                    ContentResolver contentResolver = baseActivity.getContentResolver();
                    inputStream = contentResolver.openInputStream(Uri.parse(realPath));
                    BitmapFactory.decodeStream(inputStream, null, options);
                }
                JSONObject result = new JSONObject();
                result.put("path", realPath);
                result.put("width", options.outWidth);
                result.put("height", options.outHeight);
                String mime = options.outMimeType;
                mime = mime == null ? "" : mime.substring("image/".length());
                result.put("type", mime);
                try {
                    // EXIF is read from realPath as a file path; if that fails, the result is
                    // still sent as success, only without an orientation field.
                    ExifInterface exifInterface = new ExifInterface(realPath);
                    String imageOrientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                    // A missing orientation tag is treated as 1, which gives up.
                    imageOrientation = imageOrientation == null ? 1 + "" : imageOrientation;
                    result.put("orientation", getImageOrientation(imageOrientation));
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "ExifInterface error: " + e.toString() + ", msg: " + e.getMessage());
                }
                FastLogUtils.d(TAG, "result: " + JSON.toJSONString(result));
                chooseImageCallBack.invoke(Result.builder().success(result));
            } catch (Exception e) {
                // Any exception while resolving or decoding, including a failed content URI open,
                // ends in a single fail result.
                FastLogUtils.e(TAG, "getImageInfo-decode file error, msg:" + e.getMessage());
                handleCallBackFail("getImageInfo fail, decode file error");
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        } else {
            FastLogUtils.e("get image information must have src value");
            handleCallBackFail("getImageInfo fail, get image information must have src value");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @JSMethod(uiThread = true)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FastLogUtils.d(TAG, "onActivityResult: " + requestCode + ", " + resultCode);
        // Results that arrive while no script callback is stored are ignored.
        if (mChooseCallBack == null) {
            return;
        }
        switch (requestCode) {
            // These codes match startActivityForResult above.
            case PICK_IMAGE_CODE:
                chooseImageCallback();
                break;
            case TAKE_IMAGE_CODE:
                chooseImageFromCameraCallback(resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestDynamicPermissionResult(boolean isAgree) {
        FastLogUtils.d(TAG, "onRequestDynamicPermissionResult(), isAgree=" + isAgree);
        // A CAMERA grant always resumes takePhoto, and a STORAGE_READ grant resumes picking only
        // while isChooseImage is set. Any other answer, including a grant after the pending call
        // stopped being chooseImage, reports user denied.
        if (isAgree && "CAMERA".equals(mCurrHandlePermission)) {
            takePhoto();
        } else if (isAgree && isChooseImage && "STORAGE_READ".equals(mCurrHandlePermission)) {
            doChooseImage();
        } else {
            handleCallBackFail("user denied and no permission!");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastLogUtils.d(TAG, "onRequestPermissionsResult, requestCode = " + requestCode);
        // Every requested permission must be granted, so for the camera request both CAMERA and
        // storage write are needed. An empty array counts as denied.
        boolean isAgree = grantResults.length > 0;
        for (int grantResult : grantResults) {
            isAgree = isAgree && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        // Granted results resume the action tied to the request code; a denial fails the current
        // callback.
        if (isAgree) {
            if (CAMERA_PERMISSION_REQUEST_CODE == requestCode) {
                takePhoto();
            } else if (WRITE_STORAGE_REQUEST_CODE == requestCode) {
                doSaveImage(paramsObj);
            } else {
                FastLogUtils.d(TAG, "Other cases.");
            }
        } else {
            handleCallBackFail("user denied and no permission!");
        }
        // Results are also passed on to SystemDynamicPermission, whether granted or not.
        SystemDynamicPermission.onRequestPermissionsResult(mWXSDKInstance, permissions, grantResults);
    }

    /**
     * 预览图像
     */
    @JSMethod(promise = false, uiThread = true)
    public void previewImage(JSONObject param, JSCallback previewImageCallBack) {
        isChooseImage = false;
        mChooseCallBack = previewImageCallBack;
        // urls is required and must hold at least one string.
        if (param != null && param.containsKey("urls")) {
            List<String> urlList = null;
            try {
                urlList = param.getJSONArray("urls").toJavaList(String.class);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "json params error:" + e.getMessage());
            }
            if (urlList == null || urlList.isEmpty()) {
                FastLogUtils.e(TAG, "no pictures to preview");
                handleCallBackFail("previewImage fail, no pictures to preview");
                return;
            }

            if (mWXSDKInstance == null || mWXSDKInstance.getUIContext() == null) {
                FastLogUtils.e(TAG, "context is not ok");
                handleCallBackFail("previewImage fail, context is not ok");
                return;
            }

            // current defaults to the first url; it is resolved like the list entries but need not
            // appear in the list.
            String realPath = param.containsKey("current") ? param.getString("current") : urlList.get(0);
            realPath = changeRealPath(realPath);
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < urlList.size(); i++) {
                String imageURLStr = urlList.get(i);
                // Null entries and entries that changeRealPath cannot map are dropped, so the
                // viewer may get fewer images than were given.
                if (imageURLStr != null) {
                    String imageRealPath = changeRealPath(imageURLStr);
                    if (imageRealPath != null) {
                        imgList.add(imageRealPath);
                    }
                }
            }

            Context context = mWXSDKInstance.getUIContext();
            Intent intent = new Intent(context, ImgViewerActivity.class);
            if (!(mWXSDKInstance instanceof FastSDKInstance)) {
                FastLogUtils.d(TAG, "mWXSDKInstance can not cast to FastSDKInstance");
                handleCallBackFail("mWXSDKInstance can not cast to FastSDKInstance");
                return;
            }
            // The viewer receives the package name, the current item and the whole list under
            // these intent keys.
            intent.putExtra("package_name", ((FastSDKInstance) mWXSDKInstance).getPackageInfo().getPackageName());
            intent.putExtra("current_item_key", realPath);
            // imgList was built as an ArrayList, which this cast relies on.
            intent.putStringArrayListExtra("image_array_key", (ArrayList<String>) imgList);
            try {
                context.startActivity(intent);
                // Success is reported as soon as the viewer starts, not when it closes.
                handleCallBackSuccess("previewImage: ok");
            } catch (ActivityNotFoundException e) {
                FastLogUtils.e(TAG, "no image viewer activity,msg:" + e.getMessage());
                handleCallBackFail("previewImage fail, no image viewer activity");
            }
        } else {
            FastLogUtils.e(TAG, "preview image must have urls value");
            handleCallBackFail("previewImage fail, preview image must have urls value");
        }
    }

    /**
     * 保存图像到相册
     */
    @JSMethod(uiThread = true)
    public void saveImageToPhotosAlbum(JSONObject paramsObj, JSCallback saveImageCallBack) {
        isChooseImage = false;
        mChooseCallBack = saveImageCallBack;
        // filePath is required; paramsObj is stored before the permission check so that a later
        // grant can finish the save.
        if (paramsObj != null && paramsObj.containsKey(TAG_FILEPATH)) {
            this.paramsObj = paramsObj;
            // Only storage write is checked; when it is missing, the save resumes from
            // onRequestPermissionsResult.
            if (!checkStoragePermission()) {
                requestStoragePermission();
                return;
            }
            doSaveImage(paramsObj);
        } else {
            FastLogUtils.e("save image must contain " + TAG_FILEPATH + " value");
            handleCallBackFail("saveImageToPhotoAlbum fail, save image must contain " + TAG_FILEPATH + " value");
        }
    }

    /**
     * 一个临时文件
     */
    static class TempFile {
        /**
         * Size in bytes, taken from the album result or from the file, and 0 when unknown.
         */
        public long size;

        /**
         * URI string of the image as returned to the script.
         */
        public String path;

        TempFile() {
        }

        TempFile(long size, String path) {
            this.size = size;
            this.path = path;
        }

        public long getSize() {
            return size;
        }

        public String getPath() {
            return path;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setPath(String path) {
            this.path = path;
        }

        @Override
        @NonNull
        public String toString() {
            return "tempFile data info:|size:" + size + "|path:" + path;
        }
    }
}
