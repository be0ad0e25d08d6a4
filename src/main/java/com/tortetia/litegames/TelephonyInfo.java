package com.tortetia.litegames;

/**
 * Per-SIM telephony queries of the VSIM platform. The implementations read the vendor telephony
 * managers by reflection and pick the answer for a subscription or slot id.
 */
public interface TelephonyInfo {
    /**
     * Whether a SIM card is present in the given slot.
     */
    boolean hasIccCard(int sub);

    /**
     * The subscription id of the VSIM, or -1 when it cannot be read.
     */
    int getVSimSubId();

    /**
     * The network operator (MCC+MNC) of the given subscription, or null when it cannot be read.
     */
    String getNetworkOperator(int subscription);
}
