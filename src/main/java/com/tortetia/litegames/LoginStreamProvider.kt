package com.tortetia.litegames

import com.huawei.appgallery.accountkit.api.LoginResultBean
import com.huawei.hmf.taskstream.TaskStream

/**
 * Each invoke() asks LoginEventBus for a new stream, once per getLoginResult() call.
 */
internal object LoginStreamProvider : () -> TaskStream<LoginResultBean> {
    override fun invoke() = LoginEventBus.createStream()
}
