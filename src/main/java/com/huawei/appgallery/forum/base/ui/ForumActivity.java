/*
 * Base activity for forum screens. Each instance registers itself with ForumActivityManager in
 * onCreate and unregisters in onDestroy. Before the superclass onCreate runs, it reads the domain
 * id from the module protocol when one is present. It also forwards every activity result to the
 * shared Launcher.
 */
package com.huawei.appgallery.forum.base.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.appgallery.forum.base.api.IJGWTabProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.framework.fragment.DefaultLoadingController;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.services.ui.Launcher;
import com.tortetia.litegames.TipPopup;

/**
 * 论坛基础Activity
 */
public class ForumActivity extends AbstractBaseActivity {

    private TipPopup fragmentHolder;

    protected ActivityModuleDelegate moduleDelegate;

    /**
     * Stays empty unless onCreate finds an IJGWTabProtocol.
     */
    protected String domainId = "";

    public ForumActivity() {
        fragmentHolder = null;
        // The delegate is created in the constructor, so its protocol can be read in onCreate.
        moduleDelegate = ActivityModuleDelegate.create(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Launcher, so screens started through it also receive them.
        Launcher.getLauncher().sendActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ForumActivityManager.INSTANCE.addActivity(this);
        fragmentHolder = new DefaultLoadingController(true);
        if (moduleDelegate != null) {
            // The protocol is read only when the concrete class carries an ActivityDefine
            // annotation.
            ActivityDefine activityDefine = this.getClass().getAnnotation(ActivityDefine.class);
            if (activityDefine != null) {
                Object protocol = moduleDelegate.getProtocol();
                if (protocol != null && protocol instanceof IJGWTabProtocol) {
                    domainId = ((IJGWTabProtocol) protocol).getDomainId();
                }
            }
        }
        // Runs after domainId is set, so anything the superclass onCreate calls can already see
        // the domain.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Matches the addActivity call in onCreate.
        ForumActivityManager.INSTANCE.removeActivity(this);
        super.onDestroy();
    }
}
