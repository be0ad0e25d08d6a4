/*
 * Hosts the recent-play list screen on the edit-list base activity, driven by a
 * MoreRecentPlayProtocol. onCreate checks the protocol before calling setupContent. The base class
 * then asks this class for a controller, a fragment and a title. The request's edit flag chooses
 * between an edit-mode delegate and the plain delegate. The request's list data goes to a
 * local-only list fragment, so the screen shows the records it was given without fetching any.
 */
package com.huawei.litegames.service.recentrecord.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.litegames.EditListBaseActivity;
import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;
import com.huawei.litegames.service.myapp.protocol.MyAppListFragmentProtocol;
import com.huawei.litegames.service.recentrecord.activity.delegate.MoreRecentPlayDelegate;
import com.huawei.litegames.service.recentrecord.protocol.MoreRecentPlayProtocol;
import com.tortetia.litegames.R;
import com.tortetia.litegames.BaseUiDelegate;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.MyRecordListEditDelegate;

public class MoreRecentPlayActivity extends EditListBaseActivity<MoreRecentPlayProtocol> {

    @Override
    protected String getFragmentTag() {
        // This tag must equal the one searched in createFragment, or an existing fragment is never
        // found and a second one is created.
        return "MoreRecentPlayFragment";
    }

    @Override
    protected BaseUiDelegate createController(MoreRecentPlayProtocol protocol) {
        if (protocol.getRequest().isEditState()) {
            return new MyRecordListEditDelegate(this);
        }
        return new MoreRecentPlayDelegate(this);
    }

    @Override
    protected Fragment createFragment(MoreRecentPlayProtocol protocol, String protocolUri) {
        // After recreation the fragment manager may already hold the fragment under this tag, and
        // reusing it avoids stacking a duplicate.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MoreRecentPlayFragment");
        if (fragment instanceof TaskFragment) {
            return fragment;
        }
        MyAppListFragmentProtocol myAppListFragmentProtocol = new MyAppListFragmentProtocol();
        MyAppListFragmentProtocol.Request request = new MyAppListFragmentProtocol.Request();
        // "NoRequest" together with setLocalData(true) makes the fragment show the passed list
        // data as it is.
        request.setRequestType("NoRequest");
        request.setListData(protocol.getRequest().getListData());
        request.setLocalData(true);
        myAppListFragmentProtocol.setRequest(request);
        return Launcher2.getInstance().createFragment(new LaunchRequest(protocolUri, myAppListFragmentProtocol));
    }

    @Override
    protected void hideActionBar(MoreRecentPlayProtocol protocol) {
        super.hideActionBar(protocol);
        String title = protocol.getRequest().getTitle();
        // A null or empty title in the request falls back to the recent-play string resource.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.recent_play_game_title);
        }
        initTitle(title);
    }

    @Override
    public BaseMyAppListCard getCard() {
        return controller.getCard();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Without a protocol request there is nothing to show, so the activity closes instead of
        // calling setupContent.
        if (this.config == null || this.config.getRequest() == null) {
            AppLogger2.logWarning("MoreRecentPlayActivity", "protocol is null");
            finish();
        } else {
            setupContent(bundle);
        }
    }
}
