/*
 * Builds the top overlay of a playable ad: an ad tag, a reward countdown text, close buttons and
 * an audio toggle, laid out according to the config's page type. The constructor runs init, which
 * turns the config into reward and timeout fields, binds the views, installs click handlers and
 * creates the countdown timer. The host then drives the view through onPlayStart, onPlayPause,
 * onPlayResume, onShowError and onBackPressed. Timer callbacks come back through a weak reference
 * into onTimerTick and onTimeFinish, which update the text and report the reward and finish to the
 * event handler. Closing while a reward is still pending pauses the timer behind a confirmation
 * dialog. Attaching registers a receiver that keeps the audio icon in sync with music-stream mute
 * changes, and detaching unregisters it and drops the timer.
 */
package com.huawei.qgplayablebusiness.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.qgbase.log.QGLog;
import com.huawei.qgplayablebusiness.api.bean.BasePlayableConfig;
import com.huawei.qgplayablebusiness.api.handler.PlayableEventHandler;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.AppResourceIds;
import com.tortetia.litegames.PausableCountDownTimer;
import com.huawei.fastapp.utils.TextSizeUtils;

import java.lang.ref.WeakReference;

/**
 * Top widget view of a playable ad.
 */
public class PlayableTopWidgetView extends RelativeLayout {
    private static final String TAG = "PlayableTopWidgetView";

    private View view;

    private View playableCtrlView;

    private View adsTag;

    private TextView awardsText;

    private Button commonCloseBtn;

    private Button playableCloseBtn;

    private Button immersiveCloseBtn;

    private Button audioBtn;

    private View topWidgetMask;

    private PlayableEventHandler eventHandler;

    private BasePlayableConfig playableConfig;

    private boolean hasReward = false;

    /**
     * Reward result code passed to onReward: 1 by default, 2 once initReward finds a configured
     * reward, and 0 once the reward is earned.
     */
    private int rewardResult = 1;

    /**
     * Countdown length in seconds; starts at 30 and is replaced by the config's max time in
     * initReward.
     */
    private int timeout = 30;

    /**
     * Seconds the user must play to earn the reward, capped at timeout so the threshold never goes
     * negative.
     */
    private int rewardTime = 0;

    /**
     * Last remaining-seconds value written to awardsText, so the text is only rebuilt when the
     * whole-second count changes.
     */
    private int remainTimeIndex = 0;

    private boolean finishReward = false;

    /**
     * Set at the end of init; the public lifecycle methods log and return while it is false.
     */
    private boolean initiated = false;

    private PlayableCountDownTimer countDownTimer;

    private AudioManager mAudioManager;

    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Desired mute state of the music stream, seeded from the config and flipped by the audio
     * button or the mute receiver.
     */
    private boolean isMuted = true;

    /**
     * Music-stream volume sampled on start, on resume and just before muting; a value above 0 is
     * what allows the stream to be unmuted again on pause and detach.
     */
    private int currentVolume = 0;

    /**
     * Set by onShowError; afterwards pause and resume leave the timer and audio alone, and the
     * common close button and back key close without a dialog.
     */
    private boolean isError = false;

    /**
     * Read by the mute receiver so that unmute broadcasts arriving while paused do not change
     * isMuted.
     */
    private boolean isPause = false;

    /**
     * True while the close dialog is showing, so onPlayResume does not restart the countdown
     * behind the dialog.
     */
    private boolean isForcePause = false;

    private StreamMuteReceiver mStreamMuteReceiver;

    /**
     * Main-looper handler used only for the delayed unmute in onPlayPause; onPlayResume clears
     * everything pending on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * init
     *
     * @param context context
     * @param config config
     */
    public PlayableTopWidgetView(Context context, BasePlayableConfig config) {
        super(context);
        // Inflating with this as root attaches the layout to this view, and init needs the
        // inflated tree in place before it looks up the child views.
        view = LayoutInflater.from(context).inflate(AppResourceIds.layout.playable_top_widget_view, this);
        init(config);
    }

    public PlayableTopWidgetView(Context context,
        BasePlayableConfig config,
        AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(AppResourceIds.layout.playable_top_widget_view, this);
        init(config);
    }

    /**
     * Must run after initView because it reads the bound view fields. The handlers call
     * countDownTimer, which init creates right after this method, before any click can arrive.
     */
    private void addBtnListener() {
        adsTag.setClickable(false);
        playableCtrlView.setClickable(true);
        commonCloseBtn.setClickable(true);
        immersiveCloseBtn.setClickable(true);
        audioBtn.setClickable(true);

        // 为关闭按钮添加事件
        playableCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventHandler != null) {
                    eventHandler.onCloseClick();
                }
                // Unlike the common close button, this one still asks for confirmation in the
                // error state if a reward is pending.
                if (hasReward && !finishReward) {
                    showCloseDialog();
                } else {
                    countDownTimer.cancel();
                    if (eventHandler != null) {
                        eventHandler.onClose(getPlayTime());
                    }
                }
            }
        });

        commonCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventHandler != null) {
                    eventHandler.onCloseClick();
                }
                // In the error state the reward can no longer be earned, so this button closes
                // directly instead of asking.
                if (hasReward && !finishReward && !isError) {
                    showCloseDialog();
                } else {
                    countDownTimer.cancel();
                    if (eventHandler != null) {
                        eventHandler.onClose(getPlayTime());
                    }
                }
            }
        });

        // The immersive close button always closes at once, with no dialog and no reward report.
        immersiveCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                if (eventHandler != null) {
                    eventHandler.onCloseClick();
                    eventHandler.onClose(getPlayTime());
                }
            }
        });

        /* 为音频按钮添加事件 */
        audioBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled first; if switchAudio fails because there is no
                // AudioManager, the toggle is undone so isMuted still matches the stream.
                isMuted = !isMuted;
                if (isMuted) {
                    // The volume is sampled before muting, while the stream still reports its real
                    // level.
                    currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    QGLog.i(TAG, "save current volume:" + currentVolume);
                }
                if (!switchAudio(isMuted)) {
                    isMuted = !isMuted;
                }
            }
        });
    }

    /**
     * Builds the close confirmation. Quit reports a pending reward as rewardResult (2 when a
     * reward was configured and not yet earned) and then the play time. Continue and back-cancel
     * both clear isForcePause and resume the countdown.
     */
    private AlertDialog getAlertDialog(int theme) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), theme);
        dialog.setNegativeButton(AppResourceIds.string.playable_close_dialog_quit,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Quit clears the force-pause flag but leaves the timer cancelled rather than
                    // resumed, because the view is closing.
                    isForcePause = false;
                    countDownTimer.cancel();
                    if (hasReward && !finishReward && eventHandler != null) {
                        eventHandler.onReward(rewardResult);
                    }
                    if (eventHandler != null) {
                        eventHandler.onClose(getPlayTime());
                    }
                }
            });
        dialog.setPositiveButton(AppResourceIds.string.playable_close_dialog_continue,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isForcePause = false;
                    countDownTimer.resume();
                }
            });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isForcePause = false;
                countDownTimer.resume();
            }
        });
        return dialog.create();
    }

    /**
     * Seconds played, as the timeout minus the rounded remaining seconds. Example:
     * maxTime 30 with 12400 ms left gives 30 - 12 = 18. Returns 0 once the timer has been dropped
     * on detach.
     */
    private int getPlayTime() {
        int playTime = 0;
        if (countDownTimer != null) {
            playTime = timeout - Math.round(countDownTimer.getRemainingTime() / 1000f);
        }
        QGLog.i(TAG, "Total playTime: " + playTime);
        return playTime;
    }

    /**
     * Order matters: initAudio sets isMuted, which setViewVisibility reads to choose the audio
     * icon, and initReward sets timeout, which initCountDownTimer turns into the countdown length.
     * initiated is set last so the public methods stay inert if any step throws.
     */
    private void init(BasePlayableConfig config) {
        playableConfig = config;

        initAudio();
        initReward();
        initView();
        addBtnListener();
        initCountDownTimer();
        initiated = true;
        QGLog.i(TAG, "Init view success.");
    }

    private void initAudio() {
        Object audioService = this.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioService instanceof AudioManager) {
            mAudioManager = (AudioManager) audioService;
        } else {
            QGLog.e(TAG, "get context AudioManager error.");
        }
        // Any non-zero mute value from the config starts the ad muted.
        isMuted = playableConfig.getMute() != 0;
    }

    private void initCountDownTimer() {
        // For example, a timeout of 30 gives a 30000 ms countdown with 10 ms ticks; the timer
        // holds this view only weakly.
        countDownTimer = new PlayableCountDownTimer(timeout * 1000L, 10L, this);
    }

    /**
     * Example: maxTime 0 becomes 30. With rewardTime 45 it is capped to 30, which puts the tick
     * threshold at 0 ms, so the reward is only granted in onTimeFinish. Page type 1, or a
     * rewardTime of 0 or less, leaves hasReward false and keeps rewardResult at 1.
     */
    private void initReward() {
        if (playableConfig == null) {
            hasReward = false;
            timeout = 30;
            return;
        }

        int maxTime = playableConfig.getMaxTime();
        if (maxTime <= 0) {
            maxTime = 30;
        }

        // page type 1 has no reward.
        if (playableConfig.getPageType() == 1) {
            hasReward = false;
            timeout = maxTime;
            return;
        }

        int tempRewardTime = playableConfig.getRewardTime();
        if (tempRewardTime <= 0) {
            hasReward = false;
            timeout = maxTime;
            return;
        }
        hasReward = true;
        rewardTime = Math.min(tempRewardTime, maxTime);
        timeout = maxTime;
        rewardResult = 2;
    }

    private void initView() {
        playableCtrlView = (view).findViewById(AppResourceIds.id.playable_ctrl_view);
        adsTag = view.findViewById(AppResourceIds.id.ads_tag);
        awardsText = view.findViewById(AppResourceIds.id.awards_text);
        commonCloseBtn = view.findViewById(AppResourceIds.id.common_close_btn);
        playableCloseBtn = view.findViewById(AppResourceIds.id.playable_close_btn);
        immersiveCloseBtn = view.findViewById(AppResourceIds.id.immersive_close_btn);
        audioBtn = view.findViewById(AppResourceIds.id.audio_btn);
        topWidgetMask = view.findViewById(AppResourceIds.id.top_widget_mask);

        setViewVisibility();
        setLimitTextSize();
    }

    /**
     * Grants a still-pending reward when the tick threshold was never reached, as in the capped
     * case where rewardTime equals timeout. For page type 0 it swaps the playable controls back to
     * the common close button, and it reports onFinish every time.
     */
    private void onTimeFinish() {
        if (hasReward && !finishReward) {
            awardsText.setText(getResources().getString(AppResourceIds.string.playable_reward_obtained));
            rewardResult = 0;
            finishReward = true;
            if (eventHandler != null) {
                eventHandler.onReward(0);
            }
            QGLog.i(TAG, "Finish reward, get motivated on time finish.");
        }

        if (playableConfig.getPageType() == 0) {
            commonCloseBtn.setVisibility(VISIBLE);
            playableCtrlView.setVisibility(GONE);
        }

        QGLog.i(TAG, "Countdown timeout, invoke onFinish callback.");
        if (eventHandler != null) {
            eventHandler.onFinish();
        }
    }

    /**
     * Example: timeout 30 and rewardTime 10 give a threshold of 20 s. At 25400 ms the text shows
     * 25 - 20 + 1 = 6 seconds, and at 20500 ms it shows 1. At 20000 ms or less the reward is
     * marked earned and reported with result 0. After that, finishReward makes every later tick
     * return early.
     */
    private void onTimerTick(long millisUntilFinished) {
        if (!hasReward) {
            return;
        }

        if (finishReward) {
            return;
        }

        int shouldPlayTime = timeout - rewardTime;
        if (millisUntilFinished <= (shouldPlayTime * 1000L)) {
            awardsText.setText(getResources().getString(AppResourceIds.string.playable_reward_obtained));
            rewardResult = 0;
            finishReward = true;
            if (eventHandler != null) {
                eventHandler.onReward(0);
            }
            QGLog.i(TAG, "Finish reward, get motivated on time tick.");
        } else {
            // The cast binds before the division, which is harmless here because the countdown in
            // milliseconds fits in an int for any realistic timeout.
            int result = (int) millisUntilFinished / 1000 - shouldPlayTime + 1;
            // Ticks arrive every 10 ms, so the text and the log line only change when the
            // whole-second count changes.
            if (result != remainTimeIndex) {
                remainTimeIndex = result;
                awardsText.setText(
                    getResources().getQuantityString(AppResourceIds.plurals.playable_reward_remain_seconds,
                        remainTimeIndex, remainTimeIndex));
                QGLog.i(TAG, "Remain " + remainTimeIndex + " seconds to get motivated.");
            }
        }
    }

    /**
     * Limits the font scaling of the ad tag, the awards text and the close buttons.
     */
    private void setLimitTextSize() {
        // Assumes the inflated layout contains this ads_tag_text view and that the buttons are
        // TextView subclasses, so getTextSize is available.
        TextView commonAdsTag = view.findViewById(AppResourceIds.id.ads_tag_text);

        // limitTextSize
        TextSizeUtils.limitTextSize(getContext(), commonAdsTag, commonAdsTag.getTextSize(), 1.0f);
        TextSizeUtils.limitTextSize(getContext(), awardsText, awardsText.getTextSize(), 1.0f);
        TextSizeUtils.limitTextSize(getContext(), playableCloseBtn, playableCloseBtn.getTextSize(), 1.0f);
        TextSizeUtils.limitTextSize(getContext(), commonCloseBtn, commonCloseBtn.getTextSize(), 1.0f);
    }

    /**
     * The reward tip always starts hidden and is shown only in onPlayStart when a reward exists
     * and showAdTip is 1. Page type 0 uses the common close button and page type 1 the immersive
     * styling. Other page types only get the ad-tag and audio-icon handling.
     */
    private void setViewVisibility() {
        // 0:no; 1:yes:
        if (playableConfig.getShowAdTip() != 1) {
            adsTag.setVisibility(GONE);
        }

        View commonAdsTag = view.findViewById(AppResourceIds.id.reward_ads_tip);
        commonAdsTag.setVisibility(GONE);

        if (playableConfig.getPageType() == 0) {
            adsTag.setBackgroundResource(AppResourceIds.drawable.ads_tag_common_bg);
            immersiveCloseBtn.setVisibility(GONE);
            playableCtrlView.setVisibility(GONE);
        } else if (playableConfig.getPageType() == 1) {
            adsTag.setBackgroundResource(AppResourceIds.drawable.ads_tag_immersive_bg);

            // set adsTag layout params.
            LayoutParams adsTagParams = (LayoutParams) adsTag.getLayoutParams();
            adsTagParams.height = getContext().getResources()
                .getDimensionPixelSize(AppResourceIds.dimen.ads_tag_immersive_height);
            adsTagParams.topMargin = getContext().getResources()
                .getDimensionPixelSize(AppResourceIds.dimen.ads_tag_immersive_margin);
            adsTagParams.bottomMargin = getContext().getResources()
                .getDimensionPixelSize(AppResourceIds.dimen.ads_tag_immersive_margin);
            adsTag.setLayoutParams(adsTagParams);

            commonCloseBtn.setVisibility(GONE);
            playableCtrlView.setVisibility(GONE);
        }

        if (isMuted) {
            audioBtn.setBackgroundResource(AppResourceIds.drawable.ic_audio_muted);
        } else {
            audioBtn.setBackgroundResource(AppResourceIds.drawable.ic_audio_unmuted);
        }
    }

    /**
     * If the style name is not found, getIdentifier returns 0, and the builder then falls back to
     * the context's default alert dialog theme.
     */
    private void showCloseDialog() {
        // 使用Huawei原生接口设置Dialog主题。
        int dialogTheme = getResources()
            .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        AlertDialog alertDialog = getAlertDialog(dialogTheme);
        alertDialog.setMessage(this.getContext().getResources()
            .getString(AppResourceIds.string.playable_close_dialog_message));
        // The dialog must be shown before getButton is called, because its buttons do not exist
        // until then. The countdown is paused and force-paused so that a lifecycle resume does not
        // restart it.
        alertDialog.show();
        isForcePause = true;
        countDownTimer.pause();

        // 为确定和取消按钮添加主色调
        TextView positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        TextView negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(getContext().getResources().getColor(AppResourceIds.color.dialog_button_text));
        negativeButton.setTextColor(getContext().getResources().getColor(AppResourceIds.color.dialog_button_text));
    }

    /**
     * Returns false only when no AudioManager was obtained, which the audio button uses to undo
     * its toggle; true means the mute request was passed to the system.
     */
    private boolean switchAudio(boolean shouldSwitchToZero) {
        if (mAudioManager == null) {
            return false;
        }
        QGLog.i(TAG, "Switch audio mute state:" + shouldSwitchToZero);
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, shouldSwitchToZero);
        return true;
    }

    /**
     * The receiver is created once and reused across attach cycles, and it is registered on every
     * attach to pair with the unregister on detach. The audio focus listener is also created here,
     * and start, pause and resume skip all audio handling until it exists.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Context context = getContext();
        if (mStreamMuteReceiver == null) {
            mStreamMuteReceiver = new StreamMuteReceiver();
        }
        IntentFilter localIntentFilter = new IntentFilter(StreamMuteReceiver.STREAM_MUTE_CHANGED_ACTION);
        QGLog.i(TAG, "Register receiver:" + mStreamMuteReceiver);
        context.registerReceiver(mStreamMuteReceiver, localIntentFilter);
        if (audioFocusListener == null) {
            // focus changes are ignored
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };
        }
    }

    /**
     * Handles the back key: asks for confirmation while a reward is pending, otherwise closes.
     */
    public void onBackPressed() {
        if (!initiated) {
            QGLog.e(TAG, "View not initiated.");
            return;
        }
        if (playableConfig.getPageType() == 0) {
            if (hasReward && !finishReward && !isError) {
                showCloseDialog();
            } else {
                countDownTimer.cancel();
                if (eventHandler != null) {
                    eventHandler.onClose(getPlayTime());
                }
            }
        } else {
            countDownTimer.cancel();
            if (eventHandler != null) {
                eventHandler.onClose(getPlayTime());
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        final Context context = getContext();
        if (mStreamMuteReceiver != null) {
            try {
                context.unregisterReceiver(mStreamMuteReceiver);
                QGLog.i(TAG, "Unregister receiver:" + mStreamMuteReceiver);
            } catch (IllegalArgumentException exception) {
                QGLog.w(TAG, "Receiver was not registered or already unregistered.");
            }
        }
        if (mAudioManager != null && audioFocusListener != null) {
            QGLog.i(TAG, "Abandon audio focus");
            mAudioManager.abandonAudioFocus(audioFocusListener);
            // The stream is only unmuted again when a non-zero volume was sampled earlier.
            if (currentVolume > 0) {
                QGLog.i(TAG, "Recover system volume");
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /**
     * playable pause.
     */
    public void onPlayPause() {
        if (!initiated) {
            QGLog.e(TAG, "View not initiated.");
            return;
        }
        isPause = true;
        if (isError) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
        // Pause audio
        if (mAudioManager != null && audioFocusListener != null) {
            mAudioManager.abandonAudioFocus(audioFocusListener);
            if (currentVolume > 0) {
                // The unmute is posted 150 ms later on the main looper and is cancelled if
                // playback resumes before it runs.
                Runnable runnable = () -> {
                    QGLog.i(TAG, "Recover system volume");
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                };
                mHandler.postDelayed(runnable, 150L);
            }
        }
    }

    /**
     * Clears the pause flag, resumes the countdown unless the close dialog holds it, cancels any
     * pending delayed unmute, regains audio focus, samples the volume and reapplies the stored
     * mute state.
     */
    public void onPlayResume() {
        if (!initiated) {
            QGLog.w(TAG, "View not initiated.");
            return;
        }
        // Resume the countdown and audio.
        isPause = false;
        if (isError) {
            return;
        }
        // While the close dialog is up, the dialog's own buttons decide whether the countdown
        // resumes.
        if (!isForcePause && countDownTimer != null) {
            countDownTimer.resume();
        }

        // AudioPlay
        if (mAudioManager != null && audioFocusListener != null) {
            mHandler.removeCallbacksAndMessages(null);
            mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            QGLog.i(TAG, "save current volume:" + currentVolume);
            switchAudio(isMuted);
        }
    }

    /**
     * Indicates that the playable ad can start to play.
     */
    public void onPlayStart() {
        if (!initiated) {
            QGLog.e(TAG, "View not initiated.");
            return;
        }
        if (countDownTimer != null) {
            // 开始倒计时
            countDownTimer.start();
            if (hasReward) {
                if (playableConfig.getShowAdTip() == 1) {
                    View commonAdsTag = view.findViewById(AppResourceIds.id.reward_ads_tip);
                    commonAdsTag.setVisibility(VISIBLE);
                }
            } else {
                if (eventHandler != null) {
                    eventHandler.onReward(rewardResult);
                }
            }

            if (playableConfig.getPageType() == 0) {
                commonCloseBtn.setVisibility(GONE);
                playableCtrlView.setVisibility(VISIBLE);
            }
        }
        // audio play
        if (mAudioManager != null && audioFocusListener != null) {
            mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            QGLog.i(TAG, "save current volume:" + currentVolume);
            switchAudio(isMuted);
        }
    }

    /**
     * onShowError
     */
    public void onShowError() {
        if (!initiated) {
            QGLog.e(TAG, "View not initiated.");
            return;
        }

        isError = true;

        playableCtrlView.setVisibility(GONE);
        adsTag.setVisibility(GONE);

        if (playableConfig.getPageType() == 1) {
            commonCloseBtn.setVisibility(GONE);
            immersiveCloseBtn.setVisibility(VISIBLE);
            immersiveCloseBtn.setBackgroundResource(AppResourceIds.drawable.ic_immersive_close);
        } else {
            commonCloseBtn.setVisibility(VISIBLE);
            commonCloseBtn.setTextColor(getContext().getResources()
                .getColor(AppResourceIds.color.common_close_btn_error_text));
            immersiveCloseBtn.setVisibility(GONE);
        }
    }

    /**
     * remove the mask background.
     */
    public void removeMask() {
        // Only the alpha of the current background drawable changes; setMask installs a fresh
        // background resource.
        if (topWidgetMask != null && topWidgetMask.getBackground() != null) {
            topWidgetMask.getBackground().setAlpha(0);
        }
    }

    /**
     * set event handler.
     *
     * @param eventHandler eventHandler
     */
    public void setEventHandler(PlayableEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * set mask background.
     */
    public void setMask() {
        if (topWidgetMask != null) {
            topWidgetMask.setBackgroundResource(AppResourceIds.drawable.top_widget_mask_bg);
        }
    }

    /**
     * Holds the view through a weak reference, so pending timer callbacks do not keep it alive,
     * and ticks arriving after it has been collected are dropped.
     */
    public static class PlayableCountDownTimer extends PausableCountDownTimer {
        private final WeakReference<PlayableTopWidgetView> playableTopWidgetViewWeakReference;

        private PlayableCountDownTimer(long millisInFuture, long countDownInterval,
            PlayableTopWidgetView playableTopWidgetView) {
            super(millisInFuture, countDownInterval);
            this.playableTopWidgetViewWeakReference = new WeakReference<>(playableTopWidgetView);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            PlayableTopWidgetView playableTopWidgetView = playableTopWidgetViewWeakReference.get();
            if (playableTopWidgetView == null) {
                return;
            }
            playableTopWidgetView.onTimerTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            PlayableTopWidgetView playableTopWidgetView = playableTopWidgetViewWeakReference.get();
            if (playableTopWidgetView == null) {
                return;
            }
            playableTopWidgetView.onTimeFinish();
        }
    }

    /**
     * StreamMuteReceiver
     */
    public class StreamMuteReceiver extends SafeBroadcastReceiver {
        private static final String STREAM_MUTE_CHANGED_ACTION = "android.media.STREAM_MUTE_CHANGED_ACTION";
        private static final String EXTRA_STREAM_VOLUME_MUTED = "android.media.EXTRA_STREAM_VOLUME_MUTED";
        private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

        private StreamMuteReceiver() {
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (audioBtn == null) {
                return;
            }
            // Only broadcasts for the music stream count; a missing stream-type extra yields -1
            // and is ignored.
            if (STREAM_MUTE_CHANGED_ACTION.equals(intent.getAction())
                && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                QGLog.i(TAG, "Stream mute state changed,  isMuted:" + isMuted);
                // the music stream was unmuted while playing: show the unmuted state
                boolean currentStatus = intent.getBooleanExtra(EXTRA_STREAM_VOLUME_MUTED, false);
                // The receiver can only clear isMuted, never set it. While paused, even unmute
                // broadcasts such as the delayed unmute from onPlayPause leave the flag alone, and
                // the icon is simply redrawn from it.
                if (!isPause && !currentStatus) {
                    isMuted = false;
                }
                if (isMuted) {
                    audioBtn.setBackgroundResource(AppResourceIds.drawable.ic_audio_muted);
                } else {
                    audioBtn.setBackgroundResource(AppResourceIds.drawable.ic_audio_unmuted);
                }
            }
        }
    }

}
