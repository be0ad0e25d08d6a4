package com.huawei.fastapp.app.customtabs;

/**
 * CustomTabsTransparentActivity3
 *
 */
public class CustomTabsTransparentActivity3 extends CustomTabsTransparentBaseActivity {
}
