/*
 * Lays out a VideoHostView at 1000 by 600, sets the music volume to 5 and presses its lock button.
 * It then feeds a vertical swipe to a MediaGestureHelper and checks that the music volume has not
 * changed.
 */
package com.huawei.fastapp.api.view.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tortetia.litegames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaGestureHelperTest {
    /** With the controls locked, an upward swipe on the right half leaves the volume as it was. */
    @Test
    public void lockedControlsKeepTheVolumeOnASwipe() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoHostView host = new VideoHostView(activity, false);
        // Measured and laid out so the view has a real size. The swipe's x of 800 then falls in
        // the right half, past 500.
        host.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 1000, 600);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Start volume 5; flag 0 asks for no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Locked before the helper is made and before the swipe starts.
        host.findViewById(R.id.lock_button).performClick();
        MediaGestureHelper helper = new MediaGestureHelper(host, false);

        // Down at y 400, moves to 200 and then 100, up at 100: an upward drag of 300 pixels, half
        // the 600 height.
        swipe(helper, MotionEvent.ACTION_DOWN, 400);
        swipe(helper, MotionEvent.ACTION_MOVE, 200);
        swipe(helper, MotionEvent.ACTION_MOVE, 100);
        swipe(helper, MotionEvent.ACTION_UP, 100);

        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Each event has the same down and event time, x 800 and meta state 0. It is recycled after
     * use because MotionEvent.obtain takes events from a pool.
     */
    private static void swipe(MediaGestureHelper helper, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 800, y, 0);
        helper.onTouchEvent(event);
        event.recycle();
    }
}
