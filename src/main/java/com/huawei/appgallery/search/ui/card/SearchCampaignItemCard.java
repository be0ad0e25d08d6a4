/*
 * Binds one campaign entry: its icon, title, content, a time status line and a badge. setCardBean
 * parses the issue start, issue end and current time strings into milliseconds. It then picks one
 * of three states: not started (shows the start time), finished (dimmed to 0.3 alpha), or running
 * (shows the end time). bindCard must run first, because setCardBean writes to the views it finds.
 * The badge is hidden on the last item.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchCampaignItemCardBean;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.appmarket.support.imagecache.ImageUtils;
import com.tortetia.litegames.SearchDimens;
import com.tortetia.litegames.SearchIds;
import com.tortetia.litegames.SearchStrings;
import com.huawei.appgallery.search.SearchLog;
import com.tortetia.litegames.UiHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SearchCampaignItemCard extends BaseCompositeItemCard
{

    private HwTextView timeView;
    private ImageView badgeView;
    private View actionView;

    /**
     * Constructor
     */
    public SearchCampaignItemCard(Context context)
    {
        super(context);
    }

    /**
     * The -1 sentinel from parseTime gives an empty string. Other values are formatted with the
     * combined DateUtils flag bits in the device locale.
     */
    private String formatTime(long timeMills)
    {
        if (timeMills != -1)
        {
            return DateUtils.formatDateTime(context, timeMills, 131072 | 16 | 4);
        }
        return "";
    }

    /**
     * Returns -1 for a null, empty or unparsable string, so callers get one sentinel for every
     * kind of bad input.
     */
    private long parseTime(String string)
    {
        long l = -1;
        java.text.SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        if (string != null)
        {
            try
            {
                if (!string.isEmpty())
                {
                    l = simpledateformat.parse(string).getTime();
                }
            }
            catch (ParseException e)
            {
                SearchLog.LOG.e("SearchCampaignItemCard", e.toString());
                return -1L;
            }
        }
        return l;
    }

    private void adjustIconMargin(Context context, ImageView imageView)
    {
        if (imageView != null)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            // The start margin is 96 dp converted to pixels, plus the campaign icon margin and the
            // campaign start margin. The view's layout params must be RelativeLayout params or the
            // cast fails.
            int dpWidth = UiHelper.dpToPx(context, 2*48);
            int marginStart = context.getResources().getDimensionPixelSize(SearchDimens.campaign_icon_margin);
            layoutParams.setMarginStart(dpWidth + marginStart + context.getResources().getDimensionPixelSize(
                    SearchDimens.campaign_margin_start));
            layoutParams.setMarginEnd(context.getResources().getDimensionPixelSize(SearchDimens.campaign_margin_end));
        }
    }

    /**
     * Fades only the three text views. The icon and badge keep full opacity.
     */
    private void setContentAlpha(float alpha)
    {
        nameView.setAlpha(alpha);
        introView.setAlpha(alpha);
        timeView.setAlpha(alpha);
    }

    @Override
    protected void updateIcon()
    {
        // Loads the bean's icon asynchronously, with the named default image as a placeholder.
        ImageUtils.asynLoadImage(getIconView(), cardBean.getIcon_(),
                "image_default_icon");
    }

    /**
     * Bind data to the card
     */
    @Override
    public void setCardBean(CardBean cardBean)
    {
        // A bean of another type is rejected before the base class stores it, so the card keeps
        // its previous data.
        if (!(cardBean instanceof SearchCampaignItemCardBean))
        {
            return;
        }
        super.setCardBean(cardBean);
        SearchCampaignItemCardBean searchCampaignItemCardBean =
                (SearchCampaignItemCardBean)cardBean;
        bindText(nameView, searchCampaignItemCardBean.getTitle_());
        bindText(introView, searchCampaignItemCardBean.getContent_());
        long startTime = parseTime(searchCampaignItemCardBean.getIssueStartTime_());
        long endTime = parseTime(searchCampaignItemCardBean.getIssueEndTime_());
        long nowTime = parseTime(searchCampaignItemCardBean.getNowTime_());
        // Unparsable times all become -1. If all three fail, nowTime < startTime is false (-1 <
        // -1) and nowTime >= endTime is true, so the card shows as finished. If only the current
        // time fails, -1 is below any parsed start, so the card shows as not started.
        if (nowTime < startTime)
        {
            String startTimeStr = formatTime(startTime);
            timeView.setText(context.getResources().getString(SearchStrings.campaign_start_time, new Object[]{startTimeStr}));
            setContentAlpha(1.0f);
        }
        else if (nowTime >= endTime)
        {
            timeView.setText(context.getResources().getString(SearchStrings.campaign_finished));
            setContentAlpha(0.3f);
        }
        else
        {
            String endTimeStr = formatTime(endTime);
            timeView.setText(context.getResources().getString(SearchStrings.campaign_end_time, new Object[]{endTimeStr}));
            setContentAlpha(1.0f);
        }
        // The badge is hidden only on the last item of the composite list.
        if (isLastItem())
        {
            badgeView.setVisibility(View.GONE);
        }
        else
        {
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initialize the card with the view
     * @return the initialized card
     */
    @Override
    public BaseCard bindCard(View view)
    {
        setIconView((ImageView)view.findViewById(SearchIds.campaign_icon));
        setNameView((HwTextView)view.findViewById(SearchIds.campaign_title));
        setIntroView((HwTextView)view.findViewById(SearchIds.campaign_content));
        this.timeView = (HwTextView)view.findViewById(SearchIds.campaign_time);
        this.badgeView = (ImageView)view.findViewById(SearchIds.campaign_badge);
        this.actionView = view.findViewById(SearchIds.campaign_action);
        // The badge must be looked up before its margins are adjusted. The margins are set once at
        // bind time, not on every data bind.
        adjustIconMargin(view.getContext(), this.badgeView);
        setRootView(view);
        return this;
    }
}
