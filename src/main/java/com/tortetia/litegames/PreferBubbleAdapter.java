/*
 * Shows selectable entries as floating bubbles in a RecyclerView, drawing each with theme
 * gradients and showing selection through text color, inner light and the layout's selected flag.
 * Selection is a list of positions: setItems seeds it from entries already marked selected, and
 * setSelected adds or removes one. A click does not change selection here; it is forwarded with
 * the live list to the OnItemsSelectedListener. When a bubble layout's selected state later
 * changes, its listener animates the text color and swaps the inner light.
 */
package com.tortetia.litegames;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.litegames.service.guidepage.bean.PreferThemeColors;
import com.huawei.litegames.service.guidepage.bean.SelectableEntryHolder;
import com.huawei.uikit.animations.drawable.HwFloatingBubbleRadialDrawable;
import com.huawei.uikit.hwrecyclerview.layoutmanager.HwFloatingBubbleLayout;
import com.huawei.uikit.hwrecyclerview.layoutmanager.HwFloatingBubblesAnimatorParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Prefer bubble adapter.
 */
public class PreferBubbleAdapter extends RecyclerView.Adapter {

    private static final String TAG = "PreferBubbleAdapter";

    /**
     * Entries indexed by adapter position; replaced wholesale by setItems.
     */
    private List<SelectableEntryHolder> items;
    /**
     * Kept free of duplicates by contains checks. The same list object is returned by
     * getSelectedPositions and passed to the listener, so changes made through those references
     * show up on the next bind.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Null until setSelectionListener is called; clicks are ignored while it is null.
     */
    private OnItemsSelectedListener selectionListener;
    /**
     * Its resetSelectedTime is called on each click that reaches a listener.
     */
    private HwFloatingBubblesAnimatorParams bubbleParams;

    public PreferBubbleAdapter(@NonNull List<SelectableEntryHolder> items, HwFloatingBubblesAnimatorParams bubbleParams) {
        this.bubbleParams = bubbleParams;
        setItems(items);
    }

    /**
     * Selected bubbles get the selected inner light. Unselected ones use the theme variant at
     * positions 1, 4, 7 and so on, and the white variant elsewhere.
     */
    private void applyBubbleBackground(int position, ImageView innerLightImageView, boolean isSelect) {
        int innerLightResId;
        if (isSelect) {
            innerLightResId = R.drawable.minigame_bubble_selected_inner_light;
        } else if (position % 3 == 1) {
            innerLightResId = R.drawable.minigame_bubble_unselected_theme_inner_light;
        } else {
            innerLightResId = R.drawable.minigame_bubble_unselected_white_inner_light;
        }
        innerLightImageView.setBackgroundResource(innerLightResId);
    }

    /**
     * 创建气泡背景
     *
     * @param position   the position
     * @param isSelected the is selected
     * @return the drawable
     */
    private Drawable createBubbleDrawable(int position, boolean isSelected) {
        // Positions 1, 4, 7 and so on take the second gradient, matching the theme inner light
        // chosen in applyBubbleBackground; all others take the first.
        int[] gradientColors1 = PreferThemeColors.getInstance().getGradientColors1();
        int[] gradientColors = gradientColors1;
        if (position % 3 == 1) {
            gradientColors = PreferThemeColors.getInstance().getGradientColors2();
        }
        // The five alpha stops run from 0 through the theme's low, mid and high values to 1, and
        // isSelected is passed through to the drawable.
        return new HwFloatingBubbleRadialDrawable(gradientColors, PreferThemeColors.getInstance().getAccentColors(), new float[]{0.0f, PreferThemeColors.getInstance().getAlphaLow(), PreferThemeColors.getInstance().getAlphaMid(), PreferThemeColors.getInstance().getAlphaHigh(), 1.0f}, isSelected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Refresh text color.
     *
     * @param linearLayout the linear layout
     * @param isSelected   the is selected
     */
    public void animateTextColor(ViewGroup linearLayout, boolean isSelected) {
        // Expects the first child to be the inner-light image tagged with its position during
        // binding; without an Integer tag the background is left as it is.
        View childAt = linearLayout.getChildAt(0);
        if (childAt instanceof ImageView) {
            ImageView innerLightImageView = (ImageView) childAt;
            Object tag = innerLightImageView.getTag();
            if (tag instanceof Integer) {
                applyBubbleBackground((Integer) tag, innerLightImageView, isSelected);
            }
        }

        // Expects the second child to be the label; its color moves to the click color when
        // selected and to the normal color otherwise.
        View childAt2 = linearLayout.getChildAt(1);
        if (childAt2 instanceof TextView) {
            TextView textView = (TextView) childAt2;
            int bgColor = PreferThemeColors.getInstance().getTextColor();
            if (isSelected) {
                bgColor = PreferThemeColors.getInstance().getTextClickColor();
            }

            ArgbEvaluator argbEvaluator = new ArgbEvaluator();
            // Captured once before starting, so the animation begins from whatever color is
            // showing, even partway through an earlier change.
            final int startColor = textView.getCurrentTextColor();
            //属性动画
            ValueAnimator textColorAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
            final int finalBgColor = bgColor;
            textColorAnim.setInterpolator(new LinearInterpolator());
            textColorAnim.setDuration(300L);
            textColorAnim.addUpdateListener(animation -> {
                textView.setTextColor((int) argbEvaluator
                        .evaluate((float) animation.getAnimatedValue(),
                                startColor, finalBgColor));
            });
            textColorAnim.start();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView attaches item views itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.minigame_floating_bubble_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are left unbound.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        TextView customTextView = itemViewHolder.textView;
        customTextView.setText(items.get(position).getName());
        customTextView.setTag(position);
        // Color is set directly from selectedPositions without animation, because a recycled view
        // may still show another position's state.
        int textColor = PreferThemeColors.getInstance().getTextClickColor();
        if (!selectedPositions.contains(position)) {
            textColor = PreferThemeColors.getInstance().getTextColor();
        }
        customTextView.setTextColor(textColor);

        ImageView innerLightImageView = itemViewHolder.imageView;
        // The position tag lets animateTextColor pick the inner light from the view alone.
        innerLightImageView.setTag(position);
        applyBubbleBackground(position, innerLightImageView, selectedPositions.contains(position));

        HwFloatingBubbleLayout bubbleLayout = itemViewHolder.bubbleLayout;
        // The lambda captures the position bound at this time and forwards it with the clicked
        // view.
        bubbleLayout.setOnClickListener(view ->{
                AppLogger2.logVerbose(TAG, " onClick position = " + position);
                onItemClicked(position, view);
        });
        // Set before the drawable is built, so the background is created with the same selection
        // state as the layout.
        bubbleLayout.setSelected(selectedPositions.contains(position));
        final Drawable bubbleDrawable = createBubbleDrawable(position, bubbleLayout.isSelected());
        // With the layout as callback, invalidations from the drawable redraw this layout.
        bubbleDrawable.setCallback(bubbleLayout);
        bubbleLayout.setBackground(bubbleDrawable);
        // Registered after the initial setSelected call; on later selection changes it updates
        // text and inner light through animateTextColor.
        bubbleLayout.setOnSelectedListener((bubbleLayoutView, isSelected) -> {
            AppLogger2.logInfo(TAG, " onSelectedChanged isSelect = " + isSelected + "; position = " + position);
            animateTextColor((ViewGroup) bubbleLayoutView, isSelected);
        });
    }

    /**
     * Gets selected positions.
     *
     * @return the selected positions
     */
    public List<Integer> getSelectedPositions() {
        // Returns the adapter's own list, not a copy.
        return selectedPositions;
    }

    /**
     * On item clicked.
     *
     * @param position   the position
     * @param bubbleView the bubble view
     */
    public void onItemClicked(int position, View bubbleView) {
        // With no listener, the click does nothing, not even resetSelectedTime.
        if (null == selectionListener) {
            return;
        }
        bubbleParams.resetSelectedTime();
        // Passes the internal list itself, so the listener sees the current selection.
        selectionListener.onItemsSelected(bubbleView, position, selectedPositions);
    }

    /**
     * Sets items.
     *
     * @param items the items
     */
    public void setItems(List<SelectableEntryHolder> items) {
        // Only adds positions and never removes old ones. Example: a selection of {5} plus a new
        // 3-entry list with index 1 selected gives {5, 1}.
        this.items = items;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).isSelected() && !selectedPositions.contains(i)) {
                selectedPositions.add(i);
            }
        }
    }

    /**
     * Sets selection listener.
     */
    public void setSelectionListener(OnItemsSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Sets selected.
     *
     * @param position   the position
     * @param isSelected the is selected
     */
    public void setSelected(int position, boolean isSelected) {
        // Only updates the list; views reflect it on their next bind.
        if (isSelected) {
            if (!selectedPositions.contains(position)) {
                selectedPositions.add(position);
            }
        } else {
            // Boxing selects List.remove(Object), removing by value. Example: with [4, 2, 7] and
            // position 1 nothing is removed, whereas removal by index would drop 2.
            selectedPositions.remove(Integer.valueOf(position));
        }
    }

    /**
     * The type Item view holder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;
        private HwFloatingBubbleLayout bubbleLayout;

        /**
         * Instantiates a new Item view holder.
         *
         * @param itemView the item view
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per inflated item, not on every bind.
            textView = itemView.findViewById(R.id.custom_text_view);
            imageView = itemView.findViewById(R.id.inner_light_image_view);
            bubbleLayout = itemView.findViewById(R.id.list_view_item_layout);
        }
    }
}
