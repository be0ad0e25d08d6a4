/*
 * Turns scroll gestures on a Cocos2dxVideoView into music volume, window brightness or seek
 * targets, and turns single taps into a callback. A GestureDetector built in the constructor
 * drives all of it. onDown clears the mode, the first scroll of a gesture picks a mode from its
 * direction and start position, and each later scroll computes an absolute value from the total
 * offset since the down event plus a start value saved when the mode was picked. Volume and
 * brightness are applied here and then reported, while seeking is only reported. Callers must feed
 * touch events to gestureDetector for anything to happen.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxVideoView;

public final class VideoGestureController {
    Context context;
    /**
     * Shared with the listener. 0 means no mode has been chosen yet; 1 is volume, 2 is brightness
     * and 3 is seek.
     */
    GestureState gestureState;
    Cocos2dxVideoView videoView;
    /**
     * Callers must pass MotionEvents to this detector's onTouchEvent; the anonymous listener below
     * holds all the gesture logic.
     */
    public GestureDetector gestureDetector;


    /**
     * Runs on each single tap-up; while it is null, taps are consumed with no action.
     */
    public Runnable tapCallback;

    /**
     * Receives target positions in the units of videoView's getCurrentPosition and getDuration.
     * While it is null, horizontal scrolls do nothing.
     */
    public ValueListener<Integer> seekListener;

    /**
     * Receives the new music volume as a fraction of the stream maximum, from 0 to 1.
     */
    public ValueListener<Float> volumeListener;

    /**
     * Receives the window brightness just applied, already clamped to the range 0 to 1.
     */
    public ValueListener<Float> brightnessListener;

    public VideoGestureController(Context context, Cocos2dxVideoView videoView) {

        // These sentinels mean nothing is saved yet. Brightness uses -2 because a window's
        // screenBrightness can legitimately be -1 (follow the system setting), and that value must
        // stay savable.
        this.savedVolume = -1;
        this.savedBrightness = -2.0f;
        this.savedPosition = -1.0f;

        this.context = context;
        this.gestureState = new GestureState();
        this.videoView = videoView;

        this.gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public final boolean onDown(MotionEvent motionEvent) {
                // Each new touch clears the mode, so the first scroll of the next gesture chooses
                // it again.
                gestureState.mode = 0;
                return true;
            }

            @Override
            public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public final void onLongPress(MotionEvent motionEvent) {
            }

            @Override
            public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
                ValueListener listener;
                // GestureDetector can hand a null event to onScroll; such a scroll is consumed and
                // ignored.
                if (motionEvent == null || motionEvent1 == null) {
                    return true;
                }
                // The mode is picked once per gesture. Mostly horizontal motion means seek;
                // otherwise the start X decides, with the right half giving volume and the left
                // half brightness. For example, on a 1000px-wide view a vertical drag starting at
                // x=600 selects volume.
                if (gestureState.mode == 0) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        savedPosition = -1.0f;
                        gestureState.mode = 3;
                    } else if (motionEvent.getX() > ((float) VideoGestureController.this.videoView.getWidth()) / 2.0f) {
                        savedVolume = -1;
                        gestureState.mode = 1;
                    } else {
                        savedBrightness = -2.0f;
                        gestureState.mode = 2;
                    }
                }
                switch (gestureState.mode) {
                    case 1:
                        // Uses the total Y distance from the down event, scaled by 1.2, rather
                        // than the per-call distanceY, so each scroll recomputes from the saved
                        // start value.
                        float f = 1.2f * (motionEvent1.getY() - motionEvent.getY());
                        AudioManager audioManager = (AudioManager) VideoGestureController.this.context.getSystemService(Context.AUDIO_SERVICE);
                        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // A zero maximum leaves no range to map onto and would divide by zero in
                        // the fraction sent to volumeListener, so the scroll is ignored.
                        if (streamMaxVolume == 0) {
                            return true;
                        }
                        // Reads the current volume only on the first volume scroll of the gesture;
                        // later scrolls build from that same starting level.
                        if (savedVolume < 0) {
                            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                        // One volume step per height/max pixels, and dragging up (a negative
                        // offset) raises volume. With height 1500, max 15, start 5 and a 250px
                        // drag up: f = -300, step = 100, so 5 + 3 = 8.
                        int newVolume = (int) (savedVolume - (f / (((float) VideoGestureController.this.videoView.getMeasuredHeight()) / ((float) streamMaxVolume))));
                        if (newVolume < 0) {
                            newVolume = 0;
                        } else if (newVolume > streamMaxVolume) {
                            newVolume = streamMaxVolume;
                        }
                        // Flag 0 sets the level without showing the system volume UI.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                        listener = volumeListener;
                        if (listener != null) {
                            listener.onValue(Float.valueOf(((float) newVolume) / ((float) streamMaxVolume)));
                            break;
                        }
                        break;
                    case 2:
                        float f2 = 1.2f * (motionEvent1.getY() - motionEvent.getY());
                        // Brightness is set on this window's own layout attributes, not on the
                        // system setting.
                        Window window = ((Activity) org.cocos2dx.lib.O000000000.d()).getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        // A value below -1 means nothing is saved for this gesture yet; the
                        // window's screenBrightness itself may be -1.
                        if (savedBrightness < -1.0f) {
                            savedBrightness = attributes.screenBrightness;
                        }
                        // A drag across the full measured height changes brightness by 1.2. With
                        // height 1000, start 0.5 and a 250px drag down: f2 = 300, so 0.5 - 0.3 =
                        // 0.2.
                        float newBrightness = savedBrightness - (f2 / ((float) VideoGestureController.this.videoView.getMeasuredHeight()));
                        if (newBrightness < 0.0f) {
                            newBrightness = 0.0f;
                        } else if (newBrightness > 1.0f) {
                            newBrightness = 1.0f;
                        }
                        // The new brightness only takes effect once the attributes are passed back
                        // through setAttributes.
                        attributes.screenBrightness = newBrightness;
                        window.setAttributes(attributes);
                        listener = brightnessListener;
                        if (listener != null) {
                            listener.onValue(Float.valueOf(newBrightness));
                            break;
                        }
                        break;
                    case 3:
                        float f3 = 1.2f * (motionEvent1.getX() - motionEvent.getX());
                        // This mode never moves the video itself, so without a seek listener there
                        // is nothing to do.
                        if (seekListener == null) {
                            return true;
                        }
                        // The start position is captured once per seek gesture, from
                        // getCurrentPosition.
                        if (savedPosition < 0.0f) {
                            savedPosition = (float) VideoGestureController.this.videoView.getCurrentPosition();
                        }
                        // A drag across the full measured width moves by 1.2 times the duration.
                        // With width 1000, duration 60000, start 10000 and a 200px drag right: f3
                        // = 240, so 10000 + 0.24 × 60000 = 24400.
                        int measuredWidth = (int) (savedPosition + ((f3 / ((float) VideoGestureController.this.videoView.getMeasuredWidth())) * ((float) VideoGestureController.this.videoView.getDuration())));
                        // Clamps the target to the range 0 to getDuration().
                        if (measuredWidth < 0) {
                            measuredWidth = 0;
                        } else if (measuredWidth > VideoGestureController.this.videoView.getDuration()) {
                            measuredWidth = VideoGestureController.this.videoView.getDuration();
                        }
                        listener = seekListener;
                        // Only reports the target; seeking the video is left to the listener.
                        listener.onValue(Integer.valueOf(measuredWidth));
                        break;
                }
                return true;
            }

            @Override
            public final void onShowPress(MotionEvent motionEvent) {
            }

            @Override
            public final boolean onSingleTapUp(MotionEvent motionEvent) {

                // A null callback still counts the tap as handled.
                if (tapCallback != null) {
                    tapCallback.run();
                }
                return true;
            }
        });
    }

    /**
     * Start values for the current gesture. They are fields so that successive onScroll calls
     * within one gesture share them.
     */
    int savedVolume;
    float savedBrightness;
    float savedPosition;

    /**
     * Mutable holder for the mode, shared between the controller and its anonymous gesture
     * listener.
     */
    static final class GestureState {
        public int mode = 0;
    }
}
