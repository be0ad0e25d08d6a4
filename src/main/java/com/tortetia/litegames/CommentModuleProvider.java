/*
 * Registers the comment module's card types, screens and server responses when the module
 * initializes, and wires a listener that opens the comment wall screen. initialize pairs each card
 * type string with a bean class that holds the card's data and, for most types, a node class that
 * renders it. Activities and fragments are registered under protocol names, and two response
 * classes under request method names. The horizon review card is also registered with
 * CardRegistry. Finally the event dispatcher is registered and a launcher is added to it under the
 * review_wall key.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.appcomment.api.CommentWallProtocol;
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
import com.huawei.appgallery.appcomment.card.commentwallcard.CommentWallItemCardBean;
import com.huawei.appgallery.appcomment.card.commentwallcard.CommentWallNode;
import com.huawei.appgallery.appcomment.card.commentwallhorozoncard.CommentWallHorizonCardBean;
import com.huawei.appgallery.appcomment.card.commentwallhorozoncard.CommentWallHorizonItemCard;
import com.huawei.appgallery.appcomment.card.commentwallhorozoncard.CommentWallHorizonItemCardBean;
import com.huawei.appgallery.appcomment.card.commentwallhorozoncard.CommentWallHorizonNode;
import com.huawei.appgallery.appcomment.impl.bean.CommentCardBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentLabelBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentReplyCardBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentTabInfoBean;
import com.huawei.appgallery.appcomment.impl.bean.DetailCommentListCardBean;
import com.huawei.appgallery.appcomment.impl.bean.DetailCommentSummaryCardBean;
import com.huawei.appgallery.appcomment.impl.bean.UserCommentInfoCardBean;
import com.huawei.appgallery.appcomment.impl.bean.UserReplyInfoCardBean;
import com.huawei.appgallery.appcomment.impl.control.CommentEventDispatcher;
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
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;
import com.huawei.appgallery.serverreqkit.api.ServerReqRegister;
import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.hmf.services.ui.Launcher;
import com.huawei.hmf.services.ui.UIModule;

public class CommentModuleProvider extends ModuleProvider {

    /**
     * Reacts to card events from CommentEventDispatcher by opening the comment wall screen; a bean
     * of any other type than CommentWallHorizonCardBean is ignored, so nothing is launched.
     */
    private static class CommentWallLauncher implements CommentEventDispatcher.CommentEventListener {
        @Override
        public void onCardEvent(Context context, BaseCardBean baseCardBean) {
            if (baseCardBean instanceof CommentWallHorizonCardBean) {
                CommentWallHorizonCardBean wallHorizonCardBean = (CommentWallHorizonCardBean) baseCardBean;
                // Looks up the AppComment module and creates the UI module for the comment wall
                // activity. The protocol it yields is filled in before startActivity, so the
                // launched screen gets the URI and title.
                UIModule uIModule = ComponentRepository.getRepository().lookup("AppComment").createUIModule("appcomment_commentwall_activity");
                CommentWallProtocol commentWallProtocol = (CommentWallProtocol) uIModule.createProtocol();
                // The card's detail id becomes the wall's URI, and its name becomes the title.
                commentWallProtocol.setUri(wallHorizonCardBean.getDetailId_());
                commentWallProtocol.setTitle(wallHorizonCardBean.getName_());
                Launcher.getLauncher().startActivity(context, uIModule);
            }
        }
    }

    /**
     * The type string must be identical in a node registration and its bean registration; a
     * mismatch in one string leaves that card type paired with only one class.
     */
    @Override
    public void initialize() {
        // Forum review cards: comment and reply each pair a node with their own bean, while
        // favorite reuses UserCommentInfoCardBean with a different node.
        CardFactory.registerNodeClass("forumreviewcommentcard", UserCommentNode.class);
        CardFactory.registerCardBeanClass("forumreviewcommentcard", UserCommentInfoCardBean.class);
        CardFactory.registerNodeClass("forumreviewreplycard", UserReplyNode.class);
        CardFactory.registerCardBeanClass("forumreviewreplycard", UserReplyInfoCardBean.class);
        CardFactory.registerNodeClass("forumreviewfavoritecard", UserCollectionNode.class);
        CardFactory.registerCardBeanClass("forumreviewfavoritecard", UserCommentInfoCardBean.class);
        // These five types register only a bean class and no node.
        CardFactory.registerCardBeanClass("forumreviewheadcard", CommentTabInfoBean.class);
        CardFactory.registerCardBeanClass("forumappreviewcard", CommentCardBean.class);
        CardFactory.registerCardBeanClass("mycommentcard", CommentCardBean.MyCommentCardBean.class);
        CardFactory.registerCardBeanClass("commentlabelcard", CommentLabelBean.class);
        CardFactory.registerCardBeanClass("forumreviewdetailcard", CommentReplyCardBean.class);
        // Detail comment, app score and order cards each pair a node with a bean of their own.
        CardFactory.registerNodeClass("detailcommentcard", DetailCommentNode.class);
        CardFactory.registerCardBeanClass("detailcommentcard", DetailCommentCardBean.class);
        CardFactory.registerNodeClass("commentappscorecard", CommentAppScoreNode.class);
        CardFactory.registerCardBeanClass("commentappscorecard", CommentAppScoreCardBean.class);
        CardFactory.registerNodeClass("commentordercard", CommentOrderNode.class);
        CardFactory.registerCardBeanClass("commentordercard", CommentOrderCardBean.class);
        // Two protocol names, usercomment.activity and appzone.activity, open the same
        // UserCommentListActivity.
        ProtocolRegistry.registerActivity("usercomment.activity", UserCommentListActivity.class);
        ProtocolRegistry.registerActivity("appzone.activity", UserCommentListActivity.class);
        // The reply and comment screens are registered as fragments rather than activities.
        ProtocolRegistry.registerFragment("appreply.fragment", AppReplyFragment.class);
        ProtocolRegistry.registerFragment("appcomment.fragment", AppCommentFragment.class);
        // Summary and list cards for the detail comment page, each a node and bean pair.
        CardFactory.registerNodeClass("detailcommentsummarycard", DetailCommentSummaryNode.class);
        CardFactory.registerCardBeanClass("detailcommentsummarycard", DetailCommentSummaryCardBean.class);
        CardFactory.registerNodeClass("detailcommentlistcard", DetailCommentListNode.class);
        CardFactory.registerCardBeanClass("detailcommentlistcard", DetailCommentListCardBean.class);
        CardFactory.registerNodeClass("commentreplytitlecard", CommentReplyTitleNode.class);
        CardFactory.registerCardBeanClass("commentreplytitlecard", CommentReplyTitleBean.class);
        // commentmycard and commentitemcard share CommentItemCardBean and differ only in the node
        // class that renders them.
        CardFactory.registerNodeClass("commentmycard", CommentMyNode.class);
        CardFactory.registerCardBeanClass("commentmycard", CommentItemCardBean.class);
        CardFactory.registerNodeClass("commentitemcard", CommentItemNode.class);
        CardFactory.registerCardBeanClass("commentitemcard", CommentItemCardBean.class);
        CardFactory.registerNodeClass("commentappinfocard", CommentAppinfoNode.class);
        CardFactory.registerCardBeanClass("commentappinfocard", CommentAppinfoCardBean.class);
        CardFactory.registerNodeClass("commentdevitemcard", CommentDevitemNode.class);
        CardFactory.registerCardBeanClass("commentdevitemcard", CommentDevitemCardBean.class);
        CardFactory.registerNodeClass("commentreplyappinfocard", CommentReplyAppinfoNode.class);
        CardFactory.registerCardBeanClass("commentreplyappinfocard", CommentReplyAppinfoCardBean.class);
        CardFactory.registerNodeClass("commentreplyheadcard", CommentReplyHeadNode.class);
        CardFactory.registerCardBeanClass("commentreplyheadcard", CommentReplyHeadBean.class);
        CardFactory.registerNodeClass("commentreplyitemcard", CommentReplyItemNode.class);
        CardFactory.registerCardBeanClass("commentreplyitemcard", CommentReplyItemBean.class);
        // The empty and hide-tips cards both use the plain BaseCommentBean; here the bean is
        // registered before the node, and either order works.
        CardFactory.registerCardBeanClass("commentemptycard", BaseCommentBean.class);
        CardFactory.registerNodeClass("commentemptycard", CommentEmptyCardNode.class);
        CardFactory.registerCardBeanClass("commenthidetipscard", BaseCommentBean.class);
        CardFactory.registerNodeClass("commenthidetipscard", CommentHideTipsNode.class);
        // Registers a bean only, with no node.
        CardFactory.registerCardBeanClass("gamecommentslitecard", CommentsLiteCardBean.class);
        // The horizon review card registers its node together with an item card class, and its
        // bean together with an item bean class, so it has both an outer and an item level.
        CardFactory.registerNodeWithBinder("horizonreviewcard", CommentWallHorizonNode.class, CommentWallHorizonItemCard.class);
        CardFactory.registerCardBeanWithMethod("horizonreviewcard", CommentWallHorizonCardBean.class, CommentWallHorizonItemCardBean.class);
        // A second registration with CardRegistry, using the application context and the outer
        // bean; CommentWallLauncher above matches on this same CommentWallHorizonCardBean.
        CardRegistry.getInstance(ApplicationWrapper.getInstance().getContext()).registerCard("horizonreviewcard", CommentWallHorizonNode.class, CommentWallHorizonCardBean.class);
        CardFactory.registerCardBeanClass("commentwallitemcard", CommentWallItemCardBean.class);
        CardFactory.registerNodeClass("commentwallitemcard", CommentWallNode.class);
        // Maps request method names to response classes; the report request needs no fields of its
        // own, so it uses the generic BaseResponseBean.
        ServerReqRegister.registerResponse("client.jgw.forum.tab.get", JGWTabDetailResponse.class);
        ServerReqRegister.registerResponse("client.jgw.forum.report", BaseResponseBean.class);
        // The dispatcher is registered first, and only then is CommentWallLauncher added under the
        // review_wall key.
        CommentEventDispatcher.register();
        CommentEventDispatcher.addListener("review_wall", new CommentWallLauncher());
    }
}
