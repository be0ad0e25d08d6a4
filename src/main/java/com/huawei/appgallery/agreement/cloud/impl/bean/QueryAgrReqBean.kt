/*
 * Wraps the list of agreement entries that both query requests place in their payload.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

import com.huawei.appgallery.jsonkit.api.JsonBean
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission

class QueryAgrReqBean : JsonBean() {
    @NetworkTransmission
    var agrInfo: List<AgreementInfoBean>? = null
}
