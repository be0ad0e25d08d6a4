/*
 * Keeps a container component's ordered child list and the host ViewGroup in step. Children fall
 * into three kinds. Floating ones are tracked in their own list and are not added as views here.
 * Fixed-position ones are tracked in a separate list and are not added as views here either. All
 * other children are added to the real view at an index that getOffsetIndex shifts past the fixed
 * and Floating siblings before them. Flexbox attributes reach the Yoga node of the FastYogaLayout
 * through setAttribute. Most lifecycle callbacks run on the container and then on each child in
 * list order, and tree listeners are told of every add and remove.
 */
package com.huawei.quickapp.framework.ui.component;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.ui.view.FastYogaLayout;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * QAComponent 的容器基类，有子节点的 quick 组件均继承此类。
 *
 * @param <T> host view type
 */
public abstract class QAVContainer<T extends View> extends QAComponent<T> {
    private static final String TAG = "QAVContainer";
    /**
     * Logical child order, which can differ from the view order because fixed and Floating
     * children are listed here but not added to the real view by addChild.
     */
    protected final List<QAComponent> mChildren = new ArrayList<>();
    /**
     * Created on the first fixed child, so null means none were added; readers must check for
     * null.
     */
    protected List<QAComponent> mFixedChildren;
    /**
     * Created on the first Floating child; null means there are none.
     */
    private List<QAComponent> mFloatingChildren;

    public QAVContainer(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    // 判断是否是顶级Container
    private boolean isRootComponent() {
        // True when the parent is the root component, or a Scroller sitting directly under the
        // root. Only then do designwidth, bind and render take effect.
        return (getParent() == getRootComponent()) || ((getParent() instanceof Scroller)
                && (getParent().getParent() == getRootComponent()));
    }

    public View getChildViewAt(int index) {
        // The bound is the logical child count, but the index is applied to the real view's own
        // children; returns null when there is no ViewGroup host.
        if (index >= 0 && index < getChildCount() && getRealView() != null) {
            return getRealView().getChildAt(index);
        }
        return null;
    }

    public QAComponent getChildAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            return null;
        }
        return mChildren.get(index);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public void recycleView() {
        // Children recycle before the container itself.
        for (QAComponent child : mChildren) {
            child.recycleView();
        }
        super.recycleView();
    }

    @Override
    protected boolean setAttribute(String key, Object attribute) {
        // Handles the five flexbox keys and designwidth here, passing the CSS initial value
        // (nowrap, flex-start, stretch, stretch, row) as the default. Any other key goes to the
        // superclass, whose result is returned.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        boolean tag = true;
        switch (key) {
            case "flexWrap":
                setFlexWrap(Attributes.getString(attribute, "nowrap"));
                break;
            case "justifyContent":
                setJustifyContent(Attributes.getString(attribute, "flex-start"));
                break;
            case "alignItems":
                setAlignItems(Attributes.getString(attribute, "stretch"));
                break;
            case "alignContent":
                setAlignContent(Attributes.getString(attribute, "stretch"));
                break;
            case "designwidth":
                // designwidth is reported as handled even when this is not the root, but only the
                // page-root container records it.
                if (isRootComponent()) {
                    QAViewUtils.setDesignWidth(
                            getInstanceId(), QAViewUtils.EDesignWidthType.PAGE_ROOT,
                            Attributes.getString(attribute));
                }
                break;
            case "flexDirection":
                setFlexDirection(Attributes.getString(attribute, "row"));
                break;
            default:
                tag = super.setAttribute(key, attribute);
                break;
        }
        return tag;
    }

    /**
     * Sets how the child components are aligned along the main axis
     *
     * @param justifyContentStr justify-content
     */
    public void setJustifyContent(String justifyContentStr) {
        if (TextUtils.isEmpty(justifyContentStr)) {
            return;
        }
        // Without a Yoga layout the value is ignored.
        if (isYogaLayout()) {
            YogaJustify justifyContent;
            if ("flex-end".equals(justifyContentStr)) {
                justifyContent = YogaJustify.FLEX_END;
            } else if ("center".equals(justifyContentStr)) {
                justifyContent = YogaJustify.CENTER;
            } else if ("space-between".equals(justifyContentStr)) {
                justifyContent = YogaJustify.SPACE_BETWEEN;
            } else if ("space-around".equals(justifyContentStr)) {
                justifyContent = YogaJustify.SPACE_AROUND;
            } else {
                justifyContent = YogaJustify.FLEX_START;
            }
            // Uses the real view when it is a FastYogaLayout, otherwise casts mHost. isYogaLayout
            // can be true through the superclass alone, and mHost must then be a FastYogaLayout or
            // the cast fails.
            FastYogaLayout fastYogaLayout = (FastYogaLayout) (getRealView() instanceof FastYogaLayout
                    ? CommonUtils.checkedCast(getRealView(), FastYogaLayout.class, false) : mHost);
            fastYogaLayout.getYogaNode().setJustifyContent(justifyContent);
        }
    }

    /**
     * Sets the alignment (stretching, etc.) of the child components on the cross axis
     *
     * @param alignItem align-items
     */
    public void setAlignItems(String alignItem) {
        if (TextUtils.isEmpty(alignItem)) {
            return;
        }
        if (isYogaLayout()) {
            YogaAlign align;
            if ("flex-start".equals(alignItem)) {
                align = YogaAlign.FLEX_START;
            } else if ("flex-end".equals(alignItem)) {
                align = YogaAlign.FLEX_END;
            } else if ("center".equals(alignItem)) {
                align = YogaAlign.CENTER;
            } else {
                align = YogaAlign.STRETCH;
            }
            FastYogaLayout fastYogaLayout = (FastYogaLayout) (getRealView() instanceof FastYogaLayout
                    ? CommonUtils.checkedCast(getRealView(), FastYogaLayout.class, false) : mHost);
            fastYogaLayout.getYogaNode().setAlignItems(align);
        }
    }

    /**
     * Sets the alignment (stretching, etc.) of multiple rows of the container on the cross axis
     *
     * @param alignContent align-content
     */
    public void setAlignContent(String alignContent) {
        if (TextUtils.isEmpty(alignContent)) {
            return;
        }
        if (isYogaLayout()) {
            YogaAlign align;
            if ("stretch".equals(alignContent)) {
                align = YogaAlign.STRETCH;
            } else if ("flex-start".equals(alignContent)) {
                align = YogaAlign.FLEX_START;
            } else if ("flex-end".equals(alignContent)) {
                align = YogaAlign.FLEX_END;
            } else if ("center".equals(alignContent)) {
                align = YogaAlign.CENTER;
            } else if ("space-between".equals(alignContent)) {
                align = YogaAlign.SPACE_BETWEEN;
            } else if ("space-around".equals(alignContent)) {
                align = YogaAlign.SPACE_AROUND;
            } else {
                align = YogaAlign.STRETCH;
            }
            FastYogaLayout fastYogaLayout = (FastYogaLayout) (getRealView() instanceof FastYogaLayout
                    ? CommonUtils.checkedCast(getRealView(), FastYogaLayout.class, false) : mHost);
            fastYogaLayout.getYogaNode().setAlignContent(align);
        }
    }

    /**
     * Overflow wrap mode for rows.
     */
    public void setFlexWrap(String flexWrapStr) {
        if (TextUtils.isEmpty(flexWrapStr)) {
            return;
        }
        if (isYogaLayout()) {
            YogaWrap wrap;
            if ("nowrap".equals(flexWrapStr)) {
                wrap = YogaWrap.NO_WRAP;
            } else if ("wrap".equals(flexWrapStr)) {
                wrap = YogaWrap.WRAP;
            } else if ("wrap-reverse".equals(flexWrapStr)) {
                wrap = YogaWrap.WRAP_REVERSE;
            } else {
                wrap = YogaWrap.NO_WRAP;
            }
            FastYogaLayout fastYogaLayout = (FastYogaLayout) (getRealView() instanceof FastYogaLayout
                    ? CommonUtils.checkedCast(getRealView(), FastYogaLayout.class, false) : mHost);
            fastYogaLayout.getYogaNode().setWrap(wrap);
        }
    }

    /**
     * Sets the layout direction of the main axis of the container.
     */
    public void setFlexDirection(String flexDirectionStr) {
        if (TextUtils.isEmpty(flexDirectionStr)) {
            return;
        }
        if (isYogaLayout()) {
            YogaFlexDirection direction;
            switch (flexDirectionStr) {
                case "column":
                    direction = YogaFlexDirection.COLUMN;
                    break;
                case "column-reverse":
                    direction = YogaFlexDirection.COLUMN_REVERSE;
                    break;
                case "row-reverse":
                    direction = YogaFlexDirection.ROW_REVERSE;
                    break;
                // row and any unrecognised value give ROW.
                default:
                    direction = YogaFlexDirection.ROW;
            }
            FastYogaLayout fastYogaLayout = (FastYogaLayout) (getRealView() instanceof FastYogaLayout
                    ? CommonUtils.checkedCast(getRealView(), FastYogaLayout.class, false) : mHost);
            fastYogaLayout.getYogaNode().setFlexDirection(direction);
        }
    }

    public void addChild(QAComponent child) {
        // -1 makes the two-argument overload append at the end.
        addChild(child, -1);
    }

    public void addChild(QAComponent child, int index) {
        if (child == null) {
            throw new IllegalArgumentException("Cannot add a null child QAComponent to Container");
        }
        int prevIndex = getChildCount();
        // Negative or past-the-end indexes clamp to an append. Example: with 3 children, index 7
        // becomes 3.
        if (index < 0 || index > prevIndex) {
            index = prevIndex;
        }

        // The child joins the logical list before listeners run and before getOffsetIndex reads
        // sibling positions from mChildren.
        mChildren.add(index, child);
        for (Object listener : mDomTreeChangeListeners) {
            CommonUtils.checkedCast(listener, OnDomTreeChangeListener.class, false)
                    .onDomTreeChange(child, true);
        }
        // The kind is taken at insert time and Floating is checked before fixed.
        if (child instanceof Floating) {
            if (mFloatingChildren == null) {
                mFloatingChildren = new ArrayList<>();
            }
            mFloatingChildren.add(child);
        } else if (child.mPosition != null && child.mPosition.isFixed()) {
            addFixedChild(child);
        } else {
            // The logical index is converted to a view index, because fixed and Floating siblings
            // are absent from the real view.
            addView(child.getHostView(), getOffsetIndex(index));
        }
    }

    /**
     * Only updates the list; the caller owns the view handling.
     */
    void addFixedChild(QAComponent child) {
        if (mFixedChildren == null) {
            mFixedChildren = new ArrayList<>();
        }
        mFixedChildren.add(child);
    }

    /**
     * Only updates the list; the view is left untouched.
     */
    void removeFixedChild(QAComponent child) {
        if (mFixedChildren != null && !mFixedChildren.isEmpty()) {
            mFixedChildren.remove(child);
        }
    }

    /**
     * Converts a logical child index into a view index by subtracting the fixed and Floating
     * children that come before it in mChildren. Example: mChildren is [A, F, B, C], F is fixed
     * and C was just inserted at 3. F sits at 1 and 3 > 1, so the offset is 1 and C goes to view
     * index 2, after A and B.
     */
    public int getOffsetIndex(int index) {
        int offset = 0;
        int sizeFixed = mFixedChildren != null ? mFixedChildren.size() : 0;
        int sizeFloat = mFloatingChildren != null ? mFloatingChildren.size() : 0;
        // Fast path when every child is in the view.
        if (sizeFixed == 0 && sizeFloat == 0) {
            return index;
        } else if (index == getChildCount()) {
            return index - sizeFixed - sizeFloat;
        } else {
            if (sizeFixed > 0) {
                for (QAComponent component : mFixedChildren) {
                    int position = mChildren.indexOf(component);
                    // Strict comparison, so a fixed child at the same position is not counted.
                    if (index > position) {
                        offset++;
                    }
                }
            }

            if (sizeFloat > 0) {
                for (QAComponent component : mFloatingChildren) {
                    int position = mChildren.indexOf(component);
                    if (index > position) {
                        offset++;
                    }
                }
            }

            return index - offset;
        }
    }

    /**
     * Depth-first: each descendant container detaches its own fixed children through its own lists
     * before this component is handled, so nested fixed views are removed as well.
     */
    protected void removeFixedQAComponent(QAComponent component) {
        if (component instanceof QAVContainer) {
            QAVContainer container = (QAVContainer) component;
            for (int i = 0, count = container.getChildCount(); i < count; i++) {
                QAComponent child = container.getChildAt(i);
                container.removeFixedQAComponent(child);
            }
        }
        removeFixedChildFromParent(component);
    }

    private void removeFixedChildFromParent(QAComponent component) {
        View child = component.getHostView();
        // Acts only on a fixed-position component whose host view is attached. It detaches the
        // view from its actual parent, which need not be this container's view, then drops the
        // component from this container's fixed list.
        if (child != null && component.mPosition != null && component.mPosition.isFixed()) {
            ViewParent parent = child.getParent();
            if (parent != null) {
                ViewGroup parentViewGroup = CommonUtils.checkedCast(parent, ViewGroup.class, false);
                parentViewGroup.removeView(child);

                if (mFixedChildren != null) {
                    mFixedChildren.remove(component);
                } else {
                    FastLogUtils.w(TAG, "remove not existed fixed child.");
                }
            }
        }
    }

    protected void removeFloatingChild(QAComponent component) {
        // Floating components are also dismissed; any other component passes through unchanged.
        if (component instanceof Floating) {
            if (mFloatingChildren != null) {
                mFloatingChildren.remove(component);
            } else {
                FastLogUtils.w(TAG, "remove not existed floating child.");
            }
            ((Floating) component).dismiss();
        }
    }

    private void removeQAComponent(QAComponent component) {
        // Non-children are ignored, so a repeated remove is a no-op.
        if (mChildren.indexOf(component) < 0) {
            return;
        }
        // Floating and fixed cleanup run first, then the list removal and the listener
        // notification with added set to false.
        removeFloatingChild(component);
        removeFixedQAComponent(component);
        mChildren.remove(component);
        for (Object listener : mDomTreeChangeListeners) {
            CommonUtils.checkedCast(listener, OnDomTreeChangeListener.class, false).onDomTreeChange(component,
                    false);
        }

        // Components whose isLazyCreate is true skip view teardown; for the others,
        // onComponentRemoved runs before the host view leaves the ViewGroup.
        if (!component.isLazyCreate()) {
            ViewGroup viewGroup = getRealView();
            if (viewGroup != null) {
                component.onComponentRemoved();
                viewGroup.removeView(component.getHostView());
            }
        }
    }

    public void addView(View child, int index) {
        // index is a view index, such as one from getOffsetIndex. Nothing happens when there is no
        // ViewGroup host or the child view is null.
        ViewGroup realView = getRealView();
        if (realView != null && child != null) {
            if (realView instanceof FastYogaLayout) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // Under a FastYogaLayout the child is always added with explicit params, so a
                // child without any gets WRAP_CONTENT in both directions.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    child.setLayoutParams(params);
                }
                realView.addView(child, index, params);
            } else {
                realView.addView(child, index);
            }

            // After insertion, a ComponentHost child's component is told which ViewGroup it
            // joined.
            if (child instanceof ComponentHost) {
                ((ComponentHost) child).getComponent().onHostViewAttached(realView);
            }
        }
    }

    public void removeChild(QAComponent component) {
        removeQAComponent(component);
    }

    @Override
    public ViewGroup getRealView() {
        // Null when the host is not a ViewGroup, so callers must check for null.
        if (mHost instanceof ViewGroup) {
            return (ViewGroup) mHost;
        }
        return null;
    }

    @Override
    protected QAComponent findComponentTraversal(String id) {
        // Preorder search: this container first, then each child in list order through
        // findComponentById, returning the first hit. id must not be null because equals is called
        // on it.
        if (id.equals(mId)) {
            return this;
        }
        QAComponent component;
        for (QAComponent child : mChildren) {
            component = child.findComponentById(id);
            if (component != null) {
                return component;
            }
        }
        return null;
    }

    /**
     * Lifecycle events of the container are passed on to every child component.
     */
    @Override
    public boolean onActivityBack() {
        // Back is offered to the children first, in order. The first child that returns true
        // consumes it, and the container's own handler is then skipped.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (getChild(i).onActivityBack()) {
                return true;
            }
        }
        return super.onActivityBack();
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        // The count is read once and getChild has no bounds check, so removing children from
        // inside these callbacks can throw.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onActivityCreate();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onActivityDestroy();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onActivityResume();
        }
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onActivityStart();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onActivityStop();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onUserLeaveHint();
        }
    }

    @Override
    public void onPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureModeChanged(isInPictureInPictureMode, newConfig);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onPictureModeChanged(isInPictureInPictureMode, newConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The results of super and of each child are only logged; the method returns false in
        // every case.
        FastLogUtils.d(TAG, "createOptionsMenu =" + super.onCreateOptionsMenu(menu));
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            FastLogUtils.d(TAG, "childCreateOptionsMenu =" + getChild(i).onCreateOptionsMenu(menu));
        }
        return false;
    }

    @Override
    public void onUserVisibleHint(boolean isVisible) {
        super.onUserVisibleHint(isVisible);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChild(i).onUserVisibleHint(isVisible);
        }
    }

    public List<QAComponent> children() {
        // Returns the live list rather than a copy, so changes made through it bypass the
        // listeners and the views.
        return mChildren;
    }

    public QAComponent getChild(int index) {
        // No bounds check: a bad index throws IndexOutOfBoundsException, whereas getChildAt
        // returns null.
        return mChildren.get(index);
    }

    @Override
    public boolean isYogaLayout() {
        // The flex setters act only when this is true.
        return super.isYogaLayout() || getRealView() instanceof FastYogaLayout;
    }

    public List<QAComponent> getFixedChildren() {
        // May be null when no fixed child was ever added.
        return mFixedChildren;
    }

    @Override
    protected boolean addEvent(String event) {
        // Needs a host. bind and render are consumed here and reported as handled even off the
        // root, where they are not registered with quickVm.
        if (TextUtils.isEmpty(event) || mHost == null) {
            return false;
        }
        if ("bind".equals(event)) {
            if (isRootComponent()) {
                quickVm.setBindActionComponents(this);
            }
            return true;
        }
        if ("render".equals(event)) {
            if (isRootComponent()) {
                quickVm.setRendEventComponent(this);
            }
            return true;
        }
        return super.addEvent(event);
    }

    @Override
    public void destroy() {
        // Children are destroyed before the container.
        for (QAComponent component : mChildren) {
            component.destroy();
        }
        super.destroy();
    }
}
