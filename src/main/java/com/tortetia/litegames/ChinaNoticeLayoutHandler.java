/*
 * Builds one switch row per user option of an agreement page inside a given LinearLayout, and
 * keeps each switch tied to a shared per-option checked state. populateSwitches drives the work:
 * createSwitch inflates and styles a row, the switch is preset from the primary or secondary table
 * of ProtocolStateHolder, and a SwitchChangeListener writes later toggles back to that same table.
 * The isSecondary flag picks both the text colour and which table is read and written, so both
 * paths use one choice. Style 1 still builds the rows but hides each switch and then the whole
 * layout.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.appgallery.agreement.api.bean.AgreementPageInfo;
import com.huawei.appgallery.agreement.api.bean.AgreementUserOption;
import com.huawei.appgallery.agreementimpl.AgreementLog;

import java.lang.ref.WeakReference;

public class ChinaNoticeLayoutHandler {

    /**
     * Inflates a plain switch when age-adapter mode is off, else a composite row with a separate
     * text view. Either way the view is already added to linearLayout before the switch is
     * returned, so callers must not add it again.
     */
    private static Switch createSwitch(Context context, LinearLayout linearLayout,
                                       AgreementUserOption userOption, boolean isSecondary) {
        Switch switchView;
        // In this path the switch carries its own label, colour, font and size.
        if (!com.huawei.appgallery.aguikit.device.FontScaleUtils.isAgeAdapterMode(context)) {
            switchView = (Switch) LayoutInflater.from(context).inflate(LayoutRes3.notice_switch_item, null);
            linearLayout.addView(switchView);
            switchView.setTextColor(
                    context.getResources().getColor(isSecondary ? ColorRes2.text_color_secondary : ColorRes2.text_color_primary));
            switchView.setTypeface(Typeface.create(context.getString(StringRes2.text_font_family), Typeface.NORMAL));
            switchView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(DimenRes2.notice_text_size));
            switchView.setText(userOption.getText());
            return switchView;
        }

        // In age-adapter mode the label is a separate TextView inside the inflated container, and
        // the switch is fetched from it by id.
        View container = LayoutInflater.from(context).inflate(LayoutRes3.notice_switch_item_with_text, null);
        linearLayout.addView(container);
        switchView = (Switch) container.findViewById(IdRes2.notice_switch);
        TextView textView = (TextView) container.findViewById(IdRes2.notice_switch_text);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) switchView.getLayoutParams();
        // Either of the two huge font levels selects the larger top margin resource; every other
        // level uses the normal one.
        int topMarginRes = (com.huawei.appgallery.aguikit.device.FontScaleUtils.isHugeLevel2(context)
                || com.huawei.appgallery.aguikit.device.FontScaleUtils.isHugeLevel3(context))
                ? DimenRes2.switch_top_margin_large : DimenRes2.switch_top_margin;
        params.topMargin = context.getResources().getDimensionPixelOffset(topMarginRes);
        switchView.setLayoutParams(params);
        int textColorRes = isSecondary ? ColorRes2.text_color_secondary : ColorRes2.text_color_primary;
        textView.setTextColor(context.getResources().getColor(textColorRes));
        textView.setTypeface(Typeface.create(context.getString(StringRes2.text_font_family), Typeface.NORMAL));
        int textSizeRes = DimenRes2.notice_text_size;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(textSizeRes));
        textView.setText(userOption.getText());
        // Copied to a final local so the lambda can capture it; tapping the label clicks the
        // switch, which toggles it and fires its change listener like a direct tap.
        Switch targetSwitch = switchView;
        textView.setOnClickListener(view -> targetSwitch.performClick());
        // The base text size is set first and then handed to applyHugeTextSize for huge font
        // levels.
        com.huawei.appgallery.aguikit.device.FontScaleUtils.applyHugeTextSize(context, textView,
                context.getResources().getDimension(textSizeRes));

        return switchView;
    }

    /**
     * Returns after a warning if the context, layout or page info is null; null options inside the
     * list are skipped one at a time with a warning.
     */
    public static void populateSwitches(Context context, LinearLayout linearLayout,
                                        int style, AgreementPageInfo agreementConfig,
                                        boolean isSecondary) {
        if (linearLayout == null || agreementConfig == null || context == null) {
            AgreementLog.LOG.w("ChinaNoticeLayoutHandler", "switchLinearLayout, agreementPageInfo or context is null.");
            return;
        }

        for (AgreementUserOption userOption : agreementConfig.getUserOptions()) {
            if (userOption == null) {
                AgreementLog.LOG.w("ChinaNoticeLayoutHandler", "userOption is null.");
                continue;
            }

            Switch switchView = createSwitch(context, linearLayout, userOption, isSecondary);
            // The initial checked value comes from the stored state for this option id, so
            // building the rows again restores earlier choices.
            ProtocolStateHolder details = ProtocolStateHolder.instance;
            int userOptionId = userOption.getId();
            switchView.setChecked((isSecondary ? details.getSecondaryState(userOptionId)
                    : details.getPrimaryState(userOptionId)).isChecked());

            // The listener holds the option only weakly; once it has been collected, toggles are
            // logged and not stored.
            WeakReference<AgreementUserOption> ref = new WeakReference<>(userOption);
            switchView.setOnCheckedChangeListener(new SwitchChangeListener(ref, isSecondary));

            // This setChecked(false) runs after the listener is attached, so for a switch that was
            // checked it also writes false into the state table for this option.
            if (style == 1) {
                switchView.setVisibility(View.GONE);
                switchView.setChecked(false);
            }
        }

        if (style == 1) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores a switch's new checked value in the primary or secondary state table under the option
     * id.
     */
    private static class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final WeakReference<AgreementUserOption> optionRef;
        private final boolean isSecondary;

        public SwitchChangeListener(WeakReference<AgreementUserOption> ref, boolean isSecondary) {
            this.optionRef = ref;
            this.isSecondary = isSecondary;
        }

        private void updateOption(boolean isChecked, AgreementUserOption option) {
            (isSecondary ? ProtocolStateHolder.instance.getSecondaryState(option.getId())
                    : ProtocolStateHolder.instance.getPrimaryState(option.getId())).setChecked(isChecked);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A missing or collected option means there is no id to store under, so the change is
            // only logged.
            if (optionRef == null || optionRef.get() == null) {
                AgreementLog.LOG.e("ChinaNoticeLayoutHandler", "userOption is null.");
                return;
            }
            // Any failure while updating the state is logged and swallowed, so the UI callback
            // never throws.
            try {
                updateOption(isChecked, optionRef.get());
            } catch (Exception e) {
                AgreementLog.LOG.e("ChinaNoticeLayoutHandler", "onCheckedChanged failed.");
            }
        }
    }
}
