/*
 * Logger set up with the AgreementDataCompat-PhoneCompat tag and level 1, shared through LOG.
 */
package com.huawei.appgallery.agreement.datacompat

import com.tortetia.litegames.Logger as LogAdaptor

class AgreementDataCompatLog: LogAdaptor("AgreementDataCompat-PhoneCompat", 1) {
    companion object {
        val LOG = AgreementDataCompatLog()
    }
}
