// Stand-in for the Honor device framework's PackageManagerEx (package manager extension): the same as com.huawei.android.app.PackageManagerEx.
package com.hihonor.android.app;

public class PackageManagerEx extends com.huawei.android.app.PackageManagerEx {
}
