/*
 * Module provider whose initialize registers the forum post detail head card with the Base
 * component's forum register and attaches a listener for the "topic_detail" dispatch key. When
 * that listener fires, it builds a post detail UI module from the PostsLite component and fills
 * its protocol with the bean's detail id, its JSON form and a domain id. It then starts the
 * activity for that module.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.forum.base.card.ForumCardBean;
import com.huawei.appgallery.forum.postslite.api.IPostDetailProtocol;
import com.huawei.appgallery.forum.postslite.card.ForumPostDetailHeadCardBean;
import com.huawei.appgallery.forum.postslite.card.ForumPostDetailHeadNode;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

public class ForumDetailLauncher extends ModuleProvider {

    private static class TopicDetailListener implements com.huawei.appgallery.forum.base.api.IForumCardDispatcher.Listener {
        @Override
        public void onEvent(Context context, BaseCardBean bean) {
            UIModule module = ComponentRepository.getRepository().lookup("PostsLite")
                    .createUIModule("post.detail.activity");
            IPostDetailProtocol detailProtocol =
                    (IPostDetailProtocol) module.createProtocol();
            detailProtocol.setUri(bean.getDetailId_());
            // A toJson failure is only logged, and the activity still starts without card bean
            // data.
            try {
                detailProtocol.setCardBeanData(bean.toJson());
            } catch (IllegalAccessException e) {
                AppLogger2.logError("DispatcherListener", "bean.toJson failed");
            }
            // Forum card beans carry their own domain id; any other bean falls back to the domain
            // value held by ForumContext.
            if (bean instanceof ForumCardBean) {
                detailProtocol.setDomainId(((ForumCardBean) bean).getDomainId());
            } else {
                detailProtocol.setDomainId(com.huawei.appgallery.forum.base.ForumContext.getInstance().getDomainValue());
            }
            Launcher.getLauncher().startActivity(context, module);
        }
    }
    /**
     * Both registrations resolve the "Base" component separately, and they take effect only once
     * initialize has run.
     */
    @Override
    public void initialize() {
        ComponentRepository.getRepository().lookup("Base").create(com.huawei.appgallery.forum.base.api.IForumRegister.class)
                .registerCard("forumpostdetailheadcard", ForumPostDetailHeadNode.class,
                        ForumPostDetailHeadCardBean.class);
        ComponentRepository.getRepository().lookup("Base")
                .create(com.huawei.appgallery.forum.base.api.IForumCardDispatcher.class).registerListener("topic_detail", new TopicDetailListener());

    }
}
