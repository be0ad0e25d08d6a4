/*
 * Picks how a style rule is applied to a view and applies it. Factories are stored per view class,
 * and get walks from the requested class up through its superclasses, so a subclass with no
 * factory of its own uses its nearest ancestor's. The View and TextView entries are registered at
 * class load. The adapter's render reads every property of the rule's effective declaration and
 * hands each one to apply, which picks a branch by property name and value type. Effect values are
 * bound through binders from the context's effect service, and render returns those binders so
 * they can be undone later.
 */
package com.huawei.flexiblelayout.css.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.CSSEffectValue;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.css.CSSDeclaration;
import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.css.adapter.type.CSSMonoColor;
import com.huawei.flexiblelayout.css.adapter.type.CSSPrimitive;
import com.huawei.flexiblelayout.css.adapter.type.CSSValue;
import com.huawei.flexiblelayout.css.adapter.value.integrate.CSSValueIntegrator;
import com.huawei.flexiblelayout.css.adapter.value.integrate.align.CSSAlignValue;
import com.huawei.flexiblelayout.css.adapter.value.integrate.dimensions.CSSDimensValue;
import com.huawei.flexiblelayout.css.adapter.value.integrate.space.CSSSpaceValue;
import com.huawei.flexiblelayout.css.adapter.value.integrate.util.UIUtils;
import com.huawei.flexiblelayout.css.adapter.value.integrate.visibility.CSSVisibilityValue;
import com.tortetia.litegames.ServiceRegistry3;
import com.tortetia.litegames.ViewDataBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds how a rule is drawn onto a view of a given class: the adapter registered for the class or
 * for the nearest of its superclasses. Every view takes the common properties; text views also
 * take their text color and size.
 */
public final class RenderAdapterRegister {

    /**
     * Keyed by exact class. Entries are only ever added or replaced, and the concurrent map lets
     * register run while other threads call get.
     */
    private static final Map<Class<?>, RenderAdapterFactory> FACTORIES = new ConcurrentHashMap<>();

    static {
        // Every view class reaches this entry through the superclass walk. Registering a factory
        // under View.class replaces this common fallback.
        FACTORIES.put(View.class, view -> new RenderAdapter());
        FACTORIES.put(TextView.class, view -> new TextViewRenderAdapter());
    }

    private RenderAdapterRegister() {
    }

    /**
     * A later factory for the same class replaces the earlier one. It also serves every subclass
     * that has no factory of its own.
     */
    public static void register(@NonNull Class<? extends View> viewClass, @NonNull RenderAdapterFactory factory) {
        FACTORIES.put(viewClass, factory);
    }

    @NonNull
    public static RenderAdapterFactory get(@NonNull Class<? extends View> viewClass) {
        // Example: for a Button the walk tries Button and then stops at TextView. For a
        // FrameLayout it tries FrameLayout, then ViewGroup, then stops at View.
        Class<?> current = viewClass;
        while (current != null) {
            RenderAdapterFactory factory = FACTORIES.get(current);
            if (factory != null) {
                return factory;
            }
            current = current.getSuperclass();
        }
        return FACTORIES.get(View.class);
    }

    public interface RenderAdapterFactory {
        RenderAdapter create(View view);
    }

    /**
     * Draws the common properties. Sizes are given in dp. Effects are handed to the binders the
     * effect service knows by name; those binders are returned so they can be undone later.
     */
    public static class RenderAdapter {

        /**
         * Works on a fresh list each call. The list ends up empty when the rule has no effect
         * value or when no binder is found for any effect name.
         */
        public List<ViewDataBinder> render(@NonNull View view, @NonNull CSSRule rule) {
            List<ViewDataBinder> binders = new ArrayList<>();
            CSSDeclaration declaration = rule.getEffectiveRule().getDeclaration();
            // Properties are applied in declaration order, so when two of them change the same
            // view setting, the later one wins.
            for (int i = 0; i < declaration.getLength(); i++) {
                String property = declaration.getPropertyName(i);
                CSSValue value = declaration.getPropertyValue(property);
                apply(view, property, value, binders);
            }
            return binders;
        }

        /**
         * Branches are tried in order and the first match wins. Background color and opacity need
         * both the property name and the value type. Visibility, size, alignment and effect values
         * are matched by value type alone, whatever the property is called. A value that matches
         * no branch is ignored.
         */
        protected void apply(View view, String property, CSSValue value, List<ViewDataBinder> binders) {
            if ("background-color".equals(property) && value instanceof CSSMonoColor) {
                Integer color = ((CSSMonoColor) value).getColor();
                // A color that could not be read is null and leaves the current background
                // unchanged.
                if (color != null) {
                    view.setBackgroundColor(color);
                }
            } else if ("opacity".equals(property) && value instanceof CSSPrimitive) {
                Float alpha = ((CSSPrimitive) value).asFloat();
                if (alpha != null) {
                    view.setAlpha(alpha);
                }
            } else if (value instanceof CSSVisibilityValue) {
                view.setVisibility(((CSSVisibilityValue) value).getVisibility());
            } else if (CSSValueIntegrator.PADDING_TAG.equals(property) && value instanceof CSSSpaceValue) {
                CSSSpaceValue space = (CSSSpaceValue) value;
                // Uses relative padding, so the left space becomes the start side and ends up on
                // the right in right-to-left layouts.
                view.setPaddingRelative(UIUtils.dpToPx(view.getContext(), space.getLeftSpace()),
                        UIUtils.dpToPx(view.getContext(), space.getTopSpace()),
                        UIUtils.dpToPx(view.getContext(), space.getRightSpace()),
                        UIUtils.dpToPx(view.getContext(), space.getBottomSpace()));
            } else if (CSSValueIntegrator.MARGIN_TAG.equals(property) && value instanceof CSSSpaceValue) {
                applyMargin(view, (CSSSpaceValue) value);
            } else if (value instanceof CSSDimensValue) {
                applySize(view, (CSSDimensValue) value);
            } else if (value instanceof CSSAlignValue) {
                applyGravity(view, ((CSSAlignValue) value).getGravity());
            } else if (value instanceof CSSEffectValue) {
                applyEffects(view, ((CSSEffectValue) value).getJson(), binders);
            }
        }

        /**
         * Only views whose layout params take margins get them.
         */
        private void applyMargin(View view, CSSSpaceValue space) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A view with no layout params, or with params that do not take margins, keeps its
            // margins unchanged.
            if (!(params instanceof ViewGroup.MarginLayoutParams)) {
                return;
            }
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMarginStart(UIUtils.dpToPx(view.getContext(), space.getLeftSpace()));
            margins.topMargin = UIUtils.dpToPx(view.getContext(), space.getTopSpace());
            margins.setMarginEnd(UIUtils.dpToPx(view.getContext(), space.getRightSpace()));
            margins.bottomMargin = UIUtils.dpToPx(view.getContext(), space.getBottomSpace());
            // Setting the params again makes the view request a new layout. Changing the fields
            // alone does not.
            view.setLayoutParams(margins);
        }

        /**
         * A view not yet in a parent gets wrapping params to carry the size.
         */
        private void applySize(View view, CSSDimensValue size) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // A null width or height leaves that dimension as it was, so a rule may set just one
            // of the two.
            if (size.getWidth() != null) {
                params.width = UIUtils.dpToPx(view.getContext(), size.getWidth());
            }
            if (size.getHeight() != null) {
                params.height = UIUtils.dpToPx(view.getContext(), size.getHeight());
            }
            view.setLayoutParams(params);
        }

        protected void applyGravity(View view, int gravity) {
            // A LinearLayout positions its children by its own gravity. A FrameLayout does not, so
            // gravity is set on each child's layout params instead. Any other view ignores
            // alignment.
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setGravity(gravity);
            } else if (view instanceof FrameLayout) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    ViewGroup.LayoutParams params = group.getChildAt(i).getLayoutParams();
                    if (params instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) params).gravity = gravity;
                    }
                }
                // Changing a child's params does not lay the children out again by itself, so a
                // new layout is requested here.
                group.requestLayout();
            }
        }

        /**
         * Each key of the effect names an effect; its value holds that effect's settings.
         */
        private void applyEffects(View view, JSONObject effects, List<ViewDataBinder> binders) {
            if (effects == null) {
                return;
            }
            ServiceRegistry3 effectService = ServiceRegistry.getInstance(view.getContext())
                    .getService(ServiceRegistry3.class);
            // Without an effect service for this context, every effect is skipped.
            if (effectService == null) {
                return;
            }
            Iterator<String> names = effects.keys();
            while (names.hasNext()) {
                String name = names.next();
                // Unknown effect names are skipped. A name whose value is not a JSON object gives
                // the binder null settings.
                ViewDataBinder binder = effectService.find(name);
                if (binder != null) {
                    binder.bindData(view, effects.optJSONObject(name));
                    binders.add(binder);
                }
            }
        }
    }

    /**
     * Also takes the text's color and its size in sp, and aligns the text itself.
     */
    public static class TextViewRenderAdapter extends RenderAdapter {
        @Override
        protected void apply(View view, String property, CSSValue value, List<ViewDataBinder> binders) {
            // The cast holds when this adapter comes from the built-in TextView factory, which get
            // returns only for TextView and its subclasses.
            TextView textView = (TextView) view;
            if ("color".equals(property) && value instanceof CSSMonoColor) {
                Integer color = ((CSSMonoColor) value).getColor();
                if (color != null) {
                    textView.setTextColor(color);
                }
            } else if ("font-size".equals(property) && value instanceof CSSPrimitive) {
                Float size = ((CSSPrimitive) value).asFloat();
                if (size != null) {
                    // Sp units make the size follow the user's font scale. A value of 14 becomes
                    // 14 sp.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                }
            } else {
                // Every other property, including background, size and effects, gets the common
                // handling. Alignment there still calls the TextView override below.
                super.apply(view, property, value, binders);
            }
        }

        /**
         * On a TextView, gravity positions the text inside the view's own bounds. This replaces
         * the LinearLayout and FrameLayout handling for every TextView subclass as well.
         */
        @Override
        protected void applyGravity(View view, int gravity) {
            ((TextView) view).setGravity(gravity);
        }
    }
}
