/*
 * Hands a view its toolbar and form builders, widget factory, typed text resources and font
 * factory.
 */
package com.ur.swing;

import java.awt.Container;

public interface ViewContext {

	public ToolbarBuilder createToolBarBuilder(Container tools);

	public FormBuilder createFormBuilder();

	public WidgetFactory createWidgetFactory();

	public <T> T getTextResource(Class<T> clazz);

	public URFontFactory getFontFactory();

}
