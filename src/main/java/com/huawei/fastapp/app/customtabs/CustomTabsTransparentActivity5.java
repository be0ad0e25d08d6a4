package com.huawei.fastapp.app.customtabs;

/**
 * CustomTabsTransparentActivity5
 *
 */
public class CustomTabsTransparentActivity5 extends CustomTabsTransparentBaseActivity {
}
