/*
 * Coordinates audio playback for the app: it holds the current AudioBean, starts and binds
 * AudioPlayService and drives it, and keeps per-source pools and cached playlists used to move to
 * the next or previous item. Playback requests go through playAudio, which binds the service on
 * first use; once connected, AudioServiceConnection installs ProxyListener as the service's
 * controller and replays the pending bean. ProxyListener passes each service event to a copy of
 * the registered listeners and then reacts itself: a bean change takes a wake lock and the power
 * resource, a pause releases them, and completion or most errors advance the list or end playback.
 * Playlists arrive through buildPlayListResult or a server request in requestPlayList, and are
 * keyed by buildPlayListKey. The instance is a lazily created singleton whose fields are read and
 * changed without locking.
 */
package com.huawei.appgallery.audiokit.impl;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.api.bean.AudioState;
import com.huawei.appgallery.audiokit.impl.bean.AudioPlayListRequest;
import com.huawei.appgallery.audiokit.impl.bean.AudioPlayListResponse;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerAgent;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AudioPlayerBase;
import com.tortetia.litegames.AudioKitR;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.ExposureHelper;
import com.tortetia.litegames.AudioPlayListData;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.AudioPlayInfo;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.AudioKitLog;
import com.huawei.hmf.services.Module;
import com.huawei.appgallery.audiokit.impl.notification.AudioNotificationHelper;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.StateNotifier;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ResourceProvider;
import com.tortetia.litegames.ResourcesProvider;
import com.tortetia.litegames.ReportParams;
import com.tortetia.litegames.AudioListRegistry;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 音频播放业务类
 *
 */
public class AudioPlayerManager {

    private static final String TAG = "AudioPlayerManager";
    /**
     * Added to a track's duration when the power resource is requested in onBeanChanged, so the
     * hold outlasts the track by one minute.
     */
    private static final long TIMEOUT_MS = 60 * 1000L;
    /**
     * Sentinel for pageStartTime meaning no page start is recorded; reportPageStay does nothing
     * while it holds this value and resets to it after reporting.
     */
    private static final long NO_TIME = -1L;
    private static final int INITIAL_CAPACITY = 3;
    /**
     * Serves both as the miss value of List.indexOf and as the activityKey before setActivity or
     * bindActivity sets one.
     */
    private static final int NO_INDEX = -1;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AudioPlayerManager instance;

    /**
     * 进入声音详情页的时间
     */
    private long pageStartTime = NO_TIME;
    /**
     * 音频播放服务
     */
    private AudioPlayerBase playService;
    /**
     * The bean last handed to playAudio; null before any play and after close. Navigation, state
     * checks and page stay reports all read it.
     */
    private AudioBean currentAudio;
    /**
     * Pools of beans keyed by source type, that is, the activity key. addToPlayList returns the
     * pooled instance for an equal bean, so callers share one object per audio; clearPlayList
     * trims a pool down to the current bean.
     */
    private static SparseArray<List<AudioBean>> playLists = new SparseArray<>(INITIAL_CAPACITY);
    private WeakReference<FragmentActivity> activityRef;
    private boolean autoPlay = true;
    /**
     * 保存播放状态
     */
    private SparseBooleanArray playStates = new SparseBooleanArray(INITIAL_CAPACITY);
    /**
     * Created lazily on the first acquireWakeLock and reused afterwards.
     */
    private PowerManager.WakeLock wakeLock;
    private ExposureHelper exposureHelper = new ExposureHelper();
    /**
     * Ordered lists keyed by buildPlayListKey; getNextAudio and getPrevious look up the current
     * bean's neighbours here, and findAudioById scans every list.
     */
    private HashMap<String, List<AudioBean>> playListCache = new HashMap<>();
    /**
     * Handed to the service as its controller; it holds the manager only weakly.
     */
    private PlayerCallback listenerProxy = new ProxyListener(this);
    /**
     * Dispatch always iterates a copy taken by copyListeners, so a listener may add or remove
     * listeners during a callback without breaking the loop.
     */
    private List<PlayerCallback> listeners = new ArrayList<>();
    private AudioServiceConnection serviceConnection = null;
    /**
     * Key of the bound activity; stamped as source type on beans built in buildPlayListResult and
     * used by updatePlayState.
     */
    private int activityKey = NO_INDEX;
    /**
     * Drawable resource id for the notification icon, filled in by loadAppIcon; stays 0 if neither
     * lookup succeeds.
     */
    private int appIcon = 0;
    private AudioManager audioManager;

    /**
     * Forwards each service event to every registered listener, then applies the manager's own
     * reaction. If the manager has been collected, each callback returns without doing anything.
     */
    private static class ProxyListener implements PlayerCallback {

        private WeakReference<AudioPlayerManager> hostRef;

        ProxyListener(AudioPlayerManager host) {
            hostRef = new WeakReference<>(host);
        }

        @Override
        public void onBuffering(int percent) {
            AudioPlayerManager target = hostRef.get();
            if (target == null) {
                return;
            }
            List<PlayerCallback> temp = target.copyListeners();
            for (PlayerCallback listener : temp) {
                listener.onBuffering(percent);
            }
        }

        @Override
        public void onPrepared(int duration) {
            AudioKitLog.LOG.d(TAG, "onPrepared");
            AudioPlayerManager target = hostRef.get();
            if (target == null) {
                return;
            }
            List<PlayerCallback> temp = target.copyListeners();
            for (PlayerCallback listener : temp) {
                listener.onPrepared(duration);
            }
        }

        @Override
        public void onError(int code, String error) {
            AudioKitLog.LOG.d(TAG, "onError");
            AudioPlayerManager target = hostRef.get();
            if (target == null) {
                return;
            }
            List<PlayerCallback> temp = target.copyListeners();
            for (PlayerCallback listener : temp) {
                listener.onError(code, error);
            }
            // Every error except "no_auto_play" ends the current item like a completion, passing
            // isError true so playNext leaves the failed bean's cached state alone.
            if (!error.equals("no_auto_play")) {
                target.handlePlayEnd(true);
            }
        }

        @Override
        public void onProgressChanged(int duration, int progress) {
            AudioPlayerManager target = hostRef.get();
            if (target == null) {
                return;
            }
            List<PlayerCallback> temp = target.copyListeners();
            for (PlayerCallback listener : temp) {
                listener.onProgressChanged(duration, progress);
            }
        }

        @Override
        public void onBeanChanged(AudioBean audio) {
            AudioKitLog.LOG.d(TAG, "onStartPlay");
            AudioPlayerManager target = hostRef.get();
            if (target == null || audio == null) {
                return;
            }
            // The timeout covers the track length plus one minute. For example, a 180000 ms track
            // holds the power resource for 240000 ms.
            AudioPowerKitManager.getInstance().acquire(audio.getDuration() + TIMEOUT_MS);
            // The wake lock has no timeout; it stays held until onPause or the end of the list
            // releases it.
            target.acquireWakeLock();
            List<PlayerCallback> temp = target.copyListeners();
            for (PlayerCallback listener : temp) {
                listener.onBeanChanged(audio);
            }
        }

        @Override
        public void onComplete() {
            AudioKitLog.LOG.d(TAG, "onComplete");
            AudioPlayerManager target = hostRef.get();
            if (target == null) {
                return;
            }
            List<PlayerCallback> temp = target.copyListeners();
            for (PlayerCallback listener : temp) {
                listener.onComplete();
            }
            // Listeners get onComplete for the finished bean before handlePlayEnd may switch
            // currentAudio to the next one.
            target.handlePlayEnd(false);
        }

        @Override
        public void onPause() {
            AudioKitLog.LOG.d(TAG, "onPause");
            AudioPlayerManager target = hostRef.get();
            if (target == null) {
                return;
            }
            List<PlayerCallback> temp = target.copyListeners();
            for (PlayerCallback listener : temp) {
                listener.onPause();
            }
            // Pausing gives back both the wake lock and the power resource taken in onBeanChanged.
            target.releaseWakeLock();
            AudioPowerKitManager.getInstance().release();
        }
    }

    /**
     * Caches the AudioManager, registers the play list request types and resolves the notification
     * icon once for the singleton's lifetime.
     */
    private AudioPlayerManager() {
        Context context = ApplicationWrapper.getInstance().getContext();
        if (context != null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        AudioListRegistry.registerRequests();
        loadAppIcon();
    }

    /**
     * Prefers the manifest label of the bound activity's class; if that is missing, unreadable or
     * empty, falls back to the application label, and returns "" when neither exists or there is
     * no context.
     */
    private String getAppLabel() {
        Context context = ApplicationWrapper.getInstance().getContext();
        String label = "";
        if (context == null) {
            return label;
        }
        if (this.activityRef != null) {
            FragmentActivity attached = this.activityRef.get();
            if (attached != null) {
                ComponentName component = new ComponentName(context.getPackageName(), attached.getClass().getName());
                try {
                    ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(component,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    if (activityInfo.labelRes != 0) {
                        label = context.getString(activityInfo.labelRes);
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    AudioKitLog.LOG.w(TAG, "getActivityInfo failed.");
                } catch (Resources.NotFoundException ex) {
                    AudioKitLog.LOG.w(TAG, "labelRes not found.");
                }
            }
        }
        if (!TextUtils.isEmpty(label)) {
            return label;
        }

        try {
            if (context.getApplicationInfo().labelRes != 0) {
                label = context.getString(context.getApplicationInfo().labelRes);
            }
        } catch (Resources.NotFoundException ex) {
            AudioKitLog.LOG.w(TAG, "labelRes not found.");
        }
        return label;
    }

    /**
     * Acquires only when the lock is not already held, so repeated bean changes never stack
     * acquisitions that one release could not undo.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        if (null == this.wakeLock) {
            Context context = ApplicationWrapper.getInstance().getContext();
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            }
        }
        if ((this.wakeLock != null) && (!this.wakeLock.isHeld())) {
            this.wakeLock.acquire();
        }
    }

    /**
     * True only for ids with the "widesubstancedetail|" prefix; reportPageStay reports only for
     * such audio.
     */
    private boolean isWideSubstanceDetailPage(String id) {
        if (id != null) {
            return id.startsWith("widesubstancedetail|");
        }
        return false;
    }

    /**
     * Called from ProxyListener on completion and on errors; isError is passed on to playNext.
     */
    private void handlePlayEnd(boolean isError) {
        // At the end of the list playback stops for good: state 6, page stay report, wake lock and
        // power resource released. Otherwise playType 1 moves on to the next item without the mobile
        // network toast.
        if (!hasNext()) {
            notifyPlayState(6);
            reportPageStay();
            releaseWakeLock();
            AudioPowerKitManager.getInstance().release();
            AudioNotificationHelper.getInstance().refreshForBean(currentAudio);
        } else {
            playNext(1, isError);
        }
    }

    private void releaseWakeLock() {
        if ((this.wakeLock != null) && (this.wakeLock.isHeld())) {
            this.wakeLock.release();
        }
    }

    /**
     * Stores a server-supplied list under the key built from its first item's playlist id or
     * lyrics, so getNextAudio and getPrevious can find it from any bean of that list. A null list
     * is ignored; a null first item skips storing but still refreshes the notification.
     */
    private void cachePlayList(List<AudioBean> playList) {
        if (playList == null) {
            return;
        }
        AudioBean audioBean = playList.get(0);
        if (audioBean != null) {
            playListCache.put(
                    buildPlayListKey(audioBean.getPlayListId(), audioBean.getLyrics()),
                    playList);
        }
        AudioNotificationHelper.getInstance().refresh();
    }

    /**
     * The service is started as a foreground service before binding so it keeps running
     * independently of the binding; if the platform refuses the start with IllegalStateException,
     * only the bind is attempted. Playback begins later in
     * AudioServiceConnection.onServiceConnected.
     */
    private void bindPlayService() {
        AudioKitLog.LOG.d(TAG, "bind to AudioPlayService");
        if (serviceConnection == null) {
            serviceConnection = new AudioServiceConnection(this);
        }
        Context context = ApplicationWrapper.getInstance().getContext();
        SafeIntent intent = new SafeIntent(new Intent(context, AudioPlayService.class));
        try {
            ContextCompat.startForegroundService(context, intent);
        } catch (IllegalStateException e) {
           AudioKitLog.LOG.e(TAG, e.getMessage());
        }
        // BIND_AUTO_CREATE creates the service even when the start above failed.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Looks for a drawable named "appicon_notification" in the app package and falls back to the
     * application icon.
     */
    private void loadAppIcon() {
        Context appCtx = ApplicationWrapper.getInstance().getContext();
        ResourceProvider manager = ResourcesProvider.create(appCtx, appCtx.getResources());
        int resourceId = manager.getResourceId("appicon_notification", "drawable",
                appCtx.getPackageName());
        if (resourceId != 0) {
            appIcon = resourceId;
        } else {
            try {
                appIcon = appCtx.getApplicationInfo().icon;
            } catch (Exception e) {
                AudioKitLog.LOG.w(TAG, "getAppIcon error.");
            }
        }
    }

    /**
     * The local activityKey shadows the field. If audio equals currentAudio, the current bean's
     * source type picks the pool, so an equal bean carrying another source type still lands in the
     * current pool. When an equal bean is already pooled that instance is returned and the
     * argument is dropped; otherwise the argument is appended and returned.
     */
    private AudioBean addToPlayList(AudioBean audio) {
        int activityKey = audio.getSourceType();
        if (isCurrent(audio)) {
            activityKey = currentAudio.getSourceType();
        }
        List<AudioBean> pool = playLists.get(activityKey);
        if (pool != null) {
            int index = pool.indexOf(audio);
            if (index != NO_INDEX) {
                return pool.get(index);
            }
        } else {
            pool = new ArrayList<>();
            playLists.put(activityKey, pool);
        }
        pool.add(audio);
        return audio;
    }

    /**
     * Empties the pool for the key, then re-adds the current bean if it came from that key. In
     * that case playListCache is cut down to the current bean's list alone; if that list is not
     * cached, the cache stays as it is.
     */
    private void clearPlayList(int activityKey) {
        List<AudioBean> pool = playLists.get(activityKey);
        if (pool != null) {
            pool.clear();
            if (currentAudio != null) {
                if (currentAudio.getSourceType() == activityKey) {
                    pool.add(currentAudio);
                    String listId = buildPlayListKey(currentAudio.getPlayListId(), currentAudio.getLyrics());
                    List<AudioBean> listCache = playListCache.get(listId);
                    if (listCache != null) {
                        playListCache.clear();
                        playListCache.put(listId, listCache);
                    }
                }
            }
        }
    }

    /**
     * Unbinds, stops the started service and clears both references, so the next playAudio binds
     * afresh.
     */
    private void unbindPlayService() {
        if (serviceConnection != null) {
            ApplicationWrapper.getInstance().getContext().unbindService(serviceConnection);
        }
        Intent intent = new Intent(ApplicationWrapper.getInstance().getContext(), AudioPlayService.class);
        ApplicationWrapper.getInstance().getContext().stopService(intent);
        serviceConnection = null;
        playService = null;
    }

    /**
     * 播放列表的唯一标识
     */
    private String buildPlayListKey(String playListId, String url) {
        // A non-empty playlist id always wins; with both empty the key is "". Example: with no
        // playlist id, "a/b?aglocation=x" yields "a/b", so the same url with a different
        // aglocation query maps to the same list.
        if (!TextUtils.isEmpty(playListId)) {
            return playListId;
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("?aglocation")) {
            int index = url.indexOf("?aglocation");
            return SafeString.substring(url, 0, index);
        }
        return url;
    }

    private List<PlayerCallback> copyListeners() {
        return new ArrayList<>(listeners);
    }

    /**
     * Double-checked locking: the synchronized block is entered only while instance is still null.
     */
    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * The audio now played or paused, or null when none was started.
     */
    public AudioBean getCurrentBean() {
        return currentAudio;
    }

    /**
     * Returns the bean before audio in its cached list. Example with three items: index 0 gives
     * null and index 2 gives the item at 1; a bean absent from the list (index -1) or an uncached
     * list gives null.
     */
    public AudioBean getPrevious(AudioBean audio) {
        if (audio == null) {
            return null;
        }
        String playListKey = buildPlayListKey(audio.getPlayListId(), audio.getLyrics());
        List<AudioBean> listCache = playListCache.get(playListKey);
        if (listCache != null) {
            int index = listCache.indexOf(audio);
            if (index > 0 && index <= listCache.size() - 1) {
                return listCache.get(index - 1);
            }
        }
        return null;
    }

    /**
     * Matches by activity hash and lyrics id and also requires isTypeOne; isCurrentById is the
     * same test without that last check.
     */
    public boolean isCurrentPlaying(int activityHashCode, String audioId) {
        return currentAudio != null
                && audioId != null
                && activityHashCode == currentAudio.getStyle()
                && audioId.equals(currentAudio.getLyrics())
                && currentAudio.isTypeOne();
    }

    /**
     * Returns false for keys never written by updatePlayState.
     */
    public boolean isPlayStateSaved(int activityHashCode) {
        return playStates.get(activityHashCode, false);
    }

    /**
     * Looks only in playListCache, so a list not yet cached gives false here and in hasPrevious.
     */
    public boolean hasNext() {
        return getNextAudio(currentAudio) != null;
    }

    public boolean hasPrevious() {
        return getPrevious(currentAudio) != null;
    }

    /**
     * True from the first bindPlayService until unbindPlayService, including after
     * onServiceDisconnected, which clears only playService.
     */
    public boolean isServiceBound() {
        return serviceConnection != null;
    }

    public boolean isCurrent(AudioBean other) {
        return currentAudio != null && currentAudio.equals(other);
    }

    public boolean isCurrentById(int activityHashCode, String audioId) {
        return currentAudio != null
                && audioId != null
                && audioId.equals(currentAudio.getLyrics())
                && activityHashCode == currentAudio.getStyle();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isPlayingNow() {
        return currentAudio != null && currentAudio.isTypeOne();
    }

    /**
     * playType is compared with the bean's source type, that is, the activity key.
     */
    public boolean isPlayingType(int playType) {
        return currentAudio != null && currentAudio.getSourceType() == playType &&
                currentAudio.isTypeOne();
    }

    /**
     * Forwards to the service's prepare call; does nothing when no service is connected.
     */
    public void pause() {
        AudioKitLog.LOG.d(TAG, "pause");
        if (this.playService != null) {
            this.playService.prepare();
        }
    }

    /**
     * Sends the state to the service before pausing.
     */
    public void pauseWithReason(int playType) {
        notifyPlayState(playType);
        pause();
    }

    public void pauseAudio(AudioBean audioBean) {
        AudioKitLog.LOG.d(TAG, "pause audio");
        if (isCurrent(audioBean)) {
            pause();
        }
    }

    /**
     * The network check comes first; when offline, currentAudio is left unchanged, and a playing
     * bean is only paused and recorded with state 2 and 1 in AudioStateCache.
     */
    public void playAudio(AudioBean audio) {
        AudioKitLog.LOG.d(TAG, "play audio");
        Context context = ApplicationWrapper.getInstance().getContext();
        if (!NetworkUtil.hasActiveNetwork(context)) {
            ToastManager.makeText(context, AudioKitR.string.no_network, Toast.LENGTH_SHORT)
                    .show();
            if (isPlayingNow()) {
                pause();
                AudioStateCache.getInstance().updateState(currentAudio, 2, 1);
            }
            return;
        }
        // Switching to a different bean while one is playing first calls prepare on the service
        // for the old one.
        if (!isCurrent(audio) && this.playService != null && isPlayingNow()) {
            this.playService.prepare();
        }
        // Assigned before the null check, so playAudio(null) clears the current bean.
        this.currentAudio = audio;
        if (audio == null) {
            return;
        }
        // Without a service the bean waits in currentAudio; onServiceConnected calls playAudio
        // again with it.
        if (this.playService == null) {
            bindPlayService();
        } else {
            // With a connected service the bean is handed over, the service's pause call runs, and
            // onBeanChanged goes through the proxy so listeners and the wake lock see the switch
            // at once.
            this.playService.setAudioBean(audio);
            this.playService.pause();
            listenerProxy.onBeanChanged(audio);
        }
    }

    /**
     * playType 1 is the automatic advance used by handlePlayEnd and skips the mobile network
     * toast; other values show it.
     */
    public void playNext(int playType, boolean isError) {
        AudioKitLog.LOG.d(TAG, "playNext");
        AudioBean next = getNextAudio(currentAudio);
        if (next != null) {
            // The pooled instance is played, so the resets below apply to the object every caller
            // shares.
            AudioBean playable = addToPlayList(next);
            playable.setExtra(next.getExtra());
            playable.setPosition(0L);
            playable.setRepeatMode(playType);
            notifyPlayState(playType);
            if (playType != 1) {
                showPlayToast();
            }
            // currentAudio is still the outgoing bean here; playAudio switches it at the end.
            currentAudio.setStopReason(0);
            // After an error the outgoing bean's cached state is left unchanged.
            if (!isError) {
                AudioStateCache.getInstance().updateState(currentAudio, 2, 0);
            }
            playAudio(playable);
        }
    }

    /**
     * Like playNext, but always shows the mobile network toast and always records the outgoing
     * bean's state.
     */
    public void playPrevious(int playType) {
        AudioKitLog.LOG.d(TAG, "playPrev");
        AudioBean previous = getPrevious(currentAudio);
        if (previous != null) {
            AudioBean playable = addToPlayList(previous);
            playable.setExtra(previous.getExtra());
            playable.setPosition(0L);
            playable.setRepeatMode(playType);
            notifyPlayState(playType);
            showPlayToast();
            currentAudio.setStopReason(0);
            AudioStateCache.getInstance().updateState(currentAudio, 2, 0);
            playAudio(playable);
        }
    }

    public void bindRecyclerView(RecyclerView recycler) {
        exposureHelper.attachRecyclerView(recycler);
    }

    public void removeListener(PlayerCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Reports once per recorded start: the elapsed time is sent with the current lyrics id and
     * style, then pageStartTime is reset. Example: a start of 1000 and a clock of 31000 report
     * 30000 ms. Nothing is sent for skipped beans, other pages or when no start is recorded.
     */
    public void reportPageStay() {
        if (this.currentAudio != null && !this.currentAudio.isSkipStayReport()
                && isWideSubstanceDetailPage(this.currentAudio.getLyrics())) {
            if (pageStartTime != NO_TIME) {
                long pageStayTimeMs = System.currentTimeMillis() - pageStartTime;
                String declaredType = String.valueOf(this.currentAudio.getStyle());
                AudioKitLog.LOG.d(TAG, "page stay time:" + pageStayTimeMs);
                AnalyticsApi.onEvent("340103",
                        ReportParams.buildPageStayParams(pageStayTimeMs, this.currentAudio.getLyrics(), declaredType));
                pageStartTime = NO_TIME;
            }
        }
    }

    public void notifyPlayState(int playType) {
        if (playService != null) {
            playService.setState(playType);
        }
    }

    /**
     * The position is stored on the bean in every case; the service seeks only when the change
     * came from a seek, the bean is current and a service is connected.
     */
    public void updateProgress(AudioBean audio, int progress, boolean fromSeek) {
        if (audio == null) {
            return;
        }
        long position = progress;
        audio.setPosition(position);
        if (playService != null && fromSeek && isCurrent(audio)) {
            playService.seekTo(position);
        }
    }

    public void setCurrentFlag(boolean bottomIsVisible) {
        if (this.currentAudio != null) {
            this.currentAudio.setAutoNext(bottomIsVisible);
        }
    }

    /**
     * Returns null for a null response and, for an empty list, a result carrying only the
     * response's playlist id. Otherwise the list is cached under its key and each item is stamped
     * and pooled.
     */
    public AudioPlayInfo buildPlayListResult(AudioPlayListData response) {
        AudioPlayInfo result = new AudioPlayInfo();
        if (response == null) {
            return null;
        }
        List<AudioBean> items = response.getAudioList();
        if (items == null || items.isEmpty()) {
            result.setPlayListId(response.getPlayListId());
            return result;
        }
        AudioBean reference = items.get(0);
        // The response's playlist id wins; without it the first item's lyrics url, stripped of its
        // aglocation query, becomes the key.
        String listId = buildPlayListKey(response.getPlayListId(), reference.getLyrics());
        playListCache.put(listId, items);
        String appLabel = getAppLabel();
        for (AudioBean item : items) {
            String audioId = item.getAudioId();
            // Items without an id get one derived from their lyrics, title and cover url, so the
            // same item gets the same id on every response.
            if (TextUtils.isEmpty(audioId)) {
                audioId = generateId(item.getLyrics(), item.getTitle(), item.getCoverUrl());
            }
            item.setAudioId(audioId);
            item.setSourceType(activityKey);
            item.setSourceName(appLabel);
            item.setPlayListId(listId);
            item.setListSource(response.getListSource());
            // A missing single cover url is taken from the first entry of the cover list.
            if (TextUtils.isEmpty(item.getCoverUrl()) && !CollectionUtils.isEmpty(item.getCoverUrls())) {
                item.setCoverUrl(item.getCoverUrls().get(0));
            }
            addToPlayList(item);
        }
        result.setPlayListId(listId);
        // The result carries the current bean's id and cached state even when that bean is not in
        // this list.
        if (currentAudio != null) {
            result.setAudioId(currentAudio.getAudioId());
            result.setAudioState(AudioStateCache.getInstance().getState(currentAudio.getAudioId()));
        }
        return result;
    }

    /**
     * Unlike bindActivity, the key is taken as given rather than derived from the activity class
     * name.
     */
    public void setActivity(WeakReference<FragmentActivity> activityRef, int activityKey) {
        this.activityRef = activityRef;
        this.activityKey = activityKey;
    }

    /**
     * Adding a listener twice has no effect.
     */
    public void addListener(PlayerCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPageStartTime(long pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public void bindActivity(@NonNull FragmentActivity activity, int sessionId) {
        // The same class-name hash as in createBean, so beans created for one activity class
        // share one pool.
        this.activityKey = activity.getLocalClassName().hashCode();
        activityRef = new WeakReference<>(activity);
        exposureHelper.bind(activityKey, sessionId, activity);
    }

    /**
     * reportPageStay runs before currentAudio is cleared, since it reads the current bean; state 5
     * is then broadcast, the same state getPlayInfo reports when no bean is current.
     */
    public void close() {
        AudioKitLog.LOG.d(TAG, "close");
        unbindPlayService();
        AudioNotificationHelper.getInstance().cancelNotification();
        reportPageStay();
        exposureHelper.clear();
        currentAudio = null;
        StateNotifier.getInstance().notifyPlayState(5);
    }

    /**
     * The toast appears only on a mobile connection.
     */
    public void showPlayToast() {
        Context context = ApplicationWrapper.getInstance().getContext();
        if (NetworkUtil.isMobileConntection(context)) {
            ToastManager.showText(context.getString(AudioKitR.string.mobile_network_tip));
        }
    }

    /**
     * Trims the bound activity's pool via clearPlayList, then records the flag under the same key.
     */
    public void updatePlayState(boolean isPlaying) {
        clearPlayList(this.activityKey);
        playStates.put(activityKey, isPlaying);
    }

    /**
     * Applies buildPlayListKey's aglocation stripping to key, concatenates the three strings and
     * builds a name-based UUID from their UTF-8 bytes. Equal inputs always give the same id; a
     * null content or sign is concatenated as the text "null".
     */
    public String generateId(String key, String content, String sign) {
        String id = buildPlayListKey(null, key);
        String md5 = id + content + sign;
        return UUID.nameUUIDFromBytes(md5.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * Linear search over every cached list, returning the first bean whose id equals audioId, or
     * null.
     */
    public AudioBean findAudioById(String audioId) {
        if (playListCache != null && !playListCache.isEmpty()) {
            Iterator<Map.Entry<String, List<AudioBean>>> items =
                    playListCache.entrySet().iterator();
            while (items.hasNext()) {
                Map.Entry<String, List<AudioBean>> entry = items.next();
                List<AudioBean> beans = entry.getValue();
                for (AudioBean bean : beans) {
                    if (bean.getAudioId().equals(audioId)) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Nothing is requested when the bean's list is already cached. The request goes through the
     * "ServerReqKit" module and the reply arrives in PlayListCallback.
     */
    public void requestPlayList(AudioBean audio) {
        if (audio == null) {
            return;
        }
        String listId = buildPlayListKey(audio.getPlayListId(), audio.getLyrics());
        List<AudioBean> playableList = playListCache.get(listId);
        if (playableList != null) {
            return;
        }
        AudioPlayListRequest request = new AudioPlayListRequest(audio.getStyle(),audio.getLyrics());
        Module kit = ComponentRepository.getRepository().lookup("ServerReqKit");
        if (kit != null) {
            IServerAgent serverReq = kit.create(IServerAgent.class);
            serverReq.invokeServer(request, new PlayListCallback(audio));
        } else {
            AudioKitLog.LOG.e(TAG, "cannot find ServerReqKit Module.");
        }
    }

    /**
     * The pool key is the hash of the attached activity's class name, matching bindActivity; if
     * the activity is gone the stored activityKey is used. An equal pooled bean is returned in
     * place of the new one.
     */
    public AudioBean createBean(String id) {
        int key = activityKey;
        if (activityRef != null) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                key = activity.getLocalClassName().hashCode();
            }
        }
        AudioBean bean = new AudioBean.Builder2()
                .setAudioId(id)
                .setSourceType(key)
                .setSourceName(getAppLabel())
                .build();
        return addToPlayList(bean);
    }

    public WeakReference<FragmentActivity> getActivityRef() {
        return activityRef;
    }

    public AudioBean getCurrentAudio() {
        return currentAudio;
    }

    public AudioPlayerBase getPlayService() {
        return playService;
    }

    public int getPageId() {
        return activityKey;
    }

    /**
     * Returns the bean after audio in its cached list. Example with three items: index 0 gives
     * item 1, the last index gives null, and a bean not in the list gives null.
     */
    public AudioBean getNextAudio(AudioBean audio) {
        if (audio == null) {
            return null;
        }
        String playListKey = buildPlayListKey(audio.getPlayListId(), audio.getLyrics());
        List<AudioBean> listCache = playListCache.get(playListKey);
        if (listCache != null) {
            int index = listCache.indexOf(audio);
            if (index >= 0 && index < listCache.size() - 1) {
                return listCache.get(index + 1);
            }
        }
        return null;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public long getPageStartTime() {
        return pageStartTime;
    }

    /**
     * With no current bean it reports empty ids, state 5 and progress -1.
     */
    public AudioPlayInfo getPlayInfo() {
        AudioPlayInfo playInfo = new AudioPlayInfo();
        if (currentAudio == null) {
            playInfo.setPlayListId("");
            playInfo.setAudioId("");
            AudioState playState = new AudioState();
            playState.setPlayState(5);
            playState.setProgress(-1);
            playInfo.setAudioState(playState);
            return playInfo;
        }
        playInfo.setPlayListId(currentAudio.getPlayListId());
        playInfo.setAudioId(currentAudio.getAudioId());
        playInfo.setAudioState(AudioStateCache.getInstance().getState(currentAudio.getAudioId()));
        return playInfo;
    }

    /**
     * Keeps the bean the request was made for, so a reply arriving after playback moved on can be
     * recognised and dropped.
     */
    private static class PlayListCallback implements IServerCallBack {

        private AudioBean bean;

        PlayListCallback(AudioBean bean) {
            this.bean = bean;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            AudioBean currentAudio = AudioPlayerManager.getInstance().getCurrentAudio();
            if (currentAudio == null || currentAudio.getLyrics() == null) {
                return;
            }
            String expectedUnique = currentAudio.getLyrics();
            int currentHash = currentAudio.getStyle();
            String requestUnique = bean.getLyrics();
            int requestHash = bean.getStyle();

            // Both the lyrics id and the style must still match the current bean; otherwise the
            // reply is stale and ignored.
            if (!expectedUnique.equals(requestUnique) || currentHash != requestHash) {
                return;
            }

            if (responseBean instanceof AudioPlayListResponse) {
                // Both the return code and the response code must be 0; other replies are only
                // logged.
                if (responseBean.getRtnCode_() == 0 && responseBean.getResponseCode() == 0) {
                    List<AudioBean> list = AudioPlayListResponse.parsePlayListResponse(
                            ((AudioPlayListResponse) responseBean), currentAudio);
                    // 当前音频不在列表中时放到列表首位
                    if (!list.contains(currentAudio)) {
                        list.add(0, currentAudio);
                    }
                    getInstance().cachePlayList(list);
                } else {
                    AudioKitLog.LOG.w(TAG, "getPlayList error, rtnCode: " + responseBean.getRtnCode_()
                            + ", responseCode: " + responseBean.getResponseCode());
                }
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

    /**
     * Holds the manager weakly. A connection completes the deferred start from bindPlayService; a
     * disconnect clears playService so the next playAudio binds again.
     */
    private static class AudioServiceConnection implements ServiceConnection {

        private WeakReference<AudioPlayerManager> managerRef;

        AudioServiceConnection(AudioPlayerManager owner) {
            managerRef = new WeakReference<>(owner);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AudioKitLog.LOG.i(TAG, "onServiceConnected");
            AudioPlayerManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            try {
                AudioPlayService.ServiceBinder playServiceBinder =
                        (AudioPlayService.ServiceBinder) service;
                // The proxy is installed as controller before the pending currentAudio is played,
                // so events for that bean reach the listeners.
                manager.playService = playServiceBinder.getService();
                if (manager.playService != null) {
                    manager.playService.setAudioController(manager.listenerProxy);
                    manager.playAudio(manager.currentAudio);
                }
            } catch (ClassCastException ex) {
                // A binder of another type is logged and leaves playService unset.
                AudioKitLog.LOG.e(TAG, "onServiceConnected error! " + ex.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AudioKitLog.LOG.i(TAG, "ServiceDisconnected:" + name);
            AudioPlayerManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            manager.playService = null;
        }
    }

}
