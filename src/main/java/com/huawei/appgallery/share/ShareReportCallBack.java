/*
 * Shows a loading dialog as soon as it is constructed. When the server answers, it closes the
 * dialog, reports the result and finishes the hosting activity. Success, meaning both codes are
 * zero, broadcasts result 0. A failure shows a toast unless the user pressed Back, which sets
 * isCanceled, closes the dialog and finishes the activity directly. The context must be an
 * Activity: notifyResult returns before closing the dialog when it is not, and the key listener
 * casts it without checking.
 */
package com.huawei.appgallery.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.framework.widget.LoadingDialog;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ShareBroadcastManager;
import com.tortetia.litegames.ToastManager;

public class ShareReportCallBack implements IServerCallBack
{
    private Context context;
    private LoadingDialog loadingDialog;
    
    /**
     * Set only by the Back key listener; once it is true, failure toasts are suppressed.
     */
    private boolean isCanceled = false;

    public ShareReportCallBack(Context paramContext) {
        this.context = paramContext;
        this.loadingDialog = new LoadingDialog(this.context);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setMessage(
            this.context.getString(ShareConstants.loadingTip));
        // 添加按键监听
        this.loadingDialog.setOnKeyListener(new DialogKeyListener());
        this.loadingDialog.show();
    }

    /**
     * Turns a transport success with a nonzero rtnCode into 1 so that it takes the generic failure
     * branch. For example, responseCode 0 with rtnCode 5 becomes 1 and shows requestFailedTip.
     */
    private int normalizeResponseCode(ResponseBean paramResponseBean) {
        int responseCode = paramResponseBean.getResponseCode();
        if ((responseCode == 0) && (paramResponseBean.getRtnCode_() != 0)) {
            responseCode = 1;
        }
        return responseCode;
    }

    @Override
    public void notifyResult(RequestBean paramRequestBean, ResponseBean paramResponseBean) {
        if (!(context instanceof Activity)) {
            ShareLogger.LOGGER.e("ShareReportCallBack", "context is not an activity.");
            return;
        }

        dismissDialog();
        if (AppLogger2.isEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("responseCode: ");
            sb.append(paramResponseBean.getResponseCode());
            sb.append(" rtnCode: ");
            sb.append(paramResponseBean.getRtnCode_());
            ShareLogger.LOGGER.d("ShareReportCallBack", sb.toString());
        }

        int responseCode = normalizeResponseCode(paramResponseBean);

        // Success is tested on the raw codes, so a successful answer still broadcasts and finishes
        // the activity even after the user canceled.
        if ((paramResponseBean.getResponseCode() == 0) && (paramResponseBean.getRtnCode_() == 0)) {
            ShareBroadcastManager.sendShareResult(0);
        } else if (isCanceled) {
            return;
        } else {
            // Code 3 shows the no-network toast. Code 503 is only logged, with no toast. Any other
            // code shows the generic failure toast. Every non-canceled path then finishes the
            // activity.
            if (3 == responseCode) {
                ToastManager.makeText(context, ShareConstants.noNetworkTip, Toast.LENGTH_SHORT).show();
            } else {
                if (503 == responseCode) {
                    ShareLogger.LOGGER.i("ShareReportCallBack", "store access control");
                } else {
                    ToastManager.makeText(context, ShareConstants.requestFailedTip, Toast.LENGTH_SHORT).show();
                }
            }
        }
        ((Activity)context).finish();
    }

    @Override
    public void prePostResult(RequestBean paramRequestBean, ResponseBean paramResponseBean) {
    }

    public LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }
    
    /**
     * Nulling the field makes repeated calls do nothing, and after this getLoadingDialog returns
     * null.
     */
    public void dismissDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.cancel();
			this.loadingDialog = null;
		}
	}
    
    private class DialogKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				// Acting only on key-up makes one press trigger once. Returning false leaves the
				// event unconsumed, so the dialog's own Back handling still runs.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					isCanceled = true;
					dismissDialog();
					((Activity) ShareReportCallBack.this.context).finish();
				}
				return false;
			}
			return false;
		}

	}
}
