package com.tortetia.litegames;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.huawei.appgallery.updatemanager.api.IUpdateView;
import com.huawei.appgallery.updatemanager.api.UpdateMgrConstants;
import com.huawei.appgallery.updatemanager.api.UpdateMgrFragmentProtocol;

/**
 * The update manager's page: hosts the fragment that the update module gives
 * (IUpdateView.createUpdateFragment). UpdateManagerActions.startUpdateManager opens it.
 */
public class UpdateManagerActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated page gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            UpdateMgrFragmentProtocol protocol = new UpdateMgrFragmentProtocol();
            UpdateMgrFragmentProtocol.Request request = new UpdateMgrFragmentProtocol.Request();
            // The page is the fragment's own list (its layout holds the list view).
            request.setTabStyle(TabType.SECONDARY_LIST_TAB);
            protocol.setRequest(request);
            getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content,
                    UpdateModuleLoader.createUpdateModule(IUpdateView.class).createUpdateFragment(protocol),
                    UpdateMgrConstants.FRAGMENT_TAG)
                .commit();
        }
    }
}
