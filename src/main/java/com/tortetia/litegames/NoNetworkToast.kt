/*
 * A Runnable that shows the no-network prompt as a short toast, so the toast can be posted to run
 * later.
 */
package com.tortetia.litegames

import android.content.Context
import android.widget.Toast
import com.huawei.appmarket.hiappbase.R

internal class NoNetworkToast(private val context: Context) : Runnable {
    override fun run() {
        ToastManager.makeText(context,
            context.resources.getString(R.string.no_network_prompt),
            Toast.LENGTH_SHORT).show()
    }
}
