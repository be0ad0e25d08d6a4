/*
 * Keeps an ordered list of node data for one group of an FLayout and reports changes to it as
 * added, removed or modified requests over displayed positions. A GroupLayoutStrategy maps between
 * child indexes and those positions and gives the displayed size, so the two can differ. Requests
 * from adding and removing go out only between onAttach and onDetach, and setFLayout must come
 * before attaching or before any child reports a change through update, which runs on the main
 * thread. A shared Cursor walks the children, and a screen spec listener re-runs the strategy
 * while attached.
 */
package com.huawei.flexiblelayout.data;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.card.props.CardSpecHelper;
import com.huawei.flexiblelayout.data.changed.FLAddedDataRequest;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;
import com.huawei.flexiblelayout.data.changed.FLModifyDataRequest;
import com.huawei.flexiblelayout.data.changed.FLRemovedDataRequest;
import com.huawei.flexiblelayout.data.manager.InvisibleNodeManager;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.layoutstrategy.DefaultLayoutStrategy;
import com.huawei.flexiblelayout.layoutstrategy.GroupLayoutStrategy;
import com.tortetia.litegames.ValueProvider2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * FLCardDataGroup
 */
public class FLCardDataGroup implements DataChangedObserver {
    /**
     * Tag key under which every kept child stores a reference back to this group.
     */
    static final String CARD_DATA_GROUP_TAG = "__CardDataGroupTag__";

    /**
     * Id a group gets when Builder.id is never called.
     */
    private static final int NO_ID = -1;

    /**
     * Static, so all groups share one handler; it posts to the main looper, so update work runs on
     * the main thread whatever thread reported the change.
     */
    private static Handler mMainUIHandle = new Handler(Looper.getMainLooper());

    private final int mId;

    private final Object mData;

    private final Cursor mCursor;

    /**
     * Kept children in add order; the invisible node manager is built over this same list, so both
     * see the same children.
     */
    private final FLReactDataList<FLNodeData> mChildren;

    private final InvisibleNodeManager mInvisibleNodeManager;

    /**
     * Replaced in the constructor when the builder supplies a strategy, which must happen before
     * mChildren is created because the list takes the strategy at construction.
     */
    private GroupLayoutStrategy mGroupLayoutStrategy = DefaultLayoutStrategy.getInstance();

    private FLayout mFLayout;

    private JsonObj mJsonData;

    /**
     * Set by onAttach and cleared by onDetach; the add and remove methods send requests only while
     * it is true.
     */
    private boolean isAttached = false;

    /**
     * Depth of nested addData calls; only the outermost call, at depth zero, sends a request.
     */
    private int mAddDepth = 0;

    /**
     * One provider per group, handed to each child's onAttach and onDetach so the child can reach
     * this group.
     */
    private final GidGroupProvider mGroupProvider = new GidGroupProvider(this);

    private FLCardDataGroup(int id, Object data, GroupLayoutStrategy groupLayoutStrategy) {
        mId = id;
        mData = data;
        mCursor = new Cursor();
        if (groupLayoutStrategy != null) {
            mGroupLayoutStrategy = groupLayoutStrategy;
        }
        mChildren = new FLReactDataList<>(mGroupLayoutStrategy);
        mInvisibleNodeManager = new InvisibleNodeManager(mChildren);
    }

    /**
     * addData
     *
     * @param data data
     */
    public void addData(FLNodeData data) {
        addData(Collections.singletonList(data));
    }

    private void addDataInternal(FLNodeData data) {
        if (data == null) {
            return;
        }
        // A block node hands its children to the group instead and is not kept itself.
        if (!data.onAttach(mGroupProvider)) {
            return;
        }

        // Routes the child's later changes to update.
        data.setUpdateListener(this);

        data.setReuseIdentifierExt(mGroupLayoutStrategy.getIdentifier());

        data.setTag(CARD_DATA_GROUP_TAG, this);
        // Adding to the reactive list also feeds the child to the layout strategy.
        mChildren.add(data);
    }

    /**
     * Converts a displayed position to a child index and moves the one shared cursor there; every
     * call returns the same object, so a caller that must keep a position should clone it.
     */
    Cursor getCursor(int position) {
        mCursor.moveToPosition(mGroupLayoutStrategy.positionToIndex(position));
        return mCursor;
    }

    public static Builder create() {
        return new Builder();
    }

    private FLNodeData getDataInternal(int index) {
        // Negative indexes and indexes past the end give null.
        if (index < 0 || index >= mChildren.size()) {
            return null;
        }

        return mChildren.get(index);
    }

    /**
     * getData
     *
     * @return Object
     */
    public Object getData() {
        return mData;
    }

    public GroupLayoutStrategy getGroupLayoutStrategy() {
        return mGroupLayoutStrategy;
    }

    /**
     * getId
     *
     * @return int
     */
    public int getId() {
        return mId;
    }

    /**
     * getJsonData
     *
     * @return JsonObj
     */
    public @NonNull
    JsonObj getJsonData() {
        // Converted on first call and reused afterward.
        if (mJsonData == null) {
            mJsonData = Jsons.getJsonObj(mData);
        }

        return mJsonData;
    }

    /**
     * getSize
     *
     * @return int
     */
    public int getSize() {
        // Displayed size from the strategy for the current child count; Cursor.getSize gives the
        // raw child count instead.
        return mGroupLayoutStrategy.getSize(mChildren.size());
    }

    /**
     * onAttach
     */
    void onAttach() {
        // The flag is set before the request, then the whole displayed range from position 0 is
        // reported as added.
        mFLayout.getEngine().getCardSpecHelper().addListener(screenChangedObserver);
        isAttached = true;
        mFLayout.requestDataChanged(new FLAddedDataRequest(this, 0, getSize()));
    }

    /**
     * onDetach
     */
    void onDetach() {
        // Mirror of onAttach: the listener goes, the flag clears, and the whole displayed range is
        // reported as removed.
        mFLayout.getEngine().getCardSpecHelper().removeListener(screenChangedObserver);
        isAttached = false;
        mFLayout.requestDataChanged(new FLRemovedDataRequest(this, 0, getSize()));
    }

    /**
     * removeData
     *
     * @param data data
     */
    public void removeData(FLNodeData data) {
        // The listener is cleared even for a node that is not in the group.
        data.setUpdateListener(null);
        // The position is computed before removal, while indexOf still finds the node and the
        // strategy still counts it.
        int index = mGroupLayoutStrategy.indexToPosition(mChildren.indexOf(data));
        if (!mChildren.remove(data)) {
            return;
        }
        data.onDetach(mGroupProvider);
        if (isAttached) {
            // A single position, the one computed before removal, is reported.
            FLRemovedDataRequest request = new FLRemovedDataRequest(this, index, 1);
            mFLayout.requestDataChanged(request);
        }
    }

    void setFLayout(FLayout layout) {
        mFLayout = layout;
    }

    @Override
    public void update(final CardData data) {
        mMainUIHandle.post(new Runnable() {
            @Override
            public void run() {
                // Other card data is ignored and not reset.
                if (!(data instanceof FLNodeData)) {
                    return;
                }

                FLNodeData nodeData = (FLNodeData) data;
                // A visibility change is handed to the invisible node manager: zero means nothing
                // to report, positive means the node was shown and negative means it was hidden.
                if (nodeData.isVisibleDirty()) {
                    // Taken before handle is called and used as the removal position.
                    int index = mChildren.indexOf(nodeData);
                    int type = mInvisibleNodeManager.handle(nodeData);
                    if (type != 0) {
                        // Handle the invisibility of a node
                        FLDataChangedRequest request;
                        if (type > 0) {
                            // A positive type is one more than the child index, so a type of 3
                            // decrements to index 2 before conversion to a position.
                            request = new FLAddedDataRequest(FLCardDataGroup.this,
                                    mGroupLayoutStrategy.indexToPosition(--type));
                        } else {
                            request = new FLRemovedDataRequest(FLCardDataGroup.this,
                                    mGroupLayoutStrategy.indexToPosition(index));
                        }
                        mFLayout.requestDataChanged(request);
                    }
                } else {
                    // A node no longer among the children gives -1 and no request.
                    int index = mChildren.indexOf(nodeData);
                    if (index != -1) {
                        FLModifyDataRequest request = new FLModifyDataRequest(FLCardDataGroup.this,
                            mGroupLayoutStrategy.indexToPosition(index));
                        mFLayout.requestDataChanged(request);
                    }
                }
                // Runs after every node-data update, including those that send no request.
                nodeData.reset();
            }
        });
    }

    /**
     * Builder
     */
    public static class Builder {
        private int mId = NO_ID;

        private Object mData;

        private GroupLayoutStrategy mLayoutStrategy;

        /**
         * build
         *
         * @return FLCardDataGroup
         */
        public FLCardDataGroup build() {
            // A null strategy leaves the group on the default strategy.
            return new FLCardDataGroup(mId, mData, mLayoutStrategy);
        }

        /**
         * data
         *
         * @param data data
         * @return Builder
         */
        public Builder data(Object data) {
            mData = data;
            return this;
        }

        /**
         * flex
         * config a group presenting strategy
         *
         * @param layoutStrategy layoutStrategy
         * @return Builder
         */
        public Builder flex(GroupLayoutStrategy layoutStrategy) {
            mLayoutStrategy = layoutStrategy;
            return this;
        }

        /**
         * id
         *
         * @param id id
         * @return Builder
         */
        public Builder id(int id) {
            mId = id;
            return this;
        }
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Registered in onAttach and removed in onDetach, so screen changes are tracked only while
     * attached.
     */
    private CardSpecHelper.SpecListener screenChangedObserver =
            new CardSpecHelper.SpecListener() {
        @Override
        public void update() {
            // Shrinking is reported as removal of the tail, growth as addition to it. For example,
            // old size 10 and new size 6 removes positions 6 to 9, a count of 4.
            int oldSize = getSize();
            // The size must be read before updateStrategy rebuilds the strategy, or the difference
            // would be lost.
            mChildren.updateStrategy();
            int newSize = getSize();
            // Equal sizes send no request.
            if (newSize < oldSize) {
                FLRemovedDataRequest request = new FLRemovedDataRequest(FLCardDataGroup.this,
                        newSize, oldSize - newSize);
                mFLayout.requestDataChanged(request);
            } else if (newSize > oldSize) {
                FLAddedDataRequest request = new FLAddedDataRequest(FLCardDataGroup.this,
                        oldSize, newSize - oldSize);
                mFLayout.requestDataChanged(request);
            }
        }
    };

    /**
     * Cursor
     */
    public class Cursor implements Cloneable {
        private FLCardDataGroup mDataGroup = FLCardDataGroup.this;

        /**
         * mPosition is the next child index next will read; lastRet is the index last returned by
         * next or set by a move, both raw child indexes.
         */
        private int mPosition = 0;

        private int lastRet = mPosition;

        private Cursor() {
        }

        /**
         * current
         *
         * @return FLNodeData
         */
        public FLNodeData current() {
            // Null when lastRet is out of range, for example -1 after moveToLast on an empty
            // group.
            return getDataInternal(lastRet);
        }

        /**
         * currentIndex
         *
         * @return int
         */
        public int currentIndex() {
            return lastRet;
        }

        /**
         * getDataGroup
         *
         * @return FLCardDataGroup
         */
        public FLCardDataGroup getDataGroup() {
            return mDataGroup;
        }

        /**
         * getSize
         *
         * @return int
         */
        public int getSize() {
            return mChildren.size();
        }

        /**
         * hasNext
         *
         * @return boolean
         */
        public boolean hasNext() {
            // Children are never null here because null nodes are skipped on add, so this is true
            // exactly when mPosition is in range.
            return getDataInternal(mPosition) != null;
        }

        /**
         * moveToFirst
         */
        public void moveToFirst() {
            mPosition = 0;
            lastRet = mPosition;
        }

        /**
         * moveToLast
         */
        public void moveToLast() {
            // On an empty group this sets both fields to -1.
            mPosition = mChildren.size() - 1;
            lastRet = mPosition;
        }

        private void moveToPosition(int newPos) {
            mPosition = newPos;
            lastRet = mPosition;
        }

        /**
         * next
         *
         * @return FLNodeData
         */
        public FLNodeData next() {
            // Past the end this returns null yet still advances mPosition and updates lastRet.
            FLNodeData data = getDataInternal(mPosition);
            lastRet = mPosition;
            mPosition++;
            return data;
        }

        @NonNull
        @Override
        public Cursor clone() {
            // A shallow Object.clone: the copy has its own position fields but refers to the same
            // group; the exception cannot occur because Cursor implements Cloneable.
            try {
                return (Cursor) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void addData(Collection<FLNodeData> datas) {
        // Displayed size before adding, which is where the new positions start.
        int index = getSize();
        // Nodes that a block node hands over while it is being added are counted in this request,
        // not in one of their own.
        mAddDepth++;
        try {
            for (FLNodeData data : datas) {
                addDataInternal(data);
            }
        } finally {
            mAddDepth--;
        }
        // Counts displayed growth, so a group of size 3 given 2 kept nodes sends one request at
        // position 3 with count 2.
        if (isAttached && mAddDepth == 0) {
            FLAddedDataRequest request = new FLAddedDataRequest(FLCardDataGroup.this, index,
                    getSize() - index);
            mFLayout.requestDataChanged(request);
        }
    }

    /**
     * Collects nodes and adds them all through addData(Collection) on commit, giving one request
     * for the batch when attached.
     */
    public PendingDataSet addData() {
        return new PendingDataSet();
    }

    public class PendingDataSet {
        private List<FLNodeData> mList = new ArrayList<>();

        public PendingDataSet add(FLNodeData data) {
            mList.add(data);
            return this;
        }

        public void commit() {
            addData(mList);
        }
    }

    /**
     * The node at the index among the group's children, or null past the end.
     */
    public FLNodeData getNodeAt(int index) {
        return getDataInternal(index);
    }

    /**
     * Removes every child, in one request when the group is shown.
     */
    public void removeAllData() {
        // Taken as the displayed size before anything is removed, since getSize shrinks with each
        // removal.
        int count = getSize();
        // Walking from the end removes the last child each time, so lower indexes stay valid.
        for (int i = mChildren.size() - 1; i >= 0; i--) {
            FLNodeData data = mChildren.get(i);
            data.setUpdateListener(null);
            mChildren.remove(data);
            data.onDetach(mGroupProvider);
        }
        // An empty group sends no request.
        if (isAttached && count > 0) {
            mFLayout.requestDataChanged(new FLRemovedDataRequest(this, 0, count));
        }
    }

    /**
     * Given to the nodes the group takes. They have no parent card, and reach their group here.
     */
    public static class GidGroupProvider implements ValueProvider2<CardData> {
        private final FLCardDataGroup mGroup;

        GidGroupProvider(FLCardDataGroup group) {
            mGroup = group;
        }

        /**
         * Callers reach the group through getGroup instead.
         */
        @Override
        public CardData get() {
            return null;
        }

        public FLCardDataGroup getGroup() {
            return mGroup;
        }
    }
}
