/*
 * Answers every agreement query with a neutral value: empty strings, new empty lists, fresh
 * default config objects, false flags and status 0. Every callback and event hook does nothing.
 * The only state is the agreed flag, which setAgreed stores and isAgreed reads back. buildConfig
 * is the one method with logic: it picks a display mode from the device check and packs it with
 * the service type, the current status and an empty list.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Empty agreement implementation; every query returns a default value.
 */
class DefaultAgreementHelper extends AgreementBase {

    /**
     * Starts false, and only setAgreed changes it; this class keeps it in memory only.
     */
    private boolean isAgreed = false;

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    @Override
    @NonNull
    public List<Integer> getLayoutResIds(Context context) {
        // Each call builds a new list, so a caller that changes it doesn't affect later calls.
        return new ArrayList<>();
    }

    @Override
    public ConfigPair createSettings() {
        return new ConfigPair();
    }

    @Override
    public ConfigPair createSettingsFor(String key) {
        return new ConfigPair();
    }

    @Override
    public boolean isValid(String key) {
        return false;
    }

    @Override
    @NonNull
    public List<Integer> getTipsResIds(Context context) {
        return new ArrayList<>();
    }

    @Override
    public void showDialog(Context context, DialogInfo dialogInfo) {
    }

    @Override
    public boolean isShowing(Context context) {
        return false;
    }

    @Override
    public void setAgreed(boolean agreed) {
        isAgreed = agreed;
    }

    @Override
    public boolean isAgreed() {
        return isAgreed;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public void recordEvent(String key, String value) {
    }

    @Override
    public void onEnter(Context context) {
    }

    @Override
    public void onExit(Context context) {
    }

    @Override
    @NonNull
    public List<Integer> getPrivacyResIds(Context context) {
        return new ArrayList<>();
    }

    @Override
    public void onAgreementUpdated(AgreementUserOption userOption, boolean isUpdated, boolean isFailed) {
    }

    @Override
    public String getRegion() {
        return "";
    }

    @Override
    public void recordTime(String key, long time) {
    }

    @Override
    public AgreementPageInfo getPolicy() {
        // Unlike the other getters, this one returns null rather than an empty object, so callers
        // must check for null.
        return null;
    }

    @Override
    public AppInfo2 createParams() {
        return new AppInfo2();
    }

    @Override
    public String resolveString(String res) {
        return "";
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @NonNull
    @Override
    public AgreementConfig buildConfig() {
        DisplayMode displayMode;
        // Devices for which DeviceInfoUtil2.isHuaweiDevice is true get DIALOG; every other device
        // gets CLEARTEXT.
        if (DeviceInfoUtil2.isHuaweiDevice()) {
            displayMode = DisplayMode.DIALOG;
        } else {
            displayMode = DisplayMode.CLEARTEXT;
        }
        // With this class's getStatus, the status passed here is 0.
        return new AgreementConfig(AgreementUtils.getServiceType(), getStatus(),
                new ArrayList<>(), displayMode);
    }
}
