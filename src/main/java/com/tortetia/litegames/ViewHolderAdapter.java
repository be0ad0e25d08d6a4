package com.tortetia.litegames;

/**
 * @param <VH> 持有者类型
 */
public abstract class ViewHolderAdapter<VH extends Item> {
    private ItemClickListener listener;

    /**
     * A later call replaces the listener, and null stops click delivery.
     */
    void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 创建一个持有者对象。
     *
     * @return 返回创建的持有者对象。
     */
    public abstract VH createHolder();

    /**
     * 根据传入的持有者返回持有者。
     *
     * @return 返回的持有者对象。
     */
    public abstract VH wrapHolder(VH holder);

    /**
     * 根据指定的类型创建持有者。
     *
     * @param viewType 类型。
     * @return 返回创建好的持有者对象。
     */
    public abstract VH createHolderForType(int viewType);

    /**
     * getItemCount
     *
     * @return int
     */
    public abstract int getItemCount();

    /**
     * 通知物品被点击。
     *
     * @param holder 被点击的物品。
     */
    public void notifyItemClicked(Item holder) {
        // Read once into a local; without a listener, clicks are silently ignored.
        ItemClickListener current = listener;
        if (current != null) {
            current.onItemClick(holder);
        }
    }

    interface ItemClickListener {
        /**
         * 物品点击事件处理函数。
         */
        void onItemClick(Item holder);
    }
}
