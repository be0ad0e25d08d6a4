/*
 * Shows one audio item as a row with a title, a play button, a seek bar and current and total time
 * labels, and drives playback through the shared AudioPlayerManager. setData swaps the caller's
 * bean for the manager's bean and then refreshes every widget. Clicks, seek bar drags and the
 * mobile data dialog all call the manager. The manager reports back through a PlayCallback that
 * holds this view weakly. Manager callbacks update the widgets only while isCurrentPlaying says
 * the manager's current bean is this view's bean.
 */
package com.huawei.appgallery.audiokit.api.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.AudioPlayerManager;
import com.huawei.appgallery.audiokit.impl.PlayerCallback;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;
import com.tortetia.litegames.AudioKitDrawable;
import com.tortetia.litegames.AudioKitId;
import com.tortetia.litegames.AudioKitLayout;
import com.tortetia.litegames.AudioKitString;
import com.tortetia.litegames.DialogActionListener;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.MediaTimeFormatter;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.WifiLabelUtils;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * 播放的view
 */
public class AudioPlayerView extends LinearLayout implements View.OnClickListener {

    /**
     * True when the manager's current bean equals this view's bean; the buffering, progress,
     * completion and pause callbacks do nothing while it is false.
     */
    private boolean isCurrentPlaying;

    /**
     * 播放图标控件
     */
    private ImageView playButton;

    /**
     * 播放进度条控件
     */
    private HwSeekBar progressBar;

    /**
     * 当前播放时间
     */
    private TextView currentTimeText;

    /**
     * 展示的音频Bean对象
     */
    private AudioBean audio;

    /**
     * 音频总时长
     */
    private TextView durationText;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * Created lazily on the first mobile data prompt and reused afterwards, so the callback can
     * dismiss it by its tag.
     */
    private DialogBuilder confirmDialog;

    private PlayerCallback playCallback;

    /**
     * The builder and formatter are shared by the current time and duration labels, so formatting
     * happens on one thread at a time.
     */
    private final StringBuilder formatBuilder;

    private final Formatter formatter;

    public AudioPlayerView(Context context) {
        this(context, null);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs first so every widget field is set before the callback can reach them.
     */
    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        playCallback = new PlayCallback(this);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * Returns true to let playback start right away: the connection is not mobile, or it is mobile
     * and the manager's auto play flag is off. With the flag on, it shows a confirm dialog and
     * returns false.
     */
    @SuppressWarnings("ConstantConditions")
    private boolean checkMobileDataAllowed() {
        Context context = getContext();
        if (NetworkUtil.isMobileConntection(context)) {
            if (!AudioPlayerManager.getInstance().isAutoPlay()) {
                return true;
            }

            // The dialog builder comes from the component repository under the "AGDialog" key and
            // is kept for later calls.
            if (confirmDialog == null) {
                confirmDialog = ComponentRepository.getRepository().lookup("AGDialog").create(DialogBuilder.class);
            }
            String tag = "audio.clickStartPlay";
            // A dialog with this tag is already showing, so a second tap opens no second copy.
            if (confirmDialog.hasTag(tag)) {
                return false;
            }
            String wifiName = WifiLabelUtils.getLocalizedWifiName(context, AudioKitString.audio_mobile_data_dialog_message);
            confirmDialog.setMessage2(wifiName);
            confirmDialog
                    .setStyle(new DialogActionListener() {
                        @Override
                        public void onDialogAction(Activity activity, DialogInterface dialog, int whichButton) {
                            // Accepting clears the manager's auto play flag, so later checks pass
                            // without a prompt, then starts playback and redraws the button.
                            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                                AudioPlayerManager.getInstance().setAutoPlay(false);
                                startPlay();
                                updatePlayButton();
                            }
                        }
                    })
                    .show(context, tag);
            // Playback waits for the dialog's positive button.
            return false;
        } else {
            return true;
        }
    }

    private void refreshView() {
        updateTitle();
        updateSeekBar();
        updateDuration();
        updateCurrentTime();
        updatePlayButton();
        registerCallback();
        // Runs after registerCallback, so callbacks that arrive next are filtered against the new
        // bean.
        isCurrentPlaying = AudioPlayerManager.getInstance().isCurrent(audio);
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout.
        View root = LayoutInflater.from(getContext()).inflate(AudioKitLayout.audio_player_view, this);
        playButton = root.findViewById(AudioKitId.audio_play_button);
        progressBar = root.findViewById(AudioKitId.audio_seek_bar);
        currentTimeText = root.findViewById(AudioKitId.audio_current_time);
        durationText = root.findViewById(AudioKitId.audio_total_time);
        titleText = root.findViewById(AudioKitId.audio_title);
        playButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(new SeekBarListener());
    }

    /**
     * Returns true only for a non-null string that starts with the "widesubstancedetail|" prefix;
     * null gives false.
     */
    private boolean isWideSubstanceDetail(String audioUrl) {
        if (audioUrl != null) {
            return audioUrl.startsWith("widesubstancedetail|");
        }
        return false;
    }

    private void startPlay() {
        if (audio == null) {
            return;
        }
        registerCallback();
        // The prefix is checked on the bean's lyrics field, and a match asks the manager for a
        // play list built from this bean.
        if (isWideSubstanceDetail(audio.getLyrics())) {
            AudioPlayerManager.getInstance().requestPlayList(audio);
        }
        // Resets the stored position so playback starts from 0 and not from where it last stopped.
        audio.setPosition(0);
        AudioPlayerManager.getInstance().notifyPlayState(0);
        boolean playing = AudioPlayerManager.getInstance().isPlayingNow();
        boolean currentPlaying = AudioPlayerManager.getInstance()
                .isCurrentPlaying(audio.getStyle(), audio.getLyrics());
        // Page stay is reported only when a different item is playing; restarting the same item
        // reports nothing.
        if (playing && !currentPlaying) {
            AudioPlayerManager.getInstance().reportPageStay();
        }
        AudioPlayerManager.getInstance().playAudio(audio);
    }

    private void updatePlayButton() {
        // Shows the active icon only for type 1; a null bean or any other type shows the inactive
        // icon.
        if (audio != null && audio.getType() == 1) {
            playButton.setImageResource(AudioKitDrawable.ic_audio_active);
        } else {
            playButton.setImageResource(AudioKitDrawable.ic_audio_inactive);
        }
    }

    private void registerCallback() {
        AudioPlayerManager.getInstance().addListener(playCallback);
    }

    private void updateSeekBar() {
        if (audio == null || progressBar == null) {
            return;
        }
        // The seek bar works in the bean's own duration units, so progress and secondary progress
        // share that scale.
        progressBar.setMax((int) audio.getDuration());
        progressBar.setProgress((int) audio.getPosition());
        // The index is treated as a percentage of the duration, for example index 25 with duration
        // 240000 gives a secondary mark of 60000.
        int secondPos = (int) (audio.getIndex() / 100f * audio.getDuration());
        progressBar.setSecondaryProgress(secondPos);
    }

    private void updateCurrentTime() {
        if (currentTimeText == null) {
            return;
        }
        if (audio == null) {
            return;
        }
        String timeText = MediaTimeFormatter.formatDuration(formatBuilder, formatter, audio.getPosition());
        currentTimeText.setText(timeText);
    }

    private void updateTitle() {
        if (titleText == null) {
            return;
        }
        if (audio == null) {
            return;
        }
        titleText.setText(audio.getSubtitle());
    }

    private void updateDuration() {
        if (durationText == null) {
            return;
        }
        if (audio == null) {
            return;
        }
        String timeText = MediaTimeFormatter.formatDuration(formatBuilder, formatter, audio.getDuration());
        durationText.setText(timeText);
    }

    @Override
    public void onClick(View view) {
        if (audio == null) {
            return;
        }
        // Type 1 (playing) is paused with play event 4 (PAUSE) and skips the mobile data check.
        if (audio.getType() == 1) {
            AudioPlayerManager.getInstance().notifyPlayState(4);
            AudioPlayerManager.getInstance().pauseAudio(audio);
        } else {
            // Shows the manager's toast and plays only when mobile data is allowed; otherwise the
            // dialog is pending.
            if (checkMobileDataAllowed()) {
                AudioPlayerManager.getInstance().showPlayToast();
                startPlay();
            } else if (!AudioPlayerManager.getInstance().isCurrent(audio)) {
                AudioPlayerManager.getInstance().pauseWithReason(0);
            }
        }
        // Redraws from the bean's type right away, without waiting for a manager callback.
        updatePlayButton();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Stops callbacks during a temporary detach; the listener is added again on the next
        // refreshView or startPlay.
        AudioPlayerManager.getInstance().removeListener(playCallback);
    }

    /**
     * 设置数据
     *
     * @param data bean
     */
    public void setData(@NonNull AudioBean data) {
        // The audio id keys the manager's bean; without one, an id is generated from the lyrics,
        // subtitle and title.
        String lyrics = data.getAudioId();
        if (TextUtils.isEmpty(lyrics)) {
            lyrics = AudioPlayerManager.getInstance()
                    .generateId(data.getLyrics(), data.getSubtitle(), data.getTitle());
        }
        // From here on the view shows the bean from createBean, not the one passed in, and data's
        // fields are copied onto it.
        AudioBean audio = AudioPlayerManager.getInstance().createBean(lyrics);
        audio.setTitle(data.getTitle());
        audio.setSubtitle(data.getSubtitle());
        audio.setLyrics(data.getLyrics());
        audio.setStyle(data.getStyle());
        audio.setIconUrl(data.getIconUrl());
        // A positive duration already on that bean is kept; data's duration fills it only when it
        // is zero or negative.
        if (audio.getDuration() <= 0) {
            audio.setDuration(data.getDuration());
        }
        audio.setImageUrl(data.getImageUrl());
        audio.setExtra(data.getExtra());
        audio.setArtist(data.getArtist());
        audio.setCoverUrl(data.getCoverUrl());
        audio.setMediaId(data.getMediaId());
        audio.setAutoNext(data.isAutoNext());
        this.audio = audio;
        // The tag holds the bean so code that has only the view can find its audio.
        setTag(audio);
        refreshView();
    }

    class SeekBarListener implements HwSeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(HwSeekBar hwSeekBar, int progress, boolean fromUser) {
            // Only presses count as drags; programmatic setProgress calls from the callback are
            // ignored here.
            if (hwSeekBar.isPressed()) {
                AudioPlayerManager.getInstance().updateProgress(audio, hwSeekBar.getProgress(), false);
                updateCurrentTime();
            }
        }

        @Override
        public void onStartTrackingTouch(HwSeekBar hwSeekBar) {
        }

        @Override
        public void onStopTrackingTouch(HwSeekBar hwSeekBar) {
            // Releasing the thumb sends the final position with true, while drags in progress send
            // false.
            AudioPlayerManager.getInstance().updateProgress(audio, hwSeekBar.getProgress(), true);
            updateCurrentTime();
        }
    }

    /**
     * Holds the view through a WeakReference, so a registered callback does not keep a discarded
     * view in memory, and each method returns early once the view is gone.
     */
    private static class PlayCallback implements PlayerCallback {
        private WeakReference<AudioPlayerView> viewRef;

        PlayCallback(AudioPlayerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onBeanChanged(AudioBean audio) {
            AudioPlayerView view = viewRef.get();
            if (view == null || audio == null) {
                return;
            }
            // Every bean change recomputes the filter flag; a null bean leaves the flag as it was.
            view.isCurrentPlaying = audio.equals(view.audio);
            view.updatePlayButton();
            // Playback moved to a bean, so a pending mobile data dialog is closed by its tag.
            if (view.confirmDialog != null) {
                view.confirmDialog.dismiss("audio.clickStartPlay");
            }
        }

        @Override
        public void onBuffering(int precent) {
            AudioPlayerView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (view.isCurrentPlaying) {
                // The percent is scaled to the bar's max, for example 40 percent of a max of
                // 180000 gives 72000.
                int secondPos = (int) (precent / 100f * view.progressBar.getMax());
                view.progressBar.setSecondaryProgress(secondPos);
            }
        }

        @Override
        public void onProgressChanged(int position, int duration) {
            AudioPlayerView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (view.isCurrentPlaying) {
                view.updateCurrentTime();
                // Skips moving the thumb while the user holds the bar, so a drag is not
                // overwritten, and when the duration is not positive.
                if (!view.progressBar.isPressed() && duration > 0) {
                    view.progressBar.setProgress(position);
                }
            }
        }

        @Override
        public void onComplete() {
            AudioPlayerView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (view.isCurrentPlaying) {
                view.updatePlayButton();
            }
        }

        @Override
        public void onPause() {
            AudioPlayerView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (view.isCurrentPlaying) {
                view.updatePlayButton();
            }
        }
    }
}
