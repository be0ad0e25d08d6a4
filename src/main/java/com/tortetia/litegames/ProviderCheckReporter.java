/*
 * Reports the outcome of a content provider check as a BI event named providerCheck. report copies
 * its arguments plus the device model and EMUI version into the nested builder. The builder
 * flattens them into an ordered string map, which is recorded with the application from
 * QAEnvironment and a refreshed BI config.
 */
package com.tortetia.litegames;

import android.os.Build;

import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.bireport.api.BiReporter;

import java.util.LinkedHashMap;

public class ProviderCheckReporter implements EventReporter2 {
    @Override
    public void report(String providerAuthority, String providerPkg, String providerPkgVersion, int result,String description) {
        ReportBuilder2 reportBuilder = new ReportBuilder2();
        reportBuilder.setProviderAuthority(providerAuthority);
        reportBuilder.setProviderPkg(providerPkg);
        reportBuilder.setProviderPkgVersion(providerPkgVersion);
        reportBuilder.setResult(result);
        reportBuilder.setDescription(description);
        // The device fields come from Build.MODEL and DeviceUtils rather than from the caller.
        reportBuilder.setModel(Build.MODEL);
        reportBuilder.setEmuiVersion(DeviceUtils.getEmuiVersion());
        LinkedHashMap<String, String> build = reportBuilder.build();
        BiReporter.recordEventWithUserExp(QAEnvironment.getApplication(),
                BiHelper.refreshConfig(),
                "providerCheck",
                build);
    }

    /**
     * Plain field holder; each setter just stores its value, and nothing is checked before build.
     */
    public static class ReportBuilder2 {

        private String providerAuthority;
        private String providerPkg;
        private String providerPkgVersion;
        private int result;
        private String description;
        private String model;
        private String emuiVersion;

        public LinkedHashMap<String, String> build() {
            // LinkedHashMap keeps the keys in the put order below, so emuiVersion comes before
            // model even though report sets model first.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // Unset string fields are stored as null values, not left out.
            map.put("providerAuthority", this.providerAuthority);
            map.put("providerPkg", this.providerPkg);
            map.put("providerPkgVersion", this.providerPkgVersion);
            // The int result becomes its decimal text, e.g. 0 becomes "0"; it is the only value
            // that cannot be null and defaults to 0 if never set.
            map.put("result", this.result+ "");
            map.put("description", this.description);
            map.put("emuiVersion", this.emuiVersion);
            map.put("model", this.model);
            return map;
        }

        public void setDescription(String description) {
            this.description = description;
        }
        public void setEmuiVersion(String emuiVersion) {
            this.emuiVersion = emuiVersion;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setProviderAuthority(String providerAuthority) {
            this.providerAuthority = providerAuthority;
        }

        public void setProviderPkg(String providerPkg) {
            this.providerPkg = providerPkg;
        }

        public void setProviderPkgVersion(String providerPkgVersion) {
            this.providerPkgVersion = providerPkgVersion;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
