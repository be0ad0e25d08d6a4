/*
 * Renders a header with only the avatar and the user info view, built the same way as the fuller
 * cards. bindCard finds the views and attaches one throttled listener; each setCardBean then reads
 * UserSession, LoginStateHelper and PersonalInfoCache to refresh the avatar and name. A click on
 * the header or the avatar reports the event and dispatches the profile URI.
 */
package com.huawei.appgallery.usercenter.personal.base.card.personalinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.bean.user.GetPersonalInfoResBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.huawei.appmarket.service.usercenter.personal.PersonalInfoCache;
import com.huawei.appmarket.service.usercenter.userinfo.view.widget.UserInfoTextView;
import com.tortetia.litegames.DrawableIds;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.LoginStateHelper;
import com.tortetia.litegames.NamedTypeInfo;
import com.tortetia.litegames.PersonalEventDispatcher;
import com.tortetia.litegames.PersonalMode;
import com.tortetia.litegames.ReportUtils;
import com.tortetia.litegames.StringIds;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.ViewIds;

public class PersonalHeaderCard extends BaseCard implements View.OnClickListener {

    private UserInfoTextView userInfoView;

    /**
     * Filled in place with auth level, honor and user name, then passed to userInfoView.
     */
    private NamedTypeInfo cardData;
    private ImageView headImage;
    /**
     * Avatar URL last loaded, used to skip a repeated load; it is null after the default icon is
     * shown.
     */
    private String lastHeadUrl;
    private RelativeLayout headerLayout;

    public PersonalHeaderCard(Context context) {
        super(context);
    }

    /**
     * report head click
     */
    protected void reportHeadClick() {
        ReportUtils.reportRaw(LoginStateHelper.isLoggedIn() ? StringIds.headLoggedInId : StringIds.headLoggedOutId,
            "01");
    }

    private void updateHeadImage() {
        // A null URL becomes an empty string, so equals below is never called on null.
        String headUrl = StringUtils.nullStrToEmpty(UserSession.getInstance().getHeadUrl());
        boolean isLogin = LoginStateHelper.isLoggedIn();
        if (!isLogin || TextUtils.isEmpty(headUrl)) {
            PersonalMode.PERSONAL.d("BasePersonalInfoCard", "not login");
            headImage.setImageResource(DrawableIds.defaultHeadIcon);
            // Clearing the remembered URL makes the next sign-in load the avatar even if its URL
            // has not changed.
            headUrl = null;
        } else {
            if (headUrl.equals(lastHeadUrl)) {
                PersonalMode.PERSONAL.d("BasePersonalInfoCard", "same url , no need refresh");
                return;
            }
            ImageLoader.loadImage(headImage, headUrl, "head_default_icon");
        }
        lastHeadUrl = headUrl;
    }

    private void updateAuthInfo() {
        GetPersonalInfoResBean personalInfo = PersonalInfoCache.getInstance().getPersonalInfo();
        // With no cached info, the previous auth level and honor remain in cardData.
        if (personalInfo != null) {
            cardData.setType(personalInfo.getAuthLevel_());
            cardData.setValue(personalInfo.getHonor_());
        }
    }

    private void updateNickName() {
        String userName = UserSession.getInstance().getUserName();
        if (!LoginStateHelper.isLoggedIn() || TextUtils.isEmpty(userName)) {
            // A session status of 3 picks the plain prompt string. Any other status formats a hint
            // from the not-login text.
            if (UserSession.getInstance().getStatus() == 3) {
                userInfoView.setNickName( context.getString(StringIds.loginPromptText));
            } else {
                String notLogin = context.getString(StringIds.notLoginText);
                String hintText = context.getString(StringIds.loginFormat, notLogin);
                userInfoView.setNickName(hintText);
            }
            return;
        }
        cardData.setKey(userName);
        // setData runs only on the signed-in path. When signed out, the view keeps its old data
        // and only the nickname text is replaced.
        userInfoView.setData(cardData);
    }

    private void initViews(View currentView) {
        headerLayout = currentView.findViewById(ViewIds.headerLayoutId);
        // Applies the screen side margins to the clickable header area.
        ScreenUiHelper.setSideMarginsWithInset(headerLayout);
        userInfoView = currentView.findViewById(ViewIds.userInfoId);
        cardData = new NamedTypeInfo();
        headImage = currentView.findViewById(ViewIds.headImageId);
    }

    private void bindClickListeners() {
        ThrottledClickListener throttledClickListener = new ThrottledClickListener(this);
        headerLayout.setOnClickListener(throttledClickListener);
        headImage.setOnClickListener(throttledClickListener);
    }

    @Override
    public void setCardBean(CardBean cardBean) {
        // updateAuthInfo runs before updateNickName, so setData receives a cardData that already
        // has the current auth level and honor.
        updateHeadImage();
        updateAuthInfo();
        updateNickName();
        // The user info view is hidden whenever the user is signed out, even though a prompt
        // nickname was just set.
        userInfoView.setVisible(LoginStateHelper.isLoggedIn());
        this.cardBean = cardBean;
    }

    @Override
    public BaseCard bindCard(View view) {
        initViews(view);
        setRootView(view);
        bindClickListeners();
        return this;
    }

    @Override
    public void onClick(View currentView) {
        String wapUri;
        // Only the header layout and the avatar lead anywhere. Any other id returns without
        // reporting or dispatching.
        if (currentView.getId() == ViewIds.headerLayoutId || currentView.getId() == ViewIds.headImageId) {
            if (!UserSession.getInstance().isLoginSuccessful()) {
                userInfoView.setNickName(context.getString(StringIds.loginPromptText));
            }
            reportHeadClick();
            wapUri = "activityUri|info_head";
        } else {
            return;
        }
        PersonalEventDispatcher.dispatchClickEvent(rootView.getContext(), wapUri);
    }
}
