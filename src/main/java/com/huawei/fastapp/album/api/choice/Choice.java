package com.huawei.fastapp.album.api.choice;

/**
 * Entry of a picker: several items or one.
 *
 * @param <Multiple> the wrapper that picks several items
 * @param <Single> the wrapper that picks one item
 */
public interface Choice<Multiple, Single> {
    /**
     * Pick several items.
     *
     * @return the multiple-choice wrapper
     */
    Multiple multipleChoice();

    /**
     * Pick one item.
     *
     * @return the single-choice wrapper
     */
    Single singleChoice();
}
