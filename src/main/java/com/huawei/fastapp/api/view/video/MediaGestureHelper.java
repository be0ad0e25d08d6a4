/*
 * Turns single-finger drags over a video host into seeking, volume changes or window-brightness
 * changes, and shows a small centred dialog for each. onTouchEvent records the down point and
 * resets the gesture flags. Each move goes to handleMove, which first classifies the drag once it
 * passes SWIPE_THRESHOLD pixels: horizontal means seek, vertical on the left half means
 * brightness, and vertical on the right half means volume. Later moves apply that adjustment
 * relative to the values captured at classification. Up or cancel closes all dialogs and, for a
 * seek, commits the target. Dialogs are built on first show and cached until setCardScale clears
 * them.
 */
package com.huawei.fastapp.api.view.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.fastapp.api.utils.LiteModeInvokeUtils;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.sdk.R;
import com.huawei.fastapp.utils.CardVideoUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 视频手势辅助类：处理进度、音量和亮度的滑动手势
 */
public class MediaGestureHelper {
    private static final String LOG_TAG = "MediaGestureHelper";

    /**
     * 按下位置距屏幕顶部小于该值时，不处理手势
     */
    public static final int EDGE_MARGIN = 15;

    /**
     * 判断是否为滑动的阀值
     */
    public static final int SWIPE_THRESHOLD = 80;

    /**
     * Damping factor for every vertical delta: a full-height drag moves brightness by 0.8*255 ≈
     * 204 levels and volume by 80% of the stream maximum; seeking does not use it.
     */
    private static final float GESTURE_SCALE = 0.8f;

    private VideoHostView videoHost;
    /**
     * Divisors for every delta; set once in the constructor and, for cards only, refreshed on each
     * touch event by updateScreenSize.
     */
    private float screenWidth;
    private float screenHeight;

    /**
     * Down coordinates in the host's local space; every delta in handleMove is measured from here,
     * not from the previous move event.
     */
    protected float startX;
    protected float startY;
    protected int startVolume;
    /**
     * Brightness on a 0–255 scale, captured by readBrightness when a brightness gesture is
     * classified.
     */
    protected float startBrightness;

    /**
     * At most one of these three is set per gesture, since determineGestureType is no longer
     * reached once any is true; all are reset on ACTION_DOWN.
     */
    protected boolean isVolumeGesture;
    protected boolean isSeeking;
    protected boolean isBrightnessGesture;
    /**
     * Playback position in ms captured when a seek is classified; seekTarget is the clamped target
     * that ACTION_UP commits.
     */
    protected int startPosition;
    protected int seekTarget;
    protected AudioManager audioManager;

    /**
     * Dialogs and their child views are filled in lazily by the show* methods; the child view
     * fields stay null if inflation yields no view.
     */
    protected Dialog seekDialog;
    protected TextView seekCurrentTime;
    protected TextView seekTotalTime;
    protected ProgressBar seekProgress;
    protected ImageView seekIcon;

    protected Dialog volumeDialog;
    protected ProgressBar volumeProgress;
    protected TextView volumeText;
    protected ImageView volumeIcon;

    protected Dialog brightnessDialog;
    protected ProgressBar brightnessBar;
    protected TextView brightnessText;

    private MediaGestureChangeListener changeListener;

    /**
     * Null until setCardScale is called on a card; when set, it is applied to dialog views
     * inflated later in non-NORMAL run mode.
     */
    private Float cardScale = null;

    private boolean isCard;

    /**
     * When false, ACTION_DOWN leaves the parent free to intercept, and handleMove always takes its
     * early branch, so with no flag set nothing is classified or adjusted.
     */
    private boolean interceptParent = true;

    private static final String TAG = "MediaGestureHelper";

    /**
     * Card variant: isCard makes updateScreenSize re-measure on every event, lets setCardScale
     * take effect and blocks volume and brightness outside full screen.
     */
    public MediaGestureHelper(VideoHostView videoHost, boolean isCard) {
        this(videoHost);
        this.isCard = isCard;
    }

    /**
     * Screen y grows downward, so deltaY is negated to brighten on an upward drag; e.g. height
     * 1000, up 500 px: deltaV = 255*500*0.8/1000 = 102, so start 100 becomes 202/255 ≈ 0.79.
     */
    private void adjustBrightness(float deltaY) {
        // 亮度方向与滑动方向相反
        deltaY = -deltaY;
        int deltaV = (int) (255 * deltaY * GESTURE_SCALE / screenHeight);
        Activity activity = FAUtil.findActivity(FAUtil.getRealContext(videoHost.getContext()));
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window brightness is clamped to the 0.01–1 range; a sum at or below zero yields 0.01f
        // rather than 0.
        if ((startBrightness + deltaV) * 1f / 255 >= 1) {
            lp.screenBrightness = 1;
        } else if ((startBrightness + deltaV) * 1f / 255 <= 0) {
            lp.screenBrightness = 0.01f;
        } else {
            lp.screenBrightness = (startBrightness + deltaV) / 255.0f;
        }

        // The listener receives the new value on the 0–1 window scale and the old one on the 0–255
        // scale.
        if (changeListener != null) {
            changeListener.onBrightnessChanged(lp.screenBrightness, startBrightness);
        }

        activity.getWindow().setAttributes(lp);

        // The displayed percent comes from the unrounded delta, not the clamped window value; e.g.
        // 100*100/255 + 500*0.8*100/1000 ≈ 39 + 40 = 79, and showBrightness clamps it to 0–100.
        showBrightness((int) (startBrightness * 100 / 255 + deltaY * GESTURE_SCALE * 100 / screenHeight));
    }

    /**
     * A full-width drag spans 300000 ms; e.g. width 1000, start 60000, drag −400 gives −60000,
     * which is clamped to 0, and drag +500 gives 210000, which is clamped to a 180000 duration.
     */
    private void adjustSeek(float deltaX) {
        int duration = videoHost.getVideoView().getDuration();
        int targetTime = (int) (startPosition + 300000 * deltaX / screenWidth);
        seekTarget = targetTime;
        if (targetTime > duration) {
            seekTarget = duration;
        } else if (targetTime < 0) {
            seekTarget = 0;
        } else {
            FastLogUtils.d(LOG_TAG, "Other cases.");
        }
        // The sign of deltaX picks the dialog's direction icon.
        showSeek(deltaX, MediaUtils.formatTime(seekTarget), seekTarget, MediaUtils.formatTime(duration), duration);
    }

    /**
     * Receives absolute deltas, and horizontal is checked first, so (100, 200) becomes a seek; if
     * the player is idle (-1) or in error, no flag is set and the next move classifies again.
     */
    private void determineGestureType(float deltaX, float deltaY) {
        if (deltaX > SWIPE_THRESHOLD || deltaY > SWIPE_THRESHOLD) {
            if (deltaX >= SWIPE_THRESHOLD) {
                if (videoHost.getVideoView().getCurrentState() != -1
                                && !videoHost.getVideoView().isInPlaybackError()) {
                    isSeeking = true;
                    startPosition = videoHost.getCurrentPosition();
                }
            } else {
                // 左半屏调节亮度，右半屏调节音量
                if (startX < screenWidth * 0.5f) {
                    isBrightnessGesture = true;
                    readBrightness();
                } else {
                    isVolumeGesture = true;
                    // Volume is kept in stream units, not percent.
                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            }
        }
    }

    /**
     * A negative window brightness means the window follows the system setting, so the 0–255
     * system value is read instead; if that lookup fails, startBrightness keeps its previous
     * value.
     */
    private void readBrightness() {
        Activity activity = FAUtil.findActivity(FAUtil.getRealContext(videoHost.getContext()));
        if (activity == null) {
            return;
        }
        float rawBrightness = activity.getWindow().getAttributes().screenBrightness;
        if (rawBrightness < 0) {
            try {
                startBrightness = Settings.System.getInt(videoHost.getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                FastLogUtils.e("gesture", "get screen brightness failed", e);
            }
        } else {
            // Converts the window's 0–1 value to the 0–255 scale used by adjustBrightness.
            startBrightness = rawBrightness * 255;
        }
    }

    /**
     * The caller has already negated deltaY so an upward drag raises volume; e.g. max 15, height
     * 1000, up 500 px adds 15*500*0.8/1000 = 6 steps; flag 0 shows no system volume panel.
     */
    private void adjustVolume(float deltaY) {
        int stream = AudioManager.STREAM_MUSIC;
        int streamMaxVolume = audioManager.getStreamMaxVolume(stream);
        audioManager
                .setStreamVolume(stream, (int) (streamMaxVolume * deltaY * GESTURE_SCALE / screenHeight) + startVolume,
                        0);
        // e.g. start 5 of 15 gives 33.3 + 40 = 73 percent, clamped to 0–100 in showVolume.
        showVolume((int) (startVolume * 100f / streamMaxVolume + deltaY * GESTURE_SCALE * 100 / screenHeight));
    }

    private void handleMove(float x, float y) {
        float deltaX = x - startX;
        float deltaY = y - startY;
        float absDeltaX = Math.abs(deltaX);
        float absDeltaY = Math.abs(deltaY);
        // 已确定手势类型时直接处理，否则先判断手势类型
        if ((!interceptParent || videoHost.isLocked()) || isSeeking || isVolumeGesture || isBrightnessGesture) {
            // Seeking is applied only once the player is ready, and the card check below does not
            // block it.
            if (isSeeking) {
                if (videoHost.getVideoView().isPlayerReady()) {
                    adjustSeek(deltaX);
                }
            }
            // A card that is not full screen suppresses volume and brightness changes, though
            // their flags stay set.
            if (isCard && !videoHost.getVideoViewIsFullScreen()) {
                return;
            }
            if (isVolumeGesture) {
                // Only volume is negated here; adjustBrightness negates the raw delta itself.
                deltaY = -deltaY;
                adjustVolume(deltaY);
            }
            if (isBrightnessGesture) {
                adjustBrightness(deltaY);
            }
            return;
        }
        // Absolute values make classification independent of drag direction.
        determineGestureType(absDeltaX, absDeltaY);
    }

    private void dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }
    }

    private void dismissSeekDialog() {
        if (seekDialog != null) {
            seekDialog.dismiss();
        }
    }

    private void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
    }

    /**
     * The three flags stop the dialog from taking focus or touches, so the drag keeps reaching the
     * host while the dialog is visible; it is sized to its content and centred.
     */
    public Dialog createDialog(View view) {
        Dialog dialog = new Dialog(videoHost.getContext(), R.style.E8);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        float rawY = motionEvent.getRawY();
        // Re-measures cards on every event so deltas track the current host size.
        updateScreenSize();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                // rawY is screen-absolute; a touch starting within 15 px of the top returns false
                // before the flags are reset, though startX/startY are already updated.
                if (rawY < EDGE_MARGIN) {
                    return false;
                }
                isVolumeGesture = false;
                isSeeking = false;
                isBrightnessGesture = false;
                // Keeps a scrolling parent from taking over the drag.
                if (interceptParent && null != videoHost.getParent()) {
                    videoHost.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // All three dialogs are closed whatever the gesture type was.
                dismissSeekDialog();
                dismissVolumeDialog();
                dismissBrightnessDialog();
                // The seek is committed only on release, using the last clamped target.
                if (isSeeking && videoHost.getVideoView().isPlayerReady()) {
                    videoHost.getVideoView().seekTo(seekTarget);
                    int duration = videoHost.getVideoView().getDuration();

                    // Progress is in percent, and a zero duration is replaced by 1; e.g. 90000 of
                    // 180000 gives 50.
                    videoHost.getProgressBar().setProgress(seekTarget * 100 / (0 == duration ? 1 : duration));
                    if (!videoHost.getVideoView().isPlaying()) {
                        videoHost.getVideoView().start();
                    }
                }
                break;
            default:
                //do nothing;
                break;
        }
        // Every action except a DOWN near the top edge reports the event as handled.
        return true;
    }

    /**
     * Read on every DOWN and every move, so changing it mid-gesture takes effect on the next
     * event.
     */
    public void setInterceptParent(boolean interceptParent) {
        this.interceptParent = interceptParent;
    }


    public void setChangeListener(MediaGestureChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Screen size is a snapshot of the host's measured size at construction; only cards refresh it
     * later.
     */
    public MediaGestureHelper(VideoHostView videoHost) {
        this.videoHost = videoHost;
        screenWidth = this.videoHost.getMeasuredWidth();
        screenHeight = this.videoHost.getMeasuredHeight();
        audioManager = CommonUtils.checkedCast(this.videoHost.getContext().getSystemService(Context.AUDIO_SERVICE),
                AudioManager.class, true);
    }

    /**
     * NORMAL run mode inflates the standard layout; other modes use the lite inflater plus extra
     * background, styling and the card scale, and a null view leaves no dialog so only the
     * non-null views are updated.
     */
    public void showBrightness(int percent) {
        if (brightnessDialog == null) {
            View view = null;
            if (FastSDKManager.RunMode.NORMAL == FastSDKManager.getRunMode()) {
                View layout = LayoutInflater.from(videoHost.getContext()).inflate(R.layout.M4, null);
                view = layout;
                bindBrightnessViews(view);
            } else {
                View layout = LiteModeInvokeUtils.inflateLiteView(videoHost.getContext(), R.layout.N4, null);
                view = layout;
                if (view != null) {
                    bindBrightnessViews(view);
                    view.setBackgroundResource(R.drawable.Mq);
                    styleBrightnessViews(view);
                    if (cardScale != null) {
                        applyCardScale(view, cardScale);
                    }
                }
            }
            if (view != null) {
                brightnessDialog = createDialog(view);
            }
        }
        if (brightnessDialog != null && !brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
        // Percent is clamped to 0–100 before it is shown as text and progress.
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        } else {
            FastLogUtils.d(LOG_TAG, "Other cases.");
        }
        if (brightnessText != null) {
            brightnessText.setText(percent + "%");
        }
        if (brightnessBar != null) {
            brightnessBar.setProgress(percent);
        }
    }

    /**
     * 设置进度条手势控制界面
     *
     * @param deltaX   滑动值
     * @param newTime  新的时间
     * @param newPosi  新的位置
     * @param duration 总时间
     * @param maxPosi  总时长
     */
    public void showSeek(float deltaX, String newTime, int newPosi, String duration, int maxPosi) {
        // Same lazy-build pattern as showBrightness, keyed on seekDialog and the run mode.
        if (seekDialog == null) {
            View view = null;
            if (FastSDKManager.RunMode.NORMAL == FastSDKManager.getRunMode()) {
                View layout = LayoutInflater.from(videoHost.getContext()).inflate(R.layout.O4, null);
                view = layout;
                bindSeekViews(view);
            } else {
                View layout = LiteModeInvokeUtils.inflateLiteView(videoHost.getContext(), R.layout.P4, null);
                view = layout;
                if (view != null) {
                    bindSeekViews(view);
                    view.setBackgroundResource(R.drawable.Mq);
                    styleSeekViews();
                    if (cardScale != null) {
                        applyCardScale(view, cardScale);
                    }
                }
            }
            if (view != null) {
                seekDialog = createDialog(view);
            }
        }
        if (seekDialog != null && !seekDialog.isShowing()) {
            seekDialog.show();
        }
        if (seekCurrentTime != null) {
            seekCurrentTime.setText(newTime);
        }
        if (seekTotalTime != null) {
            seekTotalTime.setText(" / " + duration);
        }
        // Guards against a zero or negative length; e.g. 90000*100/180000 = 50.
        int percent = (maxPosi <= 0) ? 0 : (newPosi * 100 / maxPosi);
        if (seekProgress != null) {
            seekProgress.setProgress(percent);
        }
        if (seekIcon != null) {
            // A zero delta counts as a backward drag for the icon.
            if (deltaX > 0) {
                seekIcon.setBackgroundResource(R.drawable.oo);
            } else {
                seekIcon.setBackgroundResource(R.drawable.lo);
            }
        }
    }


    /**
     * 显示音量手势控制界面
     *
     * @param percent 百分比
     */
    public void showVolume(int percent) {
        // Same lazy-build pattern as showBrightness, keyed on volumeDialog.
        if (volumeDialog == null) {
            View view = null;
            if (FastSDKManager.RunMode.NORMAL == FastSDKManager.getRunMode()) {
                View layout = LayoutInflater.from(videoHost.getContext()).inflate(R.layout.Q4, null);
                view = layout;
                bindVolumeViews(view);
            } else {
                View layout = LiteModeInvokeUtils.inflateLiteView(videoHost.getContext(), R.layout.R4, null);
                view = layout;
                if (view != null) {
                    bindVolumeViews(view);
                    view.setBackgroundResource(R.drawable.Mq);
                    styleVolumeViews();
                    if (cardScale != null) {
                        applyCardScale(view, cardScale);
                    }
                }
            }

            if (view != null) {
                volumeDialog = createDialog(view);
            }
        }
        if (volumeDialog != null && !volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        // The icon is chosen from the unclamped percent, so any value at or below zero shows the
        // first icon.
        if (volumeIcon != null) {
            if (percent <= 0) {
                volumeIcon.setBackgroundResource(R.drawable.no);
            } else {
                volumeIcon.setBackgroundResource(R.drawable.ko);
            }
        }
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        } else {
            FastLogUtils.d(LOG_TAG, "Other cases.");
        }
        if (volumeText != null) {
            volumeText.setText(percent + "%");
        }
        if (volumeProgress != null) {
            volumeProgress.setProgress(percent);
        }
    }


    /**
     * Notified from adjustBrightness before the new window attributes are applied.
     */
    public interface MediaGestureChangeListener {
        void onBrightnessChanged(float newBrightness, float oldBrightness);
    }

    /**
     * Non-card hosts keep the size captured in the constructor.
     */
    private void updateScreenSize() {
        if (isCard) {
            screenWidth = videoHost.getMeasuredWidth();
            screenHeight = videoHost.getMeasuredHeight();
        }
    }

    /**
     * Re-binding overwrites the fields whenever a new dialog view is inflated.
     */
    private void bindBrightnessViews(View view) {
        brightnessText = view.findViewById(R.id.no);
        brightnessBar = view.findViewById(R.id.k2);
    }

    private void bindSeekViews(View view) {
        seekProgress = view.findViewById(R.id.E6);
        seekCurrentTime = view.findViewById(R.id.qo);
        seekTotalTime = view.findViewById(R.id.ro);
        seekIcon = view.findViewById(R.id.D6);
    }

    private void bindVolumeViews(View view) {
        volumeIcon = view.findViewById(R.id.ip);
        volumeText = view.findViewById(R.id.yo);
        volumeProgress = view.findViewById(R.id.kp);
    }

    /**
     * Only cards receive the rotation from CardVideoUtils; the view is otherwise left unchanged.
     */
    private void applyCardScale(View view, float cardScale) {
        if (view == null) {
            return;
        }
        if (isCard) {
            CardVideoUtils.getInstance().applyRotation(view, cardScale);
        }
    }

    /**
     * Clears the cached dialogs so the next show rebuilds them with the new scale; it does not
     * dismiss dialogs that are already showing, and it does nothing for non-card hosts.
     */
    public void setCardScale(Float cardScale) {
        if (isCard) {
            seekDialog = volumeDialog = brightnessDialog = null;
            this.cardScale = cardScale;
        }
    }

    /**
     * Used only in non-NORMAL mode, to recolour the text and replace the progress drawable.
     */
    private void styleVolumeViews() {
        Resources resources = videoHost.getResources();
        if (resources == null) {
            return;
        }
        if (volumeText != null) {
            volumeText.setTextColor(resources.getColor(R.color.eQ));
        }
        if (volumeProgress != null) {
            volumeProgress.setProgressDrawable(resources.getDrawable(R.drawable.ds));
        }
    }

    /**
     * The icon image is set before the resource check, so it changes even when no Resources are
     * available.
     */
    private void styleBrightnessViews(View root) {
        ImageView iconView = root.findViewById(R.id.j2);
        iconView.setImageResource(R.drawable.mo);
        Resources resources = videoHost.getResources();
        if (resources == null) {
            return;
        }
        if (brightnessText != null) {
            brightnessText.setTextColor(resources.getColor(R.color.eQ));
        }
        if (brightnessBar != null) {
            brightnessBar.setProgressDrawable(resources.getDrawable(R.drawable.ds));
        }
    }

    /**
     * Gives the current time and the total time different colours.
     */
    private void styleSeekViews() {
        Resources resources = videoHost.getResources();
        if (resources == null) {
            return;
        }
        if (seekCurrentTime != null) {
            seekCurrentTime.setTextColor(resources.getColor(R.color.cQ));
        }
        if (seekTotalTime != null) {
            seekTotalTime.setTextColor(resources.getColor(R.color.eQ));
        }
        if (seekProgress != null) {
            seekProgress.setProgressDrawable(resources.getDrawable(R.drawable.ds));
        }
    }
}
