/*
 * Activity with no members of its own; every behavior comes from WXShareActivity.
 */
package com.huawei.appgallery.share.activity.wxapi;

import com.huawei.appgallery.share.activity.WXShareActivity;

public class WXEntryActivity extends WXShareActivity {

}
