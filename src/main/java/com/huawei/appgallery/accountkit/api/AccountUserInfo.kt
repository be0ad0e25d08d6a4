package com.huawei.appgallery.accountkit.api

/**
 * 帐号的用户信息
 */
class AccountUserInfo
/**
 * @param userName 用户帐号名称
 * @param nickName 用户昵称
 * @param avatarUrl 用户头像地址
 * @param homeCountry 用户的国家码
 * @param age 用户的年龄
 * @param ageRange 用户的年龄段
 */(val userName: String?,
    var nickName: String?,
    val avatarUrl: String?,
    val homeCountry: String?,
    val age: Int?,
    val ageRange:Int?)
