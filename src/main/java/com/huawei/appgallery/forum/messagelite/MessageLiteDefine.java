/*
 * Registers the five message-box card types with the forum card registry when this module
 * initializes. Each call pairs a string card key with a node class and a bean class. The registry
 * instance is created from the component named Base, so that component must be available before
 * these registrations run.
 */
package com.huawei.appgallery.forum.messagelite;

import com.huawei.appgallery.forum.base.api.IForumRegister;
import com.huawei.appgallery.forum.messagelite.bean.ForumRemindCardBean;
import com.huawei.appgallery.forum.messagelite.bean.ForumRemindCommentCardBean;
import com.huawei.appgallery.forum.messagelite.bean.ForumRemindEventCardBean;
import com.huawei.appgallery.forum.messagelite.bean.ForumRemindLikeCardBean;
import com.huawei.appgallery.forum.messagelite.bean.ForumRemindNewCardBean;
import com.huawei.appgallery.forum.messagelite.node.ForumRemindCommentNode;
import com.huawei.appgallery.forum.messagelite.node.ForumRemindEventNode;
import com.huawei.appgallery.forum.messagelite.node.ForumRemindLikeNode;
import com.huawei.appgallery.forum.messagelite.node.ForumRemindNewNode;
import com.huawei.appgallery.forum.messagelite.node.ForumRemindNode;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ModuleProvider;

public class MessageLiteDefine extends ModuleProvider {

    private static final String TAG = "MessageLiteDefine";

    @Override
    public void initialize(){
        IForumRegister reg = ComponentRepository.getRepository().lookup("Base").create(IForumRegister.class);
        //msgbox
        //回复
        reg.registerCard("forumremindcardv4", ForumRemindNode.class, ForumRemindCardBean.class);
        //事件
        reg.registerCard("forumremindeventcard", ForumRemindEventNode.class, ForumRemindEventCardBean.class);
        //评论
        reg.registerCard("forumremindcommentcard", ForumRemindCommentNode.class, ForumRemindCommentCardBean.class);
        //点赞
        reg.registerCard("forumremindlikecard", ForumRemindLikeNode.class, ForumRemindLikeCardBean.class);
        //新帖
        reg.registerCard("forumremindnewcard", ForumRemindNewNode.class, ForumRemindNewCardBean.class);
    }
}
