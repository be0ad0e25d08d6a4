// Stand-in for the HMS location lite SDK's BaseResponse: the base of the beans an HTTP response is
// read into.
package com.huawei.location.lite.common.http.response;

public class BaseResponse {
}
