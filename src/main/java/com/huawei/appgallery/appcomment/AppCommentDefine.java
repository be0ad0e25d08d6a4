/*
 * Registers the app comment module's parts with shared registries when the module provider is
 * initialized. Card names are mapped to node classes and data bean classes in CardFactory, route
 * names to activity and fragment classes in ComponentRegistry, and two server method names to
 * response classes in ServerAgent. The string constants are the exact names these lookups match
 * on, so changing a value breaks the link with whatever supplies that name. Some names get only a
 * bean and no node, and several names share one bean or activity class.
 */
package com.huawei.appgallery.appcomment;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.huawei.appgallery.appcomment.card.commentappinfocard.CommentAppinfoCardBean;
import com.huawei.appgallery.appcomment.card.commentappinfocard.CommentAppinfoNode;
import com.huawei.appgallery.appcomment.card.commentappscorecard.CommentAppScoreCardBean;
import com.huawei.appgallery.appcomment.card.commentappscorecard.CommentAppScoreNode;
import com.huawei.appgallery.appcomment.card.commentdevitemcard.CommentDevitemCardBean;
import com.huawei.appgallery.appcomment.card.commentdevitemcard.CommentDevitemNode;
import com.huawei.appgallery.appcomment.card.commentemptycard.CommentEmptyCardNode;
import com.huawei.appgallery.appcomment.card.commenthidetipscard.CommentHideTipsNode;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemCardBean;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemNode;
import com.huawei.appgallery.appcomment.card.commentitemcard.CommentsLiteCardBean;
import com.huawei.appgallery.appcomment.card.commentmycard.CommentMyNode;
import com.huawei.appgallery.appcomment.card.commentordercard.CommentOrderCardBean;
import com.huawei.appgallery.appcomment.card.commentordercard.CommentOrderNode;
import com.huawei.appgallery.appcomment.card.commentreplyappinfocard.CommentReplyAppinfoCardBean;
import com.huawei.appgallery.appcomment.card.commentreplyappinfocard.CommentReplyAppinfoNode;
import com.huawei.appgallery.appcomment.card.commentreplyheadcard.CommentReplyHeadBean;
import com.huawei.appgallery.appcomment.card.commentreplyheadcard.CommentReplyHeadNode;
import com.huawei.appgallery.appcomment.card.commentreplyitemcard.CommentReplyItemBean;
import com.huawei.appgallery.appcomment.card.commentreplyitemcard.CommentReplyItemNode;
import com.huawei.appgallery.appcomment.card.commentreplytitlecard.CommentReplyTitleBean;
import com.huawei.appgallery.appcomment.card.commentreplytitlecard.CommentReplyTitleNode;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentLabelBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentReplyCardBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentTabInfoBean;
import com.huawei.appgallery.appcomment.impl.bean.DetailCommentListCardBean;
import com.huawei.appgallery.appcomment.impl.bean.DetailCommentSummaryCardBean;
import com.huawei.appgallery.appcomment.impl.bean.UserCommentInfoCardBean;
import com.huawei.appgallery.appcomment.impl.bean.UserReplyInfoCardBean;
import com.huawei.appgallery.appcomment.ui.AppCommentFragment;
import com.huawei.appgallery.appcomment.ui.AppReplyFragment;
import com.huawei.appgallery.appcomment.ui.UserCommentListActivity;
import com.huawei.appgallery.appcomment.ui.card.detailcommentcard.DetailCommentCardBean;
import com.huawei.appgallery.appcomment.ui.card.detailcommentcard.DetailCommentNode;
import com.huawei.appgallery.appcomment.ui.detailcomment.DetailCommentListNode;
import com.huawei.appgallery.appcomment.ui.detailcomment.DetailCommentSummaryNode;
import com.huawei.appgallery.appcomment.ui.usercomment.UserCollectionNode;
import com.huawei.appgallery.appcomment.ui.usercomment.UserCommentNode;
import com.huawei.appgallery.appcomment.ui.usercomment.UserReplyNode;
import com.huawei.appgallery.forum.base.api.JGWTabDetailResponse;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.uikit.ComponentRegistry;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.hmf.services.ModuleProvider;

public class AppCommentDefine extends ModuleProvider {

    private static final String APPZONE_APPCOMMENT_INFO_CARD = "forumreviewcommentcard";
    /**
     * Used only for a bean registration, and it maps to the nested MyCommentCardBean rather than
     * to CommentCardBean itself.
     */
    private static final String APPZONE_APPCOMMENT_MY_COMMENT_CARD = "mycommentcard";
    private static final String APPZONE_APPCOMMENT_MY_REPLY_CARD = "forumreviewreplycard";
    private static final String APPZONE_APPCOMMENT_MY_COLLECTION_CARD = "forumreviewfavoritecard";
    /**
     * Like the comment, label and reply names below it, this name is given a bean class but no
     * node class here.
     */
    private static final String APPZONE_APPCOMMENT_COMMENT_TAB_CARD = "forumreviewheadcard";
    private static final String APPZONE_APPCOMMENT_COMMENT_CARD = "forumappreviewcard";
    private static final String APPZONE_APPCOMMENT_COMMENT_LABEL_CARD = "commentlabelcard";
    private static final String APPZONE_APPCOMMENT_COMMENT_REPLY_CARD = "forumreviewdetailcard";// 查看回复
    private static final String APPZONE_APPCOMMENT_DETAIL_COMMENT_CARD = "detailcommentcard";
    private static final String COMMENT_APP_SCORE_CARD = "commentappscorecard";
    private static final String COMMENT_ORDER_CARD = "commentordercard";
    private static final String DETAIL_COMMENT_SUMMARY_CARD = "detailcommentsummarycard";
    private static final String DETAIL_COMMENT_LIST_CARD = "detailcommentlistcard";
    private static final String COMMENT_REPLY_TITLE = "commentreplytitlecard";
    private static final String COMMENT_MY = "commentmycard";
    /**
     * Public, unlike most names here, so code outside this class can use the card name. It shares
     * CommentItemCardBean with COMMENT_MY.
     */
    public static final String COMMENT_ITEM_CARD = "commentitemcard";
    private static final String COMMENT_APPINFO_CARD = "commentappinfocard";
    private static final String COMMENT_DEVITEM_CARD = "commentdevitemcard";
    private static final String COMMENT_REPLY_APPINFO_CARD = "commentreplyappinfocard";
    private static final String COMMENT_REPLY_HEAD_CARD = "commentreplyheadcard";
    private static final String COMMENT_REPLY_ITEM_CARD = "commentreplyitemcard";
    private static final String COMMENT_EMPTY_CARD = "commentemptycard";
    /**
     * Public as well. This name and COMMENT_EMPTY_CARD both use the plain BaseCommentBean, with
     * different node classes.
     */
    public static final String COMMENT_HIDE_TIPS_CARD = "commenthidetipscard";
    /**
     * Registered with a bean class only; this class gives the name no node.
     */
    public static final String COMMENT_LITE_CARD = "gamecommentslitecard";

    /**
     * Every registerCard/registerCardBean pair binds one name to both a view node and a data bean,
     * so a pair must use the identical constant. A name registered only through registerCardBean
     * gets a bean but no node from this method.
     */
    @Override
    public void initialize() {
        // 注册我的评论等余下卡片数据
        CardFactory.registerCard(APPZONE_APPCOMMENT_INFO_CARD, UserCommentNode.class);
        // The comment info card and the collection card both map to UserCommentInfoCardBean and
        // differ only in their node class.
        CardFactory.registerCardBean(APPZONE_APPCOMMENT_INFO_CARD, UserCommentInfoCardBean.class);
        CardFactory.registerCard(APPZONE_APPCOMMENT_MY_REPLY_CARD, UserReplyNode.class);
        CardFactory.registerCardBean(APPZONE_APPCOMMENT_MY_REPLY_CARD, UserReplyInfoCardBean.class);
        CardFactory.registerCard(APPZONE_APPCOMMENT_MY_COLLECTION_CARD, UserCollectionNode.class);
        CardFactory.registerCardBean(APPZONE_APPCOMMENT_MY_COLLECTION_CARD, UserCommentInfoCardBean.class);
        // These five names, from the tab card through the reply card, get bean classes only; no
        // registerCard call is made for them here.
        CardFactory.registerCardBean(APPZONE_APPCOMMENT_COMMENT_TAB_CARD, CommentTabInfoBean.class);
        CardFactory.registerCardBean(APPZONE_APPCOMMENT_COMMENT_CARD, CommentCardBean.class);
        CardFactory.registerCardBean(APPZONE_APPCOMMENT_MY_COMMENT_CARD,
                CommentCardBean.MyCommentCardBean.class);
        CardFactory.registerCardBean(APPZONE_APPCOMMENT_COMMENT_LABEL_CARD, CommentLabelBean.class);
        CardFactory.registerCardBean(APPZONE_APPCOMMENT_COMMENT_REPLY_CARD, CommentReplyCardBean.class);

        // 全量应用详情评价评分卡片
        CardFactory.registerCard(APPZONE_APPCOMMENT_DETAIL_COMMENT_CARD, DetailCommentNode.class);
        CardFactory.registerCardBean(APPZONE_APPCOMMENT_DETAIL_COMMENT_CARD, DetailCommentCardBean.class);

        // 评论评分框卡片
        CardFactory.registerCard(COMMENT_APP_SCORE_CARD, CommentAppScoreNode.class);
        CardFactory.registerCardBean(COMMENT_APP_SCORE_CARD, CommentAppScoreCardBean.class);

        // 下单文案框卡片
        CardFactory.registerCard(COMMENT_ORDER_CARD, CommentOrderNode.class);
        CardFactory.registerCardBean(COMMENT_ORDER_CARD, CommentOrderCardBean.class);

        // Activity注册
        ComponentRegistry.registerActivity("usercomment.activity", UserCommentListActivity.class);
        // Two route names resolve to the same UserCommentListActivity, so either string leads to
        // the same activity class.
        ComponentRegistry.registerActivity("appzone.activity", UserCommentListActivity.class);

        // Fragment注册
        ComponentRegistry.registerFragment("appreply.fragment", AppReplyFragment.class);
        // Fragments are registered under names separate from the activity names, and each fragment
        // has its own class.
        ComponentRegistry.registerFragment("appcomment.fragment", AppCommentFragment.class);

        // 注册查看全部评论卡片数据
        CardFactory.registerCard(DETAIL_COMMENT_SUMMARY_CARD, DetailCommentSummaryNode.class);
        CardFactory.registerCardBean(DETAIL_COMMENT_SUMMARY_CARD, DetailCommentSummaryCardBean.class);
        CardFactory.registerCard(DETAIL_COMMENT_LIST_CARD, DetailCommentListNode.class);
        CardFactory.registerCardBean(DETAIL_COMMENT_LIST_CARD, DetailCommentListCardBean.class);

        // 注册回复
        CardFactory.registerCard(COMMENT_REPLY_TITLE, CommentReplyTitleNode.class);
        CardFactory.registerCardBean(COMMENT_REPLY_TITLE, CommentReplyTitleBean.class);
        CardFactory.registerCard(COMMENT_MY, CommentMyNode.class);
        // COMMENT_MY and COMMENT_ITEM_CARD share CommentItemCardBean, so the two cards carry the
        // same data shape and differ only in the node that draws it.
        CardFactory.registerCardBean(COMMENT_MY, CommentItemCardBean.class);
        CardFactory.registerCard(COMMENT_ITEM_CARD, CommentItemNode.class);
        CardFactory.registerCardBean(COMMENT_ITEM_CARD, CommentItemCardBean.class);
        CardFactory.registerCard(COMMENT_APPINFO_CARD, CommentAppinfoNode.class);
        CardFactory.registerCardBean(COMMENT_APPINFO_CARD, CommentAppinfoCardBean.class);
        CardFactory.registerCard(COMMENT_DEVITEM_CARD, CommentDevitemNode.class);
        CardFactory.registerCardBean(COMMENT_DEVITEM_CARD, CommentDevitemCardBean.class);
        CardFactory.registerCard(COMMENT_REPLY_APPINFO_CARD, CommentReplyAppinfoNode.class);
        CardFactory.registerCardBean(COMMENT_REPLY_APPINFO_CARD, CommentReplyAppinfoCardBean.class);
        CardFactory.registerCard(COMMENT_REPLY_HEAD_CARD, CommentReplyHeadNode.class);
        CardFactory.registerCardBean(COMMENT_REPLY_HEAD_CARD, CommentReplyHeadBean.class);
        CardFactory.registerCard(COMMENT_REPLY_ITEM_CARD, CommentReplyItemNode.class);
        CardFactory.registerCardBean(COMMENT_REPLY_ITEM_CARD, CommentReplyItemBean.class);
        // For the empty and hide-tips cards the bean is registered before the node, the reverse of
        // the other pairs. Both cards use the base BaseCommentBean.
        CardFactory.registerCardBean(COMMENT_EMPTY_CARD, BaseCommentBean.class);
        CardFactory.registerCard(COMMENT_EMPTY_CARD, CommentEmptyCardNode.class);
        CardFactory.registerCardBean(COMMENT_HIDE_TIPS_CARD, BaseCommentBean.class);
        CardFactory.registerCard(COMMENT_HIDE_TIPS_CARD, CommentHideTipsNode.class);

        // The lite card gets only its bean here, so any node for this name must come from
        // elsewhere.
        CardFactory.registerCardBean(COMMENT_LITE_CARD, CommentsLiteCardBean.class);

        // server注册
        ServerAgent.registerResponse("client.jgw.forum.tab.get", JGWTabDetailResponse.class);
        // The report method is bound to the plain BaseResponseBean, so its reply is read only as
        // the base response type. The tab call uses a forum response class instead.
        ServerAgent.registerResponse("client.jgw.forum.report", BaseResponseBean.class);
    }
}
