/*
 * Lays out toolbar widgets in one row of a GridBagLayout on the given container, and turns Actions
 * into buttons through the widget factory. Every item takes the next column from a counter that
 * only grows. Widgets get weight 0, and empty horizontal boxes with weight 1 take up the spare
 * width. So each single add after the first item puts a stretching gap before that item, while
 * addSection puts its components side by side with one gap before the group.
 */
package com.ur.swing;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;

public class SwingToolbarBuilder implements ToolbarBuilder {
	
	private static final Insets INSETS = new Insets(0, 0, 0, 0);
	private final Container container;
	/**
	 * Next free grid column. It is used and incremented only by createConstraintsWithWeight and
	 * never reset.
	 */
	private int xGridPosition;
	private static final int Y_GRID_POSITION = 0;
	private final WidgetFactory widgetFactory;
	
	public SwingToolbarBuilder(Container containerToDecorate, WidgetFactory widgetFactory) {
		this.container = containerToDecorate;
		// The constructor replaces whatever layout the container had. It also clears the border of
		// JComponent containers, so a caller's layout or border is lost.
		container.setLayout(new GridBagLayout());
		if (containerToDecorate instanceof JComponent) {
			((JComponent)containerToDecorate).setBorder(BorderFactory.createEmptyBorder());
		}
		this.widgetFactory = widgetFactory;
	}

	@Override
	public ToolbarBuilder add(Action action) {
		AbstractButton button = widgetFactory.createButton(action);
		add(button);
		return this;
	}
	
	@Override
	public ToolbarBuilder addSection(Action...actionsToContribute) {
		AbstractButton[] buttons = new AbstractButton[actionsToContribute.length];
		for (int i = 0; i < buttons.length; i++) {
			Action action = actionsToContribute[i];
			buttons[i] = widgetFactory.createButton(action);
		}
		addSection(buttons);
		return this;
	}
	
	@Override
	public ToolbarBuilder addSection(JComponent...components) {
		// The count includes spacers and anything the container held before this builder, so a gap
		// is added whenever the container is not empty, even right after addSpacer.
		if (container.getComponentCount() > 0) {
			container.add(Box.createHorizontalBox(), createConstraintsWithWeight(1));
		}
		for (JComponent component : components) {
			container.add(component, createConstraintsWithWeight(0));
		}
		return this;
	}

	@Override
	public ToolbarBuilder add(JComponent component) {
		if (container.getComponentCount() > 0) {
			container.add(Box.createHorizontalBox(), createConstraintsWithWeight(1));
		}
		container.add(component, createConstraintsWithWeight(0));
		return this;
	}

	@Override
	public ToolbarBuilder addSpacer() {
		container.add(Box.createHorizontalBox(), createConstraintsWithWeight(1));
		return this;
	}

	@Override
	public void toLeft() {
		container.add(Box.createHorizontalBox(), createConstraintsWithWeight(1));
	}

	/**
	 * Each call takes a new column. For example, two add calls give the first button gridx 0 with
	 * weight 0, a spacer at gridx 1 with weight 1, and the second button at gridx 2. The weight is
	 * applied to both axes, and fill BOTH stretches the cell.
	 */
	private GridBagConstraints createConstraintsWithWeight(double weight) {
		return new GridBagConstraints(xGridPosition++, Y_GRID_POSITION, 1, 1, weight, weight, GridBagConstraints.CENTER, GridBagConstraints.BOTH, INSETS, 0, 0);
	}

}
