package com.huawei.appmarket.service.deeplink.activity;

/**
 * 详情页的深链下载页（detail.deeplink.download.activity），与 DeeplinkDownloadActivity 相同。
 */
public class DetailDeeplinkDownloadActivity extends DeeplinkDownloadActivity {
}
