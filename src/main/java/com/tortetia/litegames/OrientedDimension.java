/*
 * A dependency node whose type comes from its layout parent's orientation; setSize resolves it,
 * stores the size and notifies each dependency.
 */
package com.tortetia.litegames;

class OrientedDimension extends DependencyNode {

    public int measure;

    public OrientedDimension(LayoutParent layoutParent) {
        super(layoutParent);
        this.type = layoutParent instanceof HorizontalLayout ? Orientation.HORIZONTAL_DIMENSION : Orientation.VERTICAL_DIMENSION;
    }

    @Override
    public void setSize(int size) {
        // Later calls do nothing once resolved, so the first size set is the one kept.
        if (resolved) return;

        resolved = true;
        this.value = size;
        for (UpdateListener2 updateListener : dependencies) {
            updateListener.onUpdate(updateListener);
        }
    }
}
