/*
 * Turns scroll gestures over a Cocos2dxVideoView into volume, brightness and seek changes. The
 * caller feeds touch events to detector; onDown resets the mode, the first scroll picks it, and
 * later scrolls of the same gesture apply it. Each change comes from the total distance since the
 * down event, measured against a start value captured on the first scroll in that mode, so
 * repeated events do not accumulate.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxVideoView;

public final class VideoGestureController {

    /**
     * Mutable holder for the mode chosen for the current gesture.
     */
    public static final class GestureState {
        public int mode;

        public GestureState() {
            reset();
        }

        public final void reset() {
            mode = GESTURE_MODE_UNKNOWN;
        }
    }

    private static final int GESTURE_MODE_VOLUME = 1;    // 音量
    private static final int GESTURE_MODE_UNKNOWN = 0;  // 未知
    private static final int GESTURE_MODE_BRIGHTNESS = 2;    // 亮度
    private static final int GESTURE_MODE_PROGRESS = 3; //进度
    /**
     * A sentinel below -1, because -1 is the window value for following the system brightness, so
     * a captured -1 still counts as set.
     */
    private static final float BRIGHTNESS_OFFSET = -2; // 亮度初始数值

    private static final float ADJUST_RATIO = 1.2f;

    /**
     * -1 means the start value has not yet been read in this gesture.
     */
    public int initialVolume = -1;
    public float initialBrightness = BRIGHTNESS_OFFSET;
    public float initialProgress = -1;

    public GestureDetector detector;
    public GestureState state;
    public Context context;
    public Cocos2dxVideoView videoView;
    public ValueCallback2<Float> volumeListener;
    public Runnable tapListener;
    public ValueCallback2<Float> brightnessListener;
    public ValueCallback2<Integer> progressListener;

    public VideoGestureController(Context context, Cocos2dxVideoView videoView) {
        this.context = context;
        this.state = new GestureState();
        this.videoView = videoView;
        detector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true marks the down event as handled.
                state.mode = GESTURE_MODE_UNKNOWN;
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.run();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No distance can be computed without both events, so such calls are simply
                // consumed.
                if (e1 == null || e2 == null) {
                    return true;
                }

                // The first scroll event fixes the mode: a mostly horizontal move seeks, while a
                // vertical one adjusts volume on the right half and brightness on the left half.
                if (state.mode == GESTURE_MODE_UNKNOWN) {
                    // 水平
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        initialProgress = -1;
                        state.mode = GESTURE_MODE_PROGRESS;
                    } else {
                        float width = VideoGestureController.this.videoView.getWidth();

                        if (e1.getX() > width / 2f) {
                            initialVolume = -1;
                            state.mode = GESTURE_MODE_VOLUME;
                        } else {
                            initialBrightness = BRIGHTNESS_OFFSET;
                            state.mode = GESTURE_MODE_BRIGHTNESS;
                        }
                    }
                }

                switch (state.mode) {
                    case GESTURE_MODE_VOLUME:
                        // 竖直
                        float lengthY = (e2.getY() - e1.getY()) * ADJUST_RATIO;
                        AudioManager audioManager = (AudioManager) VideoGestureController.this.context
                                .getSystemService(Context.AUDIO_SERVICE);
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // Guards the division by maxVolume below.
                        if (maxVolume == 0) {
                            return true;
                        }
                        // Captured once per gesture. Each volume step spans height / maxVolume
                        // pixels: with height 1000, max 15 and start 5, dragging up 100 px gives
                        // lengthY -120 and volume 5 + 1.8, truncated to 6.
                        if (initialVolume < 0) {
                            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                        //计算音量
                        int setVolume = GeometryUtils.clampInt((int) (initialVolume - lengthY
                                / (VideoGestureController.this.videoView.getMeasuredHeight() / (float) maxVolume)),
                                0, maxVolume);
                        //设置音量
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
                        // The volume is already applied when no listener is set; the listener
                        // receives it as a fraction of the maximum.
                        if (volumeListener == null) {
                            return true;
                        }
                        volumeListener.onResult(setVolume / (float) maxVolume);
                        break;
                    case GESTURE_MODE_BRIGHTNESS:
                        // Passes the raw distance; adjustBrightness applies the ratio itself.
                        adjustBrightness(VideoGestureController.this, e2.getY() - e1.getY());
                        break;
                    case GESTURE_MODE_PROGRESS:
                        float lengthX = (e2.getX() - e1.getX()) * ADJUST_RATIO;
                        // Without a listener nothing happens; the controller never seeks and only
                        // reports the target time.
                        if (progressListener == null) {
                            return true;
                        }
                        if (initialProgress < 0) {
                            initialProgress = VideoGestureController.this.videoView.getCurrentPosition();
                        }
                        // Dragging across the full width spans the whole duration: width 1000,
                        // duration 60000, start 10000 and a 250 px drag to the right give lengthX
                        // 300 and a target of 28000.
                        int newPosition = (int) (initialProgress
                                + (lengthX / VideoGestureController.this.videoView.getMeasuredWidth())
                                * VideoGestureController.this.videoView.getDuration());
                        // A negative target gives 0, and one past the end gives the duration.
                        int seekTime = 0;
                        if (newPosition >= 0) {
                            if (newPosition > VideoGestureController.this.videoView.getDuration()) {
                                seekTime = VideoGestureController.this.videoView.getDuration();
                            } else {
                                seekTime = newPosition;
                            }
                        }
                        progressListener.onResult(seekTime);
                        break;
                    case GESTURE_MODE_UNKNOWN:
                    default:
                        break;
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    /**
     * Static helper that works on the controller's fields and reads and writes the window from
     * Cocos2dxActivity.q. The full view height spans the whole 0 to 1 range: from 0.5, a 200 px
     * drag up on a 1000 px view gives 0.5 + 0.24 = 0.74.
     */
    public static void adjustBrightness(VideoGestureController controller, float lengthY) {
        lengthY *= ADJUST_RATIO;
        Window window = Cocos2dxActivity.q.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        // Only the sentinel triggers a read, so the start value is captured once per gesture.
        if (controller.initialBrightness < -1) {
            controller.initialBrightness = param.screenBrightness;
        }
        float brightness = GeometryUtils.clampFloat(controller.initialBrightness
                - (lengthY / (float) controller.videoView.getMeasuredHeight()), 0f, 1.0f);
        param.screenBrightness = brightness;
        window.setAttributes(param);
        ValueCallback2<Float> listener = controller.brightnessListener;
        if (listener != null) {
            listener.onResult(brightness);
        }
    }

}
