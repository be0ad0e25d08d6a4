/*
 * Holds the shared share settings in one process-wide instance: the account label, a URL string
 * and a horizontal-layout flag. Callers read and change it through getInstance() and the setters.
 * setmInfo can swap in a different instance.
 */
package com.huawei.appgallery.share.api;

import com.huawei.appgallery.share.R;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public final class ShareInfo {
	
	/**
	 * Built when the class is first loaded, so the application context must already be available
	 * at that point.
	 */
	private static ShareInfo mInfo = new ShareInfo();
	
	public static ShareInfo getInstance(){
		// mInfo is null only after setmInfo(null); a new default instance is then created on the
		// next call.
		if(mInfo == null){
			mInfo = new ShareInfo();
		}
		return mInfo;
	}
	
	private ShareInfo(){
		// Defaults the account label to a string resource read through the application context.
		shareAccount = ApplicationWrapper.getInstance().getContext().getString(R.string.app_name_share_from_app_market);
	}

	public static ShareInfo getmInfo() {
		return mInfo;
	}

	/**
	 * Replaces the instance that getInstance and getmInfo return.
	 */
	public static void setmInfo(ShareInfo mInfo) {
		ShareInfo.mInfo = mInfo;
	}

	private String shareAccount;
	
	private String appFirstCutUrl;
	
	/**
	 * <p>横竖屏需要做的适配</p>
	 */
	private boolean isHorizontal;
	
	public String getAppFirstCutUrl() {
		return appFirstCutUrl;
	}
	
	public String getShareAccount() {
		return shareAccount;
	}
	
	public boolean isHorizontal() {
		return isHorizontal;
	}

	public void setAppFirstCutUrl(String appFirstCutUrl) {
		this.appFirstCutUrl = appFirstCutUrl;
	}

	public void setHorizontal(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}

	public void setShareAccount(String shareAccount) {
		this.shareAccount = shareAccount;
	}
}
