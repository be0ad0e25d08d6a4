/*
 * Holds the child views of one reminder row in a RecyclerView, looked up once by id when the
 * holder is built so an adapter can bind them without repeated lookups; the top layout also gets
 * start and end padding here.
 */
package com.huawei.appgallery.forum.messagelite.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.forum.messagelite.R;

/**
 * 智能提醒Item消息拓展的ViewHolder
 */
public class ForumRemindItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Row's top container, padded once at construction.
     */
    public RelativeLayout topRLayout;

    //智能提醒项的图标
    public ImageView messageIcon;

    //智能提醒新消息总数.
    public TextView newMsgCountTv;

    //智能提醒项的类型
    public TextView msgTypeTv;

    //智能提醒项的消息内容
    public TextView msgContentTv;

    //智能提醒项的消息时间
    public TextView msgTimeTv;

    public View deviderLine;

    /**
     * View shown as a new-message dot.
     */
    public View redDot;


    public ForumRemindItemViewHolder(View itemView) {
        super(itemView);

        // Each lookup returns null if the inflated row lacks that id, leaving the field null.
        topRLayout = itemView.findViewById(R.id.message_remind_top_rlayout);
        // Done in the constructor, so reusing the holder for rebinding does not add the padding
        // again.
        ScreenUiHelper.addStartEndPadding(topRLayout);
        messageIcon = itemView.findViewById(R.id.message_icon);
        newMsgCountTv = itemView.findViewById(R.id.message_new_count_tv);
        msgTypeTv = itemView.findViewById(R.id.message_type_tv);
        msgContentTv = itemView.findViewById(R.id.message_content_tv);
        msgTimeTv = itemView.findViewById(R.id.message_time_tv);
        deviderLine = itemView.findViewById(R.id.devider_line_bottom);
        redDot = itemView.findViewById(R.id.message_new_reddot);
    }
}
