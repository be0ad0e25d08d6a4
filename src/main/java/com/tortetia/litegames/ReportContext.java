package com.tortetia.litegames;

/**
 * Service type under which the reports of the current start are sent. The start page sets it from
 * its own activity once its checks pass; until then current() gives the client's own service type
 * (HiSpaceConfig).
 */
public final class ReportContext {
    private static volatile Integer serviceType;

    private ReportContext() {
    }

    public static void setServiceType(int type) {
        serviceType = type;
    }

    public static int current() {
        Integer type = serviceType;
        return type != null ? type : HiSpaceConfig.getCode();
    }
}
