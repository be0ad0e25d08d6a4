/*
 * Inherits all guide dialog behavior from PermissionsGuideActivity without changing any.
 */
package com.huawei.fastapp.api.utils.permissionguide;

public class PermissionsGuideActivity1 extends PermissionsGuideActivity {
}
