package com.huawei.appmarket.service.externalapi.view;

import com.huawei.appmarket.service.thirdappdl.ThirdAppDownloadActivity;

/**
 * 第三方应用更新页（show.update.activity），与 ThirdAppDownloadActivity 相同：打开要更新的应用的详情页。
 */
public class ShowUpdateActivity extends ThirdAppDownloadActivity {
}
