/*
 * Placeholder layout node with no parent, no children and no controller, built around its own card
 * data.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.data.CardData;
import com.tortetia.litegames.LayoutNode;

import java.util.Collections;
import java.util.List;

public class DummyElement extends LayoutNode<CardData> {

    public DummyElement() {
        // Each instance gets a new CardData built from a fixed string.
        super(new CardData("dumb"));
    }

    @Override
    public LayoutNode<CardData> getParent() {
        return null;
    }

    @Override
    public List<LayoutNode<CardData>> getChildren() {
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public <CTRL> CTRL getController() {
        return null;
    }
}
