/*
 * Holds the name string "AgreementCloud" as one shared constant.
 */
package com.tortetia.litegames;

public final class AgreementCloudConstants {
    public static final String CLOUD_NAME = "AgreementCloud";
}
