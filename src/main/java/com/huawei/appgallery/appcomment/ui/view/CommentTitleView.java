/*
 * Shows the comment list title with a filter spinner and a sort spinner and reports filter changes
 * to a ResultCallback2. bindCommentBean fills both spinners from the card bean and places them
 * through applySelection, which maps a filter type, sort value and star rating to spinner
 * positions; onItemSelected maps positions back to those values. Selection events reach the
 * callback only after SortSpinner reports a click through onSpinnerClicked, so selections made
 * while binding are not reported. Label clicks arrive through OnLabelClickListener, reset the
 * filter and leave the spinners enabled only when no label tag is chosen.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.appgallery.appcomment.card.commentordercard.CommentOrderCardBean;
import com.huawei.appgallery.appcomment.impl.control.ResultCallback2;
import com.huawei.appgallery.appcomment.widget.SpinnerAdapter;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.DrawableRes2;
import com.tortetia.litegames.DrawableTintUtil;
import com.tortetia.litegames.LayoutRes2;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.ToastManager;

import java.util.List;

/**
 * 评论标题视图
 */
public class CommentTitleView extends LinearLayout
        implements AdapterView.OnItemSelectedListener, SortSpinner.ExtendClickListener,
        SortSpinner.RenderReadyListener, CommentLabelView.OnLabelClickListener {

    private ResultCallback2 filterListener;
    /**
     * 0 for all comments, 1 for the type at filter position 1, 3 for a star filter whose rating is
     * in starValue.
     */
    private int filterType = 0;
    /**
     * Sort value sent to the callback; onLabelClick sets 0 when there is no label tag and 3 when
     * there is one.
     */
    private int sortType = 1;
    /**
     * Star rating for filter type 3, derived as 7 minus the shifted filter position, so 5 down to
     * 1.
     */
    private int starValue = 0;
    // offset between filter spinner positions and filter slots, 7 minus the number of filter items
    private int filterOffset = 0;
    private SortSpinner sortSpinner;
    private SpinnerAdapter sortAdapter;
    private SortSpinner filterSpinner;
    private SpinnerAdapter filterAdapter;
    /**
     * False after each bind and true once SortSpinner reports a click; onItemSelected reports
     * nothing while it is false.
     */
    private boolean spinnerClickable;
    private TextView titleView;
    // spinner的映射
    private Integer[] sortValues;

    public CommentTitleView(Context context) {
        this(context, null);
    }

    public CommentTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Converts a filter type and star rating to a filter spinner position: type 1 goes to position
     * 1, type 3 to 7 minus rating plus offset, anything else to 0. With offset 0, rating 5 gives
     * position 2, which onItemSelected maps back to rating 5.
     */
    private int mapFilterType(int type, int rate) {
        int filterSelection;
        switch (type) {
            case 1:
                filterSelection = 1;
                break;

            case 3:
                filterSelection = 7 - (rate + filterOffset);
                break;

            default:
                filterSelection = 0;
                break;
        }
        return filterSelection;
    }

    /**
     * Linear search for a sort value; -1 when absent or before any sort values are bound.
     */
    private int findSortValueIndex(int value) {
        if (sortValues == null) {
            return -1;
        }

        for (int i = 0; i < sortValues.length; i++) {
            if (value == sortValues[i]) {
                return i;
            }
        }
        return -1;
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes2.de_comment_title_item, this, true);
        titleView = (TextView) findViewById(ResourceIds19.title_name);
        filterSpinner = (SortSpinner) findViewById(ResourceIds19.filter_spinner);
        sortSpinner = (SortSpinner) findViewById(ResourceIds19.sort_spinner);
        bindSpinners();
        setOrientation(VERTICAL);
    }

    /**
     * Both spinners share this view as click, render and selection listener; onItemSelected tells
     * them apart by the parent's id.
     */
    private void bindSpinners() {
        sortSpinner.setExtendClick(this);
        sortSpinner.setOnItemSelectedListener(this);
        sortSpinner.setRenderReadyListener(this);
        filterSpinner.setExtendClick(this);
        filterSpinner.setRenderReadyListener(this);
        filterSpinner.setOnItemSelectedListener(this);
    }

    /**
     * A label pick clears the filter type and sorts with 3 for a tagged label or 0 for the all
     * option, enabling the spinners only for the latter. filterListener must be set before the
     * first label click.
     */
    @Override
    public void onLabelClick(View view, String labelTag) {
        filterType = 0;
        if (TextUtils.isEmpty(labelTag)) {
            sortType = 0;
        } else {
            sortType = 3;
        }
        setSpinnerEnable(TextUtils.isEmpty(labelTag));
        // Moves both spinners to match before reporting, so their display agrees with the values
        // sent.
        applySelection(filterType, sortType, starValue);
        filterListener.onResult(filterType, sortType, starValue, labelTag);
    }

    /**
     * Render callback from SortSpinner; does nothing until bindCommentBean has created both
     * adapters, then gives both spinners the text colour and a tinted selected background.
     */
    @Override
    public void onSelectedTextColorChanged(int textColor) {
        if (filterAdapter != null && sortAdapter != null) {
            filterAdapter.setImmer(true);
            sortAdapter.setImmer(true);
            Drawable sortBackground = ContextCompat.getDrawable(getContext(), DrawableRes2.de_comment_text_selected_bg);
            Drawable filterBackground = ContextCompat.getDrawable(getContext(), DrawableRes2.de_comment_text_selected_bg);
            filterAdapter.setTextColor(textColor);
            sortAdapter.setTextColor(textColor);
            filterSpinner.setBackground(DrawableTintUtil.tint(sortBackground, textColor));
            sortSpinner.setBackground(DrawableTintUtil.tint(filterBackground, textColor));
        }
    }

    /**
     * Marks that the user clicked a spinner, so the following item selections are reported.
     */
    @Override
    public void onSpinnerClicked() {
        spinnerClickable = true;
    }

    public void bindCommentBean(CommentOrderCardBean commentBean) {
        if (commentBean == null) {
            return;
        }
        // Cleared before the adapters and selections are set, since setting them can fire
        // onItemSelected.
        spinnerClickable = false;
        List<String> filterTypeList = commentBean.getFilter().getAllFilterType();
        String[] filterTypeArray = filterTypeList.toArray(new String[0]);
        List<String> sortTypeList = commentBean.getSort().getAllSortType();
        List<Integer> sortValueList = commentBean.getSort().getAllSortValue();
        String[] sortTypeArray = sortTypeList.toArray(new String[0]);
        if (sortValueList != null) {
            sortValues = sortValueList.toArray(new Integer[sortValueList.size()]);
        }

        filterAdapter = new SpinnerAdapter(getContext(), filterTypeArray);
        filterSpinner.setAdapter(filterAdapter);
        sortAdapter = new SpinnerAdapter(getContext(), sortTypeArray);
        sortSpinner.setAdapter(sortAdapter);
        // Must be computed before applySelection, which uses it to place the filter spinner; six
        // filter items give an offset of 1.
        filterOffset = 7 - filterTypeList.size();
        applySelection(commentBean.getFilter().getCurrentSelect(), commentBean.getSort().getCurrentSelect(),
                commentBean.getFilter().getStar());
        // Spinners are enabled only when the card has no label tag.
        setSpinnerEnable(TextUtils.isEmpty(commentBean.getTag()));
    }

    /**
     * index1 is the filter type, index2 the sort value and index3 the star rating; they are stored
     * as given even when no position matches, and positions are applied when either mapping
     * succeeds.
     */
    public void applySelection(int index1, int index2, int index3) {
        int filterSelection = mapFilterType(index1, index3);
        int sortSelection = findSortValueIndex(index2);
        if (filterSelection != -1 || sortSelection != -1) {
            filterSpinner.setSelection(filterSelection);
            sortSpinner.setSelection(sortSelection);
        }
        filterType = index1;
        sortType = index2;
        starValue = index3;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Ignores events until the user has clicked a spinner.
        if (!spinnerClickable) {
            return;
        }

        // Without a network the toast shows and nothing is stored or reported.
        if (!NetworkUtil.hasActiveNetwork(getContext())) {
            ToastManager.makeText(getContext(),
                    getContext().getResources().getString(AnalyticsEvents.no_network_toast), 0).show();
            return;
        }

        int id1 = parent.getId();
        if (ResourceIds19.filter_spinner == id1) {
            // Position 0 stays 0; other positions are shifted by filterOffset. With six items,
            // position 1 becomes 2, so filterType is 3 and starValue is 7 - 2 = 5.
            int selectedPos = position > 0 ? filterOffset + position : position;
            switch (selectedPos) {
                case 0:
                    filterType = 0;
                    break;
                case 1:
                    filterType = 1;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    filterType = 3;
                    starValue = 7 - selectedPos;
                    break;
                // Shifted positions outside 0 to 6 keep the previous filter.
                default:
                    break;
            }
        } else if (ResourceIds19.sort_spinner == id1) {
            // Only sort values 1, 2 and 3 change sortType; any other value, or a position outside
            // sortValues, keeps it.
            if (sortValues != null && position >= 0 && position < sortValues.length) {
                int sortValue = sortValues[position];
                switch (sortValue) {
                    case 1:
                        sortType = 1;
                        break;
                    case 2:
                        sortType = 2;
                        break;
                    case 3:
                        sortType = 3;
                        break;
                    default:
                        break;
                }
            }
        }
        // Spinner changes are reported with an empty label tag.
        filterListener.onResult(filterType, sortType, starValue, "");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no op
    }

    /**
     * Lets callers open or close the gate that onSpinnerClicked opens.
     */
    public void setIsSpinnerClick(boolean clickAvailability) {
        spinnerClickable = clickAvailability;
    }

    public void setOnFilterListener(ResultCallback2 listener) {
        this.filterListener = listener;
    }

    public void setSpinnerEnable(boolean enable) {
        if (sortSpinner != null) {
            sortSpinner.setEnabled(enable);
        }
        if (filterSpinner != null) {
            filterSpinner.setEnabled(enable);
        }
    }

    /**
     * Only ALLCOMMENT changes anything: it sets the all-comments title and shows both spinners;
     * other types leave the view as it is.
     */
    public void setTitleViewByType(TitleType type) {
        if (type == TitleType.ALLCOMMENT) {
            titleView.setText(
                getContext().getString(AnalyticsEvents.all_comments_title));
            filterSpinner.setVisibility(View.VISIBLE);
            sortSpinner.setVisibility(View.VISIBLE);
        }
    }

    public enum TitleType {
        /**
         * 标题类型 NONE：无标题 HOTCOMMENT:热门评价标题 ALLCOMMENT:所有评价标题
         */
        NONE,
        HOTCOMMENT,
        ALLCOMMENT
    }

}
