package com.huawei.appgallery.foundation.ui.css;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.css.adapter.RenderAdapterRegister;

/**
 * Pairs a root view with the rule whose selectors style that view and its descendants.
 */
public class CSSView {

	private CSSRule rule;

	private View view;

	CSSView(View v, CSSRule rule) {
		this.view = v;
		this.rule = rule;
	}

	/**
	 * Render all the subChildViews of parent view, which controls by CSS. That's
	 * mean that the control can use CSS to render the details, like
	 * font-color,backgroup-color,location, etc.
	 *
	 * @param parent
	 *            Parent of all Views to be render.
	 */
	private void renderChildView(View parent) {
		// Only views marked with a selector id are styled. Unmarked views are still traversed.
		String id = CSSSelectorMarker.get(parent);

		if (id != null) {
			// The id is resolved against the wrapped rule. With no match, this view is not styled,
			// but its children still are.
			CSSRule rule = new CSSSelector(id).getRule(this.rule);
			if (rule != null) {
				boolean doRender = true;
				if (parent instanceof RenderListener) {
					CSSViewProxy p = new CSSViewProxy(parent, rule);
					// A RenderListener can return false to veto the default render of this view.
					doRender = ((RenderListener) parent).onRenderReady(p);
				}

				if (doRender) {
					renderImpl(parent, rule);
				}
			}
		}

		/*
		 * Is render enabled.
		 */
		boolean isEnabled = true;
		// Returning false here stops descent into the children, although this view itself was
		// already styled above.
		if (parent instanceof IRenderChildEnable) {
			isEnabled = ((IRenderChildEnable) parent).isRenderEnabled();
		}

		/*
		 * Recurrence
		 */
		if (parent instanceof ViewGroup && isEnabled) {
			final ViewGroup pa = (ViewGroup) parent;
			// Depth-first traversal, so recursion depth equals the depth of the view tree.
			for (int idx = 0, cnt = pa.getChildCount(); idx < cnt; idx++) {
				renderChildView(pa.getChildAt(idx));
			}
		}
	}

	/**
	 * Render the specific component with CSS rules.
	 *
	 * @param view
	 *            The may be any components override by {@link View}
	 * @param rule
	 *            Rule to rendering this component.
	 */
	private CSSView renderImpl(View view, CSSRule rule) {
		// The adapter is chosen by the view's runtime class.
		RenderAdapterRegister.get(view.getClass()).create(view).render(view, rule);
		return this;
	}

	/**
	 * Enable the CSS feature to a view, then you can set background color,
	 * border radius size, etc. without code java by using
	 * {@link CSSView#render()}.
	 *
	 * @param v
	 *            wrap this view, become a CSS view.
	 * @return {@link CSSView} instance
	 */
	public static CSSView wrap(View v, CSSRule rule) {
		return new CSSView(v, rule);
	}

	/**
	 * Get css rule.
	 *
	 * @return current CSS rule.
	 */
	public CSSRule getRule() {
		return this.rule;
	}

	/**
	 * Get wrapped view instance.
	 *
	 * @return the wrapped view.
	 */
	public View getView() {
		return this.view;
	}

	/**
	 * Render all child views.
	 *
	 * @return View rendered.
	 */
	public CSSView render() {
		renderChildView(this.view);
		return this;
	}

	/**
	 * With false, the whole rule is applied to the wrapped view only, with no selector lookup and
	 * no children. With true, the full tree walk of render() runs.
	 */
	public CSSView render(boolean justThis) {
		if (!justThis) {
			renderImpl(this.view, rule);
		} else {
			render();
		}

		return this;
	}
}
