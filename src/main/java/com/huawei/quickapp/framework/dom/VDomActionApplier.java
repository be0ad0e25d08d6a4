/*
 * Turns one decoded DOM action into changes on a VDocument and its components. applyChangeAction
 * dispatches on the action code to add or rebuild subtrees, remove or move elements, rebind
 * styles, attributes and events, or report create and update milestones to the instance. New
 * subtrees go through makeTree, which builds each component with generateComponent, wraps it as a
 * VGroup or a leaf VElement and attaches it to its parent, recursing into child actions. Elements
 * are looked up by ref in the document's map, so a missing ref is logged and the action skipped.
 * When a Vm is supplied, looped elements are handed to its repeat manager rather than built
 * directly.
 */
package com.huawei.quickapp.framework.dom;

import android.text.TextUtils;
import android.view.View;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.common.QARenderStrategy;
import com.huawei.quickapp.framework.dom.action.FastDomAction;
import com.huawei.quickapp.framework.ui.component.Floating;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAComponentFactory;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.ui.component.Recycler;
import com.huawei.fastapp.quickcard.Vm;

import java.util.List;
import java.util.Map;

public class VDomActionApplier {

    private static final String TAG = "DOMAction";
    /**
     * Set only by the one-argument constructor; while it is null, makeTree never defers to the
     * repeat manager and never tags repeat data.
     */
    private Vm quickVm;

    public VDomActionApplier() {
    }

    public VDomActionApplier(Vm quickVm) {
        this.quickVm = quickVm;
    }

    private void applyAdd(QASDKInstance instance, VDocument document, FastDomAction domAction) {
        VElement pRef = document.getElementByRef(domAction.parentRef);
        if (pRef == null) {
            FastLogUtils.e(TAG, "add element faild, parent is null, pRef:" + domAction.parentRef);
            return;
        }

        // A parent that is not a group is ignored without a log.
        if (pRef instanceof VGroup) {
            makeTree(instance, domAction, document, (VGroup) pRef);
        }
    }

    private void applyAddEvent(VDocument document, FastDomAction domAction) {
        VElement element = document.getElementByRef(domAction.ref);
        if (element == null) {
            FastLogUtils.e(TAG, "add event failed, element " + domAction.ref + " is null.");
            return;
        }
        element.getComponent().bindEvents(domAction.events);
    }

    /**
     * Builds the body on demand if action 13 has not run. The component of the body's first child
     * is reported as the root; onCreateFinish is called here unless the strategy is APPEND_ONCE,
     * which waits for action 10. If the body still cannot be created, nothing is built.
     */
    private void applyCreateBody(QASDKInstance instance, VDocument document, FastDomAction domAction) {
        VElement pRef = document.getElementByRef(VElement.REF_BODY);
        if (pRef == null) {
            applyPreCreateBody(instance, document);
            pRef = document.getElementByRef(VElement.REF_BODY);
        }

        if (pRef instanceof VGroup) {
            makeTree(instance, domAction, document, (VGroup) pRef);
            List<VElement> children = ((VGroup) pRef).getChildren();
            if (children.size() > 0) {
                QAComponent root = children.get(0).getComponent();
                instance.onRootCreated(root);
            }

            if (instance.getRenderStrategy() != QARenderStrategy.APPEND_ONCE) {
                instance.onCreateFinish();
            }
        }
    }

    /**
     * Pairs with applyCreateBody: under APPEND_ONCE the create-finish callback is deferred to this
     * action, while render success is reported for every strategy.
     */
    private void applyCreateFinish(QASDKInstance instance) {
        if (instance.getRenderStrategy() == QARenderStrategy.APPEND_ONCE) {
            instance.onCreateFinish();
        }

        instance.onRenderSuccess();
    }

    private void applyMove(VDocument document, FastDomAction domAction) {
        VElement element = document.getElementByRef(domAction.ref);
        if (element == null) {
            FastLogUtils.e(TAG, "move element failed, ref " + domAction.ref + " is null.");
            return;
        }
        VGroup parent = element.getParent();
        // The index is compared within the current parent; removing first unregisters the element
        // and its subtree from the document map, and addChild registers them again under the
        // target parent.
        if (parent.getChildren().indexOf(element) != domAction.index) {
            parent.removeChild(element);
            VGroup parentElement = SystemUtils.cast(document.getElementByRef(domAction.parentRef),
                    VGroup.class, false);
            parentElement.addChild(element, domAction.index);
        }
    }

    /**
     * Creates the root view first, then builds the body element with ref "-2" under the document's
     * container; the body component is cast to QAVContainer and appended as the document's last
     * child.
     */
    private void applyPreCreateBody(QASDKInstance instance, VDocument document) {
        QAComponent root = document.getComponent();
        root.createView();

        FastDomAction domAction = new FastDomAction();
        domAction.type = "body";
        domAction.ref = VElement.REF_BODY;

        QAComponent component = generateComponent(instance, domAction, document.mContainer, null);
        if (component == null) {
            FastLogUtils.e(TAG, "create body failed, component is null.");
            return;
        }

        document.addChild(new VGroup(document, VElement.REF_BODY,
                (QAVContainer) component));
    }

    private void applyRefresh(QASDKInstance instance, VDocument document, FastDomAction domAction) {
        VElement vElement = document.getElementByRef(domAction.ref);
        if (vElement == null) {
            FastLogUtils.e(TAG, "element refresh remove error ref:" + domAction.ref + ","
                    + "type:" + domAction.type + ", parentId:" + domAction.parentRef);
            return;
        } else {
            // putAll copies the existing component's styles and attributes over the action's own,
            // so for a key present in both the old value wins; the old events are added to the
            // action's events.
            domAction.events.addAll(vElement.getComponent().getDomEvents());
            domAction.styles.putAll(vElement.getComponent().getStyleDomData());
            domAction.attributes.putAll(vElement.getComponent().getAttrsDomData());

            VGroup parent = vElement.getParent();
            // The old element is removed before its parent is looked up, so when parentRef is
            // unknown the element stays removed and is not rebuilt.
            parent.removeChild(vElement);

            VElement pRef = document.getElementByRef(domAction.parentRef);
            if (pRef != null) {
                if (pRef instanceof VGroup) {
                    makeTree(instance, domAction, document, (VGroup) pRef);
                }
            } else {
                FastLogUtils.e(TAG, "refresh element faild, parent " + domAction.parentRef + " is null.");
            }
        }
    }

    private void applyRemove(VDocument document, FastDomAction domAction) {
        VElement rmRef = document.getElementByRef(domAction.ref);
        if (rmRef == null) {
            FastLogUtils.e(TAG, "element remove error ref:" + domAction.ref + ","
                    + "type:" + domAction.type + ", parentRef:" + domAction.parentRef);
            return;
        }

        VGroup parent = rmRef.getParent();
        parent.removeChild(rmRef);
    }

    private void applyRemoveEvent(VDocument document, FastDomAction domAction) {
        VElement element = document.getElementByRef(domAction.ref);
        if (element == null) {
            FastLogUtils.e(TAG, "remove event failed, element " + domAction.ref + " is null.");
            return;
        }
        element.getComponent().removeEvents(domAction.events);
    }

    private void applyUpdateAttrs(VDocument document, FastDomAction domAction) {
        VElement element = document.getElementByRef(domAction.ref);
        if (element == null) {
            FastLogUtils.e(TAG, "update attrs failed, element " + domAction.ref + " is null.");
            return;
        }
        element.getComponent().bindAttrs(domAction.attributes);
    }

    private void applyUpdateFinish(QASDKInstance instance) {
        instance.onUpdateFinish();
    }

    private void applyUpdateStyle(VDocument document, FastDomAction domAction) {
        VElement element = document.getElementByRef(domAction.ref);
        if (element == null) {
            FastLogUtils.e(TAG, "update style failed, element " + domAction.ref + " is null.");
            return;
        }

        element.getComponent().bindStyles(domAction.styles);
        element.getComponent().enableActivePseudo();
    }

    /**
     * Container components become groups so child actions can attach to them; any other component
     * becomes a leaf.
     */
    private VElement createElement(FastDomAction domAction, VDocument document, QAComponent component) {
        VElement ret;
        if (component instanceof QAVContainer) {
            ret = new VGroup(document, domAction.ref, (QAVContainer) component);
        } else {
            ret = new VElement(document, domAction.ref, component);
        }
        return ret;
    }

    /**
     * Returns null when the factory yields no component for the type. Attributes, styles and
     * events are bound before any view exists. Floating components get their view at once with no
     * recycler; children of a Recycler parent are marked lazy and keep the recycler; all other
     * components create their view immediately.
     */
    private static QAComponent generateComponent(QASDKInstance instance, FastDomAction domAction,
                                                 QAVContainer parent, Map<String, Object> arrayList) {
        // Create component by type
        QAComponent component = QAComponentFactory.newInstance(instance, domAction.type, domAction.ref, parent, domAction.attributes);
        if (component == null) {
            return null;
        }

        // Add properties, styles and events to the component
        component.bindAttrs(domAction.attributes);
        component.bindStyles(domAction.styles);
        component.bindEvents(domAction.events);

        // For floating elements
        if (component instanceof Floating) {
            component.setLazyCreate(false);
            component.setParentRecycler(null);
            component.createView();
        } else if (parent instanceof Recycler) {
            component.setLazyCreate(true);
            component.setParentRecycler((Recycler) parent);

        } else {
            component.createView();
        }

        // A lazily created parent that already has a view would otherwise leave this child
        // viewless, so when the child or any ancestor is a swiper its view is created and its data
        // applied now; list-view containers skip this step.
        if (!parent.isContainerListView()) {
            View parentView = parent.getHostView();
            View createdView = component.getHostView();
            if (parent.isLazyCreate() && parentView != null && createdView == null) {
                // Create the view right away when the component sits inside a swiper.
                if (isChildOfSwiper(component)) {
                    component.lazyCreateView();
                    component.lazyApplyData();
                }
            }
        }
        return component;
    }

    /**
     * Walks getParent upward until it reaches null; returns true if the component itself or any
     * ancestor is a swiper.
     */
    private static boolean isChildOfSwiper(QAComponent component) {
        if (component == null) {
            return false;
        }
        if (component.isSwiper()) {
            return true;
        } else {
            return isChildOfSwiper(component.getParent());
        }
    }

    /**
     * Deferral example: a non list-item action with a c_for attribute and source 0 is rewritten to
     * an add (code 1) with source 1 and this parent's ref, then passed to the repeat manager with
     * the parent's current child count; source 1 keeps it from being deferred again if it comes
     * back here. Every other action is built at once.
     */
    private void makeTree(QASDKInstance instance, FastDomAction domAction, VDocument document, VGroup parent) {
        if (quickVm != null && !domAction.type.equals("list-item") && domAction.attributes.get("c_for") != null &&
                domAction.source == 0) {
            domAction.parentRef = parent.getRef();
            domAction.action = 1;
            domAction.source = 1;
            int childrenSize = parent.getChildren().size();
            quickVm.getRepeatManager().addBean(this, instance, document, domAction, childrenSize);
        } else {
            QAComponent component = generateComponent(instance, domAction, parent.mContainer, null);
            if (component == null) {
                FastLogUtils.e(TAG, "make component tree failed.");
                return;
            }

            if (quickVm != null && !TextUtils.isEmpty(domAction.repeatExp) && domAction.repeatIdx != -1) {
                component.setRepeatIdx(domAction.repeatIdx);
                component.setRepeatExp(domAction.repeatExp);
            }

            VElement element = createElement(domAction, document, component);

            // Attaching before recursing means each child action finds this element as its parent
            // group, already registered in the document map.
            parent.addChild(element, domAction.index);
            for (FastDomAction childDom : domAction.children) {
                // Children are built under the element cast to VGroup, so child actions are
                // expected only under container components.
                makeTree(instance, childDom, document, SystemUtils.cast(element, VGroup.class, false));
            }
        }
    }

    /**
     * Exceptions thrown by the handlers are not caught here; FastDomManager.applyAction catches
     * and logs them. Codes outside the cases, including 11, are only logged.
     */
    public void applyChangeAction(QASDKInstance instance, VDocument vDocument, FastDomAction domAction) {
        switch (domAction.action) {
            case 1:
                applyAdd(instance, vDocument, domAction);
                break;
            case 2:
                applyRemove(vDocument, domAction);
                break;
            case 3:
                applyMove(vDocument, domAction);
                break;
            case 4:
                applyUpdateStyle(vDocument, domAction);
                break;
            case 5:
                applyUpdateAttrs(vDocument, domAction);
                break;
            case 6:
                applyAddEvent(vDocument, domAction);
                break;
            case 7:
                applyRemoveEvent(vDocument, domAction);
                break;
            case 8:
                applyCreateBody(instance, vDocument, domAction);
                break;
            case 9:
                applyUpdateFinish(instance);
                break;
            case 10:
                applyCreateFinish(instance);
                break;
            case 12:
                applyRefresh(instance, vDocument, domAction);
                break;
            case 13:
                applyPreCreateBody(instance, vDocument);
                break;
            default:
                FastLogUtils.e(TAG, "unknown action id:" + domAction.action);
                break;
        }
    }
}
