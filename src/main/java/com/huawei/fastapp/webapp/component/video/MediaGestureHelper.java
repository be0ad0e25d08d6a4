/*
 * Turns touch drags over a video host view into seek, volume and screen-brightness changes, each
 * shown in a small centered dialog. onTouch stores the down point and clears the mode flags on
 * ACTION_DOWN, then sends every ACTION_MOVE to handleMove. handleMove first calls detectGesture
 * until one mode flag is set, then sends later moves to changePosition, changeVolume or
 * changeRightness. The flags, down coordinates and start values are shared across these calls.
 * ACTION_UP or ACTION_CANCEL dismisses the dialogs and applies a pending seek.
 */
package com.huawei.fastapp.webapp.component.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.fastapp.api.view.video.MediaUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.webapp.R;

public class MediaGestureHelper {

    private static final String TAG = "MediaGestureHelper";
    /**
     * 判断控制左右还是上下滑动的阈值
     */
    public static final int THRESHOLD = 80;

    /**
     * 判断y轴是否触发滑动事件的阈值
     */
    public static final int START_Y = 15;

    /**
     * 滑动调节系数
     */
    private static final float SCALE_FACTOR = 0.8f;


    private VideoHostView mWrapper;


    protected float mDownX;
    protected float mDownY;
    protected int mGestureDownVolume;
    /**
     * Kept on a 0–255 scale, not the window's 0–1 scale.
     */
    protected float mGestureDownBrightness;
    /**
     * Seek target in the same units as the video view's duration; applied only when the finger is
     * released.
     */
    protected int mSeekTimePosition;
    protected int mGestureDownPosition;
    protected boolean mChangeVolume;
    protected boolean mChangePosition;
    protected boolean mChangeBrightness;

    /**
     * Width and height are read once in the constructor and never refreshed; they turn drag
     * distances into fractions of the view.
     */
    private float mMeasuredWidth;
    private float mMeasuredHeight;

    /**
     * When false, a gesture is only detected in full screen, and ACTION_DOWN does not stop the
     * parent from intercepting.
     */
    private boolean mConsumeTouchEvent = true;

    /**
     * Stays null if the system service is not an AudioManager.
     */
    protected AudioManager mAudioManager;


    protected ProgressBar mDialogProgressBar;
    protected TextView mDialogSeekTime;
    protected TextView mDialogTotalTime;
    protected ImageView mDialogIcon;
    protected Dialog mProgressDialog;

    protected ProgressBar mDialogVolumeProgressBar;
    protected TextView mDialogVolumeTextView;
    protected ImageView mDialogVolumeImageView;
    protected Dialog mVolumeDialog;

    protected Dialog mBrightnessDialog;
    protected ProgressBar mDialogBrightnessProgressBar;
    protected TextView mDialogBrightnessTextView;


    private MediaGestureChangeListener mMediaGestureChangeListener;


    public interface MediaGestureChangeListener {
        /**
         * Receives the new window brightness (0.01–1) and the brightness at gesture start (0–255
         * scale).
         */
        void onBrightnessChange(float dstBrightness, float originBrightness);
    }

    public MediaGestureHelper(VideoHostView wrapper) {
        mWrapper = wrapper;
        mMeasuredWidth = mWrapper.getMeasuredWidth();
        mMeasuredHeight = mWrapper.getMeasuredHeight();
        if (mWrapper.getContext().getSystemService(Context.AUDIO_SERVICE) instanceof AudioManager) {
            mAudioManager = (AudioManager) mWrapper.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }


    /**
     * The same three conditions are checked again on ACTION_UP before the seek is applied.
     */
    private boolean canHandlePosMove() {
        return mChangePosition
                && mWrapper.getVideoView().canSeek()
                && mWrapper.showProcessGesture;
    }

    /**
     * In full screen, vslideInfullScreenGesture enables vertical gestures; otherwise pageGesture
     * does.
     */
    private boolean canHandleVolumeOrBrightMove(boolean enabled) {
        if (mWrapper.isFullScreen()) {
            return enabled
                    && mWrapper.vslideInfullScreenGesture;
        } else {
            return enabled
                    && mWrapper.pageGesture;
        }
    }


    /**
     * The seek is only previewed here. Example: width 1000, deltaX 100, start 60000 gives 60000 +
     * 300000·100/1000 = 90000, then clamped to [0, duration].
     */
    private void changePosition(float deltaX) {
        int duration = mWrapper.getVideoView().getDuration();
        //按拖动距离换算的跳转位置
        mSeekTimePosition = (int) (mGestureDownPosition + 300000.0f * deltaX / mMeasuredWidth);
        // Clamps so the preview and the later seekTo stay inside the video.
        if (mSeekTimePosition > duration) {
            mSeekTimePosition = duration;
        } else if (mSeekTimePosition < 0) {
            mSeekTimePosition = 0;
        } else {
            FastLogUtils.d(TAG, "Unknown mSeekTimePosition:" + mSeekTimePosition);
        }
        String seekTimeText = MediaUtils.formatTime(mSeekTimePosition);
        String durationText = MediaUtils.formatTime(duration);
        showProgressDialog(deltaX, seekTimeText, mSeekTimePosition, durationText, duration);
    }


    /**
     * detalY is positive upward because handleMove negates it. Example: max 15, height 1000,
     * detalY 250, start volume 5 gives 5 + 15·250·0.8/1000 = 8. Flags 0 sets the volume without
     * showing the system volume UI.
     */
    private void changeVolume(float detalY) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //SCALE_FACTOR是系数，用于缩小调节幅度
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                (int) (max * detalY * SCALE_FACTOR / mMeasuredHeight) + mGestureDownVolume, 0);
        // Percent for the dialog, from float math rather than the integer volume set above. Same
        // example: 5·100/15 + 250·0.8·100/1000 ≈ 53.
        int currentVolume = (int) (mGestureDownVolume * 100f / max
                + detalY * SCALE_FACTOR * 100 / mMeasuredHeight);
        showVolumeDialog(currentVolume);
    }


    /**
     * Example: height 1000, finger 250 px down, start 153 gives an offset of −51 and a brightness
     * of 102/255 = 0.4.
     */
    private void changeRightness(float detalY) {
        //detalY原来值上负下正，这里取反了，变成上正下负
        //SCALE_FACTOR是系数，用于缩小调节幅度
        int dstBrightness = (int) ((-detalY) * 255 * SCALE_FACTOR / mMeasuredHeight);
        Activity activity = CommonUtils.checkedCast(mWrapper.getContext(), Activity.class, false);
        // Without an Activity window, nothing changes and no dialog appears.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The result is clamped to the window's 0–1 range; the floor is 0.01, not 0.
        if (((mGestureDownBrightness + dstBrightness) / 255) >= 1) {//这和声音有区别，必须自己过滤一下负值
            layoutParams.screenBrightness = 1;
        } else if (((mGestureDownBrightness + dstBrightness) / 255) <= 0) {
            layoutParams.screenBrightness = 0.01f;
        } else {
            layoutParams.screenBrightness = (mGestureDownBrightness + dstBrightness) / 255;
        }

        // The listener is told before the new attributes are applied to the window.
        if (mMediaGestureChangeListener != null) {
            mMediaGestureChangeListener.onBrightnessChange(layoutParams.screenBrightness,
                    mGestureDownBrightness);
        }

        if (mWrapper.getContext() instanceof Activity) {
            Activity act = CommonUtils.checkedCast(mWrapper.getContext(), Activity.class, false);
            act.getWindow().setAttributes(layoutParams);
        }


        // Percent for the dialog, clamped later in showBrightnessDialog.
        int currentBrightness = (int) (mGestureDownBrightness * 100 / 255 +
                (-detalY) * SCALE_FACTOR * 100 / mMeasuredHeight);
        showBrightnessDialog(currentBrightness);
    }


    /**
     * Takes absolute distances. A horizontal pass picks seek. Otherwise the down X picks
     * brightness (left half) or volume (right half), and the starting value is captured for the
     * later relative updates.
     */
    private void detectGesture(float detalX, float detalY) {
        if (detalX > THRESHOLD || detalY > THRESHOLD) {
            if (detalX >= THRESHOLD) {
                // 播放出错或准备中时不调节进度
                if (mWrapper.getVideoView().getCurrentState() != -1
                        && !mWrapper.getVideoView().isPreparing()) {
                    mChangePosition = true;
                    mGestureDownPosition = mWrapper.getCurrentPosition();
                    mSeekTimePosition = mGestureDownPosition;
                }
            } else if (mDownX < mMeasuredWidth * 0.5f) {//点击屏幕左半部分
                mChangeBrightness = true;
                getGestureBrightness();
            } else {//点击屏幕右半部分
                mChangeVolume = true;
                mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
    }


    /**
     * A negative window brightness, or no Activity, falls back to the system setting (0–255). If
     * that read fails, mGestureDownBrightness keeps its previous value.
     */
    private void getGestureBrightness() {
        Activity activity = CommonUtils.checkedCast(mWrapper.getContext(), Activity.class, false);
        float gestureBrightness = activity == null ? -1 : activity.getWindow().getAttributes().screenBrightness;
        if (gestureBrightness < 0) {
            try {
                mGestureDownBrightness = Settings.System.getInt(mWrapper.getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                FastLogUtils.e("gesture", "get screen brightness failed", e);
            }
        } else {
            mGestureDownBrightness = gestureBrightness * 255;
        }
    }

    /**
     * Deltas are measured from the down point, so every update is absolute from gesture start, not
     * a step from the last move.
     */
    private void handleMove(float x, float y) {
        float deltaX = x - mDownX;
        float deltaY = y - mDownY;
        float absDeltaX = Math.abs(deltaX);
        float absDeltaY = Math.abs(deltaY);

        // 尚未确定手势类型时先识别手势
        if ((mConsumeTouchEvent || mWrapper.isFullScreen()) && !(mChangePosition || mChangeVolume || mChangeBrightness)) {
            detectGesture(absDeltaX, absDeltaY);
            return;
        }

        // 进度
        if (canHandlePosMove()) {
            changePosition(deltaX);
        }

        // 音量
        if (canHandleVolumeOrBrightMove(mChangeVolume)) {
            // The sign flips so that upward means louder; only one mode is active per gesture, so
            // the brightness branch never sees this value.
            deltaY = -deltaY;
            changeVolume(deltaY);
        }

        // 亮度
        if (canHandleVolumeOrBrightMove(mChangeBrightness)) {
            changeRightness(deltaY);
        }

    }

    private void hideBrightnessDlg() {
        if (mBrightnessDialog != null) {
            mBrightnessDialog.dismiss();
        }
    }

    private void hideProgressDlg() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void hideVolumeDlg() {
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }
    }

    /**
     * The window is not focusable or touchable, so touches keep going to the video view while the
     * dialog is shown.
     */
    public Dialog createDialogWithView(View localView) {
        Dialog dialog = new Dialog(mWrapper.getContext(), R.style.Media_Progress_Dialog);
        dialog.setContentView(localView);
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.gravity = Gravity.CENTER;
        window.setAttributes(localLayoutParams);
        return dialog;
    }


    /**
     * Returns true for every action except an ACTION_DOWN too close to the top screen edge.
     */
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float rawY = event.getRawY();//相对屏幕
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                //y轴太靠近屏幕边缘时不消耗事件
                if (rawY < START_Y) {
                    return false;
                }
                mChangeVolume = false;
                mChangePosition = false;
                mChangeBrightness = false;
                if (mConsumeTouchEvent) {
                    if (mWrapper.getParent() != null) {//不允许父控件获取
                        mWrapper.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hideProgressDlg();
                hideVolumeDlg();
                hideBrightnessDlg();
                // Example: seek 90000 and duration 300000 give progress 30. A zero duration is
                // treated as 1 to avoid division by zero, and a paused video is started after the
                // seek.
                if (mChangePosition && mWrapper.getVideoView().canSeek() && mWrapper.showProcessGesture) {
                    mWrapper.getVideoView().seekTo(mSeekTimePosition);
                    // 计算百分率并刷新进度条
                    int duration = mWrapper.getVideoView().getDuration();
                    if (duration == 0) {
                        duration = 1;
                    }
                    int progress = mSeekTimePosition * 100 / duration;
                    mWrapper.getProgressBar().setProgress(progress);
                    if (!mWrapper.getVideoView().isPlaying()) {
                        mWrapper.getVideoView().start();
                    }
                }
                break;
        }

        return true;
    }


    public void setConsumeTouchEvent(boolean consumeTouchEvent) {
        mConsumeTouchEvent = consumeTouchEvent;
    }

    public void setGestureChangeListener(MediaGestureChangeListener listener) {
        mMediaGestureChangeListener = listener;
    }


    /**
     * The dialog is inflated once and reused across gestures; later calls only update the text and
     * bar.
     */
    public void showBrightnessDialog(int brightnessPercent) {
        if (mBrightnessDialog == null) {
            View localView = LayoutInflater.from(mWrapper.getContext()).inflate
                    (R.layout.webapp_media_dialog_brightness, null);
            mDialogBrightnessTextView = localView.findViewById(R.id.webapp_tv_brightness);
            mDialogBrightnessProgressBar =
                    localView.findViewById(R.id.webapp_brightness_progressbar);
            mBrightnessDialog = createDialogWithView(localView);
        }
        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.show();
        }
        // Clamps to 0–100 before display.
        if (brightnessPercent > 100) {
            brightnessPercent = 100;
        } else if (brightnessPercent < 0) {
            brightnessPercent = 0;
        } else {
            FastLogUtils.d(TAG, "Unknown progress:" + brightnessPercent);
        }
        mDialogBrightnessTextView.setText(brightnessPercent + "%");
        mDialogBrightnessProgressBar.setProgress(brightnessPercent);
    }


    /**
     * The bar shows seekTime as a percent of totalTime, or 0 for a non-positive total. The icon
     * shows forward for a positive detalX and backward for zero or negative.
     */
    public void showProgressDialog(float detalX, String seekAsTime, int seekTime, String totalTimeAsTime, int totalTime) {
        if (mProgressDialog == null) {
            View localView = LayoutInflater.from(mWrapper.getContext()).inflate
                    (R.layout.webapp_media_dialog_progress, null);
            mDialogProgressBar = localView.findViewById(R.id.webapp_duration_progressbar);
            mDialogSeekTime = localView.findViewById(R.id.webapp_tv_current);
            mDialogTotalTime = localView.findViewById(R.id.webapp_tv_duration);
            mDialogIcon = localView.findViewById(R.id.webapp_duration_image_tip);
            mProgressDialog = createDialogWithView(localView);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        mDialogSeekTime.setText(seekAsTime);
        mDialogTotalTime.setText(" / " + totalTimeAsTime);
        mDialogProgressBar.setProgress(totalTime <= 0 ? 0 : (seekTime * 100 / totalTime));
        if (detalX > 0) {
            mDialogIcon.setBackgroundResource(R.drawable.webapp_ic_media_dialog_forward);
        } else {
            mDialogIcon.setBackgroundResource(R.drawable.webapp_ic_media_dialog_backward);
        }
    }

    public void showVolumeDialog(int currentVolume) {
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(mWrapper.getContext()).inflate
                    (R.layout.webapp_media_dialog_volume, null);
            mDialogVolumeImageView = localView.findViewById(R.id.webapp_volume_image_tip);
            mDialogVolumeTextView = localView.findViewById(R.id.webapp_tv_volume);
            mDialogVolumeProgressBar = localView.findViewById(R.id.webapp_volume_progressbar);
            mVolumeDialog = createDialogWithView(localView);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }
        // The icon is chosen before clamping, so any value at or below zero shows the mute icon.
        if (currentVolume <= 0) {
            mDialogVolumeImageView.setBackgroundResource(R.drawable.webapp_ic_media_dialog_close_volume);
        } else {
            mDialogVolumeImageView.setBackgroundResource(R.drawable.webapp_ic_media_dialog_add_volume);
        }
        // Clamps to 0–100 before display.
        if (currentVolume > 100) {
            currentVolume = 100;
        } else if (currentVolume < 0) {
            currentVolume = 0;
        } else {
            FastLogUtils.d(TAG, "Unknown arg5:" + currentVolume);
        }
        mDialogVolumeTextView.setText(currentVolume + "%");
        mDialogVolumeProgressBar.setProgress(currentVolume);
    }
}
