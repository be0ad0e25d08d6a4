/*
 * A clickable text span for a topic link inside post text. Clicking it opens the PostsLite detail
 * activity with a topic URI built from topicId, then reports the click to analytics. The link
 * colour is taken from the forum colour resource.
 */
package com.huawei.appgallery.forum.base.style.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.appgallery.forum.base.ForumColorRes;
import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.forum.postslite.api.IPostDetailProtocol;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;
import com.huawei.appgallery.forum.base.analytic.IAnalytic;

/**
 * 话题链接样式
 */
public class TopicLinkSpan extends ClickableSpan {

    /** 上下文 */
    private Context context;
    /** 话题Id */
    private String topicId;
    /** 话题名 */
    private String title;

    public TopicLinkSpan(Context context, String topicId, String title) {
        this.context = context;
        this.topicId = topicId;
        this.title = title;
    }

    private String buildTopicUri() {
        // Builds the URI as "forum|topic_detail|" followed by the topic id; a null id becomes the
        // text "null".
        return "forum|topic_detail|" + topicId;
    }

    private void openPostDetail() {
        // Fills the protocol of the "post.detail.activity" UI module with the current domain and
        // the topic URI before launching it.
        UIModule uiModule = ComponentRepository.getRepository().lookup("PostsLite")
                .createUIModule("post.detail.activity");
        IPostDetailProtocol postDetailProtocol = (IPostDetailProtocol) uiModule.createProtocol();
        postDetailProtocol.setDomainId(ForumContext.getInstance().getDomainValue());
        postDetailProtocol.setUri(buildTopicUri());
        Launcher.getLauncher().startActivity(context, uiModule);
    }

    @Override
    public void onClick(View view) {
        // The page is opened before the analytics report, so the report is sent even though
        // navigation has already started.
        openPostDetail();
        // 上报帖子内话题点击事件
        IAnalytic.IMPL.reportPostLink(
                ForumContext.getInstance().getDomainValue(),
                ForumContext.getInstance().getDisplayType(context), topicId
        );
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so only the colour changes; ClickableSpan's default underline is
        // not applied.
        ds.setColor(context.getResources().getColor(ForumColorRes.linkColor));
    }
}
