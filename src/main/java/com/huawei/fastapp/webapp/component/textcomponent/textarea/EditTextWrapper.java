/*
 * Hosts a TextareaEditText in a FrameLayout, creating it with the component instance's context and
 * the textarea event handler.
 */
package com.huawei.fastapp.webapp.component.textcomponent.textarea;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.fastapp.webapp.component.textcomponent.IComponentCallBack;

public class EditTextWrapper extends FrameLayout {
	private TextareaEditText editText;

	/**
	 * This constructor adds no child, so getEditText returns null.
	 */
	public EditTextWrapper(Context context) {
		super(context);
	}

	public EditTextWrapper(Context context, IComponentCallBack richTextComponent,
						   IEventHandleTextarea siteEventHandleRichText) {
		super(context);
		editText = new TextareaEditText(richTextComponent.getInstance().getContext(),
				richTextComponent, siteEventHandleRichText);
		// The field is added with a fixed width and height of 2000 each.
		this.addView(editText, 2000, 2000);
	}

	public TextareaEditText getEditText() {
		return editText;
	}
}
