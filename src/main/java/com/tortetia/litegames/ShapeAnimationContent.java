/*
 * Builds position, scale and rotation keyframe animations from a MergeMode's properties, registers
 * each with the given layer, and listens to all three. A value change in any of them is forwarded
 * to the listeners added through addListener, in the order added. Name, hidden flag and type are
 * copied once at construction. resolveDependencies leaves both lists untouched.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class ShapeAnimationContent implements DependencyNode2, BaseKeyframeAnimation.AnimationListener {
    private final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
    private final String name;
    private final boolean hidden;
    private final MergeMode.Type type;
    private final BaseKeyframeAnimation<?, Float> positionAnimation;
    private final BaseKeyframeAnimation<?, Float> scaleAnimation;
    private final BaseKeyframeAnimation<?, Float> rotationAnimation;

    public ShapeAnimationContent(BaseLayer layer, MergeMode mergePaths) {
        this.name = mergePaths.getName();
        this.hidden = mergePaths.isHidden();
        this.type = mergePaths.getType();

        positionAnimation = mergePaths.getPosition().createAnimation();
        scaleAnimation = mergePaths.getScale().createAnimation();
        rotationAnimation = mergePaths.getRotation().createAnimation();

        layer.addAnimation(positionAnimation);
        layer.addAnimation(scaleAnimation);
        layer.addAnimation(rotationAnimation);

        positionAnimation.addUpdateListener(this);
        scaleAnimation.addUpdateListener(this);
        rotationAnimation.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        // Indexed loop over the live list: size is reread each pass, so a listener added during
        // dispatch is also called in the same round.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    @Override
    public void resolveDependencies(List<DependencyNode2> dependencies, List<DependencyNode2> dependents) {

    }

    /**
     * Package-private and without a duplicate check, so adding the same listener twice calls it
     * twice per change.
     */
    void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        listeners.add(listener);
    }


    public BaseKeyframeAnimation<?, Float> getScaleAnimation() {
        return scaleAnimation;
    }

    public BaseKeyframeAnimation<?, Float> getRotationAnimation() {
        return rotationAnimation;
    }

    public BaseKeyframeAnimation<?, Float> getPositionAnimation() {
        return positionAnimation;
    }

    MergeMode.Type getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }
}
