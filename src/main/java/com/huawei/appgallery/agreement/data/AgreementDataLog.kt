/*
 * Provides one shared logger instance, tagged with the "AgreementData-" prefix and reached through
 * LOG.
 */
package com.huawei.appgallery.agreement.data

import com.tortetia.litegames.Logger as LogAdaptor

class AgreementDataLog : LogAdaptor("AgreementData-", 1) {
    companion object {
        val LOG = AgreementDataLog()
    }
}
