/*
 * Fetches tab information for a uri and domain by sending a tab-detail request through the forum
 * agent created from the "Base" module. Results go to the supplied callback: prePostResult is
 * relayed as onPreRequest, and notifyResult as onComplete with the success flag, return code and
 * tab info.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.DOMAIN;
import com.huawei.appgallery.forum.base.api.IForumAgent;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.forum.base.api.request.JGWTabDetailRequest;
import com.huawei.hmf.repository.ComponentRepository;

public class JGWTabSource implements ITabSource {
    private ITabSource.Callback callback;
    private String uri;
    private DOMAIN domain;

    public JGWTabSource(String uri, DOMAIN domain, ITabSource.Callback callback) {
        this.uri = uri;
        this.domain = domain;
        this.callback = callback;
    }

    @Override
    public void onload() {
        JGWTabDetailRequest request = new JGWTabDetailRequest
                .Builder(uri)
                .setDomainid(domain)
                .build();
        // The repository lookup and agent creation are repeated on every onload call.
        ComponentRepository.getRepository().lookup("Base").create(IForumAgent.class)
                .invoke(request, new IForumAgent.Callback<JGWTabDetailRequest, JGWTabDetailResponse>() {
                    @Override
                    public void notifyResult(JGWTabDetailRequest request, JGWTabDetailResponse response) {
                        // Only the success flag, return code and tab info are passed on; the
                        // callback decides how to handle a failed response.
                        callback.onComplete(response.isResponseSucc(), response.getRtnCode_(),
                                response.getTabInfo_());
                    }

                    @Override
                    public void prePostResult(JGWTabDetailRequest request, JGWTabDetailResponse response) {
                        // Both the request and the response are dropped here; the callback is only
                        // told that the stage has been reached.
                        callback.onPreRequest();
                    }
                });
    }
}
