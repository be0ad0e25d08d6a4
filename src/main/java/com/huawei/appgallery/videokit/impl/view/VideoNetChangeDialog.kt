/*
 * Asks the user whether to keep playing video after a network change and reports the answer
 * through PlayCallback and through flags in the companion object that all instances share. show()
 * builds the dialog lazily from the "AGDialog" component. If the context is an Activity, the
 * dialog is shown there; otherwise show() starts a VirtualActivity in a new task and shows the
 * dialog when that activity resumes. Button, back-key, cancel and dismiss listeners update
 * playAllowed and dialogShown, call the callback, and finish the VirtualActivity host.
 */
package com.huawei.appgallery.videokit.impl.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.widget.CompoundButton
import com.huawei.appgallery.videokit.api.PlayerConfigHolder
import com.huawei.appgallery.videokit.impl.util.VideoSettingStore
import com.huawei.hmf.repository.ComponentRepository
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil
import com.tortetia.litegames.StringResIds
import com.tortetia.litegames.ToggleItemBuilder
import com.tortetia.litegames.VideoKitProvider
import java.lang.ref.WeakReference

class VideoNetChangeDialog {

    private var dialog: ToggleItemBuilder? = null
    private var context: Context? = null
    private var callBack: PlayCallback? = null
    private var title: String? = null
    private var message: String? = null
    private var wifiName: String? = null
    private var baseTitle: String? = null
    private var baseMessage: String? = null
    /**
     * Set by the dialog's checkbox. When true, a continue press also stores setting 0.
     */
    private var rememberChoice = false
    /**
     * Held weakly and set only on the VirtualActivity path, so a finished host is not kept alive.
     */
    private var activityRef: WeakReference<VirtualActivity>? = null

    interface PlayCallback {
        fun onContinue()
        fun onCancel()
    }

    /**
     * Keeps the untouched title and message in the base fields so setWifiName can redo the
     * replacement. Each "Wi-Fi" in the text becomes the network name, e.g. "Wi-Fi off" with the
     * name "Lab" becomes "Lab off".
     */
    private fun initDialog() {
        dialog = ComponentRepository.getRepository().lookup("AGDialog").create(ToggleItemBuilder::class.java)
        title = context?.getString(StringResIds.net_change_title)
        baseTitle = title
        wifiName?.let {
            title = title?.replace("Wi-Fi", it)
        }
        // A mobile connection selects a different message string.
        message = if (NetworkUtil.isMobileConntection(context)) context?.getString(StringResIds.net_change_message_mobile) else context?.getString(StringResIds.net_change_message)
        baseMessage = message
        wifiName?.let {
            message = message?.replace("Wi-Fi", it)
        }
        dialog?.setMessage2(message)
        dialog?.setLabel(title)
        context?.getString(StringResIds.net_change_cancel)?.let {
            dialog?.setButtonText(DialogInterface.BUTTON_NEGATIVE, it)
        }
        context?.getString(StringResIds.net_change_continue)?.let {
            dialog?.setButtonText(DialogInterface.BUTTON_POSITIVE, it)
        }
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { di: DialogInterface?, i1: Int, event: KeyEvent? ->
            return@OnKeyListener onKeyDown(di, i1, event)
        })
        dialog?.setOnDismissListener {
            onDismiss(it)
        }
        dialog?.setOnCancelListener(DialogInterface.OnCancelListener { di: DialogInterface? ->
            onCancelDialog(di)
        })
        dialog?.setCheckedChangeListener(CompoundButton.OnCheckedChangeListener { button: CompoundButton?, checked: Boolean ->
            onCheckedChanged(button, checked)
        })
        dialog?.setStyle { activity: Activity?, di: DialogInterface?, which: Int ->
            onClickButton(activity, di, which)
        }
    }

    /**
     * playAllowed is set true before onContinue, so the callback sees isPlayAllowed() as true.
     * Unless looping is configured, it is cleared right after, so the permission lasts only for
     * that call.
     */
    private fun onClickButton(activity: Activity?, dialog: DialogInterface?, which: Int) {
        when(which) {
            DialogInterface.BUTTON_POSITIVE -> {
                playAllowed = true
                dialogShown = false
                if (rememberChoice) {
                    VideoSettingStore.INSTANCE.setVideoSettingStatus(context, 0)
                }
                VideoKitProvider.instance.i("VideoNetChangeDialog", "callBack continuePlaying")
                callBack?.onContinue()
                if (!PlayerConfigHolder.isLoop()) {
                    playAllowed = false
                }
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                playAllowed = false
                dialogShown = false
                callBack?.onCancel()
                VideoKitProvider.instance.i("VideoNetChangeDialog", "VideoNetChangeDialog cancel to play")
            }
        }
    }

    /**
     * The back key is consumed: the dialog is dismissed by its tag and the callback is cancelled,
     * but playAllowed is left unchanged. Other keys return false and pass through.
     */
    private fun onKeyDown(di: DialogInterface?, i1: Int, event: KeyEvent?): Boolean {
        if (i1 == KeyEvent.KEYCODE_BACK) {
            dialog?.dismiss("video.clickStartPlay")
            VideoKitProvider.instance.i("VideoNetChangeDialog", "OnKeyDown callBack onCancel")
            callBack?.onCancel()
            return true
        }
        return false
    }

    private fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        rememberChoice = checked
    }

    /**
     * Every dismissal clears the shown flag and finishes a still-running VirtualActivity host, so
     * the host does not outlive the dialog.
     */
    private fun onDismiss(dialog: DialogInterface?) {
        VideoKitProvider.instance.d("VideoNetChangeDialog", "dialog dismiss")
        setDialogShown(false)
        val activity = activityRef?.get()
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }

    private fun onCancelDialog(dialog: DialogInterface?) {
        playAllowed = false
        setDialogShown(false)
        callBack?.onCancel()
        VideoKitProvider.instance.i("VideoNetChangeDialog", "VideoNetChangeDialog cancel to play")
        val activity = activityRef?.get()
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }

    fun setCallBack(playCallback: PlayCallback?) {
        this.callBack = playCallback
    }

    /**
     * A null name keeps the current text. Before initDialog the base fields are null, so
     * initDialog applies the name itself. After initDialog, replacing from the base fields means
     * repeated calls do not stack names.
     */
    fun setWifiName(wifiName: String?) {
        this.wifiName = wifiName
        wifiName ?: return
        title = baseTitle?.replace("Wi-Fi", wifiName)
        message = baseMessage?.replace("Wi-Fi", wifiName)
        dialog?.setMessage2(message)
        dialog?.setLabel(title)
    }

    fun show() {
        dialog ?: initDialog()
        dialog ?: return
        // Skips when the flag says a dialog is shown or this one already carries the tag, so
        // repeated calls show at most one dialog.
        if (!dialogShown && !dialog!!.hasTag("video.clickStartPlay")) {
            VideoKitProvider.instance.i("VideoNetChangeDialog", "dialog show")
            val currentContext = context
            if (currentContext is Activity) {
                dialog?.show(currentContext, "video.clickStartPlay")
            } else {
                val intent = Intent(context, VirtualActivity::class.java)
                // The instance hashCode keys both the intent extra and the registered callback,
                // which links the started activity to this dialog.
                intent.putExtra(VirtualActivity.getLifeCycleKey(), hashCode().toString())
                VirtualActivity.register(hashCode().toString(), object: VirtualActivity.LifeCycleCallback() {
                    override fun onResume() {
                        val activity = getActivity() ?: return
                        activityRef = WeakReference<VirtualActivity>(activity)
                        dialog?.show(activity, "video.clickStartPlay")
                    }
                })
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(intent)
            }
            // The flag is set at once, even when the real show waits for onResume, so any call in
            // between is blocked.
            setDialogShown(true)
        } else {
            VideoKitProvider.instance.i("VideoNetChangeDialog", "dialog is showing")
        }
    }

    constructor(context: Context?) {
        this.context = context
    }

    constructor(context: Context?, wifiWLanStr: String?) {
        this.context = context
        setWifiName(wifiWLanStr)
    }

    constructor()

    companion object {

        // These flags are shared by all instances, so one dialog's answer affects every other
        // instance.
        private var playAllowed = false
        private var dialogShown = false

        fun isPlayAllowed(): Boolean {
            return playAllowed
        }

        // Returns false once a remembered continue has stored 0, and true for any other stored
        // value.
        fun isWifiConnected(context: Context?) = VideoSettingStore.INSTANCE.getVideoSettingStatus(context) != 0

        fun reset() {
            playAllowed = false
            dialogShown = false
        }

        fun setPlayAllowed(playAllowed: Boolean) {
            this.playAllowed = playAllowed
        }

        fun setDialogShown(dialogShown: Boolean) {
            this.dialogShown = dialogShown
        }
    }
}
