/*
 * Runs one MediaPlayerHelper inside an Android service so audio can keep playing in the
 * background. Bound clients drive playback through AudioBind, which forwards each call to the
 * helper. Start intents carry action strings that onStartCommand turns into helper calls. The
 * helper is created in onCreate or onStartCommand, and is released and set to null on cancel or
 * destroy. A cancel also calls the registered StopServiceInterface before the service stops
 * itself.
 */
package com.huawei.fastapp.webapp.module.audio.backgroundaudioservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.module.audio.AudioListener;
import com.huawei.fastapp.webapp.module.audio.MediaPlayerHelper;
import com.huawei.quickapp.framework.QASDKInstance;

public class BackgroundAudio extends Service {
    private static final String TAG = "BackgroundAudio";
    /**
     * Source last passed to AudioBind.setUp; null means no source is set up, and stop and cancel
     * clear it.
     */
    String currentPlayingPath = null;
    MediaPlayerHelper media = null;

    StopServiceInterface mStopService;

    @Override
    public IBinder onBind(Intent intent) {
        FastLogUtils.d(TAG, "Background Audio IBinder onBind");
        return new AudioBind();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (media == null) {
            media = new MediaPlayerHelper(this);
            // The mix setting is static on MediaPlayerHelper and is applied each time a new helper
            // is made here.
            MediaPlayerHelper.setMixWithOthers(false);
        }
    }

    @Override
    public void onDestroy() {
        FastLogUtils.e(TAG, "Service onDestroy called");
        // Leaves the foreground state and removes its notification before the helper is released.
        stopForeground(true);
        if (media != null) {
            media.stop();
            media.releasePlayer();
            media.releaseNotifyManager();
            media = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The helper may be null here after a cancel released it, so it is recreated the same way
        // as in onCreate.
        if (media == null) {
            media = new MediaPlayerHelper(this);
            MediaPlayerHelper.setMixWithOthers(false);
        }
        FastLogUtils.i(TAG, " onStartCommand intent=" + intent);
        boolean isHandle = false;
        if (intent != null && !SystemUtils.hasParseException(intent) && intent.getAction() != null) {
            isHandle = true;
        }
        if (isHandle) {
            String action = intent.getAction();
            // Action strings map to cmd codes 0 to 4, and an unknown action leaves cmd at -1 so
            // nothing happens. For example, ACTION_MEDIA_PAUSE gives 1, which calls pause.
            int cmd = -1;
            switch (action) {
                case "fastapp.module.audio.ACTION_MEDIA_PREVIOUS":
                    cmd = 3;
                    break;
                case "fastapp.module.audio.ACTION_MEDIA_NEXT":
                    cmd = 4;
                    break;
                case "fastapp.module.audio.ACTION_MEDIA_PLAY_PAUSE":
                    cmd = 0;
                    break;
                case "fastapp.module.audio.ACTION_MEDIA_PAUSE":
                    cmd = 1;
                    break;
                case "fastapp.module.audio.ACTION_MEDIA_CANCEL":
                    cmd = 2;
                    break;
                default:
                    break;
            }

            switch (cmd) {
                case 0:
                    media.playPause();
                    break;
                case 1:
                    FastLogUtils.i(TAG, " onStartCommand Pause");
                    media.pause();
                    break;
                case 2:
                    // Cancel releases the helper in the same order as onDestroy, clears the path,
                    // notifies the registered listener and then stops the service.
                    FastLogUtils.e(TAG, "ACTION_MEDIA_CANCEL Called");
                    media.stop();
                    media.releasePlayer();
                    media.releaseNotifyManager();
                    media = null;
                    currentPlayingPath = null;

                    mStopService.stopService();
                    stopSelf();
                    break;
                case 3:
                    media.doPreviousEvent();
                    break;
                case 4:
                    media.doNextEvent();
                    break;
                default:
                    break;
            }
        }
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    public void setStopServiceListener(StopServiceInterface stopService) {
        this.mStopService = stopService;
    }

    /** Interface to be implemented by any class that wants to handle on destroy cases */
    public interface StopServiceInterface {
        void stopService();
    }

    /** class that provides the service interface */
    public class AudioBind extends Binder {
        /**
         * Set by stopUpdateTimer and cleared by resumeUpdateTimer, so the progress timer restarts
         * only after it was stopped through this binder.
         */
        boolean isStopByActivity = false;

        /**
         * Once the helper has been released, these getters return 0 or false.
         */
        public int getBuffered() {
            if (media == null) return 0;
            return media.getBuffered();
        }

        public int getCurrentTime() {
            if (media == null) return 0;
            return media.getCurrentPosition();
        }

        public int getDuration() {
            if (media == null) return 0;
            return media.getDuration();
        }

        public boolean getPaused() {
            if (media == null) return false;
            return media.isPausing();
        }

        public boolean isMediaPlaying() {
            if (media != null) {
                return media.isPlaying();
            }
            return false;
        }

        public void pause() {
            if (media != null) media.pause();
        }

        public void play() {
            if (media != null) media.playMedia();
        }

        public void resumeUpdateTimer() {
            if (!isStopByActivity) return;
            isStopByActivity = false;
            if (media != null) media.startUpdateProgressTimer();
        }

        public void seek(int cTime) {
            if (media != null) media.seekTo(cTime);
        }

        public void setArtist(String artist) {
            if (media != null && artist != null) {
                media.setArtist(artist);
            }
        }

        public void setCover(String cover) {
            if (media != null && cover != null) {
                media.setCover(cover);
            }
        }

        public void setEpName(String epName) {
            if (media != null && epName != null) {
                media.setEpName(epName);
            }
        }

        public void setInstance(QASDKInstance wx) {
        }

        public void setListener(AudioListener l) {
            if (media != null) media.setListener(l);
        }

        public void setStartTime(int startTime) {
            if (media == null) return;
            // startTime is in seconds and the helper takes milliseconds, so 5 becomes 5000.
            media.setPlayPosition(startTime * 1000);
        }

        public void setStopService(StopServiceInterface stopService) {
            setStopServiceListener(stopService);
        }

        public void setTitle(String title) {
            if (media != null && title != null) {
                media.setTitle(title);
            }
        }

        /**
         * A src that differs from the current path stops the old playback, sets up the new source
         * and plays it. With no current path, the source is set up and played. When src matches
         * the current path, only playMedia is called.
         */
        public void setUp(String src) {
            if (media == null || src == null) return;
            FastLogUtils.d(TAG, "CurrentPath:" + currentPlayingPath + "|src:" + src);
            if (currentPlayingPath != null && !currentPlayingPath.equals(src)) {
                media.stop();
                currentPlayingPath = src;
                media.setUp(src);
                media.playMedia();
                FastLogUtils.d(
                        TAG, "Current playing file is change. stop the last playing instance");
                return;
            } else if (currentPlayingPath == null) {
                currentPlayingPath = src;
                media.setUp(src);
                media.playMedia();
            }
            media.playMedia();
        }

        public void stop() {
            // Clearing the path makes the next setUp treat any src as new and set it up.
            currentPlayingPath = null;
            if (media != null) {
                media.stop();
            }
        }

        public void stopUpdateTimer() {
            isStopByActivity = true;
            if (media != null) media.cancelUpdateProgressTimer();
        }
    }
}
