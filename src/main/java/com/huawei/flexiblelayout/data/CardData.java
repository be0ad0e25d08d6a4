package com.huawei.flexiblelayout.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.huawei.flexiblelayout.css.CSSRule;

import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.ValueProvider2;

import java.util.HashMap;
import java.util.Map;

/**
 * Data of one card: its type, its JSON data, its style rule, its visibility and free tags. A card
 * reaches its parent through the provider it was attached with, and reports its changes to its
 * listener, or to its parent when it has none.
 */
public class CardData {

    private final String type;

    private JsonObj data;

    private CSSRule cssRule;

    private boolean visible = true;

    private boolean visibleDirty = false;

    private boolean dirty = false;

    private Map<String, Object> tags;

    private ValueProvider2<CardData> provider;

    private DataChangedObserver updateListener;

    public CardData(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public JsonObj getData() {
        return data;
    }

    public void setData(JsonObj data) {
        this.data = data;
    }

    /**
     * The card's id, the "id" value of its JSON data; null when it has none.
     */
    @Nullable
    public String getId() {
        return data != null ? data.optString("id", null) : null;
    }

    /**
     * The value an expression sees for this card. A leaf card shows its JSON data.
     */
    public Object get() {
        return data;
    }

    @Nullable
    public CSSRule getCssRule() {
        return cssRule;
    }

    public void setCssRule(CSSRule cssRule) {
        this.cssRule = cssRule;
    }

    /**
     * Views are reused only between cards of the same identifier. A leaf card is told apart by its
     * type.
     */
    public String getReuseIdentifier() {
        return type;
    }

    public Object getTag(@NonNull String key) {
        return tags != null ? tags.get(key) : null;
    }

    /**
     * A null value removes the tag.
     */
    public void setTag(@NonNull String key, Object value) {
        if (value == null) {
            if (tags != null) {
                tags.remove(key);
            }
            return;
        }
        if (tags == null) {
            tags = new HashMap<>();
        }
        tags.put(key, value);
    }

    public boolean isVisible() {
        return computeVisibility(visible);
    }

    /**
     * Only a change marks the visibility dirty, so the group re-lays out the card once.
     */
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            visibleDirty = true;
        }
    }

    /**
     * Lets a container narrow its own visibility by its children.
     */
    protected boolean computeVisibility(boolean visibility) {
        return visibility;
    }

    public boolean isVisibleDirty() {
        return visibleDirty;
    }

    boolean needsUpdate() {
        return dirty;
    }

    /**
     * Clears the change flags once the change has been handled.
     */
    void reset() {
        dirty = false;
        visibleDirty = false;
    }

    /**
     * Marks the card changed and reports it: to its listener when one is set, else to its parent.
     */
    public void update() {
        dirty = true;
        if (updateListener != null) {
            updateListener.update(this);
            return;
        }
        CardData parent = getParent();
        if (parent != null) {
            parent.update();
        }
    }

    /**
     * Null removes the listener, and changes go to the parent again.
     */
    void setUpdateListener(DataChangedObserver listener) {
        updateListener = listener;
    }

    @Nullable
    public CardData getParent() {
        return provider != null ? provider.get() : null;
    }

    void setProvider(ValueProvider2<CardData> provider) {
        this.provider = provider;
    }

    /**
     * Called when a parent takes this card. Returning false asks the parent not to keep it.
     */
    boolean onAttach(ValueProvider2<CardData> provider) {
        setProvider(provider);
        return true;
    }

    boolean onAttach(final CardData parent) {
        return onAttach(() -> parent);
    }

    void onDetach(ValueProvider2<CardData> provider) {
        if (this.provider == provider) {
            setProvider(null);
        }
    }
}
