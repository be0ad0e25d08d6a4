/*
 * Adapter base where subclasses create and refresh view holders and report the item count, and
 * changes go to a single listener. notifyItemChanged does nothing until setChangeListener has
 * supplied one.
 */
package com.tortetia.litegames;

public abstract class ItemAdapter<VH extends ItemViewHolder> {

    // 改变监听器
    private ChangeListener changeListener;

    public abstract VH createViewHolder(); // 创建视图持有者

    public abstract VH createViewHolderForType(int viewType);

    public void notifyItemChanged(ItemViewHolder viewHolder) {
        // Read into a local once, so the null check and the call use the same listener.
        ChangeListener listener = changeListener;
        // 如果改变监听器不为空，通知改变
        if (listener != null) {
            listener.onChanged(viewHolder); // 通知改变
        }
    }

    public abstract int getItemCount();

    public abstract VH refreshViewHolder(VH holder);

    void setChangeListener(ChangeListener listener) {
        // 改变监听器
        changeListener = listener;
    }

    interface ChangeListener {

        void onChanged(ItemViewHolder viewHolder); // 改变监听器

    }
}
