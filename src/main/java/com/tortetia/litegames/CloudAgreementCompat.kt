/*
 * Shared logger for agreement cloud requests, reached through the companion instance.
 */
package com.tortetia.litegames

class CloudAgreementCompat : Logger("AgreementCloud-ServerRequestKit", 1) {
    companion object {
        val instance = CloudAgreementCompat()
    }
}
