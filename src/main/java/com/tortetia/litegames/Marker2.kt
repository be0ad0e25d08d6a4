package com.tortetia.litegames

import com.huawei.appgallery.foundation.apikit.method.module.IApi

/**
 * Has no members, so only implementing it carries meaning.
 */
interface Marker2 : IApi
