/*
 * Shared logger instance that AgreementDataCompatImpl uses for its migration message.
 */
package com.tortetia.litegames

class PhoneAgreementCompat : Logger("AgreementDataCompat-PhoneCompat", 1) {
    companion object {
        val instance = PhoneAgreementCompat()
    }
}
