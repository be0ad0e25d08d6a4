package com.huawei.appmarket.framework.activity;

import com.huawei.appmarket.framework.AppDetailActivity;

/**
 * 更多频道页（more.channels.activity）：与详情页相同，以请求的 uri 打开频道列表。
 */
public class MoreChannelsActivity extends AppDetailActivity {
}
