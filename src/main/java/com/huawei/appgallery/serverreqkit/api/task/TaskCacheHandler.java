/*
 * Forwards a ResponseBean carried in a Message's obj to the bound ServerTask's notifyResult, on
 * the Looper of the thread that constructs this handler.
 */
package com.huawei.appgallery.serverreqkit.api.task;

import android.os.Handler;
import android.os.Message;

import com.huawei.appgallery.serverreqkit.ServerReqKitLog;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

/*package*/ class TaskCacheHandler extends Handler {
	private static final String TAG = "ServerAgentImpl";
	private ServerTask task;

	/*package*/ TaskCacheHandler(ServerTask task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other obj, including null, is ignored, so nothing is notified.
		if (msg.obj != null && (msg.obj instanceof ResponseBean)) {
			ServerReqKitLog.LOG.i(TAG, "handleMessage, notify from cache:" + RequestBean.getMethod_(task.getRequest()));
			task.notifyResult((ResponseBean) msg.obj);
		}
	}
}
