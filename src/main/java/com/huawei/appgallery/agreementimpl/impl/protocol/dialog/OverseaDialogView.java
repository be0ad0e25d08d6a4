/*
 * Builds a two-page agreement dialog body from the permission statement held by
 * AgreementInfoManager: page 0 shows data-declaration entries and keywords from the first part,
 * and page 1 shows highlight rows and tags from the second. Both pages sit in one FrameLayout, and
 * the index in the shared DialogState decides which one is visible. showNextPage and
 * showPreviousPage move that index and swap the visible child with 250 ms slides, and handleKeyUp
 * turns Back on page 1 into a step back. Spans in the info texts are set up by
 * AgreementSpanUtils.configClickSpan.
 */
package com.huawei.appgallery.agreementimpl.impl.protocol.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.support.widget.ClickSpan;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.huawei.appgallery.agreementimpl.utils.AgreementSpanUtils;
import com.huawei.appgallery.agreement.api.bean.AgreementPermissionFirstStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementPermissionSecondStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementPermissionStringBean;
import com.huawei.appgallery.agreement.api.bean.AgreementStringBean;
import com.tortetia.litegames.ColorRes2;
import com.tortetia.litegames.IdRes2;
import com.tortetia.litegames.LayoutRes3;
import com.huawei.appgallery.agreementimpl.impl.AgreementInfoManager;

public class OverseaDialogView extends LinearLayout {
    private FrameLayout container;
    /**
     * Shared singleton, not per view: every instance moves the same index, which outlives this
     * view until DialogState.reset is called.
     */
    private DialogState dialogState = DialogState.getInstance();

    public OverseaDialogView(Context context) {
        this(context, 0, 0);
    }

    /**
     * viewType 1 picks the alternate root layout and any other value picks the default; either
     * must hold page_container. privacyNoticeVersionType goes only to createPrivacyView.
     */
    public OverseaDialogView(Context context, int viewType, int privacyNoticeVersionType) {
        super(context);
        LayoutInflater inflater;
        if (viewType == 1) {
            inflater = LayoutInflater.from(context);
            inflater.inflate(LayoutRes3.dialog_root_type_one, this, true);
        } else {
            inflater = LayoutInflater.from(context);
            inflater.inflate(LayoutRes3.dialog_root, this, true);
        }
        container = findViewById(IdRes2.page_container);
        View privacyView = createPrivacyView(context, privacyNoticeVersionType);
        View termsView = createTermsView(context);

        // Add order fixes the page numbers: the privacy view is child 0 and the terms view child
        // 1, the indexes the paging methods use.
        container.addView( privacyView);
        container.addView( termsView);

        // A view must be focusable to get key events itself, including after touch input.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // The terms view is built GONE, so without this swap a view created while the shared index
        // is 1 would show page 0 while Back and paging act as if on page 1.
        if(dialogState.currentPage == 1){
            privacyView.setVisibility(View.GONE);
            termsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds page 1 from the second part of the permission statement. It starts GONE. With no pair or no
     * app info, the bare inflated layout is returned.
     */
    private View createTermsView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout root = (LinearLayout) inflater.inflate(LayoutRes3.terms_page, null);
        root.setVisibility(View.GONE);
        LinearLayout highlightsView = root.findViewById(IdRes2.highlights_list);
        LinearLayout tagsView = root.findViewById(IdRes2.tags_list);

        TextView appBriefView = root.findViewById(IdRes2.app_brief);
        AgreementPermissionStringBean pair = AgreementInfoManager.getHelper().getPermissionStringBean();
        // Visibility is already GONE, so an early return still leaves this page hidden.
        if (pair == null) return root;

        AgreementPermissionSecondStringBean appInfo = pair.getSecondStringBean();
        if (appInfo == null) return root;

        appBriefView.setText(appInfo.getIntro());

        // One params object is shared by every row and tag added below, all WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (appInfo.getDeclare() != null) {
            // Each declare entry adds one highlight row in list order, with its label and url
            // shown as plain text.
            for (AgreementPermissionSecondStringBean.Declare item : appInfo.getDeclare()) {

                LinearLayout textRoot = (LinearLayout) inflater.inflate(LayoutRes3.terms_highlight_item, null);

                TextView highlightLabelView = textRoot.findViewById((IdRes2.highlight_label));
                TextView highlightUrlView = textRoot.findViewById((IdRes2.highlight_url));

                highlightLabelView.setText(item.label);
                highlightUrlView.setText(item.url);

                textRoot.setLayoutParams(layoutParams);
                highlightsView.addView(textRoot);
            }
        }

        if (appInfo.getTags() != null) {
            for (String item : appInfo.getTags()) {
                TextView textRoot = (TextView) inflater.inflate(LayoutRes3.terms_tag_item, null);

                textRoot.setText(item);

                textRoot.setLayoutParams(layoutParams);
                tagsView.addView(textRoot);
            }
        }

        // Inflated on its own, then put in place of the placeholder by DialogUtil.replaceView once
        // its text is set.
        View infoTextView = inflater.inflate(LayoutRes3.terms_info_text, null);

        TextView infoTextContent =
                infoTextView.findViewById(IdRes2.info_text_content);

        String versionName = appInfo.getUserTitle();

        String terms = appInfo.getPrivacyTitle();

        String privacy = appInfo.getContent();

        SpannableString string = new SpannableString(privacy);

        // Both calls mark the same string and differ only in the title and in the value 1 or 2
        // passed before the final -1.
        AgreementSpanUtils.configClickSpan(context, string, infoTextContent, privacy, versionName, 1, 1, -1);
        AgreementSpanUtils.configClickSpan(context, string, infoTextContent, privacy, terms, 1, 2, -1);

        infoTextContent.setText(string);

        Resources resouces = context.getResources();

        // The movement method passes touches to the click spans; the highlight color tints a
        // pressed link.
        infoTextContent.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        infoTextContent.setHighlightColor(resouces.getColor(ColorRes2.link_highlight_color));

        DialogUtil.replaceView(root.findViewById(IdRes2.info_text_placeholder),
                infoTextView);

        return root;
    }

    /**
     * Builds page 0 from the first part of the permission statement. It is visible by default. Only
     * versionType 1 also fills the privacy notice text.
     */
    private View createPrivacyView(Context context, int versionType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout root = (LinearLayout) inflater.inflate(LayoutRes3.privacy_page, null);

        LinearLayout highlightsView = root.findViewById(IdRes2.highlights_list);
        LinearLayout tagsView = root.findViewById(IdRes2.tags_list);

        // Unlike page 1, the brief and info text views are in this page's own layout rather than
        // inflated and swapped in.
        TextView appBriefView = root.findViewById(IdRes2.privacy_brief);
        TextView infoTextView = root.findViewById(IdRes2.privacy_info_text);

        AgreementPermissionStringBean configPair = AgreementInfoManager.getHelper().getPermissionStringBean();
        // Both early returns leave the page as inflated, with nothing added or set.
        if (configPair == null) return root;

        AgreementPermissionFirstStringBean contentCard = configPair.getFirstStringBean();
        if (contentCard == null) return root;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (contentCard.getDataDeclare() != null) {
            // Each data declaration adds one entry row in list order, with the title as key and
            // the content as value.
            for (AgreementStringBean.DataDeclare item : contentCard.getDataDeclare()) {

                LinearLayout textRoot = (LinearLayout) inflater.inflate(LayoutRes3.privacy_entry_item, null);

                TextView highlightLabelView = textRoot.findViewById((IdRes2.entry_key));
                TextView highlightUrlView = textRoot.findViewById((IdRes2.entry_value));

                highlightLabelView.setText(item.getTitle());
                highlightUrlView.setText(item.getContent());

                textRoot.setLayoutParams(layoutParams);
                highlightsView.addView(textRoot);
            }
        }

        if (contentCard.getOther() != null) {
            for (String item : contentCard.getOther()) {
                TextView textRoot = (TextView) inflater.inflate(LayoutRes3.privacy_keyword_item, null);

                textRoot.setText(item);

                textRoot.setLayoutParams(layoutParams);
                tagsView.addView(textRoot);
            }
        }

        appBriefView.setText(contentCard.getIntro());

        // getMoreThing is the shown text; getHere is the title passed to configClickSpan.
        String versionName = contentCard.getHere();

        String terms = contentCard.getMoreThing();

        SpannableString string = new SpannableString(terms);

        AgreementSpanUtils.configClickSpan(context, string, infoTextView, terms, versionName, 0, 2, -1);

        infoTextView.setText(string);

        infoTextView.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
        infoTextView.setHighlightColor(context.getResources().getColor(ColorRes2.link_highlight_color));

        if (versionType == 1) {
            TextView privacyInfoView = (TextView) root.findViewById(IdRes2.privacy_notice_text);

            // Unlike the rest of this page, this value comes from the second part of the statement.
            // Without a second part the notice is shown with no link.
            String privacyName = configPair.getSecondStringBean() != null
                    ? configPair.getSecondStringBean().getUserTitle() : null;
            // The notice text is the first part's sign info, with privacyName as the title and 0
            // and 1 passed before the final -1.
            String privacy = contentCard.getSignInfo();

            SpannableString string2 = new SpannableString(privacy);

            AgreementSpanUtils.configClickSpan(context, string2, privacyInfoView, privacy, privacyName, 0, 1, -1);

            privacyInfoView.setText(string2);

            privacyInfoView.setMovementMethod(new ClickSpan.ClickSpanMovementMethod());
            privacyInfoView.setHighlightColor(context.getResources().getColor(ColorRes2.link_highlight_color));
        }
        return root;
    }

    /**
     * Back on page 1 is consumed and steps back a page; any other key, or Back on page 0, goes to
     * LinearLayout's onKeyUp. The signature matches DialogActionListener.KeyUpListener, so it can
     * be passed to setKeyUpListener as a method reference.
     */
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && dialogState.currentPage == 1) {
            showPreviousPage();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Moves only when the index is below the last child: with two pages, 0 goes to 1 and 1 stays.
     * A null or empty container changes nothing.
     */
    public void showNextPage() {
        if( !(container != null && container.getChildCount() > 0 )){
            return;
        }
        int numberOfPages = container.getChildCount();

        int nowShow = dialogState.currentPage;
        if (nowShow != numberOfPages - 1) {
            // Incremented before the lookups below, so getChildAt(dialogState.currentPage) is the
            // incoming page and nowShow the outgoing one.
            dialogState.currentPage++; // 维护一个游标，每调用一次下一页 游标+1

            // Slides left by the container width: with a 1080 px container, x goes from 0 to -1080
            // over 250 ms. Before layout the width is 0 and nothing moves.
            TranslateAnimation trans = new TranslateAnimation(
                    0,
                    -container.getWidth(), 0, 0
            );
            trans.setDuration(250);
            trans.setFillAfter(true); // 动画最终状态移动Container宽度的距离

            // 移走当前显示的
            container.getChildAt(nowShow).startAnimation(trans);
            // clearAnimation cancels the slide just started, so the old page is hidden at once and
            // only the incoming page animates.
            container.getChildAt(nowShow).clearAnimation();
            container.getChildAt(nowShow).invalidate();
            container.getChildAt(nowShow).setVisibility(View.INVISIBLE);
            container.getChildAt(dialogState.currentPage).setVisibility(View.VISIBLE);
            container.getChildAt(nowShow).setVisibility(View.GONE); // 移走的page设置为gone

            // 放出下一页
            TranslateAnimation trans1 =
                    new TranslateAnimation(container.getWidth(), 0, 0, 0);
            trans1.setDuration(250);
            trans1.setFillAfter(true); // 页面放出

            container.getChildAt(dialogState.currentPage).startAnimation(trans1);
        }
    }

    /**
     * Mirror of showNextPage: index 1 goes back to 0, and index 0 returns at once.
     */
    public void showPreviousPage() {
        if (container == null) {
            return;
        }
        int nowShow = dialogState.currentPage;
        if (nowShow == 0) {
            return;
        }
        dialogState.currentPage--;

        // The directions are reversed: the old page's slide-out goes right, and the earlier page
        // comes in from the left, -1080 to 0 for a 1080 px container.
        TranslateAnimation trans = new TranslateAnimation(
                0,
                container.getWidth(), 0, 0
        );
        trans.setDuration(250);
        trans.setFillAfter(true); // 动画最终状态移动Container宽度的距离

        // 移走当前显示的
        container.getChildAt(nowShow).startAnimation(trans);
        container.getChildAt(nowShow).clearAnimation();
        container.getChildAt(nowShow).invalidate();
        container.getChildAt(nowShow).setVisibility(View.INVISIBLE);
        container.getChildAt(dialogState.currentPage).setVisibility(View.VISIBLE);
        container.getChildAt(nowShow).setVisibility(View.GONE); // 移走的page设置为gone

        // 放出上一页
        TranslateAnimation trans1 =
                new TranslateAnimation(-container.getWidth(), 0, 0, 0);
        trans1.setDuration(250);
        trans1.setFillAfter(true); // 页面放出
        container.getChildAt(dialogState.currentPage).startAnimation(trans1);
    }
}
