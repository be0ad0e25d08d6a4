/*
 * Module provider whose initialize picks a temp directory under the app's files directory and
 * clears leftover temporary files there. Registration is left unchanged to the base class.
 */
package com.huawei.hmf.dynamicmodule.manager;

import android.content.Context;

import com.huawei.hmf.dynamicmodule.manager.impl.TmpFileHandler;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;

import java.io.File;

public class DynamicModuleManagerDefine extends ModuleProvider {
    @Override
    protected void initialize() {
        Context context = getContext();
        String parent = context.getFilesDir().getAbsolutePath();
        File tmpFileDir = new File(parent, "dex");
        // If the dex subdirectory neither exists nor can be created, parent stays the files
        // directory itself, so the temp cleanup runs there instead.
        if (tmpFileDir.exists() || tmpFileDir.mkdir()) {
            parent = tmpFileDir.getAbsolutePath();
        }
        TmpFileHandler.getInstance(parent).deleteTmpFiles();
    }

    @Override
    protected ApiSet register() {
        return super.register();
    }
}
