package com.huawei.fastapp.app.customtabs;

/**
 * CustomTabsTransparentActivity4
 *
 */
public class CustomTabsTransparentActivity4 extends CustomTabsTransparentBaseActivity {
}
