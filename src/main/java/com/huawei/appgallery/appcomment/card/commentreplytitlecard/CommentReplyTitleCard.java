/*
 * Shows a reply count header and a sort spinner. bindCard must run first, because it finds the
 * count text and the spinner. setCardBean then writes the pluralised count and calls
 * bindSortSpinner, which builds the adapter from the sort labels, applies the stored selection and
 * listens for picks. A pick made with a network connection is sent as a local broadcast carrying
 * the position and is recorded in the Sort bean; without a connection only a toast appears.
 */
package com.huawei.appgallery.appcomment.card.commentreplytitlecard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.appgallery.appcomment.widget.SpinnerAdapter;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.uikit.hwspinner.widget.HwSpinner;
import com.tortetia.litegames.AnalyticsEvents;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.PluralsRes;
import com.tortetia.litegames.ResourceIds19;
import com.tortetia.litegames.ToastManager;

public class CommentReplyTitleCard extends BaseDistCard {
    private int selectedIndex = -1;
    private TextView countText;
    private HwSpinner sortSpinner;
    /**
     * Starts true so that the selection event the spinner raises for its initial or programmatic
     * selection is ignored; only later events count as user choices.
     */
    private boolean skipNextSelect = true;

    public CommentReplyTitleCard(Context context) {
	    super(context);
    }
    
    /**
     * Does nothing without a sort, because its type list feeds the adapter, or until
     * bindCard has found the spinner.
     */
    private void bindSortSpinner(final CommentReplyTitleBean.Sort sort) {
	    if (sortSpinner == null || sort == null) {
	    	return;
	    }	  
	    SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, sort.getAllSortType());
	    spinnerAdapter.setReplyCard(true);
	    sortSpinner.setAdapter(spinnerAdapter);
	    int currentSortType = sort.getCurrentSelect();	  
	    selectedIndex = currentSortType;
	    if (currentSortType != -1) {
		    sortSpinner.setSelection(currentSortType);
		    // Set again after setSelection, so a rebind with a new bean also ignores the event
		    // that this selection causes.
		    this.skipNextSelect = true;
	    }	  
	    sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	@Override
	    	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		        if (skipNextSelect) {
			        skipNextSelect = false;
			    } else {
			        Context context = view.getContext();
			        if (!NetworkUtil.hasActiveNetwork(context)) {
				        ToastManager.makeText(context, context.getResources().getString(
				        AnalyticsEvents.no_network), 0).show();
			        } else {
				        // The same string serves as the action and the extra key; receivers read
				        // the picked index from it.
				        Intent intent = new Intent("com.huawei.appmarket.service.broadcast.ReplyFilter");
				        intent.putExtra("com.huawei.appmarket.service.broadcast.ReplyFilter", position);
				        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				        // Updated only after the broadcast, so a later rebind with this bean
				        // restores the new choice.
				        sort.setCurrentSelect(position);
			        }
		        }
		    }
	  
		    @Override
	    	public void onNothingSelected(AdapterView<?> adapterView) {
	    	}
	    });
    }

    @Override
    public void setCardBean(CardBean cardBean) {
	    super.setCardBean(cardBean);
	    // A null countText means bindCard has not run, and then both the count and the spinner are
	    // skipped.
	    if ((cardBean instanceof CommentReplyTitleBean) && countText != null) {
	        CommentReplyTitleBean commentReplyTitleBean = (CommentReplyTitleBean) cardBean;
	        int size = commentReplyTitleBean.getSize();
	        countText.setText(context.getResources().getQuantityString(PluralsRes.reply_count,
	        size, Integer.valueOf(size)));
	        bindSortSpinner(commentReplyTitleBean.getSort());
    	}
    }
  
    @Override
    public BaseCard bindCard(View view) {
	    countText = (TextView) view.findViewById(ResourceIds19.reply_count_title);
	    sortSpinner = (HwSpinner) view.findViewById(ResourceIds19.reply_sort_spinner);
	    setRootView(view);
	    return this;
    }
}
