/*
 * Response bean carrying the settings for background updates over an idle WLAN connection. It
 * holds notice titles and texts, job cycle lengths, pause and retry counts, network speed
 * thresholds, CPU, charge and size limits, and dialog and banner pacing. The field initializers
 * supply defaults that hold at construction, before any response values are applied.
 */
package com.huawei.appmarket.service.predownload.config;

import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;

import java.util.List;

public class GetWlanIdleConfigResBean extends BaseResponseBean {
    /**
     * The two install flag values are 0 and 1. The three run position values 1, 2 and 4 are
     * distinct powers of two.
     */
    public static final int INSTALL_FLAG_OFF = 0;
    public static final int INSTALL_FLAG_ON = 1;
    public static final int RUN_POSITION_AG_CORE_SERVICE = 2;
    public static final int RUN_POSITION_COMMON_DATA_PROVIDER = 4;
    public static final int RUN_POSITION_THIRD_API = 1;
    public List<String> frontServiceApps_;
    public int showUpdatingNotice_ = 0;
    public String updatingNoticeTitle_ = "";
    public String updatingNoticeContent_ = "";
    public int showUpdatedNotice_ = 0;
    public String updatedNoticeTitle_ = "";
    public String updatedNoticeContent_ = "";
    /**
     * 2 * 3600 * 1000 evaluates to 7,200,000, which is two hours when read as milliseconds.
     */
    public long jobaCycle_ = 2 * 3600 * 1000;
    /**
     * Computed once, from the value jobaCycle_ holds at construction: 3 * 7,200,000 = 21,600,000.
     * Later changes to jobaCycle_ do not update it.
     */
    public long jobbCycle_ = 3 * jobaCycle_;
    public long pauseTime_ = 5000;
    public int updateTimes_ = 5;
    /**
     * Copies jobaCycle_'s initial 7,200,000 at construction and is not linked to it afterwards.
     */
    public long updateInterval_ = jobaCycle_;
    public long netListenMs_ = 800;
    public int netListenTimes_ = 5;
    public int lowNetKbCN_ = 100;
    public int lowNetKbOverSea_ = 10;
    public int backgroundStart_ = 7;
    public int failTimeToStop_ = 4;
    public int installOnGame_ = 1;
    public int installOnMusic_ = 1;
    public int cpuThreshold_ = 80;
    public int chargeState_ = 30;
    public int updateMaxMb_ = 8192;
    public int updateBigMb_ = 600;
    /**
     * 6 * 3600 * 1000 = 21,600,000 is computed in int, which it fits, and is then widened to long.
     */
    public long reqIntervalTime_ = 6 * 3600 * 1000;
    public long entranceSleepTime_ = 20000;
    public long entranceSleepRandomTime_ = 10000;
    public long powerKitLooperTime_ = 500 * 1000;
    public long powerKitApplyTime_ = 600 * 1000;
    public int pauseTime1_ = 5;
    public int pauseTime2_ = 10;
    /**
     * 3 * 60 * 1000 = 180,000, stored as an int rather than a long like the other time spans.
     */
    public int offsetTime_ = 3 * 60 * 1000;
    public int dialogGuideInterval_ = 7;
    public int maxDialogTimes_ = 0;
    public int needAppVerify_ = -1;
    public int thirdInstall_ = 0;
    public String configIndex_ = "";
    public int powerStatus_ = 80;
    public int shareDir_ = 1;
    public int skipDexOpt_ = 0;
    public int skipVerify_ = 0;
    public int supXapks_ = 0;
    @NetworkTransmission
    public int lowMobileSpeedCN = 400;
    @NetworkTransmission
    public int lowMobileSpeedOverSea = 400;
    public int bannerGuideInterval_ = 3;

}
