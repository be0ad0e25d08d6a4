/*
 * Contract for getting cards described by a CardBean. Download and lookup methods take a report
 * bean to fill, and nullable returns mean no card was found. Platform and SDK versions are set
 * through separate setters.
 */
package com.huawei.quickcard.cardmanager.download;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.quickcard.cardmanager.bean.CardBean;
import com.huawei.quickcard.cardmanager.bean.ManagerReportBean;

public interface ICardDownLoadManager {
    Pair<Integer, String> downloadCard(@NonNull CardBean cardInfo, @NonNull ManagerReportBean reportBean);

    @Nullable
    CardBean getCacheCard(@NonNull CardBean cardInfo);

    @Nullable
    CardBean getCard(@NonNull CardBean cardInfo, @NonNull ManagerReportBean reportBean);

    void setPlatformVersion(int version);

    void setSDKVersion(int version);
}
