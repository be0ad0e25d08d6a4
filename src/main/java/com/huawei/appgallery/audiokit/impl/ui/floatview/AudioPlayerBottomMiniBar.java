/*
 * Bottom mini player bar that inflates its layout into itself and fills the base class's icon and
 * progress fields. It shows a title, a subtitle and a play/pause button. Clicks on the close area
 * stop playback and hide the bar. Clicks on the play button either play the manager's current bean
 * or pause playback. Any other click opens the detail page. setData extends the base version with
 * the two text fields and the button icon.
 */
package com.huawei.appgallery.audiokit.impl.ui.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.audiokit.api.bean.AudioBean;
import com.huawei.appgallery.audiokit.impl.AudioPlayerManager;
import com.huawei.appgallery.audiokit.impl.ui.CircleProgressDrawable;
import com.tortetia.litegames.AudioDimens;
import com.tortetia.litegames.AudioDrawables;
import com.tortetia.litegames.AudioIds;
import com.tortetia.litegames.AudioLayouts;

public class AudioPlayerBottomMiniBar extends AbstractAudioPlayerFloatView {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView playButton;

    public AudioPlayerBottomMiniBar(Context context) {
        this(context, null);
    }

    public AudioPlayerBottomMiniBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayerBottomMiniBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stamps the start time only when nothing is playing, so a tap that starts playback records
     * the time, while a tap during playback leaves the earlier value.
     */
    private void recordPlayTime() {
        if (!AudioPlayerManager.getInstance().isPlayingNow()) {
            AudioPlayerManager.getInstance().setPageStartTime(System.currentTimeMillis());
        }
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout at once, so the lookups below
        // search this view's own children.
        View view = LayoutInflater.from(getContext()).inflate(AudioLayouts.mini_bar, this);
        LinearLayout playerBar = view.findViewById(AudioIds.mini_bar_content);

        iconView = view.findViewById(AudioIds.icon);
        titleView = view.findViewById(AudioIds.title);
        subtitleView = view.findViewById(AudioIds.subtitle);
        playButton = view.findViewById(AudioIds.play_button);

        RelativeLayout progressLayout = view.findViewById(AudioIds.progress_layout);
        LinearLayout closeLayout = view.findViewById(AudioIds.close_layout);

        // The progress ring is drawn as the background of the progress layout, with its stroke
        // width taken from dimension resources.
        progressDrawable = new CircleProgressDrawable(context);
        int width = getResources().getDimensionPixelOffset(AudioDimens.progress_stroke_width);
        progressDrawable.setStrokeWidth(width);
        progressLayout.setBackground(progressDrawable);

        // The bar content, the play button and the close area all share this view's onClick, which
        // tells them apart by view id.
        playerBar.setOnClickListener(this);
        playButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    @Override
    public void refreshPlayState() {
        int resourceId;
        if (AudioPlayerManager.getInstance().isPlayingNow()) {
            resourceId = AudioDrawables.ic_state_playing;
        } else {
            resourceId = AudioDrawables.ic_state_paused;
        }
        playButton.setImageResource(resourceId);
    }

    @Override
    public void pauseVisualization() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Notifies state 5 before closing the manager, then hides the bar; nothing in this class
        // makes it visible again.
        if (id == AudioIds.close_layout) {
            AudioPlayerManager.getInstance().notifyPlayState(5);
            AudioPlayerManager.getInstance().close();
            setVisibility(View.GONE);
        } else if (id == AudioIds.play_button) {
            AudioBean currentBean = AudioPlayerManager.getInstance().getCurrentBean();
            // With a current bean that is not isTypeOne, the repeat mode is reset to 0 and the
            // bean is played; with no current bean, or an isTypeOne bean, playback is paused with
            // reason 4 instead.
            if (currentBean != null && !currentBean.isTypeOne()) {
                currentBean.setRepeatMode(0);
                recordPlayTime();
                AudioPlayerManager.getInstance().showPlayToast();
                AudioPlayerManager.getInstance().playAudio(currentBean);
            } else {
                AudioPlayerManager.getInstance().pauseWithReason(4);
            }
            // Updates the button icon right away from the manager's isPlayingNow result.
            refreshPlayState();
        } else {
            // Any other id, which here is the bar content, opens the detail page.
            openDetailPage();
        }
    }

    @Override
    public void setData(AudioBean bean) {
        super.setData(bean);
        this.data = bean;
        // For a null bean, the text views keep their previous text, but the button icon is still
        // refreshed.
        if (data != null) {
            titleView.setText(data.getSubtitle());
            subtitleView.setText(this.data.getMediaId());
        }
        refreshPlayState();
    }
}
