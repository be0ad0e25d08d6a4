/*
 * Reads cached GPU details from the private "gpu_info" SharedPreferences file and returns them in
 * a SettingsBean. The cache is only trusted while the stored chip-set version matches the current
 * system property. On a mismatch the file is cleared and an empty bean is returned. Callers share
 * one lazily created instance through the holder class.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class GpuInfoProvider {
    public static GpuInfoProvider getInstance() {
        return GpuInfoProviderHolder.INSTANCE;
    }

    private static final class GpuInfoProviderHolder {
        private static final GpuInfoProvider INSTANCE = new GpuInfoProvider();
    }


    public SettingsBean getGpuInfo() {
        SettingsBean gpuBean = new SettingsBean();
        final String fileName = "gpu_info";
        try {
            Context context = ApplicationWrapper.getInstance().getContext();
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (sp == null) {
                return gpuBean;
            }
            // If the current version differs from the cached one, the cache is treated as stale.
            // TextUtils.equals treats two nulls as equal.
            String curdcco = PropertyUtil.getSystemProperty("gpu_dcco_version");
            String spdcco = sp.getString("gpuDccoVersion", "");
            if (!TextUtils.equals(curdcco, spdcco)) {
                DeviceKit.INSTANCE.w("GpuSpInfo", "chip set version changed");
                // apply() clears the file asynchronously, so the next call finds no stored version
                // and again returns an empty bean.
                sp.edit().clear().apply();
                return gpuBean;
            }
            // The bean's generic fields carry the GPU data: renderer goes to title, vendor to
            // subtitle, GL version to url, and the matched chip-set version to iconUrl.
            gpuBean.setTitle(sp.getString("glRenderer", ""));
            gpuBean.setSubtitle(sp.getString("glVendor", ""));
            gpuBean.setUrl(sp.getString("glVersion", ""));
            gpuBean.setIconUrl(spdcco);
        } catch (Exception e) {
            DeviceKit.INSTANCE.e("GpuSpInfo", "getGpuInfo error!!" + "file:" + fileName);
        }
        return gpuBean;
    }
}
