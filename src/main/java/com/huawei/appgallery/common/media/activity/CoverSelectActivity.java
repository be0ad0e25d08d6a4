/*
 * Shows a video in a SurfaceView with a thumbnail strip below it, and lets the user drag to a
 * frame. The user can then extract that frame and send it to an image cropper, or pick an album
 * image instead. The cropped image is returned as this activity's result. onCreate builds the
 * window and views, reads the video path, and then either requests storage permission or runs
 * handleCheckResult. handleCheckResult validates the path and then starts the preview or shows an
 * error dialog. It runs again on each later resume and on configuration changes, once permission
 * is held. seekRatio and seekPosition are shared by the strip listener, the player, the rebuilt
 * strip and cropCover.
 */
package com.huawei.appgallery.common.media.activity;

import static com.tortetia.litegames.MediaType2.MEDIA;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.common.media.api.ICoverSelectProtocol;
import com.huawei.appgallery.common.media.api.ICoverSelectResult;
import com.huawei.appgallery.common.media.api.ICropImageResult;
import com.huawei.appgallery.common.media.crop.util.PhotoAlbumJumpHelper;
import com.huawei.appgallery.common.media.widget.MultiThumbnailTouchLayout;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.services.ui.activity.ActivityCallback;
import com.huawei.hmf.services.ui.activity.ActivityResult;
import com.huawei.hmf.tasks.Task;
import com.tortetia.litegames.ColorIds;
import com.tortetia.litegames.CoverSelectMediaPlayer;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.LayoutIds4;
import com.tortetia.litegames.PermissionResult2;
import com.tortetia.litegames.PermissionUtils4;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.StringIds3;
import com.tortetia.litegames.UiHelper;
import com.tortetia.litegames.VideoFrameManager;
import com.tortetia.litegames.ViewIds;

import java.io.File;
import java.io.IOException;

/**
 * CoverSelectActivity lets the user pick a video frame (or an album image) as cover
 * and sends the cropped cover image back to the caller.
 */
@ActivityDefine(alias = "CoverSelectImpl", protocol = ICoverSelectProtocol.class, result = ICoverSelectResult.class)
public class CoverSelectActivity extends AbstractBaseActivity {

    private static final String TAG = "CoverSelectActivity";

    /**
     * Outcome of validateVideo. Every value except OK leads to the same error dialog in
     * handleCheckResult.
     */
    private enum CoverCheckResult {
        // validation result of input video
        OK,                         // video can be selected to cover
        ERR_PATH_NULL,              // video path is null or empty
        ERR_WRONG_TYPE,             // video type is wrong
        ERR_FILE_NOT_EXIST,         // the video file not exist in local storage
        ERR_MANAGER_INIT_FAIL       // VideoFrameManager init fail
    }

    /**
     * Supplies the ICoverSelectProtocol this activity was launched with, and readProtocol takes
     * the video path from it.
     */
    private final ActivityModuleDelegate protocolDelegate = ActivityModuleDelegate.create(this);

    /**
     * ============================================= 操作对象 ===========================================
     */
    private CoverSelectMediaPlayer mediaPlayer;
    /**
     * Created on the first error and reused afterwards. showPermissionDialog checks it so the
     * dialog is not shown twice.
     */
    private DialogBuilder dialog;
    /**
     * Created once in initSurface and reused for later previews.
     */
    private SurfaceHolder.Callback surfaceCallback;

    /**
     * ============================================== View ==============================================
     */
    private View headerView;
    private SurfaceView surfaceView;
    private ImageView coverImageView;
    private RelativeLayout previewContainer;
    private RelativeLayout controlPanel;
    private MultiThumbnailTouchLayout thumbnailLayout;
    private LinearLayout bottomBar;
    private TextView albumButton;

    /**
     * ================================================= ui ==============================================
     */
    private int previewHeight;
    /**
     * Chosen playback position in milliseconds. It is applied to the player when the surface is
     * created, and cropCover extracts the frame at it.
     */
    private int seekPosition = 0;
    /**
     * Chosen position as a fraction of the duration. It is handed back to the thumbnail strip on
     * each rebuild, so a resume or configuration change reopens at the same spot.
     */
    private double seekRatio = 0f;
    /**
     * True until the first onResume, which only clears it. startPreview called from onCreate
     * therefore passes true to the strip, and every later call passes false.
     */
    private boolean firstEnter = true;

    private String videoPath;

    private void handleCheckResult() {
        switch (validateVideo()) {
            case OK:
                startPreview();
                break;

            case ERR_FILE_NOT_EXIST:
            case ERR_PATH_NULL:
            case ERR_WRONG_TYPE:                // 非支持的视频格式
            case ERR_MANAGER_INIT_FAIL:
                showError();
                break;
            default:
                MEDIA.w(TAG, "result code not recongnized.");
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so the frame manager is initialized only
     * for an existing file with a case-sensitive .mp4 or .mov suffix. For example, a.MP4 fails as
     * ERR_WRONG_TYPE before the file is looked up.
     */
    private CoverCheckResult validateVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            MEDIA.w(TAG, "videoPath is null.");
            return CoverCheckResult.ERR_PATH_NULL;
        }
        if (!(videoPath.endsWith(".mp4") || videoPath.endsWith(".mov"))) {
            MEDIA.w(TAG, "videoType invalid.");
            return CoverCheckResult.ERR_WRONG_TYPE;
        }
        if (!(new File(videoPath).exists())) {
            MEDIA.w(TAG, "video not exists.");
            return CoverCheckResult.ERR_FILE_NOT_EXIST;
        }
        if (!VideoFrameManager.getInstance().init(videoPath, this)) {
            MEDIA.w(TAG, "VideoFrameManager init fail.");
            return CoverCheckResult.ERR_MANAGER_INIT_FAIL;
        }
        return CoverCheckResult.OK;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MEDIA.i(TAG, "onConfigurationChanged");
        // Runs the check again and rebuilds the layout for the new screen size, and seekRatio keeps
        // the thumbnail strip at the chosen position.
        if (needsStoragePermission()) {
            return;
        }
        handleCheckResult();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        MEDIA.i(TAG, "onCreate");
        getWindow().setBackgroundDrawableResource(ColorIds.window_background);
        // The path must be read before any handleCheckResult call, because validation depends on
        // it.
        readProtocol();
        initWindow();

        // On API 23 and up without storage access, validation is deferred. When the permission
        // prompt closes, the activity resumes, and onResume runs handleCheckResult because
        // firstEnter is already cleared.
        if (needsStoragePermission()) {
            MEDIA.i(TAG, "Storage Permission checked");
            PermissionUtils4.requestGameBoxPermissions(this)
                    .addOnCompleteListener(task -> onPermissionResult(task));
            return;
        }

        handleCheckResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MEDIA.i(TAG, "onDestroy");
        // The player is still null if the preview never started, hence the check.
        VideoFrameManager.getInstance().release();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume directly follows onCreate, which has already validated or requested
        // permission, so this resume is skipped.
        if (firstEnter) {
            firstEnter = false;
            return;
        }

        if (needsStoragePermission()) {
            MEDIA.i(TAG, "onResume. Permission not granted.");
            return;
        }

        // Returning from the permission prompt, the album or the cropper re-runs validation and
        // rebuilds the preview from the saved seekRatio.
        handleCheckResult();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MEDIA.i(TAG, "onStop");
    }

    /**
     * Frame sizes are refreshed before the strip and preview are laid out. The surface callback is
     * registered last, so playback setup waits for the surface.
     */
    private void startPreview() {
        VideoFrameManager.getInstance().updateSizes();
        thumbnailLayout.setFirstEnter(firstEnter);
        thumbnailLayout.initLayout(this, seekRatio);
        layoutPreview();
        setViewsVisible(true);
        initSurface();
    }

    /**
     * 选择或裁剪封面图片后返回的结果
     */
    private class CropResultCallback extends ActivityCallback<ICropImageResult> {
        /**
         * Only RESULT_OK with a non-null result sets the crop as this activity's result and closes
         * it. RESULT_OK with null does nothing, and any other code is only logged, so the screen
         * stays open.
         */
        @Override
        public void onResult(int resultCode, ICropImageResult result) {
            if (resultCode == Activity.RESULT_OK) { // Picture selected
                if (result != null) {
                    ActivityResult activityResult = ActivityResult.create(CoverSelectActivity.this);
                    ((ICoverSelectResult) activityResult.get()).setCoverImageBean(result.getCropImage());
                    setResult(Activity.RESULT_OK, activityResult.toIntent());
                    finish();
                }
                return;
            }

            MEDIA.e(TAG, "Result not ok,code:" + resultCode);
        }
    }

    /**
     * Must run after setContentView. The album button opens the picker directly, bypassing the
     * video frame.
     */
    private void initViews() {
        headerView = findViewById(ViewIds.header_view);
        surfaceView = findViewById(ViewIds.surface_view);
        coverImageView = findViewById(ViewIds.cover_image);
        previewContainer = findViewById(ViewIds.preview_container);
        controlPanel = findViewById(ViewIds.control_panel);
        thumbnailLayout = findViewById(ViewIds.thumbnail_layout);
        albumButton = findViewById(ViewIds.album_button);
        albumButton.setOnClickListener(this::onAlbumClick);
    }

    /**
     * 根据封面帧和预览区域的大小计算封面控件与 SurfaceView 的布局参数，
     * 封面超出预览区域时按比例缩小。
     */
    private RelativeLayout.LayoutParams computeCoverLayout() {
        // 当前封面预览图片
        Bitmap cover = VideoFrameManager.getInstance().getDefaultFrame();
        int coverWidth = cover.getWidth();
        int coverHeight = cover.getHeight();
        // The strip height from the frame manager serves as the width limit and previewHeight as
        // the height limit. previewHeight is set just before this is called inside the layout
        // listener.
        int maxWidth = VideoFrameManager.getInstance().getStripHeight();
        int maxHeight = previewHeight;

        // 封面宽高比与封面容器宽高比比较
        if ((double) coverWidth / coverHeight > (double) maxWidth / maxHeight) {
            double scale = (double) coverWidth / maxWidth;
            if (coverWidth > maxWidth) {
                coverHeight = (int) (coverHeight / scale);
                coverWidth = maxWidth;
            }
        } else {
            double scale = (double) coverHeight / maxHeight;
            if (coverHeight > maxHeight) {
                coverWidth = (int) (coverWidth / scale);
                coverHeight = maxHeight;
            }
        }

        /* 设置预览封面控件 */
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverImageView.setLayoutParams(imageParams);

        /* 设置预览 SurfaceView */
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return surfaceParams;
    }

    /**
     * 封面选择控件布局：
     * 控制面板贴底部，预览区域高度 = 总高度 - 控制面板高度 - 底部按钮栏高度，
     * 预览区域位于按钮栏之下、控制面板之上。
     */
    private void layoutPreview() {
        int screenWidth = ScreenUiHelper.getScreenWidth(this);
        // UNSPECIFIED specs let the album button report its natural height before any layout pass
        // has run.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        albumButton.measure(widthSpec, heightSpec);

        int albumHeight = albumButton.getMeasuredHeight();
        int thumbViewHeight = VideoFrameManager.getInstance().getThumbHeight();
        int spaceAB = UiHelper.dpToPx(this, 32);

        // 控件总高度
        int panelHeight = UiHelper.dpToPx(this, 24) +
                albumHeight +
                spaceAB +
                thumbViewHeight +
                UiHelper.dpToPx(this, 24);      // 上边距 + 相册高度 + 中间边距 + 缩略图高度 + 下边距

        /* 设置控制面板的位置 */
        RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(screenWidth, panelHeight);
        // The panel spans the screen width and sits at the bottom. For example, with 24dp=72px,
        // album 120px, 32dp=96px and strip 300px, panelHeight is 72+120+96+300+72=660px.
        controlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        controlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controlPanel.setLayoutParams(controlParams);

        // Header and bottom bar heights are known only after layout, so the preview is sized in a
        // global-layout listener. The listener removes itself first, so it runs once for each
        // layoutPreview call.
        previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                previewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // For example, header 2200px, panel 660px and bottom bar 160px give previewHeight
                // 1380px. computeCoverLayout below then uses this value as its height limit.
                previewHeight = headerView.getHeight()
                        - panelHeight
                        - bottomBar.getHeight();

                /* 设置预览框大小 */
                RelativeLayout.LayoutParams previewParams =
                        new RelativeLayout.LayoutParams(screenWidth, previewHeight);
                previewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                previewParams.addRule(RelativeLayout.BELOW, ViewIds.bottom_bar);
                previewParams.addRule(RelativeLayout.ABOVE, ViewIds.control_panel);
                previewContainer.setLayoutParams(previewParams);

                /* 设置 SurfaceView 大小 */
                surfaceView.setLayoutParams(computeCoverLayout());
            }
        });
    }

    private void initSurface() {
        // The player and callback are built once and kept for later previews, but the callback is
        // still added on every startPreview.
        if (mediaPlayer == null) {
            mediaPlayer = new CoverSelectMediaPlayer();
        }
        SurfaceHolder holder = surfaceView.getHolder();
        if (surfaceCallback == null) {
            surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    MEDIA.i(TAG, "surfaceCreated");
                    try {
                        // The player is bound to the new surface and prepared synchronously, then
                        // moved to the saved seekPosition.
                        mediaPlayer.setDisplay(surfaceHolder);
                        mediaPlayer.setDataSource(videoPath);
                        mediaPlayer.prepare();

                        // Below API 23 the seek is wrapped in start and pause, and onSeekComplete
                        // repeats that pair after each seek. From API 23 a plain seek is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            mediaPlayer.start();
                            mediaPlayer.seekTo(seekPosition);
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.seekTo(seekPosition);
                        }

                        // 拖动缩略图时同步封面图片与播放进度
                        thumbnailLayout.setProgressChangeListener(
                                new MultiThumbnailTouchLayout.ProgressChangeListener() {
                                    @Override
                                    public void onTouchReleased(double progress) {
                                        seekRatio = progress;
                                        // For example, a duration of 20000 ms and progress 0.25
                                        // give position 5000 ms, with the cast truncating any
                                        // fraction.
                                        int pos = (int) (mediaPlayer.getDuration() * progress);
                                        seekPosition = pos;
                                        Bitmap bitmap = VideoFrameManager.getInstance().getFrameAt(pos);
                                        coverImageView.setImageBitmap(bitmap);
                                        if (coverImageView.getVisibility() == View.GONE) {
                                            coverImageView.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onProgressChanged(double progress) {
                                        if (coverImageView.getVisibility() == View.VISIBLE) {
                                            coverImageView.setVisibility(View.GONE);
                                        }

                                        seekRatio = progress;
                                        int pos = (int) (mediaPlayer.getDuration() * progress);
                                        seekPosition = pos;
                                        mediaPlayer.seekTo(pos);
                                    }
                                });
                        mediaPlayer.setOnSeekCompleteListener((mp) -> onSeekComplete(mp));
                    } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException ex) {
                        MEDIA.e(TAG, "Exception:" + ex.toString());
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                    MEDIA.i(TAG, "surfaceChanged");
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    MEDIA.i(TAG, "surfaceDestroyed");
                    surfaceHolder.getSurface().release();

                    if (mediaPlayer != null) {
                        try {
                            // reset returns the player to its idle state, so the next
                            // surfaceCreated can set the data source and prepare again.
                            mediaPlayer.reset();

                        } catch (IllegalStateException ex) {
                            MEDIA.e(TAG, "Exception:" + ex.getMessage());
                        }
                    }
                }
            };
        }
        holder.addCallback(surfaceCallback);
    }

    private void readProtocol() {
        // If the activity is already ending, videoPath stays null, and any later validation
        // reports ERR_PATH_NULL.
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        videoPath = ((ICoverSelectProtocol) protocolDelegate.getProtocol()).getVideoPath();
    }

    private void initButtons() {
        // bottomBar is assigned here and must be set before layoutPreview reads its height.
        bottomBar = findViewById(ViewIds.bottom_bar);
        View cancelButton = bottomBar.findViewById(ViewIds.cancel_button);
        cancelButton.setOnClickListener(this::onCancelClick);
        View cropButton = bottomBar.findViewById(ViewIds.crop_button);
        cropButton.setOnClickListener(this::onCropClick);
    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
        getWindow().setNavigationBarColor(getResources().getColor(android.R.color.black));
        if (StatusBarStyler.isStatusBarStyleSupported()) {
            StatusBarStyler.setLightNavigationBar(getWindow(), 1);
            StatusBarStyler.setLightStatusBar(getWindow(), 1);
        }
        // The layout must be set before the button and view lookups that follow it.
        setContentView(LayoutIds4.activity_cover_select);
        initButtons();
        initViews();
    }

    private void onSeekComplete(MediaPlayer mediaPlayer) {
        // On API 23 and up a seek needs no follow-up. Below that, the start and pause pair is
        // applied to the activity's player field.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.mediaPlayer.start();
            this.mediaPlayer.pause();
        }
    }

    private void onAlbumClick(View view) {
        openAlbum();
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onCropClick(View view) {
        cropCover();
    }

    /**
     * Only a denial is acted on, by closing the screen. A null task or result is only logged. When
     * all permissions are granted, validation follows from onResume.
     */
    private void onPermissionResult(Task<PermissionResult2> task) {
        // Check permission state
        if (task == null || task.getResult() == null) {
            MEDIA.e(TAG, "permission result or task is null.");
            return;
        }
        PermissionResult2 permissionResult = task.getResult();
        if (!PermissionUtils4.allGranted(permissionResult.getGrantResults())) {
            MEDIA.i(TAG, "permission not granted.");
            finish();
        }
    }

    /**
     * Every validation failure hides the preview views and shows the same dialog, whose positive
     * button offers the album instead.
     */
    private void showError() {
        setViewsVisible(false);
        showPermissionDialog();
    }

    /**
     * Each view may still be null and is changed only when its visibility differs. The bottom bar
     * is not touched, so cancel and crop stay visible.
     */
    private void setViewsVisible(boolean visible) {
        int tempVisibility = visible ? View.VISIBLE : View.GONE;
        if (previewContainer != null && previewContainer.getVisibility() != tempVisibility) {
            previewContainer.setVisibility(tempVisibility);
        }

        if (controlPanel != null && controlPanel.getVisibility() != tempVisibility) {
            controlPanel.setVisibility(tempVisibility);
        }

        if (surfaceView != null && surfaceView.getVisibility() != tempVisibility) {
            surfaceView.setVisibility(tempVisibility);
        }

        if (thumbnailLayout != null && thumbnailLayout.getVisibility() != tempVisibility) {
            thumbnailLayout.setVisibility(tempVisibility);
        }

        if (albumButton != null && albumButton.getVisibility() != tempVisibility) {
            albumButton.setVisibility(tempVisibility);
        }
    }

    private boolean needsStoragePermission() {
        // Always false below API 23. From API 23 it is true when either read or write storage
        // access is missing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils4.hasPermissions(
                this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Positive opens the album and closes the dialog, negative closes the screen, and other
     * buttons do nothing.
     */
    private void onDialogClick(Activity activity, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            openAlbum();
            this.dialog.dismiss(TAG);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            finish();
        }
    }

    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // A single Back press closes the dialog and the screen. Returning false leaves the key
        // event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            dialog.dismiss(TAG);
            finish();
        }
        return false;
    }

    private void showPermissionDialog() {
        // The dialog is looked up and configured only once. Later calls show it only if it is not
        // already shown under this tag.
        if (dialog == null) {
            dialog = ComponentRepository.getRepository().lookup("AGDialog").create(DialogBuilder.class);
            dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, getString(StringIds3.error_dialog_confirm))
                    .setButtonText(DialogInterface.BUTTON_NEGATIVE, getString(StringIds3.error_dialog_cancel))
                    .setStyle((activity, dialog, which) -> {
                        onDialogClick(activity, dialog, which);
                    })
                    .setOnKeyListener((dialog, keyCode, keyEvent) -> {
                        return onDialogKey(dialog, keyCode, keyEvent);
                    })
                    .setTitleRes(StringIds3.error_dialog_title);
        } else if (dialog.isShown(this, TAG)) {
            return;
        }
        dialog.show(this, TAG);
    }

    private void openAlbum() {
        // The result arrives in CropResultCallback, which returns the chosen image to the caller.
        PhotoAlbumJumpHelper.selectCroppedImage(this, new CropResultCallback());
    }

    private void cropCover() {
        // The frame at seekPosition is written out by the frame manager. An empty path means no
        // frame was produced, and no crop starts.
        String path = VideoFrameManager.getInstance().extractCoverFrame(videoPath, seekPosition);
        if (!TextUtils.isEmpty(path)) {
            try {
            /* 按约 16:9 的宽高比裁剪封面 */
            PhotoAlbumJumpHelper.startCropForResult(this, Uri.fromFile(new File(path)),
                    1.777f, new CropResultCallback());

            } catch (NullPointerException ex) {
                MEDIA.e(TAG, "Exception:" + ex.getMessage());
            }
        }
    }
}
