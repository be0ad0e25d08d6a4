/*
 * Node data for the flowlist cell: settings mapped from JSON (orientation, dataId, load-more
 * advance, lazy render, has-more, preload) plus state that FlowList keeps across binds (scroll
 * position, page number, cache flag, last error, data source). Children from addChild or
 * acceptDataSource are collected into a DataSource2 grouped by FLCardDataGroup. Children without a
 * group get one keyed by their hash code and mark the source dirty, so getDataSource rebuilds
 * those groups with this node's group data before handing the source out.
 */
package com.huawei.page.flowlist;

import android.text.TextUtils;

import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.DataSourceConsumer;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.NodeDataFactory;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.page.exception.FLPageException;
import com.tortetia.litegames.Logger4;
import com.huawei.flexiblelayout.json.JsonObj;

public class FlowListData extends FLNodeData implements DataSourceConsumer {
   @JsonPacked("orientation")
   private String orientation = "vertical";
   @JsonPacked("dataId")
   private String dataId;
   @JsonPacked("loadmoreAdvance")
   private int loadMoreAdvance = 3;
   @JsonPacked("lazyRender")
   private boolean lazyRenderEnabled = false;
   @JsonPacked("hasMore")
   private int hasMore;
   @JsonPacked("supportPreload")
   private boolean supportPreload;
   private int scrollPosition;
   private FLPageException error;
   private DataSource2 dataSource;
   /**
    * Starts at 1, which matches FlowList's first page.
    */
   private int pageNumber = 1;
   /**
    * Set when addCardData creates a group for a child that has none.
    */
   private boolean dataSourceDirty;
   private boolean cacheData;
   private boolean visible = true;
   private int savedPosition;

   public FlowListData(String type) {
      super(type);
   }

   public DataSource2 getDataSource() {
      // Groups created for loose children get this node's group data before being handed out
      if (dataSourceDirty) {
         // Each group whose data is null takes the data of the group that holds this node. Id,
         // layout strategy and items are copied into a new group.
         FLCardDataGroup sourceGroup = DataSource2.findDataGroup(this);
         DataSource2 newSource = new DataSource2();
         int size = dataSource.getDataGroupSize();
         for (int i = 0; i < size; i++) {
            FLCardDataGroup group = dataSource.getDataGroupByIndex(i);
            Object data = group.getData();
            if (group.getData() == null) {
               data = sourceGroup.getData();
            }
            FLCardDataGroup newGroup = FLCardDataGroup.create()
                .id(group.getId())
                .data(data)
                .flex(group.getGroupLayoutStrategy())
                .build();
            FLCardDataGroup.Cursor cursor = group.getCursor();
            cursor.moveToFirst();
            while (cursor.hasNext()) {
               newGroup.addData(cursor.next());
            }
            newSource.addGroup(newGroup);
         }
         // The same source object is cleared and refilled, so any FlowList or layout already
         // holding it sees the rebuilt groups.
         dataSource.clear();
         copyFromSource(newSource);
         dataSourceDirty = false;
      }
      return dataSource;
   }

   public boolean isCacheData() {
      return cacheData;
   }

   public String getDataId() {
      return dataId;
   }

   public String getOrientation() {
      return orientation;
   }

   @Override
   public String getReuseIdentifier() {
      // Adding the orientation keeps views from being reused between vertical and horizontal
      // lists.
      return super.getReuseIdentifier() + "@orientation: " + orientation;
   }

   @Override
   public void setVisible(boolean visible) {
      super.setVisible(visible);
      // A local copy is kept, and isVisible returns it.
      this.visible = visible;
   }

   @Override
   public boolean isVisible() {
      return visible;
   }

   public boolean lazyRender() {
      return lazyRenderEnabled;
   }

   FLPageException getError() {
      return error;
   }

   int getHasMore() {
      return hasMore;
   }

   void setCacheData(boolean cacheData) {
      this.cacheData = cacheData;
   }

   public void setDataId(String dataId) {
      this.dataId = dataId;
   }

   public void setDataSource(DataSource2 dataSource) {
      this.dataSource = dataSource;
   }

   void setError(FLPageException error) {
      this.error = error;
   }

   public void setHasMore(int hasMore) {
      this.hasMore = hasMore;
   }

   int getScrollPosition() {
      return scrollPosition;
   }

   void setScrollPosition(int scrollPosition) {
      this.scrollPosition = scrollPosition;
   }

   int getLoadMoreAdvance() {
      return loadMoreAdvance;
   }

   boolean isSupportPreload() {
      return supportPreload;
   }

   int getPageNumber() {
      return pageNumber;
   }

   void setPageNumber(int pageNumber) {
      this.pageNumber = pageNumber;
   }

   boolean isVertical() {
      // Any value other than exactly "vertical" is treated as horizontal.
      return TextUtils.equals("vertical", orientation);
   }

   int getSavedPosition() {
      return savedPosition;
   }

   void setSavedPosition(int fixedScrollY) {
      this.savedPosition = fixedScrollY;
   }

   private void copyFromSource(DataSource2 fromSource) {
      // An empty or null source is only logged, and the current source is left unchanged.
      if (fromSource == null || fromSource.getSize() == 0) {
         Logger4.warn("FlowListData", "copyFrom, fromSource is empty");
      } else {
         dataSource = ensureDataSource();
         // Groups are always taken from index 0 and moved one by one, which keeps their order and
         // leaves fromSource empty.
         while (fromSource.getDataGroupSize() > 0) {
            FLCardDataGroup group = fromSource.getDataGroupByIndex(0);
            fromSource.removeGroup(group);
            dataSource.addGroup(group);
         }
      }
   }

   private DataSource2 ensureDataSource() {
      if (dataSource == null) {
         dataSource = new DataSource2();
      }
      return dataSource;
   }

   @Override
   public void addChild(CardData child) {
      super.addChild(child);
      addCardData(child);
   }

   @Override
   public void acceptDataSource(DataSource2 subDataSource) {
      copyFromSource(subDataSource);
   }

   private void addCardData(CardData cardData) {
      if (cardData == null) {
         Logger4.warn("FlowListData", "addToDataSource, cardData == null");
      } else {
         dataSource = ensureDataSource();
         // For a card already in a group, the matching group is created once with the same id,
         // data and layout strategy; this branch does not add the card itself.
         FLCardDataGroup existGroup = DataSource2.findDataGroup(cardData);
         FLCardDataGroup curGroup;
         if (existGroup != null) {
            int id = existGroup.getId();
            curGroup = dataSource.getDataGroupById(id);
            if (curGroup == null) {
               curGroup = FLCardDataGroup.create()
                   .id(id)
                   .data(existGroup.getData())
                   .flex(existGroup.getGroupLayoutStrategy())
                   .build();
               dataSource.addGroup(curGroup);
            }
         } else {
            // For a card with no group, the group is keyed by the card's hash code. A card that is
            // not an FLNodeData is wrapped in a new node before it is added.
            int id = cardData.hashCode();
            curGroup = dataSource.getDataGroupById(id);
            if (curGroup == null) {
               dataSourceDirty = true;
               curGroup = FLCardDataGroup.create()
                   .id(id)
                   .build();
               dataSource.addGroup(curGroup);
            }
            if (cardData instanceof FLNodeData) {
               curGroup.addData((FLNodeData) cardData);
            } else {
               FLNodeData wrapNode = NodeDataFactory.getInstance().createNodeData();
               wrapNode.addChild(cardData);
               curGroup.addData(wrapNode);
            }
         }
      }
   }
}
