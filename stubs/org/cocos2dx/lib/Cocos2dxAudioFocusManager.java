// Stand-in for the cocos game engine's Cocos2dxAudioFocusManager (org.cocos2dx.lib, obfuscated
// member names kept as the callers use them): holds the game's audio focus while it runs and tells
// the registered listeners when another app takes it (true) and gives it back (false). Focus is
// asked for and given up through Android's AudioManager.
package org.cocos2dx.lib;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxAudioFocusManager {
    private static final String TAG = "Cocos2dxAudioFocus";

    /** Listeners told of audio interruptions. */
    public static final List<O000000000> b = new CopyOnWriteArrayList<>();

    private static final AudioManager.OnAudioFocusChangeListener FOCUS_LISTENER = focusChange -> {
        Log.d(TAG, "onAudioFocusChange " + focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            notifyListeners(true);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            notifyListeners(false);
        }
    };

    /** Told true when the game's audio is interrupted, false when it may go on. */
    public interface O000000000 {
        void a(boolean interrupted);
    }

    private static void notifyListeners(boolean interrupted) {
        for (O000000000 listener : b) {
            listener.a(interrupted);
        }
    }

    /** Asks for the music stream's audio focus. */
    static boolean a(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        int result = audioManager.requestAudioFocus(FOCUS_LISTENER, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /** Gives the audio focus up. */
    static void b(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(FOCUS_LISTENER);
        }
    }
}
