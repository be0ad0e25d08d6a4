// Stand-in for the Honor device framework's HwFoldScreenManagerEx (fold-screen manager): the same as com.huawei.android.fsm.HwFoldScreenManagerEx.
package com.hihonor.android.fsm;

public class HwFoldScreenManagerEx extends com.huawei.android.fsm.HwFoldScreenManagerEx {
}
