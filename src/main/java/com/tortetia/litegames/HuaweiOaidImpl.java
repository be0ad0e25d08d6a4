package com.tortetia.litegames;

/**
 * OAID of Huawei and Honor devices, read through OaidManager from the advertising id service.
 */
public class HuaweiOaidImpl implements OaidProvider2 {

    /**
     * The listener gets an empty string when OAID reporting is off or the service gave nothing.
     */
    @Override
    public void registerListener(OaidFetcher.OaidCallback listener) {
        if (listener == null) {
            return;
        }
        String oaid = getOaid();
        AppLogger2.logInfo("HuaweiOaidImpl", " huawei empty : " + (oaid == null || oaid.isEmpty()));
        listener.onResult(oaid == null ? "" : oaid);
    }

    @Override
    public String getOaid() {
        return OaidManager.getInstance().getOaid();
    }
}
