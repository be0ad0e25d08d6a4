/*
 * Hosts a video stream fragment inside a card container and animates the card's corner radius
 * during shared-element transitions. onCreate styles the window, inflates the layout and keeps the
 * card. It then installs the enter and return transitions before it builds the fragment. The
 * fragment request is filled from a request and response pair held by
 * VideoStreamDataInteractHelper, and the same pair is handed to the fragment as a cached result.
 * If either half is missing, the activity finishes without creating a fragment. The card is shared
 * state: it carries the transition name, receives the fragment and is read by the radius animator
 * on every frame.
 */
package com.huawei.litegames.service.horizonslidevideo

import android.animation.ValueAnimator
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.Transition
import android.transition.TransitionSet
import android.view.View
import androidx.cardview.widget.CardView
import com.huawei.appgallery.aguikit.device.CutoutUtils
import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse
import com.huawei.appgallery.foundation.ui.framework.fragment.listener.IAppListFragmentListener
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol
import com.huawei.appgallery.taskfragment.api.TaskFragment
import com.huawei.appmarket.framework.app.StoreApplication
import com.huawei.appmarket.service.store.awk.card.AwkCardDimensions
import com.huawei.litegames.service.videostream.VideoStreamFragment
import com.tortetia.litegames.AppLogger2
import com.huawei.fastapp.utils.CollectionUtils
import com.tortetia.litegames.R
import com.tortetia.litegames.StatusBarStyler
import com.tortetia.litegames.UiHelper
import com.tortetia.litegames.WindowUiUtils

class SlideVideoCardLoadVideoStreamActivity : BaseActivity<Protocol>() {

    /**
     * Assigned in onCreate before the transitions are set up; both the transition name and each
     * radius frame depend on it.
     */
    private var cardView: CardView? = null

    companion object {
        private const val TAG: String = "SlideVideoCardLoadVideoStreamActivity"
    }

    // Animates the corner radius of the fragment container card.
    private fun startRadiusAnimation(start: Float, end: Float) {
        AppLogger2.logInfo(TAG, "startFragmentContainerRadiusAnimation")
        // The duration is in milliseconds, and the default interpolator applies because none is
        // set. For example, the enter listener runs the radius from dpToPx(16) down to dpToPx(0)
        // over 250 ms.
        val animator = ValueAnimator.ofFloat(start, end).setDuration(250)
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { updatedAnimator ->
            val value = updatedAnimator.getAnimatedValue()
            // Reads the field on every frame instead of capturing it once, so a null card simply
            // skips that frame.
            val currentContainer = cardView
            if (currentContainer != null) {
                // ofFloat produces Float animated values, so this cast holds.
                currentContainer.setRadius(value as Float)
            }
        })
        animator.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger2.logInfo(TAG, "onCreate start...")
        super.onCreate(savedInstanceState)
        WindowUiUtils.setBarColors(this, 0, R.color.wisedist_color_bottomtab_bg_dark)
        AwkCardDimensions.init(this)
        // The layout must be inflated before the findViewById below; otherwise cardView stays null
        // and neither the transition name nor the radius would apply.
        setContentView(R.layout.activity_slidevideocard_load_videostream)
        actionBar?.hide()
        setupFullScreenWindow()
        this.cardView = findViewById<CardView>(R.id.base_container)
        // Installs the transitions in onCreate, before the fragment is attached, so they exist by
        // the time the window runs its enter transition.
        setupTransitions()
        if (intent != null) {
            AppLogger2.logInfo(TAG, "intent != null")
            // Request and response come from the VideoStreamDataInteractHelper singleton, not from
            // the intent; the intent check only gates this block.
            val instance = VideoStreamDataInteractHelper.lazyInstance
            val dataInteractRequest = instance.parsedRequest
            val dataInteractResponse = instance.parsedResponse
            if (dataInteractRequest == null || dataInteractResponse == null) {
                AppLogger2.logWarning(TAG, "onCreate() -> request == null || response == null")
                // Without both halves of the pair there is nothing to load, so the activity closes
                // and no fragment is created.
                finish()
            } else {
                AppLogger2.logInfo(TAG, "onCreate() -> request != null and response != null")
                val protocol = AppListFragmentProtocol<AppListFragmentRequest>()
                val appListFragmentRequest =
                    AppListFragmentRequest()
                // Only the URI comes from the request; every other field below comes from the
                // response or is a fixed value.
                appListFragmentRequest.setUri(dataInteractRequest.getUri_())
                appListFragmentRequest.setSingleFragment(true)
                appListFragmentRequest.setFragmentID(1)
                appListFragmentRequest.setMarginTop(dataInteractResponse.getMarginTop_())
                // The title is empty and both title flags below are off, so no title is requested
                // for the video stream.
                appListFragmentRequest.setTitle("")
                appListFragmentRequest.setTitleType(dataInteractResponse.getTitleType_())
                appListFragmentRequest.setSpinnerInfo(dataInteractResponse.getSpinnerInfo_())
                appListFragmentRequest.setShareInfo(dataInteractResponse.getShareInfo_())
                appListFragmentRequest.setShowDefaultTitle(false)
                appListFragmentRequest.setNeedShowTitle(false)
                appListFragmentRequest.setAnalyticID(dataInteractResponse.getStatKey_())
                appListFragmentRequest.setStyle(dataInteractResponse.getStyle_())
                appListFragmentRequest.setContentType(dataInteractResponse.getContentType_())
                val cssSelector = findCssSelector(
                    dataInteractResponse
                )
                // The CSS text and the selector are set together or not at all; a response that
                // has CSS but no first-layout selector gets neither.
                if (dataInteractResponse.getCss() != null && cssSelector != null) {
                    appListFragmentRequest.setCss(dataInteractResponse.getCss().toString())
                    appListFragmentRequest.setCssSelector(cssSelector)
                }
                appListFragmentRequest.setJumpFrom("horizonalslidevideocard")
                protocol.setRequest(appListFragmentRequest)
                val launchRequest =
                    LaunchRequest(
                        "video.stream.fragment",
                        protocol
                    )
                // A null result from createFragment skips the whole attach step and leaves the
                // card empty.
                val fragment =
                    Launcher2.getInstance().createFragment(launchRequest) as VideoStreamFragment?
                if (fragment != null) {
                    // The result pair is handed over only when the fragment is an
                    // IAppListFragmentListener.
                    if (fragment.castTo<IAppListFragmentListener, Class<IAppListFragmentListener>>(
                            IAppListFragmentListener::class.java) != null) {
                        (fragment as IAppListFragmentListener).setCachedResponse(
                            TaskFragment.ResultPair(dataInteractRequest, dataInteractResponse)
                        )
                    }
                    // Attaches into base_container, the same card whose corners animate, so the
                    // video sits inside the rounded container.
                    fragment.show(supportFragmentManager, R.id.base_container, "OpenVideoStream")
                }

            }
        }
    }

    private fun registerTransitionListeners() {
        // Reads back the sets installed by configureSharedElementTransitions, which is why
        // setupTransitions calls that method first; read earlier, the listeners would attach to
        // sets that are later replaced.
        val enterTransition = window.getSharedElementEnterTransition()
        if (enterTransition != null) {
            enterTransition.addListener(object : NoOpTransitionListener() {
                override fun onTransitionEnd(transition: Transition?) {
                    super.onTransitionEnd(transition)
                    AppLogger2.logInfo(TAG, "enterTransition onTransitionEnd.")
                }

                override fun onTransitionStart(transition: Transition?) {
                    super.onTransitionStart(transition)
                    AppLogger2.logInfo(TAG, "enterTransition onTransitionStart.")
                    val applicationContext = StoreApplication.getInstance().getApplicationContext()
                    // On entry, the card's corners go from 16dp to 0dp while the bounds and
                    // transform changes run.
                    startRadiusAnimation(
                        UiHelper.dpToPx(applicationContext, 16).toFloat(),
                        UiHelper.dpToPx(applicationContext, 0).toFloat())
                }
            })
        }

        val returnTransition = window.getSharedElementReturnTransition()
        if (returnTransition != null) {
            returnTransition.addListener(object : NoOpTransitionListener() {
                override fun onTransitionEnd(transition: Transition?) {
                    super.onTransitionEnd(transition)
                    AppLogger2.logInfo(TAG, "returnTransition onTransitionEnd.")
                }

                override fun onTransitionStart(transition: Transition?) {
                    super.onTransitionStart(transition)
                    AppLogger2.logInfo(TAG, "returnTransition onTransitionStart.")
                    val applicationContext = StoreApplication.getInstance().getApplicationContext()
                    // On return this reverses, and the card is rounded back from 0dp to 16dp.
                    startRadiusAnimation(
                        UiHelper.dpToPx(applicationContext, 0).toFloat(),
                        UiHelper.dpToPx(applicationContext, 16).toFloat())
                }
            })
        }
    }

    /**
     * Combines bounds, clip, transform and image-matrix changes so that size, position, clipping
     * and image scale all animate together.
     */
    private fun createSharedElementTransition(): TransitionSet {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(ChangeBounds())
        transitionSet.addTransition(ChangeClipBounds())
        transitionSet.addTransition(ChangeTransform())
        transitionSet.addTransition(ChangeImageTransform())
        return transitionSet
    }

    /**
     * Returns the CSS selector of the first layout entry only. The result is null when the
     * response, its layout or the first entry is null, or when the list is empty; later entries
     * are never read.
     */
    private fun findCssSelector(dataInteractResponse: DetailResponse<*>?): String? {
        var cssSelector: String? = null
        if (dataInteractResponse != null) {
            val layout = dataInteractResponse.getLayout_()
            if (layout != null) {
                val layoutList = layout as MutableList<*>
                if (CollectionUtils.isEmpty(layoutList)) {
                    return null
                }
                val firstLayout =
                    layoutList[0] as BaseDetailResponse.Layout?
                if (firstLayout != null) {
                    cssSelector = firstLayout.getCssSelector()
                }
            }
        }
        return cssSelector
    }

    private fun setupTransitions() {
        configureSharedElementTransitions()
        registerTransitionListeners()
    }

    private fun configureSharedElementTransitions() {
        val currentContainer = this.cardView
        // Shared elements are paired by transition name, so the matching view in the launching
        // screen needs this same string for the card to animate.
        currentContainer?.setTransitionName("TRANSITION_NAME_VIDEO")
        // Each direction gets its own TransitionSet instance, so the enter and return listeners
        // added later stay on separate objects and each fires only for its own direction.
        window
            .setSharedElementEnterTransition(createSharedElementTransition())
        window
            .setSharedElementReturnTransition(createSharedElementTransition())
    }

    private fun setupFullScreenWindow() {
        StatusBarStyler.setTranslucentStatusBar(getWindow())
        // After the status bar is made translucent, pads the content view by id for display
        // cutouts.
        CutoutUtils.applyPaddingById(this, android.R.id.content, null, false)
        val statusBarBackground =
            window.getDecorView().findViewById<View>(android.R.id.statusBarBackground)
        // The decor may have no status-bar background view, and then this call is skipped.
        statusBarBackground?.setVisibility(8)
    }

}
