/*
 * Agent contract turning a request into a response, either returned directly or passed to a
 * Callback.
 */
package com.huawei.appgallery.forum.base.api;

/**
 * 与流支持相关的agent接口
 */
public interface IForumAgent<REQ, RSP> {

    interface Callback<REQ, RSP> {

        void notifyResult(REQ req, RSP rsp);

        void prePostResult(REQ req, RSP rsp);
    }

    void invoke(REQ req, Callback callback);

    RSP invoke(REQ req);
}
