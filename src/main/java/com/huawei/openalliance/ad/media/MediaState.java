/*
 * Holds a media player's current PlayerState behind a private lock so threads reading and writing
 * it see a consistent value. The queries compare or report that state under the lock, and
 * switchToState changes it. Once END is reached, no later switch takes effect.
 */
package com.huawei.openalliance.ad.media;

import com.huawei.hms.ads.fi;
import com.huawei.openalliance.ad.annotations.b;
import com.tortetia.litegames.PlayerState;

@b
public class MediaState {
    private static final String TAG = "MediaState";
    private PlayerState state = PlayerState.IDLE;
    /**
     * Zero-length array used only as a monitor, kept apart from the instance's own monitor.
     */
    private final byte[] lock = new byte[0];

    @b
    public MediaState() {
    }

    @b
    public int getStateCode() {
        int code;
        synchronized (this.lock) {
            code = this.state.Code();
        }
        return code;
    }

    @b
    public boolean isState(PlayerState state) {
        boolean matches;
        synchronized (this.lock) {
            matches = this.state == state;
        }
        return matches;
    }

    public boolean isActiveState() {
        synchronized (this.lock) {
            // PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as active; IDLE, END and any
            // other value do not.
            switch (this.state) {
                case PREPARED:
                case PLAYING:
                case PAUSED:
                case PLAYBACK_COMPLETED:
                    return true;
                default:
                    return false;
            }
        }
    }

    @b
    public boolean isNotState(PlayerState state) {
        return !isState(state);
    }

    void switchToState(PlayerState state) {
        // A null target is dropped without logging and leaves the state unchanged.
        if (state == null) {
            return;
        }
        synchronized (this.lock) {
            // END is terminal, so END followed by PLAYING stays END.
            if (this.state != PlayerState.END) {
                fi.V(TAG, "switchToState: %s", state);
                this.state = state;
            }
        }
    }

    @Override // java.lang.Object
    public String toString() {
        String text;
        synchronized (this.lock) {
            text = this.state.toString();
        }
        return text;
    }
}
