/*
 * Handles one frame from an ImageReader per run, in one of two modes chosen by the saver
 * interface. In scan mode it converts the YUV frame to NV21 bytes while holding the texture view's
 * camera lock, and posts them with the frame size to a decode Handler. Otherwise it reads plane 0
 * as encoded bytes and crops a centered region sized by the component-to-preview ratio. It mirrors
 * that region when the camera number is 1, writes it as a JPEG into an app-specific external
 * directory and reports the result through the saver interface.
 */
package com.huawei.fastapp.webapp.component.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Message;

import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

class ImageSaver implements Runnable {
    /**
     * Log tag.
     */
    private static final String TAG = "WXImageSaver";

    /**
     * Last path segment of the save directory built in getFile.
     */
    private static final String FILE_NAME_IMG = "Img";

    /**
     * Must be a FastSDKInstance for getFile to build a directory and for getInternalPath to return
     * a non-empty string.
     */
    private QASDKInstance mWXSDKInstance;

    /**
     * Frame source; each run takes one image from it with acquireNextImage.
     */
    private final ImageReader mRender;

    /**
     * Supplies the preview size used in getRect, and has its mSafeToTakePicture flag set back to
     * true after a save.
     */
    private CameraTextureView cameraTextureView;

    /**
     * Receives NV21 frames as messages in scan mode.
     */
    private Handler decodeHandle;

    private ImageSaverInterface mSaverInterface;

    ImageSaver(ImageReader image, QASDKInstance instance, CameraTextureView texture,
               ImageSaverInterface imageSaverInterface, Handler handler) {
        mRender = image;
        mWXSDKInstance = instance;
        cameraTextureView = texture;
        mSaverInterface = imageSaverInterface;
        decodeHandle = handler;
    }

    /**
     * Packs the crop region of a YUV frame into NV21 order: all Y bytes first, then V and U
     * interleaved. The array size comes from the format's bits per pixel, which is 12 for
     * YUV_420_888, so a 640x480 crop gives 307200 Y bytes and 460800 bytes in total. Returns null
     * if any exception or OutOfMemoryError occurs.
     */
    public static byte[] convertYUV420toNV21(Image imgYUV420) {
        byte[] rez = null;
        Rect crop = imgYUV420.getCropRect();
        int format = imgYUV420.getFormat();
        int width = crop.width();
        int height = crop.height();
        Image.Plane[] planes = imgYUV420.getPlanes();
        try {
            int cropSize = width * height;
            rez = new byte[ImageFormat.getBitsPerPixel(format) * cropSize / 8];
            byte[] rowData = new byte[planes[0].getRowStride()];
            int channelOffset = 0;
            int outputStride = 1;
            for (int i = 0; i < planes.length; i++) {
                switch (i) {
                    case 0:
                        channelOffset = 0;
                        outputStride = 1;
                        break;
                    case 1:
                        // U samples go to the odd slots after the Y block and V samples (case 2)
                        // to the even slots, so each chroma pair is stored V then U, which is the
                        // NV21 order.
                        channelOffset = cropSize + 1;
                        outputStride = 2;
                        break;
                    case 2:
                        channelOffset = cropSize;
                        outputStride = 2;
                        break;
                    default:
                        FastLogUtils.d(TAG, "other case");
                        break;
                }
                ByteBuffer buffer = planes[i].getBuffer();
                int rowStride = planes[i].getRowStride();
                int pixelStride = planes[i].getPixelStride();
                // Chroma planes are subsampled by two in each direction, so a 640x480 crop reads
                // 320x240 samples from planes 1 and 2, and the crop origin is halved as well.
                int shift = (i == 0) ? 0 : 1;
                int w = width >> shift;
                int h = height >> shift;
                buffer.position(rowStride * (crop.top >> shift) + pixelStride *
                        (crop.left >> shift));
                for (int row = 0; row < h; row++) {
                    int length;
                    // Tightly packed luma can be copied a whole row at a time straight into the
                    // output.
                    if (pixelStride == 1 && outputStride == 1) {
                        length = w;
                        buffer.get(rez, channelOffset, length);
                        channelOffset += length;
                    } else {
                        // Reads only up to the last sample of the row rather than the full stride,
                        // because the last row of a plane may not include row padding. With w 320
                        // and pixelStride 2 this is 639 bytes.
                        length = (w - 1) * pixelStride + 1;
                        buffer.get(rowData, 0, length);
                        for (int col = 0; col < w; col++) {
                            rez[channelOffset] = rowData[col * pixelStride];
                            channelOffset += outputStride;
                        }
                    }
                    // Skips the rest of the stride to reach the next row. No skip is done after
                    // the last row, since it could move the position past the buffer's limit.
                    if (row < h - 1) {
                        buffer.position(buffer.position() + rowStride - length);
                    }
                }
            }
        } catch (OutOfMemoryError | Exception e) {
            FastLogUtils.e(TAG, "Create nv21 failed. exception = " + e.toString());
            return null;
        }
        return rez;
    }

    /**
     * Decodes only the given region of the encoded bytes, then copies it into a bitmap of the
     * rect's size. Returns null when reading or decoding throws an IOException or an
     * IllegalArgumentException.
     */
    private Bitmap decodeRegionCrop(byte[] data, Rect rect) {
        InputStream is = null;
        Bitmap croppedBitmap = null;
        Bitmap source = null;
        BitmapRegionDecoder decoder;
        try {
            is = new ByteArrayInputStream(data);
            decoder = BitmapRegionDecoder.newInstance(is, false);
            source = decoder.decodeRegion(rect, new BitmapFactory.Options());
            croppedBitmap = Bitmap.createBitmap(source, 0, 0, rect.width(), rect.height(), null, true);
            // createBitmap can return its source unchanged, so the source is recycled only when it
            // differs from the result.
            if (source != croppedBitmap && source != null) {
                source.recycle();
            }
        } catch (IOException | IllegalArgumentException e) {
            FastLogUtils.e(TAG, "have an exception:" + e.toString());
        } finally {
            if (source != null && source != croppedBitmap) {
                source.recycle();
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "stream close false");
                }
            }
        }
        return croppedBitmap;
    }

    /**
     * Obtains the image saving file based on the context.
     *
     * @param context context for obtaining the external path
     */
    private File getFile(Context context) {
        String externalPath = null;
        File file = context.getExternalFilesDir(null);
        if (null != file) {
            externalPath = file.getPath();
        }
        if (externalPath == null) {
            FastLogUtils.w(TAG, "Failed get external path.");
            return null;
        }
        File fileDir = null;
        // Builds <external files dir>/fastappEngine/<package name>/Img; any other instance type
        // leaves fileDir null.
        if (mWXSDKInstance instanceof FastSDKInstance) {
            FastSDKInstance fastSDKInstance = (FastSDKInstance) mWXSDKInstance;
            fileDir = new File(externalPath,
                    "fastappEngine" + File.separator
                            + fastSDKInstance.getPackageInfo().getPackageName()
                            + File.separator + FILE_NAME_IMG);
        }
        if (null != fileDir) {
            if (!fileDir.exists()) {
                if (!fileDir.mkdirs()) {
                    FastLogUtils.w(TAG, "create dir failed.");
                    return null;
                }
            }
        } else {
            FastLogUtils.w(TAG, "doSaveCameraForImage fileDir is null");
            // Only this failure is reported to the saver interface; the other null returns only
            // log.
            mSaverInterface.pictureTakeCallBack(false, "invalid file path");
            return null;
        }
        return fileDir;
    }

    /**
     * Returns an empty string unless the instance is a FastSDKInstance, in which case FileUtil
     * converts the path.
     */
    private String getInternalPath(String path) {
        String internalPath = "";
        if (mWXSDKInstance instanceof FastSDKInstance) {
            internalPath = FileUtil.transformToUri(((FastSDKInstance) mWXSDKInstance).getAppContext(), path);
        }
        return internalPath;
    }

    /**
     * Obtains the picture save file name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Names have one-second resolution, so two pictures taken in the same second get the same
        // path, and the later write replaces the earlier file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'Img'_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    /**
     * Obtains the cutting coordinates and size in the center of the image.
     */
    private Rect getRect(byte[] imageData) {
        Rect rect;
        Bitmap bitmap = null;
        if (imageData == null || imageData.length == 0) {
            rect = new Rect(0, 0, 0, 0);
            return rect;
        }
        // Obtains the scale for real-time scale conversion.
        float scaleWidth = mSaverInterface.getCameraComponentWidthCallBack() * 1.0f / cameraTextureView.mPreviewWidth;
        float scaleHeight = mSaverInterface.getCameraComponentHeightCallBack() * 1.0f / cameraTextureView.mPreviewHeight;
        try {
            // The whole image is decoded only to read its dimensions; an OutOfMemoryError leaves
            // bitmap null, which gives a zero rect.
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        } catch (OutOfMemoryError error) {
            FastLogUtils.e(TAG, "getRect decodeByteArray OutOfMemoryError");
        }
        if (bitmap != null) {
            // Calculate the cropping size based on the scale.
            int scaledHeight = (int) (bitmap.getHeight() * scaleHeight);
            int scaledWidth = (int) (bitmap.getWidth() * scaleWidth);
            int x = 0;
            int y = 0;
            // The crop is centered only on an axis where it is smaller than the image. Example: a
            // width of 1920, a component width of 540 and a preview width of 1080 give scale 0.5,
            // scaledWidth 960 and x 480, so the rect spans 480 to 1440.
            if (scaledWidth < bitmap.getWidth()) {
                x = (bitmap.getWidth() - scaledWidth) / 2;
            }
            if (scaledHeight < bitmap.getHeight()) {
                y = (bitmap.getHeight() - scaledHeight) / 2;
            }
            rect = new Rect(x, y, x + scaledWidth, y + scaledHeight);
        } else {
            rect = new Rect(0, 0, 0, 0);
        }
        return rect;
    }

    @Override
    public void run() {
        // Obtains the image data.
        Image image = mRender.acquireNextImage();
        if (image == null) {
            return;
        }
        if (mWXSDKInstance == null) {
            return;
        }
        // Scan mode never saves: the frame goes to the decode handler and the method returns.
        if (mSaverInterface.getScanMode()) {
            CameraBaseTextureView textureView = CameraView.getCameraTextureView();
            // The frame is decoded only when a texture view exists and its mState is non-zero;
            // otherwise it is dropped.
            if (textureView != null && textureView.mState != 0) {
                try {
                    // Hold the camera lock while converting and dispatching the frame.
                    textureView.mCameraOpenCloseLock.acquire();
                    // rst is null if conversion failed, and that null is still posted as
                    // message.obj.
                    byte[] rst = convertYUV420toNV21(image);
                    Message message = decodeHandle.obtainMessage();
                    message.arg1 = image.getWidth();
                    message.arg2 = image.getHeight();
                    message.obj = rst;
                    message.sendToTarget();
                    textureView.mCameraOpenCloseLock.release();
                } catch (OutOfMemoryError | Exception e) {
                    FastLogUtils.e(TAG, "Cannot start scan code. out of memory exception.");
                }
                // Closing the image returns its buffer to the reader for later frames.
                image.close();
                return;
            } else {
                FastLogUtils.e(TAG, "Camera has been release. Not decode.");
                image.close();
                return;
            }
        }

        // In capture mode, plane 0 holds the encoded picture, which is copied whole into data.
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        File fileDir = getFile(mWXSDKInstance.getContext());
        if (null == fileDir) {
            FastLogUtils.w(TAG, "doSaveCameraForImage fileDir is null");
            return;
        }
        String filePath = fileDir.getPath() + "/" + getPhotoFileName() + ".jpg";
        FastLogUtils.d("True file path is :" + filePath);
        File file = new File(filePath);
        FileOutputStream output = null;
        Bitmap cutBitmap = null;
        try {
            // The stream is opened before decoding, so the file is created even if cropping yields
            // no bitmap.
            output = new FileOutputStream(file);
            // After cropping/scaling, output it to the file system.
            cutBitmap = decodeRegionCrop(data, getRect(data));
            FastLogUtils.d("WXImageSaver", 
                    "Current camera id = " + CameraView.getCameraTextureView().mCameraNum);
            // Camera number 1 gets a horizontal flip: postScale(-1, 1) mirrors the bitmap across
            // the vertical axis.
            if (cutBitmap != null && CameraView.getCameraTextureView().mCameraNum == 1) {
                Matrix matrix = new Matrix();
                matrix.postScale(-1f, 1f);
                cutBitmap = Bitmap.createBitmap(cutBitmap, 0, 0,
                        cutBitmap.getWidth(), cutBitmap.getHeight(), matrix, true);
            }
            if (cutBitmap != null) {
                cutBitmap.compress(Bitmap.CompressFormat.JPEG, mSaverInterface.getCameraQuality(), output);
            }
            // On success the result carries the string from getInternalPath, not filePath itself.
            mSaverInterface.pictureTakeCallBack(true, getInternalPath(filePath));
        } catch (IOException e) {
            mSaverInterface.pictureTakeCallBack(false, "invalid file path" + e.toString());
        } finally {
            image.close();
            if (cutBitmap != null) {
                cutBitmap.recycle();
            }
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "stream close false");
                }
            }
        }
        // Reached after the try block ends on success or IOException, so another capture may
        // start; the early returns above do not reset this flag.
        cameraTextureView.mSafeToTakePicture = true;
    }
}
