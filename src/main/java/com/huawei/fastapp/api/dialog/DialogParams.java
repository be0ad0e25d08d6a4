package com.huawei.fastapp.api.dialog;

import com.huawei.quickapp.framework.bridge.JSCallback;

import java.util.Arrays;
import java.util.List;

/**
 * Define dialog parameter
 *
 */
public class DialogParams {
    private String title;
    private String message;
    private List<String> items;
    private String itemColor;
    /**
     * Index 0 is the positive button, 1 the negative and 2 the neutral. Entries past index 2 are
     * never read by the text getters.
     */
    private ButtonOption[] buttons;
    private JSCallback callback;

    /**
     * Shallow copy: the array is new, but the ButtonOption objects are shared, so changing an
     * option's fields is still seen here. A null array throws NullPointerException.
     */
    private static ButtonOption[] copyButtons(ButtonOption[] buttons) {
        return Arrays.copyOf(buttons, buttons.length);
    }

    /**
     * Get the dialog title
     *
     * @return Returns the dialog title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the dialog title
     *
     * @param title Dialog Title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get the dialog message
     *
     * @return Returns the dialog message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Set the dialog message
     *
     * @param message Dialog messages
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Set  list items
     *
     * @param items List items
     */
    public void setItems(List<String> items) {
        // Stored by reference, unlike buttons, which are copied.
        this.items = items;
    }

    /**
     * get  list items
     *
     * @return List items
     */
    public List<String> getItems() {
        return this.items;
    }

    /**
     * Set  list items color
     *
     * @param color List items color
     */
    public void setItemColor(String color) {
        this.itemColor = color;
    }

    /**
     * get  list items color
     *
     * @return List items color
     */
    public String getItemColor() {
        return this.itemColor;
    }
    /**
     * Set button options
     *
     * @param buttons button options
     */
    public void setButtons(ButtonOption[] buttons) {
        this.buttons = copyButtons(buttons);
    }

    /**
     * Set the dialog js callback
     *
     * @param callback Dialog callback
     */
    public void setCallback(JSCallback callback) {
        this.callback = callback;
    }

    /**
     * Get the dialog button count
     *
     * @return dialog button count
     */
    public int getButtonCount() {
        if (buttons != null) {
            return buttons.length;
        }
        return 0;
    }

    /**
     * Get button options
     *
     * @return button options
     */
    public ButtonOption[] getButtons() {
        // Never returns null. It returns an empty array when buttons were never set.
        return buttons != null ? copyButtons(buttons) : new ButtonOption[0];
    }

    /**
     * Get the positive button text
     *
     * @return Returns a Positive button
     */
    public String getPositiveText() {
        if (buttons != null && buttons.length >= 1) {
            // Returns "" when there are fewer buttons than this position. The text itself may
            // still be null if the option's text was never set.
            return buttons[0].text;
        }
        return "";
    }

    /**
     * Get the negative button text
     *
     * @return Returns a Negative button
     */
    public String getNegativeText() {
        if (buttons != null && buttons.length >= 2) {
            return buttons[1].text;
        }
        return "";
    }

    /**
     * Get the neutral button text
     *
     * @return Returns a Neutral button
     */
    public String getNeutralText() {
        if (buttons != null && buttons.length >= 3) {
            return buttons[2].text;
        }
        return "";
    }

    /**
     * Get the dialog callback
     *
     * @return Returns the callback
     */
    public JSCallback getCallback() {
        return callback;
    }
}
