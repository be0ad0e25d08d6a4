/*
 * Card for one item that can be bought with points. setCardBean stores the bean and binds its
 * name, picture, display name and button. The button is enabled only for states outside 1..5, and
 * clicking it opens a confirmation dialog. Confirming sends a PointExchangeRequest through
 * requestWithCaptcha, and handleResponse then shows a toast and, on success, reloads the welfare
 * center and the points total. The bean field is shared state that the dialog callbacks read when
 * they run.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.welfarecenter.business.bean.request.PointExchangeRequest;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointsReDeemItemBean;
import com.huawei.appgallery.welfarecenter.business.node.PointNumberNode;
import com.huawei.appgallery.welfarecenter.business.node.WelfareCenterRefreshNode;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.tortetia.litegames.DialogActionListener;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.RtnCodeMessages;
import com.tortetia.litegames.GameEventReporter;
import com.tortetia.litegames.ImageUtils;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.ViewCallback2;
import com.tortetia.litegames.SafeClickListener;
import com.tortetia.litegames.WelfareCenterTab;
import com.tortetia.litegames.WelfareColors;
import com.tortetia.litegames.WelfareDrawables;
import com.tortetia.litegames.WelfareIds;
import com.tortetia.litegames.WelfareLayouts;
import com.tortetia.litegames.WelfareStrings;

import java.lang.ref.WeakReference;

public class PointsReDeemItemCard extends RiskControllerCard {
    private TextView stateTextView;
    /**
     * Captured in bindCard so that, once a state label has replaced the button text, an
     * exchangeable item can restore the layout's own text and colours.
     */
    private CharSequence defaultStateText;
    private ColorStateList defaultStateTextColors;
    private ImageView picView;
    private TextView nameView;
    private TextView displayNameView;
    /**
     * Starts as an empty bean so the dialog and request code never see null before setCardBean
     * runs.
     */
    private PointsReDeemItemBean bean = new PointsReDeemItemBean();
    /**
     * Weak reference, so the card does not keep the node alive; the reload after a successful
     * exchange is skipped if the node has been collected.
     */
    private WeakReference<WelfareCenterRefreshNode> refreshNodeRef;
    /**
     * Set only by bindData; notifyDetailChanged does nothing while it is null.
     */
    private CardDataSource cardContainer;
    /**
     * Written onto the card bean by notifyDetailChanged before the container is told to load.
     */
    private String defaultDetailId = "activityUri|prize_other";
    private Context cardContext;

    public PointsReDeemItemCard(Context context) {
        super(context);
        this.cardContext = context;
    }

    @Override
    public BaseCard bindCard(View view) {
        setRootView(view);
        this.nameView = view.findViewById(WelfareIds.itemName);
        this.displayNameView = view.findViewById(WelfareIds.itemDisplayName);
        this.stateTextView = view.findViewById(WelfareIds.itemState);
        // The defaults are captured only when the layout has a state view; otherwise they stay
        // null.
        if (stateTextView != null) {
            defaultStateText = stateTextView.getText();
            defaultStateTextColors = stateTextView.getTextColors();
        }
        this.picView = view.findViewById(WelfareIds.itemPic);
        // Runs after this card's own view lookups and returns whatever the base class's bindCard
        // returns.
        return super.bindCard(view);
    }

    public void setRefreshNode(WelfareCenterRefreshNode refreshNode) {
        refreshNodeRef = new WeakReference<>(refreshNode);
    }

    /**
     * Sets the activity id first, so it is present even if parsing fails. A sequence number of
     * "42" becomes 42L, but "4a" or null throws NumberFormatException, which is logged, and the
     * request is returned without a sequence number.
     */
    private PointExchangeRequest createExchangeRequest(PointsReDeemItemBean bean) {
        PointExchangeRequest request = new PointExchangeRequest();
        try {
            request.setActivityId(bean.getActivityId());
            request.setSequenceNo(Long.parseLong(bean.getSequenceNo()));
        } catch (NumberFormatException e) {
            WelfareCenterTab.INSTANCE.e("PointsReDeemItemCard", "parse createPointExchangeReq error," + e.toString());
        }
        return request;
    }

    /**
     * Maps states 1 to 5 to their label strings. Any other state, e.g. 0 or 6, leaves textId at 0
     * and yields an empty string.
     */
    private String getStateText(int state) {
        int textId = 0;
        switch (state) {
            case 1:
                textId = WelfareStrings.redeemState1;
                break;
            case 2:
                textId = WelfareStrings.redeemState2;
                break;
            case 3:
                textId = WelfareStrings.redeemState3;
                break;
            case 4:
                textId = WelfareStrings.redeemState4;
                break;
            case 5:
                textId = WelfareStrings.redeemState5;
                break;
            default:
        }
        return textId != 0 ? cardContext.getResources().getString(textId) : "";
    }

    /**
     * The dialog builder comes from the "AGDialog" module in the component repository and is
     * tagged "exchangeDialog", so it can be dismissed by the same tag.
     */
    private void showExchangeDialog() {
        DialogBuilder dialog = ComponentRepository.getRepository().lookup("AGDialog")
                .create(DialogBuilder.class);
        dialog.setContentLayout(WelfareLayouts.exchangeDialog);
        // The content layout is filled with the current item's details through bindExchangeDialog.
        dialog.setCallback(new ViewCallback2() {
            @Override
            public void onViewClick(@NonNull View view) {
                bindExchangeDialog(view);
            }
        });
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE.
        dialog.setTextRes(-2, WelfareStrings.dialogCancel);
        dialog.setTextRes(-1, WelfareStrings.exchangeConfirm);
        int textColor = WelfareColors.dialogButton;
        dialog.setButtonColor(-1, textColor);
        dialog.setButtonColor(-2, textColor);
        dialog.show(cardContext, "exchangeDialog");
        dialog.setStyle(new DialogActionListener() {
            @Override
            public void onDialogAction(Activity activity, DialogInterface dialogInterface, int which) {

                // Only the positive button acts; cancelling or any other action is ignored.
                if (which == -1) {
                    GameEventReporter.reportResourceShown(bean.getResourceId());
                    // Reads the card's current bean field at click time, not the bean that was
                    // present when the dialog was created.
                    requestWithCaptcha(createExchangeRequest(bean));
                    dialog.dismiss("exchangeDialog");
                }
            }
        });
    }

    /**
     * Fills the dialog's content view. The views are used without null checks, so the exchange
     * dialog layout must contain every one of these ids.
     */
    private void bindExchangeDialog(View childView) {
        ImageView image = childView.findViewById(WelfareIds.itemPic);
        ImageUtils.display(image, bean.getPic());

        TextView itemName = childView.findViewById(WelfareIds.itemName);
        itemName.setText(bean.getName_());

        TextView itemDescription = childView.findViewById(WelfareIds.itemDescription);
        itemDescription.setText(bean.getDescription());

        TextView costView = childView.findViewById(WelfareIds.itemCost);
        String displayName = bean.getDisplayName();

        // With no display name, the cost view keeps whatever text the layout gives it.
        if (TextUtils.isEmpty(displayName)) {
            return;
        }

        // The formatted text must contain the display name verbatim, because the highlight span
        // starts at its indexOf. For example, "Cost: 500 pts" with display name "500 pts" colours
        // characters 6 to 13.
        String costString = cardContext.getString(WelfareStrings.costFormat, displayName);
        SpannableString spannableString = new SpannableString(costString);

        // highlight the display name inside the cost text
        int displayNameIndex = spannableString.toString().indexOf(displayName);
        spannableString.setSpan(new ForegroundColorSpan(cardContext.getResources().getColor(WelfareColors.highlight)),
                displayNameIndex, displayNameIndex + displayName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        costView.setText(spannableString);
    }

    /**
     * True for any state outside 1..5, and bindButton treats exactly those items as exchangeable.
     */
    private boolean isStateUnavailable(int state) {
        return state != 1 && state != 2 && state != 3 && state != 4 && state != 5;
    }

    private boolean shouldShowAddressDialog(ResponseBean responseBean) {
        return false;
    }

    private void showAddressDialog() {
        DialogBuilder dialog = ComponentRepository.getRepository()
                .lookup("AGDialog").create(DialogBuilder.class);

        dialog.setTitleRes(WelfareStrings.addAddressTitle);
        dialog.setTextRes(-2, WelfareStrings.dialogCancel);
        dialog.setTextRes(-1, WelfareStrings.addAddressConfirm);

        dialog.show(cardContext, "addAddressDialog");

        dialog.setStyle(new DialogActionListener() {
            @Override
            public void onDialogAction(Activity activity, DialogInterface dialog, int which) {
                if (which == -1) {
                    notifyDetailChanged();
                }
            }
        });
    }

    /**
     * Two branches: exchangeable items get the enabled background, the default label and a click
     * handler, while states 1..5 get the disabled background and a state label. The background is
     * applied once at the end for either branch.
     */
    private void bindButton(PointsReDeemItemBean itemBean) {
        int itemBeanState = itemBean.getState();
        Drawable drawable;

        if (isStateUnavailable(itemBeanState)) {
            drawable = androidx.core.content.res.ResourcesCompat.getDrawable(cardContext.getResources(),
                    WelfareDrawables.exchangeButtonEnabled, null);
            createView().setEnabled(true);
            if (stateTextView != null) {
                stateTextView.setText(defaultStateText);
                stateTextView.setTextColor(defaultStateTextColors);
            }
            createView().setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Uses the itemBean passed into this call for reporting, while
                    // showExchangeDialog reads the bean field.
                    GameEventReporter.reportDetailResourceClick(
                            itemBean.getDetailId_(), itemBean.getResourceId());
                    showExchangeDialog();
                }
            });
        } else {
            drawable = androidx.core.content.res.ResourcesCompat.getDrawable(cardContext.getResources(),
                    WelfareDrawables.exchangeButtonDisabled, null);
            createView().setEnabled(false);

            // In this branch the state is always 1 to 5, so a label string is found. The view
            // keeps its old text only if that string resource is empty.
            String stateText = getStateText(itemBeanState);

            if (stateTextView != null && !TextUtils.isEmpty(stateText)) {
                stateTextView.setText(stateText);
                int stateTextColor = cardContext.getResources().getColor(WelfareColors.stateText);
                stateTextView.setTextColor(stateTextColor);
            }
        }

        createView().setBackground(drawable);
    }

    private void bindPic(PointsReDeemItemBean itemBean) {
        ImageUtils.display(picView, itemBean.getPic());
    }

    private void bindName(PointsReDeemItemBean itemBean) {
        if (nameView != null) {
            nameView.setText(itemBean.getName_());
        }
    }

    private void bindDisplayName(PointsReDeemItemBean itemBean) {
        if (displayNameView != null) {
            // Exchangeable items get the highlight colour, and items in states 1 to 5 get gray.
            int textColor = isStateUnavailable(itemBean.getState())
                    ? cardContext.getResources().getColor(WelfareColors.highlight)
                    : cardContext.getResources().getColor(WelfareColors.displayNameGray);
            displayNameView.setTextColor(textColor);
            displayNameView.setText(itemBean.getDisplayName());
        }
    }

    /**
     * Calls the base class first. A bean of any other type leaves the previous bean and bound
     * views unchanged.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);

        if (!(cardBean instanceof PointsReDeemItemBean)) {
            return;
        }

        PointsReDeemItemBean checkedBean = (PointsReDeemItemBean) cardBean;
        // Stored before binding so that the click handler and dialog set up by bindButton read
        // this bean.
        bean = checkedBean;
        bindName(checkedBean);
        bindButton(checkedBean);
        bindPic(checkedBean);
        bindDisplayName(checkedBean);
    }

    /**
     * Sets the card bean's detail id to defaultDetailId, then reports result code 0 with this card
     * to the container.
     */
    private void notifyDetailChanged() {
        if (cardContainer != null) {
            getCardBean().setDetailId_(defaultDetailId);
            cardContainer.onLoadResult(0, this);
        }
    }

    /**
     * Does not call the base bindData; it only keeps the container for notifyDetailChanged.
     */
    @Override
    public void bindData(CardDataSource cardContainer) {
        this.cardContainer = cardContainer;
    }

    /**
     * Three outcomes. A successful response shows a toast and triggers refreshes. A response code
     * of 0 without success is a business failure, shown with the message for its return code. Any
     * other response code shows a generic request-error toast.
     */
    @Override
    public void handleResponse(RequestBean requestBean, ResponseBean responseBean) {
        Context context = ApplicationWrapper.getInstance().getContext();

        if (responseBean.isResponseSucc()) {
            if (shouldShowAddressDialog(responseBean)) {
                showAddressDialog();
            } else {
                ToastManager.makeText(context.getString(WelfareStrings.exchangeSuccess), Toast.LENGTH_LONG).show();
            }

            if (refreshNodeRef != null) {
                WelfareCenterRefreshNode node = refreshNodeRef.get();
                if (node != null) {
                    node.reLoad();
                }
            }
            // The points total refreshes even when the refresh node is gone or was never set.
            PointNumberNode.refreshPointNumberCard();
        } else if (responseBean.getResponseCode() == 0) {
            String showMsg = RtnCodeMessages.getMessage(responseBean.getRtnCode_());

            // Falls back to the generic exchange-failed text when the return code has no mapped
            // message.
            if (TextUtils.isEmpty(showMsg)) {
                showMsg = context.getString(WelfareStrings.exchangeFailed);
            }

            ToastManager.makeText(showMsg, Toast.LENGTH_LONG).show();
        } else {
            ToastManager.showText(context.getString(WelfareStrings.requestError));
        }
    }
}
