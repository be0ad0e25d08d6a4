/*
 * Protocol for HotWordFragment whose Request adds one flag, false by default; when set, the
 * fragment skips its hot-word request and page reports.
 */
package com.huawei.appgallery.search.ui;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;

public class HotWordFragmentProtocol extends AppListFragmentProtocol<HotWordFragmentProtocol.Request>
{
	public static class Request extends AppListFragmentRequest
	{
		private boolean notRequestHotWord = false;
		
		public boolean getNotRequestHotWord()
		{
			return this.notRequestHotWord;
		}
		
		public void setNotRequestHotWord(boolean notRequestHotWord)
		{
			this.notRequestHotWord = notRequestHotWord;
		}
	}
}
