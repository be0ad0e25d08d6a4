/*
 * Holds one lazily created, process-wide profile whose public fields are written directly by
 * callers and read back as text. getInstance builds the single object the first time it is asked
 * for and returns that same object afterwards. appendErrMsg grows the error message step by step.
 * getHbsProfile gives a short summary of it, while toString prints every instance field.
 */
package com.huawei.quickapp.framework.common;

/**
 * Process-wide performance profile of the framework: the instances write their load, render and
 * bridge times into its public fields, and user tracking commits it.
 */
public class HbsProfile {
    /**
     * Must stay volatile so that a thread which sees a non-null value in the unlocked check also
     * sees the fully constructed object.
     */
    private static volatile HbsProfile sHbsProfile = null;

    /**
     * Private lock used only while the singleton is created, so no outside code can hold it.
     */
    private static final Object PROFILE_LOCKER = new Object();

    /**
     * Time the framework was loaded in this process; the total first-screen time counts from it.
     */
    public static long sStartServiceTime = System.currentTimeMillis();

    public String mHbsSdkVersion;

    public long mJsFrameworkInitTime;

    public String mTemplateUrl;

    public String mPageName;

    public String mRequestType;

    public String mErrCode;

    public String mArgs;

    public String mErrMsg;

    /**
     * Unlike the other numeric measurements this is a double, so the summary prints it with a
     * decimal part, for example 1024.0.
     */
    public double mJsTemplateSize;

    public long mNetworkTime;

    public long mActualNetworkTime;

    public long mPureNetworkTime;

    public long mPackageSpendTime;

    public long mSyncTaskTime;

    public long mCommunicateTime;

    public long mV8ExecuteTime;

    public long mApplyUpdateTime;

    public long mUpdateDomObjTime;

    public long mCssLayoutTime;

    public long mParseJsonTime;

    public long mCallNativeTime;

    public long mBatchTime;

    public long mScreenRenderTime;

    public long mFirstScreenTotalTime;

    public int mComponentCount;

    public int mMaxDeepViewLayer;

    public static HbsProfile getInstance() {
        // The unlocked first check lets every call after creation skip the lock.
        if (sHbsProfile == null) {
            synchronized (PROFILE_LOCKER) {
                // The second check, under the lock, stops two racing threads from each building a
                // profile; the loser just returns the winner's object.
                if (sHbsProfile == null) {
                    sHbsProfile = new HbsProfile();
                }
            }
        }
        return sHbsProfile;
    }

    /**
     * Adds text to the error message; a null message is started.
     */
    public void appendErrMsg(CharSequence msg) {
        // String concatenation turns a null msg into the text "null": starting from null,
        // appending "a" then "b" gives "ab", while appending null to "x" gives "xnull".
        mErrMsg = mErrMsg == null ? String.valueOf(msg) : mErrMsg + msg;
    }

    /**
     * Short one-line summary: page, template size, component count and the main times in ms.
     */
    public String getHbsProfile() {
        // Only seven fields go into this summary; unset strings print as "null" and unset numbers
        // as 0.
        return "page:" + mPageName
                + " templateSize:" + mJsTemplateSize
                + " components:" + mComponentCount
                + " network:" + mNetworkTime
                + " v8:" + mV8ExecuteTime
                + " screenRender:" + mScreenRenderTime
                + " firstScreenTotal:" + mFirstScreenTotalTime;
    }

    @Override
    public String toString() {
        // The instance fields are listed in declaration order; the static start time is left out.
        return "HbsProfile{sdkVersion=" + mHbsSdkVersion
                + ", jsFrameworkInitTime=" + mJsFrameworkInitTime
                + ", templateUrl=" + mTemplateUrl
                + ", pageName=" + mPageName
                + ", requestType=" + mRequestType
                + ", errCode=" + mErrCode
                + ", args=" + mArgs
                + ", errMsg=" + mErrMsg
                + ", jsTemplateSize=" + mJsTemplateSize
                + ", networkTime=" + mNetworkTime
                + ", actualNetworkTime=" + mActualNetworkTime
                + ", pureNetworkTime=" + mPureNetworkTime
                + ", packageSpendTime=" + mPackageSpendTime
                + ", syncTaskTime=" + mSyncTaskTime
                + ", communicateTime=" + mCommunicateTime
                + ", v8ExecuteTime=" + mV8ExecuteTime
                + ", applyUpdateTime=" + mApplyUpdateTime
                + ", updateDomObjTime=" + mUpdateDomObjTime
                + ", cssLayoutTime=" + mCssLayoutTime
                + ", parseJsonTime=" + mParseJsonTime
                + ", callNativeTime=" + mCallNativeTime
                + ", batchTime=" + mBatchTime
                + ", screenRenderTime=" + mScreenRenderTime
                + ", firstScreenTotalTime=" + mFirstScreenTotalTime
                + ", componentCount=" + mComponentCount
                + ", maxDeepViewLayer=" + mMaxDeepViewLayer + "}";
    }
}
