/*
 * Shows one message-detail screen. onCreate styles the window and title bar. It then either builds
 * the detail fragment at once, when the user session is logged in, or registers an account
 * observer and starts login, leaving the fragment until that observer gets a result. The
 * fragment's protocol is filled with the type, uri and domain id read from the activity's own
 * launch protocol. onSetTitle writes into the title view that initTitle looks up, so initTitle
 * must run first, which onCreate ensures.
 */
package com.huawei.appgallery.forum.messagelite.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.base.ui.ForumActivity;
import com.huawei.appgallery.forum.base.ui.ITitleListener;
import com.huawei.appgallery.forum.messagelite.R;
import com.huawei.appgallery.forum.messagelite.api.IMessageDetailFrgProtocol;
import com.huawei.appgallery.forum.messagelite.api.IMessageDetailProtocol;
import com.huawei.appgallery.foundation.account.bean.AccountResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.account.listener.AccountObserver;
import com.tortetia.litegames.StatusBarStyler;
import com.huawei.appmarket.support.account.AccountFacade;
import com.huawei.appmarket.support.account.AccountTrigger;
import com.huawei.appmarket.support.widget.SingleClickListener;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.hmf.support.services.ui.FragmentSupportModuleDelegate;
import com.huawei.hmf.support.services.ui.SFragmentModuleDelegate;

import java.lang.ref.WeakReference;

@ActivityDefine(protocol = IMessageDetailProtocol.class, alias = "messagelite_detail_activity")
public class MessageLiteDetailActivity extends ForumActivity implements ITitleListener {

    /**
     * Key under which DetailAccountObserver is registered with AccountTrigger and later
     * unregistered.
     */
    private static final String TAG = "MessageLiteDetailActivity";

    private TextView titleTextView;

    /**
     * Gives access to the protocol the activity was launched with; showFragment reads the detail
     * type, uri and domain id from it.
     */
    private ActivityModuleDelegate delegate = ActivityModuleDelegate.create(this);

    /**
     * Single entry point for building content. It is reached either directly from onCreate or
     * later from DetailAccountObserver once login succeeds, and in both cases gets the bundle
     * onCreate received.
     */
    private void init(Bundle savedInstanceState) {
        showFragment(savedInstanceState);
    }

    /**
     * The custom arrow in the layout's title view calls onBackPressed, standing in for the
     * platform action bar that initTitle hides.
     */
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
     * Replaces the platform action bar with the layout's own title view, pads its start and end
     * edges, and keeps its text view for onSetTitle.
     */
    private void initTitle() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        View titleView = findViewById(R.id.msg_detail_list_title);
        ScreenUiHelper.addStartEndPadding(titleView);
        initBackBtn(titleView);
        titleTextView = titleView.findViewById(R.id.title_text);
    }

    /**
     * Builds the detail fragment from the activity's protocol. A null protocol or a missing UI
     * module leaves the container empty. On recreation the fragment manager restores the earlier
     * fragment, so a new one is added only when the container holds none; adding it again would
     * stack two.
     */
    private void showFragment(Bundle savedInstanceState) {
        IMessageDetailProtocol mProtocol = (IMessageDetailProtocol) delegate.getProtocol();
        if (mProtocol != null) {
            int type = mProtocol.getType();
            String uri = mProtocol.getUri();
            String domainId = mProtocol.getDomainId();

            // Protocol values are read either way; only the creation of a new fragment is guarded
            // by the container check.
            if (getSupportFragmentManager().findFragmentById(R.id.message_detail_list_container) == null) {
                UIModule uiModule = initUIModule();
                if (uiModule == null) {
                    return;
                }
                // The UI module's own protocol carries the values to the new fragment; the cast
                // expects the messagelite.detail module to hand out an IMessageDetailFrgProtocol.
                IMessageDetailFrgProtocol protocol =
                               (IMessageDetailFrgProtocol) uiModule.createProtocol();

                protocol.setUri(uri);
                protocol.setDetailType(type);
                protocol.setDomainId(domainId);
                // This local delegate shadows the activity's protocol delegate field for the rest
                // of the block; it wraps the fragment the launcher built from the module.
                SFragmentModuleDelegate delegate = FragmentSupportModuleDelegate.from(Launcher
                                                            .getLauncher()
                                                            .createFragment(this, uiModule));
                FragmentTransaction fragmentTransaction =
                                            getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.message_detail_list_container, delegate.getFragment());

                // commitAllowingStateLoss lets the transaction run even when showFragment is
                // reached from the login callback after the activity state has been saved, where a
                // plain commit would throw.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Protected so a subclass can supply a different module; a null result makes showFragment
     * leave the container empty.
     */
    protected UIModule initUIModule() {
        return ComponentRepository.getRepository().lookup("MessageLite")
                .createUIModule("messagelite.detail");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        this.getWindow().getDecorView()
                .setBackgroundColor(getResources()
                        .getColor(R.color.appgallery_color_sub_background));
        StatusBarStyler.changeStatusBarColor(this, R.color.appgallery_color_appbar_bg,
                R.color.appgallery_color_sub_background);
        initTitle();

        // Logged in means the content is built now. Otherwise the observer is registered before
        // login starts, so it is already in place when a result comes back.
        if (UserSession.getInstance().isLoginSuccessful()) {
            init(savedInstanceState);
        } else {
            AccountTrigger.getInstance().registerObserver(
                    TAG, new DetailAccountObserver(this, savedInstanceState)
            );

            AccountFacade.login(this);
        }
    }

    @Override
    public void onSetTitle(String title) {
        // titleTextView is assigned in initTitle, which onCreate runs before any fragment is
        // added; a call before that point would find it null.
        titleTextView.setText(title);
    }

    /**
     * Holds the activity weakly so the registered observer does not keep a destroyed activity
     * alive. It keeps the original bundle to pass on to the deferred init.
     */
    private static class DetailAccountObserver implements AccountObserver {

        private WeakReference<MessageLiteDetailActivity> weakReference;

        private Bundle savedInstanceState;

        public DetailAccountObserver(MessageLiteDetailActivity activity, Bundle savedInstanceState) {
            weakReference = new WeakReference<>(activity);
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void onAccountBusinessResult(AccountResultBean accountResultBean) {

            // Unregisters on the first result, so each registration handles exactly one login
            // outcome.
            AccountTrigger.getInstance().unregisterObserver(TAG);

            MessageLiteDetailActivity activity = weakReference.get();
            // If the activity has already been collected there is nothing left to update, and the
            // result is dropped.
            if (null != activity) {

                // The session is checked again instead of reading the result bean. A logged-in
                // session builds the fragment with the saved bundle; anything else closes the
                // screen.
                if (UserSession.getInstance().isLoginSuccessful()) {
                    activity.init(savedInstanceState);
                } else {
                    activity.finish();
                }
            }
        }
    }
}
