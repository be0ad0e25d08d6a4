package com.tortetia.litegames;

/**
 * Utility tool class for log printing.
 */
public class NetDiagnoseHelper extends Logger {

    private NetDiagnoseHelper() {
        super("NetDiagnoseKit", 1);
    }

    /**
     * One shared instance; the private constructor fixes the "NetDiagnoseKit" tag.
     */
    public static final NetDiagnoseHelper INSTANCE = new NetDiagnoseHelper();
}
