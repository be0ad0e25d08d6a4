/*
 * Keeps the native components of one page, each registered under both its string id and its
 * cut-box layout view, and passes activity and page lifecycle events on to them. create builds a
 * component through ComponentFactory and stores it in both maps only after init succeeds. remove
 * and onPageDestroyed take components out of both maps and call destroy, which keeps the two maps
 * in step. Every method works on the maps inside one lock, and the forwarding loops call into
 * components while holding it. Iteration follows HashMap order, which is unspecified, so no
 * component is certain to see an event first.
 */
package com.huawei.fastapp.webapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.fastapp.webapp.component.camera.CameraComponent;
import com.huawei.fastapp.webapp.component.video.TextureVideoView;
import com.huawei.fastapp.webapp.component.video.VideoComponent;
import com.huawei.fastapp.webapp.view.IWebViewCallBackInterface;

import java.util.HashMap;
import java.util.Map;

public class ComponentManager {
    /**
     * Passed to each component's init when it is created.
     */
    private AppInstance instance;
    /**
     * Guards both maps. synchronized is reentrant, so a component calling back into this manager
     * on the same thread does not deadlock. Adding to or removing from the maps inside one of the
     * forwarding loops would make the HashMap iterator throw ConcurrentModificationException.
     */
    private final Object lock = new Object();

    /**
     * Keyed by the view that each component returns from getCutBoxLayout, so get(View) can find a
     * component from its view.
     */
    private HashMap<View, Component> componentViewMap;
    private HashMap<String, Component> componentMap;

    public ComponentManager(AppInstance instance) {
        this.instance = instance;
        this.componentViewMap = new HashMap<View, Component>();
        this.componentMap = new HashMap<String, Component>();
    }

    /**
     * Unlike onPageDestroyed, this drops the references without calling destroy on any component.
     */
    public void clear() {
        synchronized (lock) {
            componentViewMap.clear();
            componentMap.clear();
        }
    }

    /**
     * Returns null in three cases: the id is already registered (the existing component is kept
     * and not returned), the factory's result is not a Component, or init returns false. Only a
     * component whose init succeeded enters the maps, so a failed one never receives lifecycle
     * events.
     */
    public Component create(String type, String componentId, Object param, IWebViewCallBackInterface webViewCallBackInterface) {
        synchronized (lock) {
            Component existComponent = componentMap.get(componentId);
            if (existComponent != null) {
                return null;
            }

            Object created = ComponentFactory.create(type);
            if (created instanceof Component) {
                Component component = (Component) created;
                if (component.init(instance, componentId, param, webViewCallBackInterface)) {
                    componentViewMap.put(component.getCutBoxLayout(), component);
                    componentMap.put(componentId, component);
                    return component;
                }
            }

            return null;
        }
    }

    public Component get(View view) {
        synchronized (lock) {
            return componentViewMap.get(view);
        }
    }

    /**
     * Offers the back event to components one by one and stops at the first that returns true.
     * false means that no component consumed it.
     */
    public boolean onActivityBack() {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                if (component.onActivityBack()) {
                    return true;
                }
            }
            return false;
        }
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                component.onActivityConfigurationChanged(newConfig);
            }
        }
    }

    public void onActivityCreate() {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                component.onActivityCreate();
            }
        }
    }

    public void onActivityDestroy() {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                component.onActivityDestroy();
            }
        }
    }

    public void onActivityPause() {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                component.onActivityPause();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                component.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onActivityResume() {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                component.onActivityResume();
            }
        }
    }

    public void onActivityStart() {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                component.onActivityStart();
            }
        }
    }

    public void onActivityStop() {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                component.onActivityStop();
            }
        }
    }

    /**
     * Every component may add items, and true is returned whether or not any did.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                component.onCreateOptionsMenu(menu);
            }
            return true;
        }
    }

    /**
     * Destroys every component, then empties both maps. Clearing only after the loop keeps the
     * iteration over values valid.
     */
    void onPageDestroyed() {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                component.destroy();
            }
            componentMap.clear();
            componentViewMap.clear();
        }
    }

    /**
     * For video, the playing state is saved before the pause, so that onPageShowEvent resumes only
     * what was playing. The pause runs even when the host or video view is null, and in that case
     * the saved flag keeps its old value.
     */
    void onPageHideEvent() {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                if (component instanceof VideoComponent) {
                    if (component.getHost() != null) {
                        TextureVideoView textureVideoView = ((VideoComponent) component).getHost().getVideoView();
                        if (textureVideoView != null) {
                            ((VideoComponent) component).setPreIsInPlayingState(textureVideoView.isPlaying());
                        }
                    }
                    component.onActivityPause();
                }
                // Camera components handle hiding themselves; this only forwards the event.
                if (component instanceof CameraComponent) {
                    ((CameraComponent) component).onPageHideEvent();
                }
            }
        }
    }

    /**
     * A video component resumes only if it has a host and a video view now and its saved flag is
     * true. For example, a video the user had paused before the page was hidden saved false and
     * stays paused.
     */
    void onPageShowEvent() {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                if (component instanceof VideoComponent) {
                    boolean preIsInPlayingState = false;
                    if (component.getHost() != null) {
                        TextureVideoView textureVideoView = ((VideoComponent) component).getHost().getVideoView();
                        if (textureVideoView != null) {
                            preIsInPlayingState = ((VideoComponent) component).getPreIsInPlayingState();
                        }
                    }
                    if (preIsInPlayingState) {
                        component.onActivityResume();
                    }
                }
                if (component instanceof CameraComponent) {
                    ((CameraComponent) component).onPageShowEvent();
                }
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                component.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * An unknown id does nothing. The component leaves both maps before destroy runs, so lookups
     * made during or after destroy no longer find it.
     */
    public void remove(String componentId) {
        synchronized (lock) {
            Component component = componentMap.get(componentId);
            if (component == null) {
                return;
            }
            componentMap.remove(componentId);
            componentViewMap.remove(component.getCutBoxLayout());
            component.destroy();
        }
    }

    public Component get(String componentId) {
        synchronized (lock) {
            return componentMap.get(componentId);
        }
    }

    /**
     * Linear scan that returns the first component whose unique type matches, or null. With
     * several components of one type, the one returned depends on HashMap order.
     */
    public Component get(int componentType) {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                if (component.getUniqueComponentType() == componentType) {
                    return component;
                }
            }
            return null;
        }
    }

    /**
     * Returns the first component whose compareKeyValue accepts the map, or null if none does.
     * Order between several matches is unspecified.
     */
    public Component get(Map<String, String> componentIdValues) {
        synchronized (lock) {
            for (Component component : componentMap.values()) {
                if (component.compareKeyValue(componentIdValues)) {
                    return component;
                }
            }
            return null;
        }
    }
}
