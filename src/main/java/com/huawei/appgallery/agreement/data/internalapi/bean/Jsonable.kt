/*
 * Marker interface with no members for implementers to provide.
 */
package com.huawei.appgallery.agreement.data.internalapi.bean

interface Jsonable
