package com.huawei.hmf.support.services.ui;

import androidx.fragment.app.Fragment;

/**
 * The delegate of an androidx fragment that the launcher created.
 */
public class SFragmentModuleDelegate extends FragmentSupportModuleDelegate {
    SFragmentModuleDelegate(Fragment fragment) {
        super(fragment);
    }
}
