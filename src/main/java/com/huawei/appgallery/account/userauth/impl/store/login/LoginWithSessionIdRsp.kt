package com.huawei.appgallery.account.userauth.impl.store.login

/**
 * Response to LoginWithSessionIdReq: the server answers a session-id sign-in with the same fields
 * as an auth-code sign-in (session id, validity, site id, open id, user info).
 */
class LoginWithSessionIdRsp : LoginWithAuthCodeRsp()
