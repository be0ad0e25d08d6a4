package com.huawei.fastapp.app.customtabs;

/**
 * CustomTabsTransparentActivity0
 *
 */
public class CustomTabsTransparentActivity0 extends CustomTabsTransparentBaseActivity {
}
