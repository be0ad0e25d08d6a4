package com.huawei.appmarket.service.thirdappdl;

/**
 * 打开第三方应用下载页（open.thirdapp.download.activity），与 ThirdAppDownloadActivity 相同。
 */
public class OpenThirdAppDldActivity extends ThirdAppDownloadActivity {
}
