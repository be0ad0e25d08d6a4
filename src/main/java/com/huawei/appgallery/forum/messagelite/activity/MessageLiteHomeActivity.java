/*
 * Opens the message home list after three gates, run in order. First, a network check and a
 * protocol read choose the list uri. Second, a user permission check runs as an async task. Only
 * then is the fragment created. The protocol's source type decides the uri and whether a kind id
 * is passed on, and these values sit in fields until showFragment copies them into the home
 * fragment's protocol. While the screen is open, an account observer closes it on one result code,
 * and onDestroy unregisters that observer and destroys the personal presenter.
 */
package com.huawei.appgallery.forum.messagelite.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appgallery.forum.base.api.IUser;
import com.huawei.appgallery.forum.base.ui.ForumActivity;
import com.huawei.appgallery.forum.base.ui.ITitleListener;
import com.huawei.appgallery.forum.base.util.ForumUtils;
import com.huawei.appgallery.forum.messagelite.R;
import com.huawei.appgallery.forum.messagelite.api.IMessageHomeFrgProtocol;
import com.huawei.appgallery.forum.messagelite.api.IMessageHomeProtocol;
import com.huawei.appgallery.forum.messagelite.api.IMessageLiteHomeResult;
import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.StatusBarStyler;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.service.usercenter.personal.PersonalPresenter;
import com.huawei.appmarket.support.account.AccountTrigger;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.huawei.hmf.support.services.ui.SFragmentModuleDelegate;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;

import java.lang.ref.WeakReference;

@ActivityDefine(protocol = IMessageHomeProtocol.class,
                alias = "messagelite_home_activity",
                result = IMessageLiteHomeResult.class)
public class MessageLiteHomeActivity extends ForumActivity implements ITitleListener {

    private static final String TAG = "MessageLiteHomeActivity";

    private ActivityModuleDelegate delegate = ActivityModuleDelegate.create(this);

    /**
     * Source type from the launch protocol; it stays 0 until checkParams reads it and is passed
     * unchanged to the fragment.
     */
    protected int sourceType = 0;

    /**
     * The fragment last placed by showFragment, kept in a protected field for subclasses.
     */
    protected Fragment homeFragment;

    protected View titleView;

    /**
     * List uri chosen in checkParams from the source type and handed to the fragment protocol.
     */
    private String uri;

    private String domainId;

    private TextView titleHead;

    /**
     * Set only for source type 2; every other type passes the default 0 to the fragment.
     */
    protected int kindId;

    /**
     * Returns false when there is no active network (a short toast says so) or no launch protocol,
     * and onCreate then finishes. Otherwise it stores the protocol values and returns true.
     */
    private boolean checkParams() {
        if (!NetworkUtil.hasActiveNetwork(this)) {
            Toast.makeText(this, R.string.no_available_network_prompt_toast, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        IMessageHomeProtocol homeProtocol = (IMessageHomeProtocol) delegate.getProtocol();
        if (homeProtocol == null) {
            Logger.e(TAG, "----------MessageHomeProtocol == null");
            return false;
        }
        sourceType = homeProtocol.getSourceType();
        domainId = homeProtocol.getDomainId();

        // Source type 2 lists the "im_0" messages and also carries a kind id
        if (sourceType == 0) {
            // Types 0, 1 and 3 all map to the im_1 list. A value outside 0 to 3 still returns true
            // but leaves uri unset; for example, sourceType 5 sends a null uri and kind id 0 to
            // the fragment.
            uri = "forum|user_message|,im_1";
        } else if (sourceType == 1) {
            uri = "forum|user_message|,im_1";
        } else if (sourceType == 2) {
            uri = "forum|user_message|,im_0";
            kindId = homeProtocol.getKindId();
        } else if (sourceType == 3) {
            uri = "forum|user_message|,im_1";
        }
        return true;
    }

    /**
     * Runs the Base component's IUser permission check with argument 1 and handles the answer on
     * the UI thread. A successful task whose result is true shows the fragment; a failed task or a
     * false result finishes the activity.
     */
    private void checkUser() {
        ComponentRepository.getRepository()
            .lookup("Base")
            .create(IUser.class)
            .checkPermissions(this, 1)
            .addOnCompleteListener(TaskExecutors.uiThread(), new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful() && task.getResult()) {
                        showFragment();
                    } else {
                        Logger.d(TAG, "-------check user fail");
                        finish();
                    }
                }
            });
    }

    private void initBackBtn(View titleView) {
        View back = titleView.findViewById(R.id.hiappbase_arrow_layout);
        back.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Same title setup as the detail screen, but on msg_home_list_title. customTitle runs last, so
     * a subclass finds titleView and titleHead already assigned.
     */
    private void initTitle() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        titleView = findViewById(R.id.msg_home_list_title);

        ScreenUiHelper.addStartEndPadding(titleView);
        initBackBtn(titleView);
        titleHead = titleView.findViewById(R.id.title_text);
        customTitle();
    }

    /**
     * Protected so subclasses can swap the module; a null result makes showFragment return without
     * adding a fragment.
     */
    protected UIModule initUIModule() {
        return ComponentRepository.getRepository().lookup("MessageLite")
                .createUIModule("messagelite.home");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_home);
        this.getWindow().getDecorView()
                .setBackgroundColor(getResources()
                        .getColor(R.color.appgallery_color_sub_background));
        StatusBarStyler.changeStatusBarColor(this, R.color.appgallery_color_appbar_bg,
                R.color.appgallery_color_sub_background);

        // The title is built only after the parameters pass, and the user check starts after that,
        // so the fragment always comes last. A failed parameter check finishes without building
        // the title.
        if (checkParams()) {
            initTitle();
            checkUser();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the presenter reached through InterfaceBusManager and removes the observer
        // that showFragment registered, before the base class cleanup runs.
        InterfaceBusManager.callMethod(PersonalPresenter.class).destroy();
        AccountTrigger.getInstance().unregisterObserver(TAG);
        super.onDestroy();
    }

    /**
     * Empty hook for subclasses, called at the end of initTitle once the title views are set.
     */
    protected void customTitle() {
    }

    @Override
    public void onSetTitle(String title) {
        // titleHead exists only after initTitle, which runs only when checkParams passes.
        titleHead.setText(title);
    }

    /**
     * Holds the activity weakly and does not unregister itself; it stays registered until
     * onDestroy. It closes the screen only when the result code is 103 and ignores every other
     * result.
     */
    private static class HomeAccountObserver implements AccountObserver {

        private WeakReference<MessageLiteHomeActivity> observerWeakReference;

        public HomeAccountObserver(MessageLiteHomeActivity activity) {
            observerWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onAccountBusinessResult(AccountResultBean accountResultBean) {
            MessageLiteHomeActivity activity = observerWeakReference.get();
            if (activity != null
                    && 103 == accountResultBean.resultCode) {
                activity.finish();
            }
        }
    }

    protected void showFragment() {
        // Registered before the module lookup, so the observer is in place even when no fragment
        // gets created.
        AccountTrigger.getInstance()
                         .registerObserver(TAG, new HomeAccountObserver(this));
        UIModule uiModule = initUIModule();
        if (uiModule == null) {
            return;
        }
        IMessageHomeFrgProtocol protocol = (IMessageHomeFrgProtocol) uiModule.createProtocol();
        protocol.setUri(uri);
        protocol.setSourceType(sourceType);
        // The raw domain id is converted through ForumUtils.getDomain before it is passed on,
        // unlike the uri and kind id, which go through as read.
        protocol.setDomainId(ForumUtils.getDomain(domainId).getValue());
        protocol.setKindId(kindId);
        SFragmentModuleDelegate delegate = FragmentSupportModuleDelegate.from(Launcher
                                                    .getLauncher()
                                                    .createFragment(this, uiModule));
        FragmentTransaction fragmentTransaction =
                            getSupportFragmentManager().beginTransaction();
        homeFragment = delegate.getFragment();
        // Uses replace rather than add, so any fragment already in the container is removed
        // instead of stacked; the forumHome tag lets the fragment be looked up later.
        fragmentTransaction.replace(
                               R.id.forum_msg_list_container, homeFragment, "forumHome");
        // commitAllowingStateLoss is used because this runs from the async permission callback,
        // which may arrive after the activity state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
