/*
 * Holds card data in a list and keeps a GroupLayoutStrategy in step with it. insertItem,
 * removeItemAt and removeItem change the list and then call notifyChanged, which clears the
 * listener and hands it a copy of every item; addItem instead hands the listener only the new
 * item, then appends it.
 */
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.layoutstrategy.GroupLayoutStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * ObservableList 是一个数据容器，内容发生变化时会同步到容器的监听器（GroupLayoutStrategy）。<br>
 */
public class ObservableList<T extends CardData> {

  private final List<T> items = new ArrayList<>();
  private GroupLayoutStrategy listener;


  public ObservableList(GroupLayoutStrategy listener) {
    this.listener = listener;
  }

  public T getItem(int index) {
    return items.get(index);
  }

  public void insertItem(int index, T t) {
    items.add(index , t);
    notifyChanged();
  }

  public boolean addItem(T t) {
    listener.update(t);
    return items.add(t);
  }

  public int size() {
    return items.size();
  }

  public int indexOf(T t){
    return items.indexOf(t);
  }

  public T removeItemAt(int index) {
    T remove = items.remove(index);
    if (remove != null)  {
      notifyChanged();
    }
    return remove;
  }

  /**
   * 通知容器的监听器数据有变化，需要进行更新
   */
  public void notifyChanged() {
    listener.clear();
    // The listener gets a new ArrayList, so later edits to items don't change what it was given.
    listener.update(new ArrayList<CardData>(items));
  }

  public boolean removeItem(T t) {
    boolean remove = items.remove(t);
    if(remove){
      notifyChanged();
    }
    return remove;
  }

}
