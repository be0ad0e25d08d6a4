package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DiagnoseLayouts {
    public static final int activityDiagnose = R.layout.activity_diagnose;
    public static final int fragmentDiagnose = R.layout.fragment_diagnose;
    public static final int fragmentDiagnoseLog = R.layout.fragment_diagnose_log;
}
