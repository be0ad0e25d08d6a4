/*
 * Card for one comment row. It hands view setup and data display to a UserCommentPresenter. On
 * each setCardBean it stamps the bean's AppInfo with a version name read from the
 * CommentItemViewModel of the hosting FragmentActivity. CommentItemNode calls bindCard when it
 * creates the card, which runs the presenter's initViews.
 */
package com.huawei.appgallery.appcomment.card.commentitemcard;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

public class CommentItemCard extends BaseDistCard {

    private UserCommentPresenter userCommentPresenter;

    private String appVersion ;

    public CommentItemCard(Context context) {
        super(context);
        // Read once here, so a version name set on the ViewModel after this card is built is not
        // seen by it.
        appVersion =queryVersionName();
        userCommentPresenter = new UserCommentPresenter(context);
    }

    private void bindUserComment(CardBean cardBean) {
        if (cardBean instanceof CommentItemCardBean) {
            userCommentPresenter.bindData((CommentItemCardBean) cardBean, cardBean.isPageLast());
        }
    }

    private String queryVersionName(){
        if (this.context instanceof FragmentActivity){
            FragmentActivity localContext = (FragmentActivity) this.context;
            // The activity-scoped provider returns the same ViewModel instance for the whole
            // activity.
            CommentItemViewModel viewModel = new ViewModelProvider(localContext).get(CommentItemViewModel.class);
            return viewModel.getVersionName();
        }
        return null;
    }
    private void applyVersionName(CardBean cardBean) {
        if (cardBean instanceof CommentItemCardBean) {
           AppInfo appinfo= ((CommentItemCardBean) cardBean).getAppInfo();
           if (appinfo!=null){
               appinfo.setAppVersionName(appVersion);
           }
        }
    }
    @Override
    public void setCardBean(CardBean cardBean) {
        // Applied before super.setCardBean so the frame receives the updated AppInfo. Beans of
        // other types, or beans with a null AppInfo, are left untouched.
        applyVersionName(cardBean);
        super.setCardBean(cardBean);
        bindUserComment(cardBean);
    }

    @Override
    public BaseCard bindCard(View view) {
        super.bindCard(view);
        setRootView(view);
        userCommentPresenter.initViews(view);
        return this;
    }

    public UserCommentPresenter getUserCommentPresenter() {
        return userCommentPresenter;
    }
}
