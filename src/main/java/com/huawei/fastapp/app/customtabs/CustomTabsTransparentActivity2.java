package com.huawei.fastapp.app.customtabs;

/**
 * CustomTabsTransparentActivity2
 *
 */
public class CustomTabsTransparentActivity2 extends CustomTabsTransparentBaseActivity {
}
