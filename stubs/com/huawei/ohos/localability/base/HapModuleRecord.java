// Stand-in for the HarmonyOS device framework's HapModuleRecord (ohos local ability SDK): the
// bundle manager's record of one installed module, copied into a HapModuleInfo.
package com.huawei.ohos.localability.base;

public class HapModuleRecord {
    public String moduleName;

    public int installState;

    public String label;

    public String packageName;

    public String iconPath;

    public int versionCode;

    public int minVersionCode;
}
