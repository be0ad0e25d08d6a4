/*
 * Adapts ServerAgent to IForumAgent so forum code can send server requests in two ways. The first
 * form is asynchronous and forwards both ServerAgent callbacks unchanged to the caller's callback.
 * The second form is synchronous and returns the response cast to RSP.
 */
package com.huawei.appgallery.forum.base.impl;

import com.huawei.appgallery.forum.base.api.IForumAgent;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

/**
 * 应用商店调用agent的逻辑.
 *
 * @param <REQ> 请求协议
 * @param <RSP> 响应协议
 */
@Singleton
@ApiDefine(uri = IForumAgent.class)
public class StoreAgentImpl<REQ extends BaseRequestBean, RSP extends ResponseBean>
    implements IForumAgent<REQ, RSP> {

  /**
   * notifyResult and prePostResult both pass straight through with the same request and response
   * beans.
   */
  @Override
  public void invoke(final REQ request, final IForumAgent.Callback callBack) {
    ServerAgent.invokeServer(request, new IServerCallBack() {
      @Override
      public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        callBack.notifyResult(requestBean, responseBean);
      }

      @Override
      public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        callBack.prePostResult(requestBean, responseBean);
      }
    });
  }

  /**
   * The cast to RSP is unchecked, so a response of another type fails only where the caller uses
   * it as RSP.
   */
  @Override
  public RSP invoke(REQ request) {
    return (RSP) ServerAgent.invokeServer(request);
  }
}
