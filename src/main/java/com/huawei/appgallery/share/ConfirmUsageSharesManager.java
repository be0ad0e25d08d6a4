/*
 * Sends a confirm-usage request for one share to the server through ServerAgent and logs the
 * answer. A single eagerly created instance is reached through getInstance. The callback only logs
 * the response and return codes in notifyResult and does nothing in prePostResult, so callers
 * never learn the outcome.
 */
package com.huawei.appgallery.share;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.share.bean.ConfirmUsageSharesReqBean;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class ConfirmUsageSharesManager
{
    private static final ConfirmUsageSharesManager instance = new ConfirmUsageSharesManager();
    
    private ConfirmUsageSharesManager() {
    }
    
    public static ConfirmUsageSharesManager getInstance() {
		return instance;
	}
    
    public void confirmUsageShares(Integer shareType, long usageId)
    {
        // The request bean takes the usage id first and the share type second, the reverse of this
        // method's parameter order.
        ServerAgent.invokeServer(
        	new ConfirmUsageSharesReqBean(usageId, shareType), new ConfirmUsageSharesCallBack());
    }

    private static class ConfirmUsageSharesCallBack implements IServerCallBack
    {
        @Override
        public void notifyResult(RequestBean paramRequestBean, ResponseBean paramResponseBean) {
        	StringBuilder sb = new StringBuilder();
			sb.append("responseCode: ");
			sb.append(paramResponseBean.getResponseCode());
			sb.append(", rtnCode: ");
			sb.append(paramResponseBean.getRtnCode_());
			ShareLogger.LOGGER.i("ConfirmVideoShareCallBack", sb.toString());
		}

        @Override
        public void prePostResult(RequestBean paramRequestBean, ResponseBean paramResponseBean) {

        }
    }
}
