/*
 * Renders the extended detail card as a row of up to four title items with an optional award view.
 * bindCard must run first, because it locates the title container and award view that setCardBean
 * later fills. setCardBean takes a DetailExtendBean, rebuilds the row only when the first title's
 * name differs from the tag stored on the container, and sets the award view's visibility. For
 * each title, bindTitles picks a slot (start, center or end), applyTitleLayout turns that slot
 * into gravity and weight, and fillTitleViews formats value and name by type while building the
 * same text into the item's content description.
 */
package com.huawei.appgallery.detail.detailbase.card.detailextendcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.tortetia.litegames.CountFormatter;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailDrawableIds;
import com.tortetia.litegames.DetailLayoutRes;
import com.tortetia.litegames.DetailStringRes;
import com.tortetia.litegames.ResIds3;
import com.tortetia.litegames.StringResIds3;
import com.tortetia.litegames.StringUtils2;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class DetailExtendCard extends BaseDistCard
{

    public DetailExtendCard(Context context)
    {
        super(context);
    }

    private String formatRating(String value)
    {
        return StringUtils2.formatDouble(toDouble(value).doubleValue());
    }

    /**
     * Values above 99 give the over-max string with 99 as its argument, so "150" shows the capped
     * text. Unparsable input is logged and formatted as 0, and values up to 99 go through
     * CountFormatter.
     */
    private String formatCappedCount(String value)
    {
        long l = 0L;
        try
        {
            l = Long.parseLong(value);
            if(l > 99F)
            {
                return super.context.getString(DetailStringRes.count_over_max, new Object[] {
                    Integer.valueOf(99)
                });
            }
        }
        catch(Exception exception)
        {
            DetailBaseLogger.instance.d("DetailExtendCard", exception.toString());
        }
        return CountFormatter.formatCount(super.context, l);
    }

    /**
     * Parse failures are logged and treated as 0, so any input yields a formatted count.
     */
    private String formatNumber(String value)
    {
        long l;
        try
        {
            l = Long.parseLong(value);
        }
        catch(Exception exception)
        {
            DetailBaseLogger.instance.d("DetailExtendCard", exception.toString());
            l = 0L;
        }
        return CountFormatter.formatCount(super.context, l);
    }

    private String formatQuantity(String value)
    {
        if(toDouble(value).doubleValue() < 1D)
        {
            return super.context.getString(DetailStringRes.count_empty);
        }
        try
        {
            int i = Integer.parseInt(value);
            return super.context.getResources().getQuantityString(StringResIds3.stringResIdFourth, i, new Object[] {
                formatNumber(value)
            });
        }
        catch(Exception exception)
        {
            DetailBaseLogger.instance.d("DetailExtendCard", exception.toString());
        }
        return super.context.getString(DetailStringRes.count_empty);
    }

    /**
     * Never throws; any parse failure is logged and returns 0.0, which callers treat as "below 1".
     */
    private Double toDouble(String value)
    {
        double d;
        try
        {
            d = Double.parseDouble(value);
        }
        catch(Exception exception)
        {
            DetailBaseLogger.instance.d("DetailExtendCard", exception.toString());
            d = 0.0D;
        }
        return Double.valueOf(d);
    }

    /**
     * Always adds a trailing space, even for empty text, and returns the whole accumulated buffer.
     * The last call's result is therefore the full content description.
     */
    private String appendText(String text, StringBuilder stringbuilder)
    {
        if(!TextUtils.isEmpty(text))
        {
            stringbuilder.append(text);
        }
        stringbuilder.append(" ");
        return stringbuilder.toString();
    }

    /**
     * Chooses a slot for each title by list size: 1 or 2 titles are all centered, 3 map to start,
     * center, end, and 4 to start, center, center, end. Any other size adds nothing, leaving the
     * container empty after setCardBean cleared it.
     */
    private void bindTitles()
    {
        List<DetailExtendBean.Title> list = bean.getTitles_();
        // Position: 0 = start, 1 = center, 2 = end
        switch(list.size())
        {
        case 1:
            addTitleView(list.get(0), 1);
            break;

        case 2:
            addTitleView(list.get(0), 1);
            addTitleView(list.get(1), 1);
            break;

        case 3:
            addTitleView(list.get(0), 0);
            addTitleView(list.get(1), 1);
            addTitleView(list.get(2), 2);
            break;

        case 4:
            addTitleView(list.get(0), 0);
            addTitleView(list.get(1), 1);
            addTitleView(list.get(2), 1);
            addTitleView(list.get(3), 2);
            break;

        default:
            return;
        }
    }

    /**
     * Inflates one item view per title, applies the slot's layout, adds the item to the container,
     * and then fills its texts and icons.
     */
    private void addTitleView(DetailExtendBean.Title title, int i)
    {
        LinearLayout linearlayout = (LinearLayout)LayoutInflater.from(super.context).inflate(DetailLayoutRes.detail_extend_item, null);
        ViewGroup viewgroup = (ViewGroup)linearlayout.findViewById(ResIds3.extend_item_layout);
        ImageView imageview = (ImageView)linearlayout.findViewById(ResIds3.extend_item_icon);
        TextView valueText = (TextView)linearlayout.findViewById(ResIds3.extend_item_value);
        TextView nameText = (TextView)linearlayout.findViewById(ResIds3.extend_item_name);
        ImageView rankIcon = (ImageView)linearlayout.findViewById(ResIds3.extend_item_rank_icon);
        TextView rankChangeText = (TextView)linearlayout.findViewById(ResIds3.extend_item_rank_change);
        applyTitleLayout((LinearLayout)viewgroup, i);
        titleContainer.addView(linearlayout);
        fillTitleViews(title, valueText, nameText, (LinearLayout)viewgroup);
        // The item icon appears only for type 1 titles and is hidden for every other type.
        if(title.getType_() == 1)
        {
            imageview.setVisibility(View.VISIBLE);
        } else
        {
            imageview.setVisibility(View.GONE);
        }
        // Rank views are shown only for type 2 with a non-zero change. For example, -3 shows the
        // down icon with "3", because the text uses the absolute value.
        if(title.getType_() == 2 && title.getRankChange_() != 0)
        {
            rankIcon.setVisibility(View.VISIBLE);
            rankChangeText.setVisibility(View.VISIBLE);
            // The slot parameter is reused to hold the drawable id; its slot value was already
            // consumed by applyTitleLayout.
            i = DetailDrawableIds.rank_down;
            if(title.getRankChange_() > 0)
            {
                i = DetailDrawableIds.rank_up;
            }
            rankIcon.setImageResource(i);
            rankChangeText.setText(formatNumber(String.valueOf(Math.abs(title.getRankChange_()))));
        }
    }

    /**
     * Type 1 shows the value as a locale-formatted float and the name as a plural quantity string
     * derived from the name's number. Type 2 caps the count at 99, types 4 and 5 format a count,
     * type 3 without a unit and type 100 show the raw value, and type 3 with a unit formats the
     * rating through the unit pattern. For other types it returns before setting any text or a
     * content description.
     */
    private void fillTitleViews(DetailExtendBean.Title title, TextView valueText, TextView nameText, LinearLayout linearlayout)
    {
        StringBuilder stringbuilder = new StringBuilder();
        int i = title.getType_();
        String s;
        if(i == 1)
        {
            try
            {
                float f = Float.parseFloat(title.getValue_());
                valueText.setText(NumberFormat.getInstance().format(f));
                appendText(NumberFormat.getInstance().format(f), stringbuilder);
            }
            catch(Exception exception)
            {
                DetailBaseLogger.instance.d("DetailExtendCard", exception.toString());
                valueText.setText(title.getValue_());
                appendText(title.getValue_(), stringbuilder);
            }
            // When the name's number is below 1, the value text is replaced by a formatted 0. The
            // description then holds both the earlier value and the 0.
            if(toDouble(title.getName_()).doubleValue() < 1D)
            {
                valueText.setText(formatNumber("0"));
                appendText(formatNumber("0"), stringbuilder);
            }
            nameText.setText(formatQuantity(title.getName_()));
            s = formatQuantity(title.getName_());
        } else
        {
            String s1;
            switch(i)
            {
            case 2:
                s1 = formatCappedCount(title.getValue_());
                break;

            case 3:
                if(!TextUtils.isEmpty(title.getUnit_()))
                {
                    nameText.setText(title.getName_());
                    appendText(title.getName_(), stringbuilder);
                    // The unit string is used as the format pattern, with the formatted rating as
                    // its single argument; Locale.ROOT keeps the formatting the same in every
                    // locale.
                    s = String.format(Locale.ROOT, title.getUnit_(), new Object[] {
                        formatRating(title.getValue_())
                    });
                    valueText.setText(s);
                    linearlayout.setContentDescription(appendText(s, stringbuilder));
                    // Returns here because the content description has already been set from the
                    // name and the formatted value.
                    return;
                }
                s1 = title.getValue_();
                break;

            case 4:
            case 5:
                s1 = formatNumber(title.getValue_());
                break;

            case 100:
                s1 = title.getValue_();
                break;

            default:
                return;
            }
            valueText.setText(s1);
            // The description receives the raw value, not the formatted s1 shown on screen.
            appendText(title.getValue_(), stringbuilder);
            nameText.setText(title.getName_());
            s = title.getName_();
        }
        linearlayout.setContentDescription(appendText(s, stringbuilder));
    }

    /**
     * The card bean is stored even when it is not a DetailExtendBean. A null or empty title list
     * returns without touching the existing views. The check only compares the first title's name,
     * so a new bean whose first name matches keeps the old items and award state, even if its
     * other titles differ.
     */
    @Override
    public void setCardBean(CardBean cardbean)
    {
        cardBean = cardbean;
        if(!(cardbean instanceof DetailExtendBean))
        {
            return;
        }
        bean = (DetailExtendBean)cardbean;
        if(bean.getTitles_() == null || bean.getTitles_().size() < 1)
        {
            return;
        }
        String s = "";
        if(titleContainer.getTag() instanceof String)
        {
            s = (String)titleContainer.getTag();
        }
        // Skip rebinding when the same titles are already shown
        if(TextUtils.isEmpty(s) || !s.equals(bean.getTitles_().get(0).getName_()))
        {
            // The tag records the first title name so that a later bind with the same name skips
            // the rebuild.
            titleContainer.setTag(bean.getTitles_().get(0).getName_());
            titleContainer.removeAllViews();
            bindTitles();
            // The award view is visible only when hasAward_ is 0.
            if(bean.getHasAward_() == 0)
            {
                awardView.setVisibility(View.VISIBLE);
            } else
            {
                awardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds start and end screen padding to the root and caches the container and award view that
     * setCardBean depends on.
     */
    @Override
    public DetailExtendCard bindCard(View view)
    {
        rootView = (ViewGroup)view;
        ScreenUiHelper.addStartEndPadding(rootView);
        titleContainer = (LinearLayout)rootView.findViewById(ResIds3.extend_titles_layout);
        awardView = rootView.findViewById(ResIds3.extend_award_view);
        setRootView(rootView);
        return this;
    }

    /**
     * Slot 0 gets start gravity with weight 1, slot 2 gets end gravity with weight 1, and any
     * other value gets centered gravity with weight 2. In a four-item row the weights therefore
     * split 1, 2, 2, 1.
     */
    protected void applyTitleLayout(LinearLayout linearlayout, int i)
    {
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch(i)
        {
        case 0:
            linearlayout.setGravity(Gravity.START);
            layoutparams.weight = 1.0F;
            break;

        case 2:
            linearlayout.setGravity(Gravity.END);
            layoutparams.weight = 1.0F;
            break;

        default:
            linearlayout.setGravity(Gravity.CENTER_HORIZONTAL);
            layoutparams.weight = 2.0F;
            break;
        }
        linearlayout.setLayoutParams(layoutparams);
    }

    private ViewGroup rootView;
    private DetailExtendBean bean;
    private View awardView;
    private LinearLayout titleContainer;
}
