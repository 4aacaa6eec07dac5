/*
 * Declares how views obtain Swing components: labels and titles, buttons, text and number fields,
 * combo boxes, trees, lists and tables. It also declares helpers that place components into scroll
 * panes, rows, columns, titled panels and message panels. The interface holds no state and fixes
 * no call order, and implementations supply the components.
 */
package com.ur.swing;

import com.ur.swing.number.NumberField;
import com.ur.swing.units.ValueConverter;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.event.DocumentListener;

public interface WidgetFactory {

	JLabel createPageTitle(String title);

	JLabel createSectionHeader(String title);

	JLabel createColumnTitle(String title);

	JLabel createLabel(Icon icon);

	JLabel createLabel(String text);
	
	/**
	 * Pairs a title text with an existing value label in one returned panel.
	 */
	JPanel createTitleValuePair(String title, JLabel value);

	JLabel createURLogo();

	JLabel createURL(String url);

	JComponent createSeparator(String title);

	JComponent createSeparator(Color color);

	JButton createButton(Action action);

	JToggleButton createToggleButton(Action action);

	JRadioButton createRadioButton(Action action);

	JCheckBox createCheckBox(String text);

	/**
	 * Returns the given button, on which a long press triggers the hidden action.
	 */
	AbstractButton createHiddenPress(AbstractButton button, Action hiddenAction);

	JPasswordField createPasswordField(String name);

	/**
	 * Overload that also takes a DocumentListener for the field's text.
	 */
	JPasswordField createPasswordField(String name, DocumentListener documentListener);

	JTextField createTextField();
	
	InputField createInputField(ActionListener actionListener);
	
	JTextArea createTextArea(String name);

  NumberField createNumberField(ActionListener actionListener);

  /**
   * Overload that also takes a ValueConverter alongside the action listener.
   */
  NumberField createNumberField(ActionListener actionListener, ValueConverter converter);

	/**
	 * Deprecated; this unit-string form sits beside the listener-based overloads.
	 */
	@Deprecated
	NumberField createNumberField(String unit);

	/**
	 * No-argument form; the generic overloads below take their options as varargs, each with a
	 * provider of icons, labels or both.
	 */
	ComboBox createComboBox();

	<T> ComboBox createComboBox(IconProvider<T> iconProvider, T... options);

	<T> ComboBox createComboBox(LabelProvider<T> labelProvider, T... options);

	<T> ComboBox createComboBoxWithErrorBorder(LabelProvider<T> labelProvider, T... options);

	<T> ComboBox createComboBox(IconAndLabelProvider<T> iconAndLabelProvider, T... options);

	JTree createTree();

	JList createList();

	JTable createTable();

	/**
	 * Takes the component to be shown in the returned scroll pane.
	 */
	JScrollPane scrollable(JComponent component);

	JPanel horizontalPanel(JComponent... components);

	JPanel verticalPanel(JComponent... components);

	/**
	 * Takes a gap instead of components, unlike the varargs form above.
	 */
	JPanel verticalPanel(int gap);

	/**
	 * Both withTitle overloads take the panel to be titled and return a JPanel; the second also
	 * takes an icon.
	 */
	JPanel withTitle(JPanel panel, String text);

	JPanel withTitle(JPanel panel, Icon icon, String text);

	BaseView createTile();

	JMenu createMenu(String text, Icon icon);

	JMenuItem createMenuButton(Action action);

	AbstractButton createButtonFunction(AbstractButton button);

	JPanel createInfoMessagePanel(String message);

	JPanel createWarningMessagePanel(String message);

	JPanel createErrorMessagePanel(String message);

}
