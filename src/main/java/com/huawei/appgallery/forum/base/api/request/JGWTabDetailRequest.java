/*
 * Request for forum tab details under the method name "client.jgw.forum.tab.get", normally created
 * through the nested Builder because the constructor is package-private. build() creates the
 * request with app id and domain, sets uri, max id and page number, and then stores a cache id.
 * That cache id comes from createSessionID, which joins the app id, uri, version info and a hash
 * of the user id. The page number is exposed through ReqPageNumProvider.
 */
package com.huawei.appgallery.forum.base.api.request;

import com.huawei.appgallery.forum.base.DomainType;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.tortetia.litegames.VersionInfoManager;
import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;

public class JGWTabDetailRequest extends JGWHttpsReq implements ReqPageNumProvider {
    public static final String APIMETHOD = "client.jgw.forum.tab.get";

    private String directory_;
    private String uri_;
    /**
     * Pages start at 1 unless the builder or setter changes it.
     */
    private int reqPageNum_ = 1;
    /**
     * Only settable; no getter is declared here.
     */
    private String maxId_ = "";

    JGWTabDetailRequest(String appId, DomainType domain) {
        super(appId, domain);
    }

    @Override
    public String method() {
        return APIMETHOD;
    }

    /**
     * Joins the pieces in a fixed order, and StringBuffer writes a null uri as "null". For
     * example, app id "a1", uri "u", version info "v" and no user give "a1uv". A non-null user id
     * is appended only as its SHA-256 hash, so the raw id never enters the cache key.
     */
    protected String createSessionID() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getAppId_());
        stringBuffer.append(getUri_());
        stringBuffer.append(VersionInfoManager.getVersionInfo());
        String appUserId = UserSession.getInstance().getUserId();
        if (appUserId != null) {
            stringBuffer.append(EncryptUtil.sha256(appUserId));
        }
        return stringBuffer.toString();

    }

    public String getDirectory_() {
        return directory_;
    }

    public void setDirectory_(String directory) {
        this.directory_ = directory;
    }

    @Override
    public int getReqPageNum_() {
        return reqPageNum_;
    }

    public void setReqPageNum_(int reqPageNum) {
        this.reqPageNum_ = reqPageNum;
    }

    public String getUri_() {
        return uri_;
    }

    public void setUri_(String uri) {
        this.uri_ = uri;
    }

    public void setMaxId_(String maxId) {
        this.maxId_ = maxId;
    }

    public static class Builder {
        private String appId;
        private String uri;
        /**
         * Defaults to "" so build() passes an empty max id rather than null unless setMaxId(null)
         * is called.
         */
        private String maxId = "";
        /**
         * If left unset this stays 1, matching the request's own default.
         */
        private int reqPageNum = 1;
        private DomainType domain;

        /**
         * The uri is the one required builder input; everything else has a default.
         */
        public Builder(String uri) {
            this.uri = uri;
        }

        public JGWTabDetailRequest.Builder setDomain(DomainType domain) {
            this.domain = domain;
            return this;
        }

        public JGWTabDetailRequest.Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public final JGWTabDetailRequest.Builder setMaxId(String maxId) {
            this.maxId = maxId;
            return this;
        }

        public final JGWTabDetailRequest.Builder setReqPageNum(int reqPageNum) {
            this.reqPageNum = reqPageNum;
            return this;
        }

        public JGWTabDetailRequest build() {
            // A null appId becomes "" and a null domain keeps the forum context's domain, both
            // handled in the JGWHttpsReq constructor.
            JGWTabDetailRequest request = new JGWTabDetailRequest(this.appId, this.domain);
            request.setUri_(this.uri);
            request.setMaxId_(this.maxId);
            request.setReqPageNum_(this.reqPageNum);
            // Must run after setUri_, because createSessionID reads the uri; moving it earlier
            // would bake "null" into the cache id.
            request.setCacheID(request.createSessionID());
            return request;
        }
    }
}
