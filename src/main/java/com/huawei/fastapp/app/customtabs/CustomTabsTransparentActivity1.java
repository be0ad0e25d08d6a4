package com.huawei.fastapp.app.customtabs;

/**
 * CustomTabsTransparentActivity1
 *
 */
public class CustomTabsTransparentActivity1 extends CustomTabsTransparentBaseActivity {
}
