/*
 * Checks that HwLoadSubPackage, given an argument that is not JSON, ends the load so that contains
 * no longer reports that name.
 */
package com.huawei.quickgame.module.update;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.huawei.quickgame.dynmodule.DynModuleManager;
import com.huawei.quickgame.module.GameModuleExecuter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwLoadSubPackageTest {
    @Test
    public void argumentThatIsNotJsonEndsTheLoadAndIsNotLeftLoading() {
        DynModuleManager.getModule().setExecuter(new GameModuleExecuter());
        HwLoadSubPackage updater = new HwLoadSubPackage();
        updater.loadSubpackage("level2");
        // contains must be false once loadSubpackage returns, so the failed load is not kept as
        // still in progress.
        assertFalse(updater.contains("level2"));
    }
}
