/*
 * Request object for the second start-download method. Callers set the package, advert, referrer,
 * content and install fields, and AutoParcelable sends all ten numbered fields to the service. Any
 * field left unset travels as its Java default: null for strings and 0 for ints.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import android.os.Parcelable;

import com.huawei.appgallery.agd.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.agd.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.agd.internal.support.parcelable.EnableAutoParcel;

/**
 * Starts the download of a package under "method.startDownloadTaskV2", with the advert, referrer
 * and download parameters the media app passes on.
 */
public class StartDownloadV2IPCRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<StartDownloadV2IPCRequest> CREATOR = new AutoParcelable.AutoCreator<>(StartDownloadV2IPCRequest.class);

    /**
     * Numbers 1 to 10 are in use; a new field needs 11 or higher so that it keeps a distinct
     * number.
     */
    @EnableAutoParcel(1)
    private String mPackageName;

    @EnableAutoParcel(2)
    private String mAdvInfo;

    @EnableAutoParcel(3)
    private String mDownloadParams;

    @EnableAutoParcel(4)
    private String mReferrer;

    /**
     * Left at 0 unless setAdvPlatform is called.
     */
    @EnableAutoParcel(5)
    private int mAdvPlatform;

    @EnableAutoParcel(6)
    private String mContentId;

    /**
     * Left at 0 unless setDownloadFlag is called.
     */
    @EnableAutoParcel(7)
    private int mDownloadFlag;

    @EnableAutoParcel(8)
    private int mSupportFunction;

    @EnableAutoParcel(9)
    private String mInstallType;

    /**
     * Carried as a raw string; the class never parses it.
     */
    @EnableAutoParcel(10)
    private String mJsonData;

    @Override
    public String getMethod() {
        return "method.startDownloadTaskV2";
    }

    /**
     * Package name and download parameters can be read back, unlike most fields, so code holding
     * the request can inspect them before it is sent.
     */
    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setAdvInfo(String advInfo) {
        this.mAdvInfo = advInfo;
    }

    public String getDownloadParams() {
        return mDownloadParams;
    }

    public void setDownloadParams(String downloadParams) {
        this.mDownloadParams = downloadParams;
    }

    public void setReferrer(String referrer) {
        this.mReferrer = referrer;
    }

    public void setAdvPlatform(int advPlatform) {
        this.mAdvPlatform = advPlatform;
    }

    public void setContentId(String contentId) {
        this.mContentId = contentId;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.mDownloadFlag = downloadFlag;
    }

    /**
     * Readable so the caller can check which functions it declared, e.g. 1 as in
     * ResumeTaskIPCRequest.
     */
    public int getSupportFunction() {
        return mSupportFunction;
    }

    public void setSupportFunction(int supportFunction) {
        this.mSupportFunction = supportFunction;
    }

    public void setInstallType(String installType) {
        this.mInstallType = installType;
    }

    public void setJsonData(String jsonData) {
        this.mJsonData = jsonData;
    }
}
