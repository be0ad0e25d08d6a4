/*
 * Shows a comment card's labels as toggle buttons in a multi-line label layout and lets the user
 * pick one to filter comments. setLabelData builds one button per label and checks the one whose
 * tag matches the card's tag, or the first label when that tag is empty. Taps go through the inner
 * click handler, which passes the label's tag to the registered OnLabelClickListener and moves the
 * checked state; setSelectedLabel moves it from outside. The expanded flag lives in a
 * CommentItemViewModel taken from the hosting context, so views under the same owner share it and
 * it outlives rebinding. A once-only line-count listener decides whether the expand control is
 * shown.
 */
package com.huawei.appgallery.appcomment.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.huawei.appgallery.appcomment.card.commentitemcard.CommentItemViewModel;
import com.huawei.appgallery.appcomment.card.commentordercard.CommentOrderCardBean;
import com.huawei.appgallery.foundation.ui.framework.widget.MultiLineLabelLayout;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AnalyticsEvents;
import com.tortetia.litegames.DeviceStateKit;
import com.tortetia.litegames.DimenRes3;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ReportHelper3;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.ToastManager;

import java.text.NumberFormat;
import java.util.List;

/**
 * 评论标签视图
 */
public class CommentLabelView extends FrameLayout {

    /**
     * Hosting context; it is cast to ViewModelStoreOwner in initView and to Activity when a label
     * click is reported, so it must be both.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * This field, moreContainer and labelCount are package-visible because LabelVisibilityListener
     * reads and changes them.
     */
    MultiLineLabelLayout labelLayout;
    private OnLabelClickListener labelClickListener;
    /**
     * Expand control, shown only when labelCount is larger than the first measured line count.
     */
    RelativeLayout moreContainer;
    private ArrowImageView arrowImage;
    /**
     * Currently checked label button; it is also made unclickable so a second tap cannot uncheck
     * it.
     */
    private ToggleButton selectedButton;
    /**
     * Number of labels last bound, compared with the first measured line count.
     */
    int labelCount = 0;
    /**
     * One instance per ViewModelStoreOwner, so the expanded flag and page size it holds are shared
     * by every view under that owner.
     */
    CommentItemViewModel itemViewModel;
    CommentOrderCardBean cardBean;

    public CommentLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CommentLabelView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // ViewModelProvider returns the same CommentItemViewModel for a given owner; a context
        // that is not a ViewModelStoreOwner fails this cast.
        itemViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(CommentItemViewModel.class);
        inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the header layout to this FrameLayout and returns
        // this view itself.
        View view = inflater.inflate(LayoutRes2.de_item_header_label, this, true);
        labelLayout = (MultiLineLabelLayout) view.findViewById(ResourceIds19.label_layout);
        labelLayout.setFirstLineTopOffset(0);
        labelLayout.horizontalSpacing = (int) ApplicationWrapper.getInstance().getContext().getResources()
                .getDimension(DimenRes3.label_spacing);
        // Starts folded at two lines; setLabelData then applies the stored state.
        labelLayout.setMaxLineCount(2);
        // The listener reacts to the first line count only, so the expand control's visibility is
        // fixed after this view's first layout.
        labelLayout.setLineCountListener(new LabelVisibilityListener(this));
        moreContainer = (RelativeLayout) view.findViewById(ResourceIds19.more_container);
        arrowImage = (ArrowImageView) view.findViewById(ResourceIds19.expand_arrow);
        moreContainer.setOnClickListener(v -> onFoldClick(v));
    }

    private void onFoldClick(View view) {
        // Does nothing before a card is bound, then flips the stored expanded flag.
        if (cardBean == null) {
            return;
        }
        boolean isFolded = !itemViewModel.isContentExpanded();
        setFoldState(isFolded);
    }

    /**
     * Passing true allows up to five lines, points the arrow up and stores true as the expanded
     * flag; false returns to two lines. requestLayout makes the label layout measure again with
     * the new limit.
     */
    private void setFoldState(boolean isFolded) {
        labelLayout.setMaxLineCount(isFolded ? 5 : 2);
        arrowImage.setArrowUp(isFolded);
        labelLayout.requestLayout();
        itemViewModel.setContentExpanded(isFolded);
    }

    private void setLabelParams(View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Items are inflated with a null parent and so normally carry no layout params; this
        // fallback gives them wrap-content size before the top margin is set.
        if (params == null) {
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        params.topMargin = (int) ApplicationWrapper.getInstance().getContext().getResources().getDimension(
                DimenRes3.label_top_margin);
        view.setLayoutParams(params);
    }

    public void setLabelData(CommentOrderCardBean cardBean) {
        this.cardBean = cardBean;
        List<CommentOrderCardBean.LabelInfo> labelList = cardBean.getLabelList();
        // An empty or missing list hides the whole view without clearing earlier buttons.
        if (labelList == null || labelList.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Restores the expanded flag kept in the view model, so a rebound card keeps the user's
        // fold choice.
        setFoldState(itemViewModel.isContentExpanded());
        labelCount = labelList.size();
        labelLayout.removeAllViews();
        String currentTag = cardBean.getTag();
        LabelClickHandler onClickListener = new LabelClickHandler();
        for (int i = 0; i < labelList.size(); i++) {
            CommentOrderCardBean.LabelInfo labelInfo = labelList.get(i);
            View view = inflater.inflate(LayoutRes2.de_item_label, null);
            ToggleButton button = (ToggleButton) view.findViewById(ResourceIds19.label_name);
            String tagName = labelInfo.getTagName();
            // A count suffix is added only for labels with a non-empty tag and a positive count.
            boolean tagNumOverZero =
                    !TextUtils.isEmpty(labelInfo.getTag()) && labelInfo.getTagNumber() > 0;
            button.setTag(labelInfo.getTag());
            if (tagNumOverZero) {
                // Counts over 999 are capped: a count of 1500 is shown through the
                // label_count_limit string formatted with 999, while 42 is appended as (42)
                // through the default-locale NumberFormat.
                if (labelInfo.getTagNumber() > 999) {
                    tagName = tagName + "("
                            + context.getString(AnalyticsEvents.label_count_limit, 999) + ")";
                } else {
                    tagName = tagName + "(" + NumberFormat.getInstance().format(
                            labelInfo.getTagNumber()) + ")";
                }

            }
            // ToggleButton shows its on or off text depending on its state, so all three texts get
            // the same caption.
            button.setText(tagName);
            button.setTextOn(tagName);
            button.setTextOff(tagName);
            // The tag ends up as the LabelInfo object, which the click handler and
            // setSelectedLabel read back.
            button.setTag(labelInfo);
            setLabelParams(view);
            button.setOnClickListener(onClickListener);
            labelLayout.addView(view);
            // With no current tag the first label is selected; otherwise the label whose tag
            // equals it, so none is checked if nothing matches.
            if (TextUtils.isEmpty(currentTag) ? 0 == i : currentTag.equals(labelInfo.getTag())) {
                // toggle checks the button; making it unclickable stops a tap from unchecking the
                // selection.
                button.toggle();
                button.setClickable(false);
                selectedButton = button;
            }
        }

    }


    public void setOnLabelClickListner(OnLabelClickListener listener) {
        this.labelClickListener = listener;
    }

    /**
     * Moves the checked state to the label whose tag equals tag; a null tag or no match changes
     * nothing.
     */
    public void setSelectedLabel(String tag) {
        if (tag == null) {
            return;
        }
        int childCount = labelLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each label root is expected to be a LinearLayout whose first child is the button;
            // other first children are skipped.
            LinearLayout linearLayout = (LinearLayout) labelLayout.getChildAt(i);
            View child = linearLayout.getChildAt(0);
            if (!(child instanceof ToggleButton)) {
                continue;
            }
            ToggleButton button = (ToggleButton) child;
            CommentOrderCardBean.LabelInfo labelInfo = (CommentOrderCardBean.LabelInfo) button.getTag();
            String buttonTag = labelInfo == null ? null : labelInfo.getTag();
            if (tag.equals(buttonTag)) {
                // The previous selection is unchecked and made clickable again before the new one
                // takes its place.
                if (selectedButton != null) {
                    selectedButton.toggle();
                    selectedButton.setClickable(true);
                }
                button.toggle();
                button.setClickable(false);
                selectedButton = button;
            }
        }
    }

    /**
     * Receives the tapped button and its label tag, which is null when the button carries no
     * LabelInfo.
     */
    public interface OnLabelClickListener {

        void onLabelClick(View view, String tag);
    }

    /**
     * One handler is shared by all buttons of a bind. ToggleButton checks itself on a tap before
     * onClick runs, so only the previous selection needs toggling here.
     */
    private class LabelClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (selectedButton == view || CommentLabelView.this.context == null) {
                return;
            }

            ToggleButton toggledButton = (ToggleButton) view;
            Context context = CommentLabelView.this.context;
            // A missing network only shows a toast; the click still proceeds.
            if (!DeviceStateKit.isNetworkConnected(context)) {
                ToastManager.show(context.getString(AnalyticsEvents.no_network_toast), 0);
            }

            // Page size, callback and search report run only when a listener is set; the report
            // uses the bound card's app id and location.
            if (labelClickListener != null) {
                CommentOrderCardBean.LabelInfo labelInfo = (CommentOrderCardBean.LabelInfo) toggledButton.getTag();
                String tag = labelInfo != null ? labelInfo.getTag() : null;
                // The label's count becomes the page size, 0 when the button has no LabelInfo.
                itemViewModel.setPageSize(labelInfo != null ? labelInfo.getTagNumber() : 0);
                labelClickListener.onLabelClick(toggledButton, tag);
                ReportHelper3.reportSearch((Activity) CommentLabelView.this.context,
                        cardBean.getAppid_(), tag, cardBean.getAglocation());
            }
            // Unchecks the old selection and re-enables it, then locks the tapped button as the
            // new selection.
            if (selectedButton != null) {
                selectedButton.toggle();
                selectedButton.setClickable(true);
            }
            toggledButton.setClickable(false);
            selectedButton = toggledButton;

        }
    }

    /**
     * Only the first onLineCountChanged call is forwarded. Later layout passes, such as those after
     * fold changes, are ignored.
     */
    abstract class OnceLayoutListener implements MultiLineLabelLayout.LineCountListener {

        private boolean firstLayout = true;

        public abstract void onLinesMeasured(int lines);

        @Override
        public void onLineCountChanged(int lines) {
            if (firstLayout) {
                onLinesMeasured(lines);
                firstLayout = false;
            }
        }
    }

}
