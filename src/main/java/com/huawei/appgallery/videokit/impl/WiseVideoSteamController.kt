/*
 * Controls an inline stream video view: a cover image and play icon before playback, a delayed
 * network-change banner while stopped or waiting, and a dialog whose continue button requests
 * playback. setBaseInfo supplies the cover URL and sets the initial icon visibility. setPlayState
 * then sends each numeric state to a handler that toggles the play icon, the cover, the
 * mShowProgress callback and the banner. The banner comes from a ViewStub inflated once in
 * onCreateView, and its display is deferred one second through a lazily created Handler that
 * hideNetLayout cancels and drops. Clicks anywhere on the controller view either request playback
 * or go to handleBackPress.
 */
package com.huawei.appgallery.videokit.impl

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import com.huawei.appgallery.videokit.api.VideoInfoStore
import com.huawei.appgallery.videokit.api.VideoParams
import com.huawei.appgallery.videokit.impl.controller.BaseVideoController
import com.huawei.appgallery.videokit.impl.view.VideoNetChangeDialog
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil
import com.tortetia.litegames.VideoKitId
import com.tortetia.litegames.VideoKitLayout
import com.tortetia.litegames.VideoKitProvider
import com.tortetia.litegames.VideoKitString

/**
 * 视窗播放器控制器布局
 *
 */
open class WiseVideoSteamController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVideoController(context, attrs, defStyleAttr), View.OnClickListener {

    // 网络变化布局
    private var netChangeLayout: LinearLayout? = null

    // 网络变化提示框
    private var netChangeDialog: VideoNetChangeDialog? = null

    // 用于延时显示网络变化布局
    private var handler: Handler? = null

    /**
     * Shared runnable, so a pending banner display can be cancelled by identity with
     * removeCallbacks.
     */
    private val showLayoutRunnable = Runnable { netChangeLayout?.visibility = View.VISIBLE }

    private var bgUrl: String? = null
    private var backImageView: ImageView? = null
    private var netChangeStub: ViewStub? = null
    private var netChangeView: View? = null
    private var playIcon: ImageView? = null

    init {
        mContext = context
    }


    /**
     * 隐藏网络切换布局
     */
    private fun hideNetLayout() {
        // Cancels any pending delayed display before hiding, otherwise a queued runnable could
        // reshow the banner after it was hidden.
        handler?.removeCallbacks(showLayoutRunnable)
        handler = null
        netChangeLayout?.visibility = View.GONE
    }

    /**
     * 通知开始播放
     */
    private fun notifyPlayClick() {
        videoEventListener?.onPlayRequest()
    }

    /**
     * 暂停状态
     */
    private fun onPausedState() {
        hideNetLayout()
    }

    /**
     * 等待缓冲
     */
    private fun onBufferedState() {
        scheduleShowNetLayout()
        playIcon?.visibility = View.GONE
    }

    /**
     * 播放结束
     */
    private fun onCompleteState() {
        hideNetLayout()
        // Stops the repeating progress update started in onPreparedState.
        removeCallbacks(mShowProgress)
        playIcon?.visibility = View.GONE
    }

    /**
     * 播放出错状态
     */
    private fun onErrorState() {
        onIdleState()
    }

    /**
     * 空闲状态
     */
    private fun onIdleState() {
        hideNetLayout()
        // Shows the cover again when a player exists and a cover URL is set.
        updateBgImageVisibility()
        // The play icon is offered only when there is a URL to play.
        if (TextUtils.isEmpty(mUrl)) {
            playIcon?.visibility = View.GONE
        } else {
            playIcon?.visibility = View.VISIBLE
        }
        removeCallbacks(mShowProgress)
    }

    /**
     * 播放中状态
     */
    private fun onPlayingState() {
        removeCallbacks(mShowProgress)
        hideNetLayout()
        playIcon?.visibility = View.VISIBLE
    }

    /**
     * 准备完成状态
     */
    private fun onPreparedState() {
        // Starts progress updates on the view's message queue; onProgressUpdate then refreshes
        // once immediately.
        post(mShowProgress)
        // 隐藏背景
        setBgImageVisibility(View.GONE)
        hideNetLayout()
        playIcon?.visibility = View.GONE
        onProgressUpdate()
    }

    /**
     * 播放停止
     */
    private fun onStoppedState() {
        scheduleShowNetLayout()
        playIcon?.visibility = View.GONE
    }

    /**
     * 正在缓冲
     */
    private fun onBufferingState() {}

    /**
     * 按url是否为空设置图片可见性
     */
    private fun setImageVisibilityByUrl(imageView: ImageView?, url: String?) {
        if (imageView == null) return
        imageView.visibility = if (TextUtils.isEmpty(url)) View.GONE else View.VISIBLE
    }

    /**
     * 有背景图地址时显示背景
     */
    private fun updateBgImageVisibility() {
        // Without a player the cover visibility is left as setBaseInfo set it.
        if (mediaPlayer == null) {
            return
        }
        setBgImageVisibility(if (TextUtils.isEmpty(bgUrl)) View.GONE else View.VISIBLE)
    }

    /**
     * 延时一秒显示网络切换布局
     */
    private fun scheduleShowNetLayout() {
        // 若是当前显示就不能通过延时去显示
        if (netChangeLayout != null && netChangeLayout!!.visibility == View.VISIBLE) {
            return
        }
        // Handler is created on demand on the calling thread's looper, because hideNetLayout sets
        // it to null.
        if (handler == null) {
            handler = Handler()
        }
        // Removing before posting restarts the one-second delay instead of queueing a second
        // display, e.g. two calls 0.5 s apart show the banner 1 s after the second.
        handler?.removeCallbacks(showLayoutRunnable)
        handler?.postDelayed(showLayoutRunnable, 1000L)
    }

    /**
     * 背景可见
     */
    private fun setBgImageVisibility(visibility: Int) {
        backImageView?.visibility = visibility
    }

    override fun isOverlayEnabled(): Boolean {
        // In full-screen mode inside an Activity, the request is handled by leaving full screen
        // and reported as consumed (true).
        if (mContext is Activity) {
            // 是否全屏播放
            if (isFullScreenMode()) {
                onExitFullScreenRequest()
                return true
            }
        }
        return super.isOverlayEnabled()
    }

    /**
     * 实时获取播放的秒数并存储起来
     */
    override fun getCurrentPosition(): Int? {
        if (mediaPlayer == null) {
            return 0
        }
        // States below 3 report 0 and store nothing.
        if (mCurrentPlayState < 3) {
            return 0
        }
        val time = mediaPlayer?.getDuration()?.toInt()
        val videoInfoStore = VideoInfoStore.instance
        // Saves the player's duration and current position under videoKey in VideoInfoStore on
        // every call.
        videoInfoStore.putFirstLong(videoKey, mediaPlayer?.getDuration())
        videoInfoStore.putSecondLong(videoKey, mediaPlayer?.getCurrentPosition())
        return time ?: 0
    }

    /**
     * 显示网络切换提示框
     */
    override fun onRetry() {
        val wifiWLanStr = wifiWLanStr
        // A new dialog is built on every retry; the string-taking constructor is used only when no
        // dialog exists yet and wifiWLanStr is non-null, so later retries use the single-argument
        // one.
        netChangeDialog = if (netChangeDialog == null && wifiWLanStr != null) {
            VideoNetChangeDialog(mContext, wifiWLanStr)
        } else {
            VideoNetChangeDialog(mContext)
        }
        netChangeDialog?.setCallBack(object : VideoNetChangeDialog.PlayCallback {
            override fun onContinue() {
                // Hides the play icon before asking the listener to start playback.
                playIcon?.visibility = View.GONE
                videoEventListener?.onPlayRequest()
            }

            override fun onCancel() {
                // Calls notifyStateChanged(4, 1) only when not on Wi-Fi and not in full screen;
                // otherwise cancelling does nothing.
                if (!isWifiConnected()) {
                    if (!isFullScreenMode()) {
                        notifyStateChanged(4, 1)
                    }
                }
            }
        })
        netChangeDialog?.show()
    }

    override fun isNetworkTipRequired(): Boolean {
        // 网络不可用直接返回
        if (!NetworkUtil.hasActiveNetwork(mContext)) {
            return false
        }
        return super.isNetworkTipRequired()
    }

    override fun getBackImage(): ImageView? {
        return backImageView
    }

    override fun getLayoutId(): Int {
        return VideoKitLayout.streamController
    }

    override fun onInit() {
        super.onInit()
        playIcon = mControllerView?.findViewById(VideoKitId.playIcon)
        backImageView = mControllerView?.findViewById(VideoKitId.backgroundImage)
    }

    override fun onCreateView() {
        // A ViewStub cannot be inflated a second time, so once the banner view exists this setup
        // is skipped.
        if (netChangeView != null) {
            return
        }
        // 没有创建过的情况下先找到stub
        if (netChangeStub == null) {
            netChangeStub = mControllerView?.findViewById(VideoKitId.netChangeStub)
        }
        // 再填充布局
        if (netChangeView == null) {
            netChangeView = netChangeStub?.inflate()
        }
        netChangeLayout = netChangeView?.findViewById(VideoKitId.netChangeLayout)
        // Banner is made non-clickable so it does not take clicks meant for the controller view.
        netChangeLayout?.isClickable = false
        playIcon?.contentDescription = context.resources.getString(VideoKitString.playDescription)
        // The whole controller area is the click target, handled by onClick.
        mControllerView?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when {
            // In the idle or error state a click asks the listener to play; in any other state it
            // goes to handleBackPress.
            isIdle() || isError() -> notifyPlayClick()
            else -> handleBackPress()
        }
    }

    override fun setBaseInfo(baseInfo: VideoParams) {
        super.setBaseInfo(baseInfo)
        // Cover and play icon visibility follow whether their URLs are empty.
        bgUrl = baseInfo.coverUrl
        setImageVisibilityByUrl(backImageView, bgUrl)
        setImageVisibilityByUrl(playIcon, mUrl)
        // Trace: with a non-empty mUrl and a state that is neither prepared nor idle, the icon
        // ends GONE; when prepared or idle it ends VISIBLE.
        if (!isPrepared() && !isIdle()) {
            playIcon?.visibility = View.GONE
        } else {
            playIcon?.visibility = View.VISIBLE
        }
        // This last check hides the icon when mUrl is null or empty.
        if (TextUtils.isEmpty(mUrl)) {
            playIcon?.visibility = View.GONE
        }
    }

    override fun setPlayState(playState: Int) {
        VideoKitProvider.instance.d(TAG, playState.toString())
        super.setPlayState(playState)
        // State numbers map to handlers differently than in the splash controller, so the same
        // number can trigger different UI here.
        when (playState) {
            -1 -> {
                onErrorState()
            }
            0 -> {
                onIdleState()
            }
            1 -> {
                onStoppedState()
            }
            2 -> {
                onBufferingState()
            }
            3 -> {
                onPreparedState()
            }
            4 -> {
                onPlayingState()
            }
            5 -> {
                onCompleteState()
            }
            // States 6 and 1 both schedule the delayed banner and hide the play icon.
            6 -> {
                onBufferedState()
            }
            7 -> {
                // Pausing hides the banner and cancels any pending display.
                onPausedState()
            }
            else -> {}
        }
    }

    companion object {
        private const val TAG = "WiseVideoSteamController"
    }
}
