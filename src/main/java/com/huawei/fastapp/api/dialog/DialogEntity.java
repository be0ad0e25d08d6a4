package com.huawei.fastapp.api.dialog;

import com.huawei.quickapp.framework.bridge.JSCallback;

import java.util.Arrays;
import java.util.List;

/**
 * Dialog entity.
 */
public class DialogEntity {
    /**
     * Dialog Title.
     */
    private String title;

    /**
     * Dialog message.
     */
    private String message;

    /**
     * Dialog callback.
     */
    private JSCallback callback;

    /**
     * Dialog button data.
     */
    private ButtonBean[] buttons;

    /**
     * The list item text color.
     */
    private String itemColor;

    /**
     * Dialog list item data.
     */
    private List<String> itemList;

    /**
     * Index for callback.
     */
    public static final String KEY_INDEX = "index";

    /**
     * Shallow copy: the array is new but the ButtonBean objects are shared. A null argument throws
     * NullPointerException when its length is read.
     */
    private static ButtonBean[] copyButtons(ButtonBean[] buttonBeans) {
        return Arrays.copyOf(buttonBeans, buttonBeans.length);
    }

    /**
     * getCallback.
     *
     * @return JSCallback
     */
    public JSCallback getCallback() {
        return callback;
    }

    /**
     * get dialog button count.
     *
     * @return dialog button count
     */
    public int getButtonCount() {
        // Counts null entries as well, so a non-zero count does not mean every slot holds a
        // ButtonBean.
        return (buttons != null) ? buttons.length : 0;
    }

    public String getItemColor() {
        return itemColor;
    }

    public List<String> getItemList() {
        return itemList;
    }

    public ButtonBean[] getButtons() {
        // Never returns null. Callers get an empty array when no buttons were set, or a new array
        // they may reorder without affecting this entity.
        return (buttons != null) ? copyButtons(buttons) : new ButtonBean[0];
    }

    /**
     * getMessage.
     *
     * @return String
     */
    public String getMessage() {
        return message;
    }

    /**
     * getSecondButtonLabel.
     *
     * @return String
     */
    public String getSecondButtonLabel() {
        // Returns "" when the slot is missing or null. A present button can still yield a null
        // label.
        return (buttons != null && buttons.length >= 2
                && buttons[1] != null) ? buttons[1].label : "";
    }

    /**
     * getThirdButtonLabel.
     *
     * @return String
     */
    public String getThirdButtonLabel() {
        return (buttons != null && buttons.length >= 3
                && buttons[2] != null) ? buttons[2].label : "";
    }

    /**
     * getFirstButtonLabel.
     *
     * @return String
     */
    public String getFirstButtonLabel() {
        return (buttons != null && buttons.length >= 1
                && buttons[0] != null) ? buttons[0].label : "";
    }

    /**
     * getTitle.
     *
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * setButtons.
     *
     * @param buttons ButtonBean[]
     */
    public void setButtons(ButtonBean[] buttons) {
        // Passing null throws NullPointerException because the copy reads the argument's length.
        this.buttons = copyButtons(buttons);
    }

    /**
     * setCallback.
     *
     * @param callback JSCallback
     */
    public void setCallback(JSCallback callback) {
        this.callback = callback;
    }

    public void setItemColor(String itemColor) {
        this.itemColor = itemColor;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    /**
     * setMessage.
     *
     * @param message String
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * setTitle.
     *
     * @param title String
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
