/*
 * Applies an immersive tab style: transparent backgrounds, text and icons coloured from a
 * payload's selected and not-selected colours, and a dimmed child layout; other methods restore
 * default colours from application resources. The owner first supplies the views through the
 * setters; applyTheme then runs the background, sub-tab, title and dimming steps in that order.
 * tabTextColors is shared state: the update methods build it from the payload, and
 * applyCurrentColor and applySelectedColor reuse it later. When the sub-tab widget is visible,
 * colours go to its sub-tab views, otherwise to the single tab title.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.hiappbase.ColorIds;
import com.huawei.appmarket.hiappbase.DrawableIds;
import com.huawei.appmarket.hiappbase.ViewIds;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

/**
 * 处理tab沉浸样式的辅助类
 */
public class TabImmersiveHelper {

    /**
     * Root view that every view-id lookup searches; with it null most methods do nothing.
     */
    protected LinearLayout tabLayout;

    protected BaseTitleTab backgroundHolder;

    /**
     * Upper bound for the loop in applySubTabColors; it is set by the owner and not read from the
     * widget.
     */
    protected int subTabCount;

    /**
     * Last colour list built from a payload; it stays null until a theme has been applied, and the
     * apply methods skip work while it is null.
     */
    protected ColorStateList tabTextColors;

    protected HwSubTabWidget subTabWidget;

    /**
     * Acts only when the icon's container is visible; the drawable is loaded fresh from
     * application resources on each call and tinted, instead of reusing the image view's current
     * drawable.
     */
    private static void tintStartIcon(LinearLayout tabLayout, int color) {
        ViewGroup imgViewParent = tabLayout.findViewById(ViewIds.start_icon_layout);
        if (imgViewParent != null && imgViewParent.getVisibility() == View.VISIBLE) {
            ImageView imageStart = imgViewParent.findViewById(ViewIds.start_icon);
            if (imageStart != null) {
                Drawable startDraw =
                        ApplicationWrapper.getInstance().getContext().getResources().getDrawable(DrawableIds.tab_start_icon);
                Drawable startDrawable = DrawableTintUtil.tint(startDraw, color);
                imageStart.setImageDrawable(startDrawable);
            }
        }
    }

    /**
     * Same steps as tintStartIcon, applied to the end icon and its container.
     */
    private static void tintEndIcon(LinearLayout tabLayout, int color) {
        ViewGroup secCountImgParent = tabLayout.findViewById(ViewIds.end_icon_layout);
        if (secCountImgParent != null && secCountImgParent.getVisibility() == View.VISIBLE) {
            ImageView imageEnd = secCountImgParent.findViewById(ViewIds.end_icon);
            if (imageEnd != null) {
                Drawable endDraw =
                        ApplicationWrapper.getInstance().getContext().getResources().getDrawable(DrawableIds.tab_end_icon);
                Drawable endDrawable = DrawableTintUtil.tint(endDraw, color);
                imageEnd.setImageDrawable(endDrawable);
            }
        }
    }

    public int getSubTabCount() {
        return subTabCount;
    }

    /**
     * A null payload leaves the tab unchanged. updateTextColor runs after updateSubTabColor and
     * builds tabTextColors again from the same payload, so both steps end with the same list.
     */
    public void applyTheme(PayloadBean payload) {
        if (payload != null) {
            clearBackground();
            updateSubTabColor(tabLayout, payload);
            updateTextColor(tabLayout, payload);
            dimLayout(tabLayout);
        }
    }


    /**
     * Makes the holder's content view transparent so the themed background behind the tab shows
     * through.
     */
    protected void clearBackground() {
        if (backgroundHolder != null) {
            if (backgroundHolder.getContentView() != null) {
                backgroundHolder.getContentView().setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    protected void tintIcons(LinearLayout tabLayout, int colorInt) {
        tintEndIcon(tabLayout, colorInt);
        tintStartIcon(tabLayout, colorInt);
    }

    /**
     * Acts only when the sub-tab widget is visible; since applyCurrentColor then takes its sub-tab
     * branch, the new list goes to every sub-tab view, and the icons get the list's state_selected
     * colour, falling back to its default.
     */
    protected void updateSubTabColor(LinearLayout tabLayout, PayloadBean payload) {
        if (tabLayout != null) {
            if (subTabWidget != null && subTabWidget.getVisibility() == View.VISIBLE) {
                subTabWidget.setBackgroundColor(Color.TRANSPARENT);
                tabTextColors = ColorStyleHelper.createColorStateList(payload.getNotSelectedColor(),
                        payload.getSelectedColor());
                if (tabTextColors != null) {
                    applyCurrentColor();
                    int defaultColor = tabTextColors.getDefaultColor();
                    tintIcons(tabLayout,
                            tabTextColors.getColorForState(new int[]{android.R.attr.state_selected},
                                    defaultColor));
                }
            }
        }
    }

    /**
     * Sets the visible child layout to 60% opacity and attaches it to the ContainerProvider
     * implementation looked up through InterfaceBusManager.
     */
    protected void dimLayout(LinearLayout tabLayout) {
        if (tabLayout != null) {
            LinearLayout linearLayout = tabLayout.findViewById(ViewIds.child_layout);
            if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
                linearLayout.setAlpha(0.6f);
                InterfaceBusManager.callMethod(ContainerProvider.class).attachContainer(linearLayout);
            }
        }
    }

    public void setTabLayout(LinearLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * The title receives one fixed colour, the list's state_selected colour, not the whole list,
     * so it does not change with the view's selected state.
     */
    protected void updateTextColor(LinearLayout tabLayout, PayloadBean payload) {
        if (tabLayout != null) {
            TextView textView = tabLayout.findViewById(ViewIds.tab_title);
            if (textView != null && textView.getVisibility() == View.VISIBLE) {
                textView.setBackgroundColor(Color.TRANSPARENT);
                tabTextColors = ColorStyleHelper.createColorStateList(payload.getNotSelectedColor(),
                        payload.getSelectedColor());
                if (tabTextColors != null) {
                    int defaultColor = tabTextColors.getDefaultColor();
                    int selectedColor =
                            tabTextColors.getColorForState(new int[]{android.R.attr.state_selected},
                                    defaultColor);
                    textView.setTextColor(selectedColor);
                    tintIcons(tabLayout, selectedColor);
                }
            }
        }
    }


    /**
     * Restores the title's default colour from application resources; it does not touch
     * tabTextColors or the icons.
     */
    protected void resetTextColor() {
        if (tabLayout != null) {
            TextView textView = tabLayout.findViewById(ViewIds.tab_title);
            if (textView != null && textView.getVisibility() == View.VISIBLE) {
                Context context = ApplicationWrapper.getInstance().getContext();
                textView.setTextColor(context.getResources()
                        .getColor(ColorIds.tab_title_color));
            }
        }
    }

    /**
     * Sets the title to the list's state_selected colour with the default as fallback; the list
     * must be non-null, which applyCurrentColor checks before calling.
     */
    protected void applyUnselectedTextColor(ColorStateList tabTextColors) {
        if (tabLayout != null) {
            TextView textView = tabLayout.findViewById(ViewIds.tab_title);
            if (textView != null && textView.getVisibility() == View.VISIBLE) {
                int defaultColor = tabTextColors.getDefaultColor();
                int unselectedColor =
                        tabTextColors.getColorForState(new int[]{android.R.attr.state_selected},
                                defaultColor);
                textView.setTextColor(unselectedColor);
            }
        }
    }

    public void setBackgroundHolder(BaseTitleTab backgroundHolder) {
        this.backgroundHolder = backgroundHolder;
    }

    /**
     * Tints both icons with the default icon colour from application resources, leaving the text
     * colours unchanged.
     */
    public void resetIconTint() {
        if (tabLayout != null) {
            Resources res = ApplicationWrapper.getInstance().getContext().getResources();
            int unselectedColor = res.getColor(ColorIds.tab_icon_color);
            tintIcons(tabLayout, unselectedColor);
        }
    }

    /**
     * Does nothing until a payload has produced tabTextColors.
     */
    public void applySelectedColor() {
        if (tabTextColors != null && tabLayout != null) {
            int defaultColor = tabTextColors.getDefaultColor();
            int selectedColor =
                    tabTextColors.getColorForState(new int[]{android.R.attr.state_selected},
                            defaultColor);
            tintIcons(tabLayout, selectedColor);
        }
    }

    public void setSubTabCount(int subTabCount) {
        this.subTabCount = subTabCount;
    }

    /**
     * subTabWidget must be non-null here; the callers check that it is visible. Indices run from 0
     * to subTabCount minus one, and sub-tab views returned as null are skipped.
     */
    protected void applySubTabColors(ColorStateList tabTextColors) {
        AppLogger2.logVerbose("TabImmersiveHelper", "the subTab title color list was set successful.");
        for (int i = 0; i < getSubTabCount(); i++) {
            HwSubTabWidget.SubTabView subTabView;
            subTabView = subTabWidget.getSubTabViewAt(i);
            if (subTabView != null) {
                subTabView.setSubTabColor(tabTextColors);
            }
        }
    }

    /**
     * With the sub-tab widget visible, sub-tabs get the default list from application resources;
     * otherwise the title colour is reset. Icons are reset separately by resetIconTint.
     */
    public void resetSubTabColor() {
        if (subTabWidget != null && subTabWidget.getVisibility() == View.VISIBLE) {
            applySubTabColors(ApplicationWrapper.getInstance().getContext().getResources()
                    .getColorStateList(ColorIds.sub_tab_title_colors));
        } else {
            resetTextColor();
        }
    }

    /**
     * Reapplies the stored list to whichever target is visible, sub-tabs first, and does nothing
     * before a theme has been applied.
     */
    public void applyCurrentColor() {
        if (tabTextColors != null) {
            if (subTabWidget != null && subTabWidget.getVisibility() == View.VISIBLE) {
                applySubTabColors(tabTextColors);
            } else {
                applyUnselectedTextColor(tabTextColors);
            }
        }
    }

    public void setSubTabWidget(HwSubTabWidget subTabWidget) {
        this.subTabWidget = subTabWidget;
    }
}
