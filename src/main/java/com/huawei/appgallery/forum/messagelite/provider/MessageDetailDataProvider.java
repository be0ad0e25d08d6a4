/*
 * Keeps the message detail list's card chunks, one per chunk id. addCardChunk returns the existing
 * chunk for an id when there is one. Otherwise it builds a node for the chunk type through
 * CardFactory, wraps it with the count and beans in a new MessageDetailDataChunk, numbers it from
 * the nextChunkIndex counter and appends it to cardChunks.
 */
package com.huawei.appgallery.forum.messagelite.provider;

import android.content.Context;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.messagelite.bean.MessageDetailDataChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;

import java.util.List;

public class MessageDetailDataProvider extends CardDataProvider {

    public MessageDetailDataProvider(Context context) {
        super(context);
    }

    @Override
    public MessageDetailDataChunk findChunkById(long id) {
        // A chunk with this id that is not a MessageDetailDataChunk counts as absent, and null is
        // returned.
        CardChunk cardChunk = super.findChunkById(id);
        if (cardChunk instanceof MessageDetailDataChunk) {
            return (MessageDetailDataChunk) cardChunk;
        }
        return null;
    }

    @Override
    public CardChunk addCardChunk(long chunkId, int chunkType, int totalCount,
                                  List<CardBean> list) {
        ForumLog.info("MessageDetailDataProvider",
                "addCardChunk, id:" + chunkId + ", cardType:" + chunkType);
        CardChunk cardChunk = findChunkById(chunkId);
        // On a repeated id the existing chunk is returned as it is, and this call's totalCount and
        // list are not applied.
        if (cardChunk == null) {
            AbsNode absNode = CardFactory.createNode(context, chunkType);
            // When there is no node for this chunk type, nothing is added and null goes back to
            // the caller.
            if (absNode == null) {
                return null;
            }
            cardChunk = new MessageDetailDataChunk(chunkId, absNode, totalCount, list);
            cardChunk.setPageCount(nextChunkIndex++);
            cardChunks.add(cardChunk);
        }
        return cardChunk;
    }
}
