/*
 * Holds the data for the extended detail card: an award flag plus a list of Title entries, each
 * carrying a name, value, unit, type and rank change. DetailExtendCard reads this bean and builds
 * one item view per title. The formatting of each entry's value and name is chosen by its type.
 */
package com.huawei.appgallery.detail.detailbase.card.detailextendcard;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.jsonkit.api.JsonBean;

import java.io.Serializable;
import java.util.List;

public class DetailExtendBean extends BaseCardBean
{

    public DetailExtendBean()
    {
    }

    public int getHasAward_()
    {
        return hasAward_;
    }

    public List<Title> getTitles_()
    {
        return titles_;
    }

    public void setHasAward_(int award)
    {
        hasAward_ = award;
    }

    public void setTitles_(List<Title> list)
    {
        titles_ = list;
    }

    private static final long serialVersionUID = 1007172442504279821L;
    /**
     * DetailExtendCard shows its award view only when this is 0 and hides it for any other value.
     */
    private int hasAward_;
    /**
     * May be null or empty, in which case the card keeps whatever it showed before; only lists of
     * 1 to 4 entries produce item views.
     */
    private List<Title> titles_;

    public static class Title extends JsonBean
        implements Serializable
    {

        public String getName_()
        {
            return name_;
        }

        public int getRankChange_()
        {
            return rankChange_;
        }

        public int getType_()
        {
            return type_;
        }

        public String getUnit_()
        {
            return unit_;
        }

        public String getValue_()
        {
            return value_;
        }

        public void setName_(String name)
        {
            name_ = name;
        }

        public void setRankChange_(int rankChange)
        {
            rankChange_ = rankChange;
        }

        public void setType_(int type)
        {
            type_ = type;
        }

        public void setUnit_(String unit)
        {
            unit_ = unit;
        }

        public void setValue_(String value)
        {
            value_ = value;
        }

        private static final long serialVersionUID = 1007172442504279822L;
        private String name_;
        /**
         * Read only for type 2 entries: a positive value selects the rank-up icon, a negative one
         * the rank-down icon, and 0 shows neither.
         */
        private int rankChange_;
        /**
         * Selects how the card formats this entry: 1, 2, 3, 4 or 5, and 100 are handled, and any
         * other value leaves the item's texts unset.
         */
        private int type_;
        private String unit_;
        private String value_;

        /**
         * Name and value start as empty strings rather than null, so the card can pass them to its
         * parsers and TextViews without a null check.
         */
        public Title()
        {
            name_ = "";
            value_ = "";
        }
    }

}
