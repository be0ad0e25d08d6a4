/*
 * Hosts a crop page that another module opens with an ICropImageProtocol and that returns the
 * cropped image as an ICropImageResult. onCreate first asks for storage permission when the device
 * needs it, and only then calls initData. initData reads the source image URI, the optional
 * compress format and the aspect ratio, creates a destination file in the cache directory, and
 * then builds the views. The crop view loads the image and reports frame ratio changes back to the
 * overlay view. The confirm button starts the crop, and cropCallback returns the saved file's path
 * and size and closes the page.
 */
package com.huawei.appgallery.common.media.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.common.media.api.ICropImageProtocol;
import com.huawei.appgallery.common.media.api.ICropImageResult;
import com.huawei.appgallery.common.media.api.ImageBean;
import com.huawei.appgallery.common.media.crop.widget.HwCropAreaView;
import com.huawei.appgallery.common.media.crop.widget.HwGestureCropImageView;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.services.ui.activity.ActivityResult;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.ActivitySizeController;
import com.tortetia.litegames.MediaType2;
import com.tortetia.litegames.ColorRes;
import com.tortetia.litegames.DimenRes;
import com.tortetia.litegames.FileUtils4;
import com.tortetia.litegames.LayoutIds4;
import com.tortetia.litegames.PermissionResult2;
import com.tortetia.litegames.PermissionUtils4;
import com.tortetia.litegames.ProgressErrorListener;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.StringIds3;
import com.tortetia.litegames.AccessibilityUtils;
import com.tortetia.litegames.ViewIds;

import java.io.File;

/**
 * 裁剪页 Activity，单独作为页面跳转，提供裁剪能力
 */
@ActivityDefine(alias = "CropImageImpl", protocol = ICropImageProtocol.class, result = ICropImageResult.class)
public class CropImageActivity extends AbstractBaseActivity {
    /**
     * The crop output defaults to JPEG at quality 100; the protocol can replace the format but not
     * the quality.
     */
    private static final Bitmap.CompressFormat JPEG_FORMAT = Bitmap.CompressFormat.JPEG;
    /**
     * Supplies the ICropImageProtocol that the caller passed when it opened this page.
     */
    private ActivityModuleDelegate moduleDelegate = ActivityModuleDelegate.create(this);
    private Uri sourceUri;
    /**
     * Set by initData to a timestamped file in the cache directory; it stays null if no cache
     * directory is available.
     */
    private Uri destinationUri;
    private HwGestureCropImageView cropImageView;
    private HwCropAreaView cropAreaView;
    /**
     * Read from the protocol and given to the crop view as its target ratio before the image is
     * loaded.
     */
    private float aspectRatio;
    private View titleBar;
    private TextView titleView;
    private Bitmap.CompressFormat compressFormat = JPEG_FORMAT;
    private int compressQuality = 100;

    /**
     * Fails when there is no protocol or no image URI. On success it stores the URI in sourceUri
     * as a side effect, and isImageFileExist and loadImage depend on that.
     */
    private boolean checkParams(final ICropImageProtocol protocol) {
        if (protocol == null) {
            MediaType2.MEDIA.w("CropImageActivity", "protocol is null");
            return false;
        }

        sourceUri = protocol.getImageUri();
        if (null == sourceUri) {
            MediaType2.MEDIA.w("CropImageActivity", "imageUri is null");
            return false;
        }

        return true;
    }

    /**
     * Hiding the crop view is how a failed load is recorded: onCropClick checks that visibility
     * and closes the page instead of cropping. This covers both a missing file and any exception
     * thrown by setImageUri.
     */
    private void loadImage() {
        if (!isImageFileExist()) {
            MediaType2.MEDIA.w("CropImageActivity", "image is not exist, cannot setImageUri");
            cropImageView.setVisibility(View.GONE);
            return;
        }

        try {
            cropImageView.setImageUri(sourceUri, destinationUri);
        } catch (Exception e) {
            MediaType2.MEDIA.e("CropImageActivity", "set image uri failed. e: " + e.toString());
            cropImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only after storage access is settled. A bad protocol closes the page at once. If no
     * cache directory can be found, it returns before initViews, so no views are built and no
     * destination exists.
     */
    private void initData() {
        // 解析裁剪页面跳转的数据，填充到成员变量中
        ICropImageProtocol protocol = (ICropImageProtocol) moduleDelegate.getProtocol();
        if (!checkParams(protocol)) {
            MediaType2.MEDIA.w("CropImageActivity", "check param failed");
            finish();
            return;
        }

        Bitmap.CompressFormat tempCompressFormat = protocol.getCompressFormat();
        // 如果改变默认的压缩格式，则使用设置的压缩格式，否则使用默认值JPEG
        if (tempCompressFormat != null) {
            compressFormat = tempCompressFormat;
        }

        // 指定目标目录，也是保存裁剪后的图片的目录
        if (getCacheDir() == null || TextUtils.isEmpty(getCacheDir().getPath())) {
            MediaType2.MEDIA.w("CropImageActivity", "Failed to obtain the cache directory.");
            return;
        }

        // Crop results are written under the "MediaCrop" subfolder of the app cache path.
        String cropDir = FileUtils4.ensureSubDir(getCacheDir().getPath(), "MediaCrop");
        // The file name is "MediaCrop" plus the current millisecond count plus ".jpg", so each
        // crop gets a new file. The extension stays ".jpg" even when the protocol picks another
        // format.
        destinationUri = Uri.fromFile(new File(cropDir, "MediaCrop" + System.currentTimeMillis() + ".jpg"));
        aspectRatio = protocol.getAspectRatio();

        // 初始化View
        initViews();
    }

    /**
     * Android requires requestWindowFeature to run before content is added, so it comes before
     * setContentView. The title bar and crop views can only be looked up after setContentView. The
     * ratio and the listener are set before loadImage, so the image is shown with the requested
     * ratio.
     */
    private void initViews() {
        // 去掉窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置状态栏和导航栏的颜色
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
        getWindow().setNavigationBarColor(getResources().getColor(android.R.color.black));
        if (StatusBarStyler.isStatusBarStyleSupported()) {
            //  设置状况栏图标的颜色。
            StatusBarStyler.setLightStatusBar(getWindow(),1);
            // 设置导航栏图标的颜色。
            StatusBarStyler.setLightNavigationBar(getWindow(),1);
        }
        setContentView(LayoutIds4.cropImageActivity);

        // 初始化标题栏，设置文字、取消和确定按钮
        initTitleBar();

        // The two views stack: cropImageView shows and moves the image, and cropAreaView draws the
        // frame and the dimmed area outside it.
        cropImageView = findViewById(ViewIds.cropImageView);
        cropAreaView = findViewById(ViewIds.cropAreaView);
        // 设置裁剪框外的遮罩颜色
        cropAreaView.setDimmedColor(getResources().getColor(ColorRes.cropDimmedColor));

        // 横屏时设置content部分边距
        adjustPaddingForOrientation();

        // 设置裁剪框可见，裁剪比率，裁剪框变化的listener
        cropAreaView.setShowCropFrame(true);
        cropImageView.setTargetAspectRatio(aspectRatio);
        // When the crop view changes its bounds ratio, the new ratio is passed to the overlay so
        // the drawn frame keeps matching the image's crop bounds.
        cropImageView.setCropBoundsChangeListener(ratio -> updateCropAreaRatio(ratio));

        // 设置路径给裁剪的View，开始显示
        loadImage();
    }

    /**
     * The URI path is treated as a local file path. A directory, or a path that does not exist,
     * counts as missing.
     */
    private boolean isImageFileExist() {
        // 裁剪前，检查图片文件是否存在
        File file = new File(sourceUri.getPath());
        if (!file.exists() || !file.isFile()) {
            MediaType2.MEDIA.w("CropImageActivity", "file is not exist.");
            return false;
        }
        return true;
    }

    private void updateCropAreaRatio(float ratio) {
        // 更新裁剪框的比率
        cropAreaView.setTargetAspectRatio(ratio);
    }

    /**
     * A null task, a null result, or any permission that was not granted closes the page. Only a
     * full grant goes on to initData.
     */
    private void onPermissionResult(Task<PermissionResult2> task) {
        if (task == null || task.getResult() == null) {
            MediaType2.MEDIA.e("CropImageActivity", "permission result or task is null.");
            finish();
            return;
        }
        PermissionResult2 permissionResult = task.getResult();
        if (PermissionUtils4.allGranted(permissionResult.getGrantResults())) {
            initData();
        } else {
            MediaType2.MEDIA.i("CropImageActivity", "permission not granted.");
            finish();
        }
    }

    /**
     * Closes without calling setResult, so the caller receives no crop result.
     */
    private void onBackClick(View view) {
        // 点击返回，即只关闭裁剪Activity，不保存结果
        finish();
    }

    /**
     * Cropping is asynchronous. The page closes in cropCallback.onProgress, not here. If the image
     * never loaded, the page closes with no result.
     */
    private void onCropClick(View view) {
        // 点击确定，保存裁剪结果，并关闭页面
        if (cropImageView.getVisibility() == View.VISIBLE) {
            cropImageView.cropAndSaveImage(compressFormat, compressQuality, cropCallback);
        } else {
            MediaType2.MEDIA.w("CropImageActivity", "Image path is invalid, cannot crop image.");
            finish();
        }
    }

    /**
     * Below Android M, permissions are granted at install time, so no request is made. From M on,
     * the request is needed unless both read and write external storage are already held.
     */
    private boolean needStoragePermission() {
        // 检查是否要申请读写存储权限
        boolean needStoragePermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needStoragePermission = !PermissionUtils4.hasPermissions(this,
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return needStoragePermission;
    }

    /**
     * 初始化取消按钮
     */
    private void initCancelButton() {
        View cancelButton = findViewById(ViewIds.cancelLayout);
        cancelButton.setOnClickListener(v -> onBackClick(v));
        AccessibilityUtils.setupAccessibility(cancelButton);
    }

    /**
     * Adds padding only in landscape. Both views get the same padding, which keeps the overlay
     * frame aligned with the image view. A null Resources or Configuration skips the padding.
     */
    private void adjustPaddingForOrientation() {
        // 横屏时为裁剪区域设置边距
        Resources resource = getResources();
        if (resource == null) {
            MediaType2.MEDIA.w("CropImageActivity", "resources is null.");
            return;
        }

        Configuration configuration = resource.getConfiguration();
        if (configuration == null) {
            MediaType2.MEDIA.w("CropImageActivity", "configuration is null.");
            return;
        }

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // getDimension returns pixels as a float; casting to int drops the fraction, so 24.75
            // becomes 24.
            int landPadding = (int) resource.getDimension(DimenRes.landscapeCropPadding);
            cropImageView.setPadding(landPadding, landPadding, landPadding, landPadding);
            cropAreaView.setPadding(landPadding, landPadding, landPadding, landPadding);
        }
    }

    /**
     * 初始化确定按钮
     */
    private void initConfirmButton() {
        // The confirm icon is looked up inside the title bar, so initTitleBar must set titleBar
        // before this runs.
        ImageView saveCrop = titleBar.findViewById(ViewIds.confirmIcon);
        saveCrop.setVisibility(View.VISIBLE);
        View cropButton = findViewById(ViewIds.confirmLayout);
        cropButton.setOnClickListener(v -> onCropClick(v));
        AccessibilityUtils.setupAccessibility(cropButton);
    }

    /**
     * Order matters: titleBar is assigned first because initConfirmButton searches inside it.
     */
    private void initTitleBar() {
        // 设置标题栏背景，text等
        titleBar = findViewById(ViewIds.cropTitleBar);
        titleBar.setBackgroundColor(getResources().getColor(ColorRes.titleBarBackground));
        titleView = titleBar.findViewById(ViewIds.titleText);
        titleView.setText(getText(StringIds3.cropImageTitle));

        initCancelButton();
        initConfirmButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The class is registered with ActivitySizeController before the base onCreate runs.
        ActivitySizeController.getInstance().addExcludedClass(CropImageActivity.class);
        super.onCreate(savedInstanceState);
        // 设置页面窗口背景
        getWindow().setBackgroundDrawableResource(ColorRes.windowBackground);

        // When a request is needed, initData is deferred to the permission callback, and the
        // window shows only its background until then.
        if (needStoragePermission()) {
            MediaType2.MEDIA.i("CropImageActivity", "Storage Permission checked");
            // 用管理类进行统一的申请权限操作
            PermissionUtils4.requestGameBoxPermissions(this)
                    .addOnCompleteListener(task -> onPermissionResult(task));
        } else {
            initData();
        }
    }

    /**
     * 选择压缩格式，压缩质量后，裁剪后做压缩，并把结果输出
     * 如果裁剪失败，仅记录log，不返回
     */
    ProgressErrorListener cropCallback = new ProgressErrorListener() {
        // Called with the saved file's path and its pixel width and height. These fill an
        // ImageBean inside the ICropImageResult, which goes back with RESULT_OK before the page
        // closes.
        @Override
        public void onProgress(@NonNull String resultPath, int width, int height) {
            ActivityResult activityResult = ActivityResult.create(CropImageActivity.this);
            ICropImageResult cropResult = (ICropImageResult) activityResult.get();
            ImageBean cropedBean = new ImageBean();
            cropedBean.setPath(resultPath);
            cropedBean.setWidth(width);
            cropedBean.setHeight(height);
            cropResult.setCropImage(cropedBean);
            CropImageActivity.this.setResult(Activity.RESULT_OK, activityResult.toIntent());
            CropImageActivity.this.finish();
        }

        // A failed crop is only logged. The page stays open, and the user can press confirm again
        // or go back.
        @Override
        public void onError(@NonNull Throwable t) {
            MediaType2.MEDIA.e("CropImageActivity", "crop bitmap failed, t: " + t.toString());
        }
    };
}
