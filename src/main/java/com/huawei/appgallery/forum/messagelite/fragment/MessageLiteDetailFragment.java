/*
 * Message detail list fragment that loads its cards through MessageDetailDataProvider and through
 * a ForumDetailPresenterImpl built from a URI and a domain. onCreate reads the detail type, URI
 * and domain id from the fragment protocol on first creation, or from the saved bundle when the
 * fragment is recreated. onSaveInstanceState writes the same three keys back. The type only picks
 * the empty-state warning.
 */
package com.huawei.appgallery.forum.messagelite.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.appgallery.forum.base.DomainType;
import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appgallery.forum.base.api.request.ReqPageNumProvider;
import com.huawei.appgallery.forum.base.ui.ForumDetailPresenterImpl;
import com.huawei.appgallery.forum.base.ui.JGWTabFragment;
import com.huawei.appgallery.forum.base.util.ForumUtils;
import com.huawei.appgallery.forum.messagelite.R;
import com.huawei.appgallery.forum.messagelite.api.IMessageDetailFrgProtocol;
import com.huawei.appgallery.forum.messagelite.provider.MessageDetailDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.hmf.annotation.FragmentDefine;

@FragmentDefine(alias = "messagelite.detail", protocol = IMessageDetailFrgProtocol.class)
public class MessageLiteDetailFragment extends JGWTabFragment {
    private static final String TAG = "MessageDetailFragment";

    /**
     * In this class only the value 7 changes behavior, by selecting the empty-comment warning.
     */
    protected int type;

    private String uri;

    private String domainId;

    private void getArgumentsData() {
        // The cast is unchecked, so the fragment must be opened with an IMessageDetailFrgProtocol.
        IMessageDetailFrgProtocol protocol = (IMessageDetailFrgProtocol) this.supportDelegate.getProtocol();
        this.type = protocol.getDetailType();
        this.uri = protocol.getUri();
        this.domainId = protocol.getDomainId();
    }

    @Override
    protected CardDataProvider createCardDataProvider(Context context) {
        return new MessageDetailDataProvider(context);
    }

    @Override
    public void onLoadFailed(ReqPageNumProvider request, BaseDetailResponse response) {
        super.onLoadFailed(request, response);
        Logger.d(TAG, "--------------handleResFailed-----------");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A saved bundle takes precedence so that a recreated fragment keeps the values written by
        // onSaveInstanceState.
        if (null == savedInstanceState) {
            getArgumentsData();
        } else {
            this.type = savedInstanceState.getInt("key_message_detail_type");
            this.uri = savedInstanceState.getString("key_message_uri");
            this.domainId = savedInstanceState.getString("key_message_domain_id");
        }
        // Resolved after both branches, so it uses whichever domain id was loaded.
        DomainType domain = com.tortetia.litegames.ForumUtils.fromValue(domainId);
        setNoDataWarn();
        // Created before super.onCreate so the presenter is already assigned when the base class's
        // creation runs.
        this.requestHelper = new ForumDetailPresenterImpl(this, null, this.uri, domain);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys must match those read in onCreate, otherwise restoring yields 0 for the type and
        // null for the strings.
        outState.putInt("key_message_detail_type", this.type);
        outState.putString("key_message_uri", this.uri);
        outState.putString("key_message_domain_id", this.domainId);
        super.onSaveInstanceState(outState);
    }

    protected void setNoDataWarn() {
        // For any other type this method sets no warning image or text.
        if (this.type == 7) {
            setWarnImage(R.drawable.forum_message_ic_empty_comment_msg);
            setWarnText(R.string.forum_msg_comment_empty);
        }
    }
}
