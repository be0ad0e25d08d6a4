package com.huawei.appgallery.foundation.ui.framework.cardkit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.tortetia.litegames.CardFrameType;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 卡片数据提供者，维护卡片数据块（CardChunk）列表以及分页、缓存等状态。<br>
 *
 * @see CardChunk
 **/
public class CardDataProvider
{
    /**
     * Keyed by the node's simple class name. Each list holds card ids in first-seen order, and an
     * id's position plus one becomes the high part of a combined card type. Lists only grow;
     * nothing here removes entries.
     */
    private final Map<String, List<String>> cardIdsByType = new ConcurrentHashMap<>();

    /**
     * CardProvider工作状态，标识CardProvider的当前工作状态。
     *
     */
    public int pageStatus;
    public boolean fromCache = false;

    /**
     * A copy-on-write list lets the lookup loops iterate over a snapshot while chunks are added or
     * cleared.
     */
    protected List<CardChunk> cardChunks = new CopyOnWriteArrayList<>();

    protected Context context;

    /**
     * CardProvider监听器接口，CardProvider所承载数据更改后，通过该接口通知刷新。
     *
     */
    public interface DataChangeListener {

        /**
         * 数据源发生变化时的回调方法。
         */
        void onDataChanged();

        /**
         * Called as the data is cleared, before the views are told of the change.
         */
        void onDataClear();
    }

    /**
     * 页面刷新监听回调。
     *
     */
    public interface RefreshListener {

        /**
         * 页面刷新。
         */
        void onRefresh();
    }

    protected RefreshListener refreshListener = null;

    protected DataChangeListener chunkChangeListener = null;

    protected boolean hasMore = true;

    protected Bundle arguments = new Bundle();

    /**
     * chunkIndex同步递增，保证每一个新的chunk都有一个新的pageCount
     */
    protected int nextChunkIndex = 0;

    private String pageTag;

    private int maxCount = Integer.MAX_VALUE;

    protected PageType pageType = PageType.DEFAULT;

    public CSSStyleSheet cssStyleSheet;

    protected DataProviderHost host;

    public CardDataProvider(Context context) {
        // Only the application context is kept, so the provider never holds on to an Activity. The
        // argument must not be null.
        this.context = context.getApplicationContext();
    }

    /**
     * 解析位于position位置的卡片数据对应的卡片类型
     *
     * @param position 卡片的index
     * @param compareComboType 是否需要组合类型
     * @return 如果需要组合类型且position位置的ChunkCard支持组合，返回组合类型，否则返回卡片本来的类型。如果不存在，返回-1
     */
    private int resolveCardType(int position, boolean compareComboType) {
        // Positions count lines, not cards, because getChunkCardCount returns lines per chunk. A
        // position past the last chunk yields -1.
        int cardCount = 0;
        for (CardChunk chunkCard : cardChunks) {
            int preCount = cardCount;
            cardCount += getChunkCardCount(chunkCard);
            if (position + 1 <= cardCount) {
                if (compareComboType && chunkCard.node.isCombineKey()) {
                    return computeCombineType(chunkCard, position, -1, cardCount, preCount);
                } else {
                    return chunkCard.node.getCardType();
                }
            }
        }
        return -1;
    }

    /**
     * Produces cardType + (n << 16), where n is the 1-based index of the card id in cardIdsByType.
     * For example, cardType 5 with an id seen first gives 5 + 65536 = 65541, and a second distinct
     * id gives 5 + 131072. If the loop finds no card, result is returned unchanged.
     */
    private int computeCombineType(CardChunk chunkCard, int position, int result, int cardCount,
                                   int preCount) {
        String bName;
        List<String> ids;
        for (int i = preCount; i < cardCount; i++) {
            // Lines before the requested position are skipped a whole line at a time.
            if ((position + 1) > i + chunkCard.node.getCardNumberPreLine()) {
                i += (chunkCard.node.getCardNumberPreLine() - 1);
                continue;
            }
            CardBean cardBean = chunkCard.cards.get(i);
            bName = chunkCard.node.getClass().getSimpleName();
            ids = cardIdsByType.get(bName);
            if (ids == null) {
                ids = new ArrayList<>();
                cardIdsByType.put(bName, ids);
            }
            int id = 0;
            if (ids.contains(cardBean.getId())) {
                id = (ids.indexOf(cardBean.getId()) + 1) << 16;
            } else {
                ids.add(cardBean.getId());
                id = ids.size() << 16;
            }
            result = chunkCard.node.getCardType() + id;
            break;
        }
        return result;
    }

    /**
     * Scans from the last chunk backwards, skipping chunks whose getLastItem is null. Returns null
     * when no chunk yields an item.
     */
    private CardBean findLastCard() {
        if (!isNullOrEmpty(cardChunks)) {
            ListIterator<CardChunk> chunkIterator = cardChunks.listIterator(cardChunks.size());
            while (chunkIterator.hasPrevious()) {
                CardChunk chunk = chunkIterator.previous();
                CardBean bean = chunk.getLastItem();
                if (bean != null) {
                    return bean;
                }
            }
        }
        return null;
    }

    private <V> boolean isNullOrEmpty(List<V> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 根据指定的cardId查找并返回一个CardBean。
     *
     * @param cardId 需要查找的CardBean的id
     * @return 指定的CardBean
     */
    public CardBean findCard(String cardId) {
        // The newest chunk is checked first, and the first non-null result wins. An empty id or no
        // chunks gives null.
        if (!isNullOrEmpty(cardChunks) && !TextUtils.isEmpty(cardId)) {
            ListIterator<CardChunk> chunkIterator = cardChunks.listIterator(cardChunks.size());
            while (chunkIterator.hasPrevious()) {
                CardChunk chunk = chunkIterator.previous();
                CardBean bean = chunk.removeCard(cardId);
                if (bean != null) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 设置CardProvider监听器。
     *
     * @param listener CardProvider监听器。
     */
    public void setChunkListener(DataChangeListener listener) {
        this.chunkChangeListener = listener;
    }

    /**
     * 设置页面刷新监听回调。
     *
     * @param listener 页面刷新监听回调。
     */
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 设置是否还有更多数据。
     *
     * @param hasMore 是否还有更多数据。
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Only the false case is handled. The last card is flagged as the end of the page; a later
        // true does not clear that flag.
        if (!hasMore) {
            CardBean bean = findLastCard();
            if (null != bean) {
                bean.setPageLast(true);
            }
        }
    }

    /**
     * 获取CardDataProvider绑定的页面标识。
     *
     * @return 页面标识
     */
    public String getPageTag() {
        return pageTag;
    }

    /**
     * 设置CardDataProvider绑定的页面标识。
     *
     * @param pageTag 当前CardProvider绑定的页面标识。
     */
    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    /**
     * 设置宿主
     *
     * @param host 宿主
     */
    public void setHost(DataProviderHost host) {
        this.host = host;
    }

    /**
     * 添加元素至CardChunks尾部。
     *
     * @param id chunkCard的id。
     * @param cardType chunkCard包含的卡片类型。
     * @param maxLine chunkCard卡片数量
     * @param cards chunkCard对象。
     * @return 存在cardType的卡片的chunkCard
     */
    public CardChunk addCardChunk(long id, int cardType, int maxLine, List<CardBean> cards) {
        return addCardChunkWithTag(id, cardType, maxLine, cards, null);
    }

    /**
     * 添加元素至CardChunks尾部。
     *
     * @param id chunkCard的id。
     * @param cardType chunkCard包含的卡片类型。
     * @param maxLine chunkCard卡片数量
     * @param cards chunkCard对象。
     * @param tag 当前卡片的标识。
     * @return 存在cardType的卡片的chunkCard
     */
    public CardChunk addCardChunkWithTag(
            long id, int cardType, int maxLine, List<CardBean> cards, String tag) {
        // Appending is an insert at the current size.
        return insertCardChunk(id, cardType, maxLine, cards, tag, cardChunks.size());
    }

    /**
     * 添加元素至CardChunks
     *
     * @param id chunkCard的id。
     * @param cardType chunkCard包含的卡片类型。
     * @param maxLine chunkCard卡片数量
     * @param cards chunkCard对象。
     * @param tag 当前卡片的标识。
     * @param pos 插入位置
     * @return 存在cardType的卡片的chunkCard
     */
    public CardChunk insertCardChunk(
            long id, int cardType, int maxLine, List<CardBean> cards, String tag, int pos) {
        // When no node is registered for cardType, nothing is inserted and null is returned. pos
        // must lie within 0..size, or the list throws IndexOutOfBoundsException.
        CardChunk chunk = createCardChunk(id, cardType, maxLine, cards, tag);
        if (chunk == null) {
            CardFrameType.INSTANCE.e("CardDataProvider", "addCardChunk, node == null, cardType = " + cardType);
            return null;
        }
        cardChunks.add(pos, chunk);
        return chunk;
    }

    /**
     * 添加新的chunkCard
     *
     * @param cardChunks 需要添加的新的chunkCard
     * @param pos 插入位置
     */
    public void addCardChunks(List<CardChunk> cardChunks, int pos) {
        // A null or empty list is logged and ignored.
        if (isNullOrEmpty(cardChunks)) {
            CardFrameType.INSTANCE.e("CardDataProvider", "addCardChunks, cardChunks is empty");
            return;
        }
        this.cardChunks.addAll(pos, cardChunks);
    }

    /**
     * 获取所有chunkCard的卡片数量
     * @return 获取所有chunkCard的卡片数量
     */
    public int getTotalCardCount() {
        int cardCount = 0;
        for (CardChunk chunk : cardChunks) {
            cardCount += getChunkCardCount(chunk);
        }
        return cardCount;
    }

    /**
     * 清空CardChunks.
     */
    public void clearChunks() {
        if (cardChunks != null) {
            // The listener fires after the list is emptied, and only if there was data to remove.
            boolean hadData = !cardChunks.isEmpty();
            cardChunks.clear();
            if (chunkChangeListener != null && hadData) {
                chunkChangeListener.onDataClear();
                chunkChangeListener.onDataChanged();
            }
        }
    }

    /**
     * Restarts the chunk numbering, so that after clearChunks the chunks of a reloaded first page
     * count from 0 again.
     */
    public void reset() {
        nextChunkIndex = 0;
    }

    public CardChunk createCardChunk(long id, int cardType, int maxLine, List<CardBean> cards,
                                      String tag) {
        AbsNode node = CardFactory.createNode(this.context, cardType);
        if (node == null) {
            CardFrameType.INSTANCE.e("CardDataProvider", "addCardChunk, node == null, cardType = " + cardType);
            return null;
        }

        CardChunk chunk = new CardChunk(id, node, maxLine, cards);
        // The counter advances only after a node was created, so failed types use no page count.
        // Clearing chunks never resets it, so page counts are never reused.
        chunk.setPageCount((nextChunkIndex++));
        chunk.setTag(tag);
        return chunk;
    }

    /**
     * 获取chunkCard占用的行数
     *
     * @param chunkCard Card卡片集合中的chunk
     * @return int chunkCard占用的行数
     */
    public int getChunkCardCount(CardChunk chunkCard) {
        int maxLine = chunkCard.maxLine;
        // Returns the number of lines the chunk occupies. A negative maxLine means no limit. If
        // maxLine full lines would need more cards than the chunk has, lines are computed from the
        // size instead. For example, 7 cards at 3 per line gives 7/3 + 0.9 = 3.23, which truncates
        // to 3; 6 cards gives 2.9, which truncates to 2.
        if (maxLine < 0 || chunkCard.node.getCardNumberPreLine() * maxLine > chunkCard.getSize()) {
            return (int) ((float) chunkCard.getSize() / (float) chunkCard.node.getCardNumberPreLine() + 0.9f);
        }
        return maxLine;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * Gets chunk at.
     *
     * @param pos the pos
     * @return the chunk at
     */
    public CardChunk getChunkAt(int pos) {
        int totalCardCount = 0;
        int cardCountPreChunk;
        for (CardChunk chunk : cardChunks) {
            cardCountPreChunk = getChunkCardCount(chunk);
            totalCardCount += cardCountPreChunk;
            if (totalCardCount > pos) {
                chunk.setCurrentItem((pos - totalCardCount + cardCountPreChunk) * chunk.node.getCardNumberPreLine());
                return chunk;
            }
        }
        return null;
    }

    public CardChunk findChunkById(long id) {
        for (CardChunk chunk : cardChunks) {
            if (chunk.id == id) {
                return chunk;
            }
        }
        return null;
    }

    /**
     * Gets chunk count.
     *
     * @return the chunk count
     */
    public int getChunkCount() {
        return cardChunks.size();
    }

    /**
     * Gets the type of the card at pos.
     *
     * @param pos position
     * @return the type of the card at pos
     */
    public int getCardTypeAt(int pos) {
        return resolveCardType(pos, false);
    }

    /**
     * Gets card chunks.
     *
     * @return the card chunks
     */
    public List<CardChunk> getCardChunks() {
        return this.cardChunks;
    }

    /**
     * 更新页面类型.
     *
     * @param clearCache true 表明需要重置页面类型
     */
    public void updatePageType(boolean clearCache) {
        if (clearCache) {
            pageType = PageType.DEFAULT;
        }

        // After the first resolution the type stays fixed until clearCache is true. It depends on
        // whether cssStyleSheet is set at that moment.
        if (pageType == PageType.DEFAULT) {
            pageType = cssStyleSheet != null ? PageType.CSS_PAGE : PageType.NORMAL_PAGE;
        }
    }

    /**
     * The page type that updatePageType last resolved.
     */
    public PageType getPageType() {
        return pageType;
    }

    public boolean hasNoChunks() {
        return cardChunks.isEmpty();
    }

    @Override
    public String toString() {
        return new StringBuilder(64)
                .append(" CardDataProvider {size: ")
                .append(getChunkCount())
                .append(", hasMore: ")
                .append(this.hasMore)
                .append(", arg: ")
                .append(arguments)
                .append(", fromCache: ")
                .append(fromCache)
                .append("}")
                .toString();
    }

    public boolean hasMoreData() {
        return hasMore;
    }

    public void notifyPageEnd() {
        if (chunkChangeListener != null && !cardChunks.isEmpty()) {
            // The data-change callback fires whenever chunks exist, so a later page's cards reach
            // the list as well. The refresh callback always fires.
            chunkChangeListener.onDataChanged();
        }
        notifyRefresh();
    }

    /**
     * 设置是否来自缓存
     *
     * @param state 是否来自缓存
     */
    public void setFromCacheState(boolean state) {
        updateFromCache(state, true);
    }

    /**
     * 更新fromCache字段值，如果fromCache字段值需要更改为false，则根据cleanChunk的值选择是否同步清空chunk。
     *
     * @param newState   fromCache的新值。
     * @param cleanChunk 在fromCache字段值需要更改为false还，选择是否同步清空chunk。
     */
    public void updateFromCache(boolean newState, boolean cleanChunk) {
        // Setting true takes effect immediately. Switching to false happens only together with
        // clearing the chunks. With cleanChunk false, fromCache stays true.
        if (newState) {
            fromCache = true;
            return;
        }

        if (fromCache == newState) {
            return;
        }
        if (cleanChunk) {
            // Chunks are cleared before the flag drops, so the listener still sees fromCache as
            // true.
            clearChunks();
            fromCache = false;
        }
    }

    /**
     * Tells the chunk listener that the data changed, so the list shows it.
     */
    public void notifyDataChanged() {
        if (chunkChangeListener != null) {
            chunkChangeListener.onDataChanged();
        }
    }

    /**
     * 页面刷新。
     */
    public void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 宿主
     *
     */
    public interface DataProviderHost {

    }

    /**
     * 标识CardDataProvider当前类型。
     *
     */
    public enum PageType {
        /**
         * 初始状态。
         */
        DEFAULT,

        /**
         * 普通数据加载类型。用于标识对接普通(非css)接口。
         */
        NORMAL_PAGE,

        /**
         * css接口数据加载类型。用于标识对接css接口。
         */
        CSS_PAGE
    }
}
