/*
 * Message home tab fragment. It reads the uri and domain id from its launch protocol or from saved
 * state, builds a ForumDetailPresenterImpl from them before base creation, and lists cards through
 * a MessageDetailDataProvider.
 */
package com.huawei.appgallery.forum.messagelite.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appgallery.forum.base.DomainType;
import com.huawei.appgallery.forum.base.ui.ForumDetailPresenterImpl;
import com.huawei.appgallery.forum.base.ui.JGWTabFragment;
import com.huawei.appgallery.forum.base.util.ForumUtils;
import com.huawei.appgallery.forum.messagelite.api.IMessageHomeFrgProtocol;
import com.huawei.appgallery.forum.messagelite.provider.MessageDetailDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.hmf.annotation.FragmentDefine;

/**
 * Message home list shown by MessageLiteHomeActivity. Uri and domain come from the protocol on
 * first creation and from saved state on recreation.
 */
@FragmentDefine(alias = "messagelite.home", protocol = IMessageHomeFrgProtocol.class)
public class MessageLiteHomeFragment extends JGWTabFragment {
    private String uri;

    private String domainId;

    @Override
    protected CardDataProvider createCardDataProvider(Context context) {
        return new MessageDetailDataProvider(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A null bundle means first creation, the only time the protocol is read; on recreation
        // the values come only from the bundle.
        if (null == savedInstanceState) {
            IMessageHomeFrgProtocol protocol = (IMessageHomeFrgProtocol) this.supportDelegate.getProtocol();
            this.uri = protocol.getUri();
            this.domainId = protocol.getDomainId();
        } else {
            this.uri = savedInstanceState.getString("key_message_home_uri");
            this.domainId = savedInstanceState.getString("key_message_home_domain_id");
        }
        // The domain id string is turned into a DomainType through the app's own ForumUtils, not
        // the imported forum one.
        DomainType domain = com.tortetia.litegames.ForumUtils.fromValue(domainId);
        // The presenter is assigned before super.onCreate, so base-class code run there finds it
        // set.
        this.requestHelper = new ForumDetailPresenterImpl(this, null, this.uri, domain);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match those read in onCreate; a null uri or domain id is saved and
        // restored as null.
        outState.putString("key_message_home_uri", this.uri);
        outState.putString("key_message_home_domain_id", this.domainId);
        super.onSaveInstanceState(outState);
    }
}
