package com.huawei.appmarket.service.deeplink.activity;

import com.huawei.appmarket.service.thirdappdl.ThirdAppDownloadActivity;

/**
 * 深链下载页（deeplink.download.activity），与 ThirdAppDownloadActivity 相同：打开深链所需应用的详情页。
 */
public class DeeplinkDownloadActivity extends ThirdAppDownloadActivity {
}
