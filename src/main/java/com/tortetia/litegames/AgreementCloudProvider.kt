/*
 * Gives shared access to the agreement cloud and agreement data services, each looked up by name
 * through ComponentLookup on its first read and cached by lazy afterwards.
 */
package com.tortetia.litegames

interface AgreementCloudProvider {

    companion object {

        private val agreementDataLazy: Lazy<AgreementDataStore> = lazy {
            ComponentLookup.getService("AgreementData", AgreementDataStore::class.java)
        }

        private val agreementCloudLazy: Lazy<AgreementCloudApi> = lazy {
            ComponentLookup.getService("AgreementCloud", AgreementCloudApi::class.java)
        }

        val agreementCloud: AgreementCloudApi
            get() = agreementCloudLazy.value

        val agreementData: AgreementDataStore
            get() = agreementDataLazy.value

    }
}
