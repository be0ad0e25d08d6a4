/*
 * Lays out the grid of advertisements and an optional add-shortcut checkbox inside the quit
 * dialog's view. init must run before showGridAds, because it assigns the recycler view and
 * context that showGridAds uses; it also styles the tips text and sets up the checkbox.
 * showGridAds binds an adapter, a grid layout manager and an item decoration sized from the parent
 * width, the column count and the game-name width. The checkbox listener keeps addShortcutChecked
 * in step with the box and reports each click.
 */
package com.huawei.quickgame.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickgame.api.GameAdapter;
import com.huawei.quickgame.api.GameApiManager;
import com.huawei.quickgame.module.ad.gridads.bean.Advertisement;
import com.huawei.quickgame.module.exitdialog.ExitDialogBI;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.tortetia.litegames.ColumnSystemUtil;
import com.tortetia.litegames.DialogBuilders;
import com.tortetia.litegames.QuitGridAdStringIds;
import com.tortetia.litegames.ThemeResIds2;
import com.tortetia.litegames.ViewIds;

import java.util.List;

public class QuitGridAdView extends LinearLayout {
    /**
     * The add shortcut check.
     */
    public boolean addShortcutChecked = false;

    private RecyclerView recyclerView = null;

    /**
     * Assigned in init rather than in the constructors, and also passed to the click report in the
     * checkbox listener.
     */
    private Context context;

    private GridAdAdapter adapter = null;

    public QuitGridAdView(Context context) {
        super(context);
    }

    public QuitGridAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuitGridAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows and labels the checkbox only when the game adapter allows adding a shortcut; a null
     * adapter or a refusal leaves the shortcut area as inflated, and visibility 0 is View.VISIBLE.
     */
    private void setupShortcutCheckbox(Activity activity, String gameName) {
        GameAdapter gameAdapter = GameApiManager.getInstance().getGameAdapter();
        if (gameAdapter == null) {
            FastLogUtils.wF("QuitGridAdView", "gameAdapter is null");
            return;
        }
        if (gameAdapter.canAddShortcut(activity)) {
            findViewById(ViewIds.shortcutArea).setVisibility(0);
            CheckBox checkBox = (CheckBox) findViewById(ViewIds.shortcutCheckBox);
            checkBox.setVisibility(0);
            checkBox.setOnCheckedChangeListener(new ShortcutCheckListener());
            checkBox.setText(activity.getString(QuitGridAdStringIds.addShortcutText, gameName));
            DialogBuilders.applyTextColor(activity, checkBox, ThemeResIds2.primaryTextColor);
        } else {
            FastLogUtils.wF("QuitGridAdView", "can't show add shortcut");
        }
    }

    /**
     * Returns 88dp, or 72dp when the column system counts as eight or twelve columns; the value
     * becomes the decoration's game-name width.
     */
    private int getGamaNameViewWidth() {
        int gameNameWidth = QAViewUtils.dip2px(88f);
        Context context = getContext();
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context);
        hwColumnSystem.D(context);
        if (ColumnSystemUtil.isEightColumns(hwColumnSystem) || ColumnSystemUtil.isTwelveColumns(hwColumnSystem)) {
            gameNameWidth = QAViewUtils.dip2px(72f);
        }
        FastLogUtils.iF("QuitGridAdView", "gameNameViewWidth: " + gameNameWidth);
        return gameNameWidth;
    }

    /**
     * View init
     *
     * @param activity activity
     * @param gameName game name
     */
    public void init(Activity activity, String gameName) {
        context = getContext();
        recyclerView = (RecyclerView) findViewById(ViewIds.gridAdList);
        TextView tips = (TextView) findViewById(ViewIds.tipsText);
        DialogBuilders.applyTextColor(activity, tips, ThemeResIds2.primaryTextColor);
        setupShortcutCheckbox(activity, gameName);
    }

    /**
     * Show grid ad view.
     *
     * @param ads the ads
     * @param hapName hapName
     * @param parentWidth the parent width
     * @param columnCount the column count
     */
    public void showGridAds(List<Advertisement> ads, final String hapName, int parentWidth, int columnCount) {
        // Null ads or an empty hapName leave the grid without an adapter or decoration.
        if (ads == null || TextUtils.isEmpty(hapName)) {
            FastLogUtils.eF("QuitGridAdView", "can't startShow");
            return;
        }
        adapter = new GridAdAdapter(context, ads, hapName);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        // With other column counts, 16dp only reduces the width given to the decoration; with six
        // columns, 17dp is also applied as the list's left and right padding.
        int padding = QAViewUtils.dip2px((float)16);
        if (columnCount == 6) {
            padding = QAViewUtils.dip2px((float)17);
            recyclerView.setPadding(padding, 0, padding, 0);
        }
        // Example: parentWidth 1080 with 16dp converting to 48px passes 984 as the usable width;
        // with six columns and 17dp as 51px it passes 978.
        recyclerView.addItemDecoration(new GridAdItemDecoration(columnCount, parentWidth - padding * 2, getGamaNameViewWidth()));
    }

    private class ShortcutCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            FastLogUtils.iF("QuitGridAdView", "grid ad isChecked add shortcut: " + isChecked);
            // This is the only place addShortcutChecked changes, so it stays false when the
            // checkbox is never shown.
            addShortcutChecked = isChecked;
            ExitDialogBI.reportCheckBoxClick(context, isChecked ? ExitDialogBI.CheckBoxState.SELECTED : ExitDialogBI.CheckBoxState.UNSELECTED);
        }
    }
}
