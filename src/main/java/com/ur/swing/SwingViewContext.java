/*
 * Hands out view helpers built from three injected collaborators: toolbar and form builders wired
 * to the widget factory, the font factory, and text resources looked up from the injection Builder
 * by class. Each createToolBarBuilder call makes a new builder that replaces the given container's
 * layout. createWidgetFactory returns the same injected instance every time.
 */
package com.ur.swing;

import com.ur.injection.Builder;

import java.awt.Container;

import javax.inject.Inject;

public class SwingViewContext implements ViewContext {
	
	private final URFontFactory fontFactory;
	private final WidgetFactory widgetFactory;
	private final Builder builder;

	@Inject
	public SwingViewContext(URFontFactory fontFactory, WidgetFactory widgetFactory, Builder builder) 
	{
		this.fontFactory = fontFactory;
		this.widgetFactory = widgetFactory;
		this.builder = builder;
	}

	@Override
	public ToolbarBuilder createToolBarBuilder(Container container) {
		return new SwingToolbarBuilder(container, createWidgetFactory());
	}

	@Override
	public FormBuilder createFormBuilder() {
		return new SwingFormBuilder(widgetFactory);
	}

	@Override
	public WidgetFactory createWidgetFactory() {
		return widgetFactory;
	}

	@Override
	public <T> T getTextResource(Class<T> textResource) {
		return builder.get(textResource);
	}
	
	@Override
	public URFontFactory getFontFactory() {
		return fontFactory;
	}


}
