package com.huawei.appgallery.appcomment.ui.detailcomment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.appcomment.impl.bean.DetailCommentLItemCardBean;
import com.huawei.appgallery.appcomment.ui.view.FoldTextView;
import com.huawei.appgallery.appcomment.ui.view.HeadImageView;
import com.huawei.appgallery.foundation.ui.framework.widget.RenderRatingBar;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CommentTimeFormatter;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ResourceIds19;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.List;

/**
 * This view is used to show the item of {@link DetailCommentListCard}, and one item
 * contains the info of one comment.
 */
public class DetailCommentItemView extends LinearLayout
{
    /**
     * Chains to the two-argument constructor with no attributes so both paths inflate the same
     * layout.
     */
    public DetailCommentItemView(Context context)
    {
        this(context, null);
    }

    public DetailCommentItemView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        // With attachToRoot true the inflated layout is added under this view and the returned
        // view is this item itself, so the padding below applies to the whole item.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes2.commentItemLayout, this, true);
        ScreenUiHelper.addStartEndPadding(view);
    }

    /**
     * The tag holds the URL last requested for this view, so binding the same avatar again skips a
     * reload.
     */
    private void loadAvatar(HeadImageView imageView, String avatar)
    {
        // An empty avatar shows the default icon and clears the tag, so a later non-empty URL
        // always triggers a load.
        if (TextUtils.isEmpty(avatar))
        {
            imageView.setImageResource(DrawableRes2.defaultHeadIcon);
            imageView.setTag("");
        }
        else if (!avatar.equals(imageView.getTag()))
        {
            imageView.setTag(avatar);

            ImageLoader.loadImage(imageView, avatar, "head_default_icon");
        }
    }

    private void setTextOrHide(TextView tv, String content)
    {
        if (TextUtils.isEmpty(content))
        {
            tv.setVisibility(GONE);
        }
        else
        {
            tv.setVisibility(VISIBLE);
            tv.setText(content);
        }
    }

    /**
     * Bind data to all views within this item-view.
     *
     * @param dataSource The data source that provides all comments used on the list.
     * @param position The corresponding comment index in dataSource for this item-view.
     * @param hideDivider Hide the divider of this view if it is the last item and the {@code hideDivider} is true.
     */
    public void bindData(@NonNull List<DetailCommentLItemCardBean> dataSource, int position, boolean hideDivider)
    {
        // 1. Find all views that this item-view contains.
        HeadImageView headIconView = findViewById(ResourceIds19.headImageId);

        TextView nickNameView = findViewById(ResourceIds19.nickNameId);

        RenderRatingBar ratingBar = findViewById(ResourceIds19.ratingBarId);

        TextView commentTimeView = findViewById(ResourceIds19.timeId);

        FoldTextView foldCCommentView = findViewById(ResourceIds19.contentId);

        // hide the divider of the last item
        View dividerView = findViewById(ResourceIds19.dividerId);
        // The divider is hidden only when hideDivider is true and this is the last item; with 2
        // comments and hideDivider true, position 1 gets GONE and position 0 stays visible.
        dividerView.setVisibility(!hideDivider || position != dataSource.size() - 1 ? View.VISIBLE : View.GONE);

        // 2. Bind data to all views that this item-view contains.
        DetailCommentLItemCardBean cardBean = dataSource.get(position);

        loadAvatar(headIconView, cardBean.getAvatar_());

        nickNameView.setText(cardBean.getNickName_());

        try
        {
            // An empty stars value leaves the rating bar untouched; a non-numeric one is logged
            // and also leaves it untouched.
            if (!StringUtils.isEmpty(cardBean.getStars_()))
            {
                ratingBar.setRating(Float.parseFloat(cardBean.getStars_()));
            }
        }
        catch (NumberFormatException e)
        {
            AppCommentType.INSTANCE.e("DetailCommentItemView", "setData NumberFormatException:stars_=" + cardBean.getStars_());
        }

        foldCCommentView.setContent(cardBean.getCommentInfo_(), true);

        // The time row is hidden whenever the formatter returns an empty string.
        setTextOrHide(commentTimeView, CommentTimeFormatter.formatCommentTime(getContext(), cardBean.getCommentTime_()));
    }
}
