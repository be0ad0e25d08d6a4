/*
 * Drives the portrait video controls on an app detail page on top of the video kit card
 * controller: it binds its own seek bar, play button and time labels, and maps player state codes
 * onto the play or pause icon and the progress refresh. Playback starts only through startPlay,
 * which does nothing without an event listener and, when offline, shows a rate-limited toast
 * instead of playing. Error and network-change dialogs forward their buttons to the event listener
 * to release or replay. The VideoReboundListener given to setVideoReboundListener is then called
 * through rebound with true or false.
 */
package com.huawei.appgallery.detail.detailbase.video;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.detail.detailbase.R;
import com.huawei.appgallery.videokit.impl.WiseVideoCardController;
import com.huawei.appgallery.videokit.impl.util.VideoLocalRuleAdapter;
import com.huawei.appgallery.videokit.impl.view.VideoNetChangeDialog;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogClickListener;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppDetailVideoPlayerController extends WiseVideoCardController implements VideoControlListener {

	/**
	 * Minimum gap in milliseconds between two no-network toasts shown by startPlay.
	 */
	private static final long TOAST_INTERVAL_TIME = 2500L;
	private View appControllerView;
	private long appVideoDuration = 0L;
	private HwSeekBar mPortSeek;
	private TextView mPortPosition;
	private TextView mPortDuration;

	private ImageView mPortPlay;
	/**
	 * Time of the last no-network toast; it starts at 0, so the first offline request always shows
	 * a toast.
	 */
	private long startToastTime;
	/**
	 * Optional page callback; every use checks it for null first.
	 */
	private VideoReboundListener listener;


	public AppDetailVideoPlayerController(@NotNull Context context) {
		this(context, null);
	}

	public AppDetailVideoPlayerController(@NotNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AppDetailVideoPlayerController(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.app_detail_video_palyer_controller;
	}

	@Override
	public void onCreateView() {
		super.onCreateView();
		// onCreateView can run more than once. Views are looked up and listeners set only on the
		// first call.
		if (appControllerView != null) {
			return;
		}
		appControllerView = findViewById(R.id.app_detail_video_stub);
		mPortPosition = appControllerView.findViewById(R.id.port_position);
		mPortDuration = appControllerView.findViewById(R.id.port_duration);
		mPortSeek = appControllerView.findViewById(R.id.port_seek);
		mPortPlay = appControllerView.findViewById(R.id.port_play);
		mPortSeek.setOnSeekBarChangeListener(this);
		mPortPlay.setOnClickListener(this);
		mPortPlay.setContentDescription(
				getContext().getResources().getString(R.string.hiappbase_video_play_or_pause));

		//竖屏seek与文本位置对齐
		int padding = mPortSeek.getPaddingStart();
		// Under right-to-left layout the two paddings are mirrored, so each label stays level with
		// the seek bar's start inset on its own side.
		if (VideoLocalRuleAdapter.INSTANCE.isRTL(mPortSeek.getContext())) {
			mPortDuration.setPadding(padding, 0, 0, 0);
			mPortPosition.setPadding(0, 0, padding, 0);
		} else {
			mPortPosition.setPadding(padding, 0, 0, 0);
			mPortDuration.setPadding(0, 0, padding, 0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mPortPlay) {
			handleBackPress();
		}
		super.onClick(v);
	}

	@Override
	public void startPlay() {
		// Without an event listener there is nothing to send the play request to, so the call does
		// nothing.
		if (getVideoEventListener() == null) {
			return;
		}

		// Only idle, paused or completed playback is started; requests in any other state are
		// ignored.
		if (isIdle() || isPaused() || isPlayCompleted()) {
			//无网络时限频提示，不启动播放
			if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
				// Example: a toast at 10000 ms blocks later taps at 11000 and 12400 ms, and a tap
				// at 12600 ms shows it again because 2600 > 2500.
				if (System.currentTimeMillis() - startToastTime > TOAST_INTERVAL_TIME) {
					startToastTime = System.currentTimeMillis();
					showNetworkToast();
				}
				return;
			}
			getVideoEventListener().onPlayRequest();
			notifyStateChanged(5, 1);
		}
	}

	@Override
	public void stopPlay() {
		if (getVideoEventListener() == null) {
			return;
		}
		// Pause is sent only while media is active, so stopping a player that is not running does
		// nothing.
		if (isMediaActive()) {
			getVideoEventListener().doPause();
		}
	}

	@Override
	public void onProgressChanged(HwSeekBar seekBar, int progress, boolean fromUser) {
		super.onProgressChanged(seekBar, progress, fromUser);
		if (getMediaPlayer() == null) {
			return;
		}
		if (fromUser) {
			// The value is read from the player only while it is still zero or less; later drags
			// reuse it.
			if (appVideoDuration <= 0) {
				appVideoDuration = getMediaPlayer().getCurrentPosition();
			}
			// Progress is treated as parts per thousand: with 60000 and progress 250 the label
			// shows the time for 15000.
			long newposition = (long) (appVideoDuration * seekBar.getProgress() * 1.0f / 1000);
			mPortPosition.setText(formatTime((int) newposition));
		}

	}

	@Override
	public boolean onSingleTapConfirmed(@NotNull MotionEvent e) {
		/**
		 * 暂停播放时，单击控件不展开
		 */
		if (isPaused()) {
			return false;
		}
		return super.onSingleTapConfirmed(e);
	}

	@Override
	public void resetLayout() {
		super.resetLayout();
		// The seek bar exists only after onCreateView, so a reset before that skips it.
		if (mPortSeek != null) {
			mPortSeek.setProgress(0);
			mPortSeek.setSecondaryProgress(0);
		}
	}

	@Override
	public void setPlayState(int state) {
		// The state is stored before the switch, so even the branches that return early keep it.
		setMCurrentPlayState(state);
		switch (state) {
			case -1:
				mPortPlay.setImageResource(R.drawable.videokit_ic_public_play_big);
				showErrorDialog();
				// State -1 returns here, so the base setPlayState never receives it.
				return;
			case 3:
				post(getMShowProgress());
				mPortPlay.setImageResource(R.drawable.videokit_ic_public_pause_big);
				break;
			case 4:
				// In normal mode this branch keeps the bottom bar shown, stops the fade-out and
				// the progress refresh, and returns without calling super; in other modes super
				// handles it.
				if (isNormalMode()) {
					removeCallbacks(getMCardFadeOut());
					setBottomVisible(View.VISIBLE);
					mPortPlay.setImageResource(R.drawable.videokit_ic_public_play_big);
					//移除进度刷新
					removeCallbacks(getMShowProgress());
					return;
				}
				break;
			case 6:
				post(getMShowProgress());
				mPortPlay.setImageResource(R.drawable.videokit_ic_public_pause_big);
				break;
			case 5:
				// The page is told to restore, and the base class still gets the state afterwards.
				if (listener != null) {
					listener.rebound(true);
				}
				break;
			default:
				//do nothing
				break;
		}
		super.setPlayState(state);
	}

	@Nullable
	@Override
	protected Integer getCurrentPosition() {
		// With no media player yet the position is reported as 0 and the views are left untouched.
		if (getMediaPlayer() == null) {
			return 0;
		}
		long position = getMediaPlayer().getDuration();
		long duration = getMediaPlayer().getCurrentPosition();
		int percent = getMediaPlayer().getVideoWidth() * 10;
		mPortSeek.setSecondaryProgress(percent);
		mPortSeek.setProgress((int) (position * 1000f / duration));
		mPortPosition.setText(formatTime((int) position));
		mPortDuration.setText(formatTime((int) duration));
		return super.getCurrentPosition();
	}

	/**
	 * 设置页面重置回调
	 *
	 * @param listener Listener
	 */
	public void setVideoReboundListener(VideoReboundListener listener) {
		this.listener = listener;
	}

	/**
	 * 播放出错时弹框提示，确认后释放播放器并重置detail页面
	 */
	private void showErrorDialog() {
		// The message depends on whether a network is active; both dialogs behave the same
		// otherwise.
		String content;
		if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
			content = getContext().getResources().getString(R.string.video_no_available_network_prompt_toast);
			BaseAlertDialogEx alertDialog = BaseAlertDialogEx.createInstance(getContext(),
					BaseAlertDialogEx.class, null, content);
			// The negative button is hidden and cancelling is blocked, so the dialog cannot be
			// dismissed by cancelling.
			alertDialog.setButtonMode(DialogInterface.BUTTON_NEGATIVE, View.GONE);
			alertDialog.setCancelable(false);
			// Any pending fade-out runnable is removed before the dialog appears.
			removeCallbacks(getMCardFadeOut());
			alertDialog.setOnclickListener(new BaseAlertDialogClickListener() {
				@Override
				public void performConfirm() {
					// Confirming first releases the player through the event listener, then asks
					// the page to restore.
					if (getVideoEventListener() != null) {
						getVideoEventListener().doRelease();
					}
					if (listener != null) {
						listener.rebound(true);
					}
				}

				@Override
				public void performCancel() {
				}

				@Override
				public void performNeutral() {
				}
			});
			alertDialog.showWithTag(getMContext(), "showFailedDialog");
			return;
		}
		content = getContext().getResources().getString(R.string.video_card_load_failed);
		BaseAlertDialogEx alertDialog = BaseAlertDialogEx.createInstance(getContext(),
				BaseAlertDialogEx.class, null, content);
		alertDialog.setButtonMode(DialogInterface.BUTTON_NEGATIVE, View.GONE);
		alertDialog.setCancelable(false);
		removeCallbacks(getMCardFadeOut());
		alertDialog.setOnclickListener(new BaseAlertDialogClickListener() {
			@Override
			public void performConfirm() {
				if (getVideoEventListener() != null) {
					getVideoEventListener().doRelease();
				}
				if (listener != null) {
					listener.rebound(true);
				}
			}

			@Override
			public void performCancel() {
			}

			@Override
			public void performNeutral() {
			}
		});
		alertDialog.showWithTag(getContext(), "showFailedDialog");
	}

	@Override
	public void onRetry() {
		VideoNetChangeDialog netDialog;
		// The dialog is built with the wireless text when one is set, and with its default text
		// otherwise.
		if (getWifiWLanStr() != null) {
			netDialog = new VideoNetChangeDialog(getMContext(), getWifiWLanStr());
		} else {
			netDialog = new VideoNetChangeDialog(getMContext());
		}
		netDialog.setCallBack(new VideoNetChangeDialog.PlayCallback() {
			@Override
			public void onContinue() {
				if (getVideoEventListener() != null) {
					getVideoEventListener().onPlayRequest();
				}
				if (listener != null) {
					if (isNormalMode()) {
						listener.rebound(false);
					}
				}
				notifyStateChanged(5, 1);
			}

			@Override
			public void onCancel() {
				//未在播放且全屏显示时不做任何处理
				if (!isMediaActive()) {
					if (isFullScreenMode()) {
						return;
					}
					notifyStateChanged(4, 1);
				}
				if (listener != null) {
					if (isNormalMode()) {
						listener.rebound(true);
					}
				}
			}
		});
		netDialog.show();
	}

	@Override
	public void startAutoPlay() {
		// 不自动播放
	}
}
