/*
 * Turns one provider check outcome into a "providerCheck" analytics event. report copies its
 * arguments into a Bean, adds the device model from Build.MODEL and the system version string from
 * DeviceUtils, converts the Bean to an ordered map with toMap and sends it with the application
 * context and BI config. No null or protocol check is made before sending, so every call produces
 * a report attempt.
 */
package com.huawei.fastapp.app.dfx;

import android.os.Build;

import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.dfx.IDFXProviderCheck;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.fastapp.app.bi.BIHelper;
import com.huawei.fastapp.app.bi.HiAnalyticsManager;
import com.huawei.fastapp.utils.HostUtil;

import java.util.LinkedHashMap;

public class DFXProviderCheck implements IDFXProviderCheck {

    /**
     * Event name used for every report sent by this class.
     */
    public static final String PROVIDER_CHECK_EVENT = "providerCheck";

    @Override
    public void report(String providerAuthority, String providerPkg, String providerPkgVersionName, int result, String description) {
        Bean bean = new Bean();
        bean.setProviderAuthority(providerAuthority);
        bean.setProviderPkg(providerPkg);
        bean.setProviderPkgVersion(providerPkgVersionName);
        bean.setResult(result);
        bean.setDescription(description);
        bean.setModel(Build.MODEL);
        bean.setEmuiVersion(DeviceUtils.getEmuiVersion());
        LinkedHashMap<String, String> keyValues = bean.toMap();
        HiAnalyticsManager.onEventAndReport(QAEnvironment.getApplication(), BIHelper.getConfig(), PROVIDER_CHECK_EVENT, keyValues);
    }

    /**
     * Collects the seven fields sent per event; report fills each one through its setter before
     * calling toMap.
     */
    public static class Bean {
        private String providerAuthority;
        private String providerPkg;
        private String providerPkgVersion;
        private int result;
        private String description;
        private String model;
        private String emuiVersion;

        public String getModel() {
            return model;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Builds a new insertion-ordered map on each call; the int result is stored as decimal
         * text, for example 0 becomes "0", and null string fields are stored as null values, which
         * LinkedHashMap allows.
         */
        public LinkedHashMap<String, String> toMap() {
            LinkedHashMap<String, String> keyValues = new LinkedHashMap<String, String>();
            keyValues.put("providerAuthority", this.providerAuthority);
            keyValues.put("providerPkg", this.providerPkg);
            keyValues.put("providerPkgVersion", this.providerPkgVersion);
            keyValues.put("result", this.result + "");
            keyValues.put("description", this.description);
            keyValues.put("emuiVersion", this.emuiVersion);
            // model is put after emuiVersion, so it is the last key in the map even though it is
            // declared before emuiVersion.
            keyValues.put("model", this.model);
            return keyValues;
        }

        public String getProviderAuthority() {
            return providerAuthority;
        }

        public String getProviderPkg() {
            return providerPkg;
        }

        public String getEmuiVersion() {
            return emuiVersion;
        }

        public String getProviderPkgVersion() {
            return providerPkgVersion;
        }

        public int getResult() {
            return result;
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
