/*
 * Renders a vote's game card: icon, name, score, up to two tags with a divider, and a
 * DownloadButton. setData ignores a null VoteGameInfo with a warning. Otherwise bindInfo fills the
 * image and text views and styles the button with a fresh ThemedProgressButton. It then gives the
 * button a BaseDistCardBean built from the game's package, ids, type, button-disable flag and
 * non-adapt fields, and calls refreshStatus last.
 */
package com.huawei.litegames.service.vote.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.litegames.service.store.widget.ThemedProgressButton;
import com.huawei.litegames.service.vote.bean.VoteGameInfo;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.ImageUtils2;
import com.tortetia.litegames.R;

import java.util.ArrayList;
import java.util.List;

public class VoteAppInfoView extends RelativeLayout {
    private ImageView iconView;
    private TextView nameView;
    private TextView scoreView;
    private ImageView tagDivider;
    private TextView tagsView;
    private DownloadButton openButton;

    public VoteAppInfoView(Context context) {
        this(context, null);
    }

    public VoteAppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteAppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @NonNull
    private BaseDistCardBean buildCardBean(VoteGameInfo appInfo) {
        BaseDistCardBean cardBean = new BaseDistCardBean();
        cardBean.setPackage_(appInfo.getPkgName());
        cardBean.setAppid_(appInfo.getAppId());
        cardBean.setDetailId_(appInfo.getDetailId());
        cardBean.setCtype_(appInfo.getCtype());
        cardBean.setBtnDisable_(appInfo.getBtnDisable());
        cardBean.setNonAdaptDesc_(appInfo.getNonAdaptDesc());
        cardBean.setNonAdaptType_(appInfo.getNonAdaptType());
        cardBean.setNonAdaptIcon_(appInfo.getNonAdaptIcon());
        return cardBean;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vote_app_info_layout, this);
        iconView = findViewById(R.id.vote_app_icon);
        nameView = findViewById(R.id.vote_app_name);
        scoreView = findViewById(R.id.vote_app_score);
        tagDivider = findViewById(R.id.vote_app_tag_divider);
        tagsView = findViewById(R.id.vote_app_tags);
        openButton = findViewById(R.id.vote_open_btn);
    }

    /**
     * Collects the tag name first, then the impress tags, and shows at most the first two. For
     * example, tag name Puzzle with impress tags Fun and Quick shows Puzzle and Fun through the
     * two-argument format string, and Quick is dropped.
     */
    private void bindTags(VoteGameInfo gameInfo) {
        List<String> tagList = new ArrayList<>();
        String tagName = gameInfo.getTagName();
        if (!TextUtils.isEmpty(tagName)) {
            tagList.add(tagName);
        }
        List<String> impressTags = gameInfo.getImpressTags();
        if (!CollectionUtils.isEmpty(impressTags)) {
            tagList.addAll(impressTags);
        }
        // A single tag is shown as is. An empty list clears the text and hides the divider, so
        // tags from an earlier bind do not linger on a reused view.
        if (!CollectionUtils.isEmpty(tagList)) {
            if (tagList.size() == 1) {
                tagsView.setText(tagList.get(0));
            } else {
                tagsView.setText(getContext().getString(R.string.minigame_app_impress_tags, tagList.get(0),
                        tagList.get(1)));
            }

            tagDivider.setVisibility(View.VISIBLE);
        } else {
            tagsView.setText("");
            tagDivider.setVisibility(View.GONE);
        }
    }

    private void bindInfo(VoteGameInfo appInfo) {
        // The game's icon value is passed together with the fallback icon name app_default_icon.
        ImageUtils2.loadImageWithIconName(iconView, appInfo.getIcon(), "app_default_icon");
        nameView.setText(appInfo.getName());
        // String.valueOf prints the score in Java's default form, without locale formatting or
        // rounding.
        scoreView.setText(String.valueOf(appInfo.getScore()));
        bindTags(appInfo);

        // A new style object is built on every bind from two color resources read through the
        // current context.
        ThemedProgressButton style = new ThemedProgressButton(getContext(),
                ContextCompat.getColor(getContext(), R.color.mini_vote_app_info_open_btn_bg),
                ContextCompat.getColor(getContext(), R.color.appgallery_color_primary));
        openButton.setButtonStyle(style);
        // The button receives its style and its card bean before refreshStatus, so the refresh
        // runs with both already in place.
        BaseDistCardBean cardBean = buildCardBean(appInfo);
        openButton.setParam(cardBean);
        openButton.refreshStatus();
    }

    public void setData(VoteGameInfo voteGameInfo) {
        if (voteGameInfo == null) {
            AppLogger2.logWarning("VoteAppInfoView", "setData voteGameInfo is null.");
            return;
        }
        bindInfo(voteGameInfo);
    }
}
