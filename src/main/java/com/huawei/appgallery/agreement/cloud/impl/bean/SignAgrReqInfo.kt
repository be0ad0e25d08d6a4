/*
 * Item for signing one agreement, carrying the user's agree choice and optional grey keywords.
 */
package com.huawei.appgallery.agreement.cloud.impl.bean

class SignAgrReqInfo(val agrType: Int, val branchId: Int, val country: String,
                     val language: String, val isAgree: Boolean,
                     val greyKeyWordList: List<String>?)
